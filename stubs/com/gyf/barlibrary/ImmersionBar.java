/*
 * Stand-in for the ImmersionBar status-bar library, which no registry serves: the calls the app
 * makes (status bar colour and dark icons), done as plain calls on the activity's window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ImmersionBar {

    public Activity activity;
    public int statusBarColor;
    public boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * The status bar's colour, a colour resource.
     */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (statusBarColor != 0) {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(darkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }
}
