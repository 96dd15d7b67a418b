/*
 * The app's log.
 */
package com.tormedex.lib.utils;

import android.util.Log;

public class ALog {

    public static final String TAG = "dzreader";

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }
}
