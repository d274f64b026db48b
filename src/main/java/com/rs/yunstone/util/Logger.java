package com.rs.yunstone.util;

import android.util.Log;

/**
 * Log output that only appears while isDebug is on (LSDebugUtil.init; the environment presets of
 * EnvironmentSettingActivity switch it too).
 */
public class Logger {
    private static final String DEFAULT_TAG = "Logger";

    public static boolean isDebug = false;

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
