/*
 * Loads the ad settings once, on the first getInstance call, from the app's assets into a
 * Properties table that both getters read. Loading goes through App.getInstance(), so App.onCreate
 * must have run before the first call.
 */
package game.script;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import main.org.cocos2dx.javascript.App;

/**
 * The ad settings shipped with the app in assets/ad_config.properties. A key that is not set
 * there gives the caller's default.
 */
public class AdConfig {

    private static AdConfig instance;

    private final Properties properties = new Properties();

    private AdConfig() {
        try (Reader reader = new InputStreamReader(
                App.getInstance().getAssets().open("ad_config.properties"), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = properties.getProperty(key);
        // A set value is trimmed and then parsed, so " 3" gives 3. A value that is not a number
        // throws NumberFormatException instead of falling back to the default.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
