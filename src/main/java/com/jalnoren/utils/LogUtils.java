/*
 * Thin wrappers over android.util.Log under the app's TAG. log, debug and logWithTag write at
 * debug level, logInfo, info and i at info level, and logError and e at error level.
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtils {

    public static final String TAG = "jalnoren";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String msg) {
        i(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Same as logWithTag: debug level under the caller's tag.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
