/*
 * The app's log: c writes a caught exception with its stack to the system log.
 */
package com.tormedex.lib.utils;

import android.util.Log;

public class ALog {

    public static final String TAG = "dxks";

    public static void c(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
