/*
 * Reads and writes one private preferences file, choosing the typed setter or getter by the
 * runtime type of the value or the default.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences typed by the value: put stores by the value's type, and get returns the
 * default's type.
 */
public class SpUtils {

    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything that is not a Boolean or a Long is stored as text, so an Integer 5 becomes
            // "5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // Any other default must be a String or null, or the cast throws ClassCastException.
        return preferences.getString(key, (String) defaultValue);
    }
}
