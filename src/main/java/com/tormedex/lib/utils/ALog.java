/*
 * The app's debug log.
 */
package com.tormedex.lib.utils;

import android.util.Log;

public class ALog {

    public static void printLog(String message) {
        Log.d("dz", message);
    }
}
