/*
 * Thin static wrappers that send debug, info and error messages to the Android log under one fixed
 * tag.
 */
package com.brilavex.provincialgovernment.android.util;

import android.util.Log;

public class PgLog {

    private static final String TAG = "PgLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
