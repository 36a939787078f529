package com.zt.baseapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences. App params are shared by every login; user params live in
 * a separate file per user, chosen with setUser (until then the file of user "").
 * A value is read with the type of its default: String, Integer, Boolean, Long or Float.
 */
public class SPHelp {
    private static final String APP_FILE = "sp_app";
    private static final String USER_FILE = "sp_user_";

    private static String sUser = "";

    private SPHelp() {
    }

    /**
     * Switches user params to the given user's file.
     */
    public static void setUser(String user) {
        sUser = user == null ? "" : user;
    }

    public static Object getAppParam(String key, Object defaultValue) {
        return get(prefs(APP_FILE), key, defaultValue);
    }

    public static void setAppParam(String key, Object value) {
        put(prefs(APP_FILE), key, value);
    }

    public static void removeAppParam(String key) {
        prefs(APP_FILE).edit().remove(key).apply();
    }

    public static Object getUserParam(String key, Object defaultValue) {
        return get(prefs(USER_FILE + sUser), key, defaultValue);
    }

    public static void setUserParam(String key, Object value) {
        put(prefs(USER_FILE + sUser), key, value);
    }

    private static SharedPreferences prefs(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Object get(SharedPreferences sp, String key, Object defaultValue) {
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static void put(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }
}
