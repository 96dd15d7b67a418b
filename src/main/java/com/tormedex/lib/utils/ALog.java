/*
 * The app's debug log.
 */
package com.tormedex.lib.utils;

import android.util.Log;

public class ALog {

    public static final String TAG = "dzlog";

    public static void f(String message) {
        Log.d(TAG, message);
    }
}
