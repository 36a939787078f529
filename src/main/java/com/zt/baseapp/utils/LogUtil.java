package com.zt.baseapp.utils;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Logcat output under one tag unless a tag is given.
 */
public class LogUtil {
    private static final String TAG = "BaseApp";

    private LogUtil() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs a JSON string pretty-printed; text that is not JSON is logged as it is.
     */
    public static void json(String json) {
        try {
            Log.d(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json)));
        } catch (JsonParseException e) {
            Log.d(TAG, String.valueOf(json));
        }
    }
}
