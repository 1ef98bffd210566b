/*
 * Stores values in one private preferences file. The typed put or get is chosen from the runtime
 * class of the value or the default, so a key must be read with a default of the same type it was
 * written with. Reading it with another type makes the preferences library throw
 * ClassCastException.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (one file): values are stored and read by the type of the value or default.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "cloudeye_config";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object, null included, is stored as its String.valueOf text, so a null
            // value is saved as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply returns at once and writes to disk in the background. A get made right after it
        // already sees the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default must be a String or null, because it is cast to String here. A Double
        // default, for example, makes that cast fail.
        return sp.getString(key, (String) defaultValue);
    }
}
