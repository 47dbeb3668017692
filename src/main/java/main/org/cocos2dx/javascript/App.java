package main.org.cocos2dx.javascript;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;

import game.script.AdConfig;

/**
 * The application. It keeps its instance for AdConfig, and the ad SDK is initialized only by
 * init(), which DialogActivity calls after consent.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line runs, so AdConfig and init() must not be used
        // before onCreate.
        instance = this;
    }

    //同意隐私政策后初始化广告 SDK
    public static void init() {
        // The media id falls back to an empty string when ad_config.properties has no media_id
        // key.
        VivoAdManager.getInstance().init(instance, AdConfig.getInstance().getString("media_id", ""));
    }
}
