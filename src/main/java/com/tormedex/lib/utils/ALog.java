/*
 * The app's log: each level writes the message to the Android log under the tag "dz".
 */
package com.tormedex.lib.utils;

import android.util.Log;

/**
 * Every method writes under the one tag "dz", at the level its body picks; the tag argument of the
 * two-argument a becomes part of the text.
 */
public class ALog {

    private static final String TAG = "dz";

    public static void a(Object message) {
        // String.valueOf turns a null message into "null" rather than failing.
        Log.v(TAG, String.valueOf(message));
    }

    public static void a(String tag, String message) {
        // The tag is joined with no separator: a("Shelf", "open") logs "Shelfopen" at verbose
        // level.
        Log.v(TAG, tag + message);
    }

    public static void logException(Exception e) {
        // Like logThrowable and printException, this passes to printStackTrace, so it logs at
        // error level with the trace.
        printStackTrace(e);
    }

    public static void logThrowable(Throwable throwable) {
        printStackTrace(throwable);
    }

    public static void b(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void c(Throwable throwable) {
        // The message is the throwable's toString, and the throwable is passed too, so its stack
        // trace is logged.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void f(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void l(String message) {
        Log.i(TAG, message);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void f(String msg) {
        Log.d(TAG, msg);
    }

    public static void printException(Throwable throwable) {
        printStackTrace(throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        // Logs at debug level through d.
        d(message);
    }
}
