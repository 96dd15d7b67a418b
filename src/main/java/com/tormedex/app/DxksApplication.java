/*
 * The application: makes its context reachable through AppContextHolder before any screen starts.
 */
package com.tormedex.app;

import android.app.Application;

import b1.AppContextHolder;

public class DxksApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
    }
}
