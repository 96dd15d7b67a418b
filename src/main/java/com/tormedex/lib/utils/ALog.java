/*
 * The app's log.
 */
package com.tormedex.lib.utils;

import android.util.Log;

public class ALog {

    private static final String TAG = "dxks";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void f(String msg) {
        Log.d(TAG, msg);
    }
}
