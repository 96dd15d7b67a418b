/*
 * The base of the app's screens under BaseActivity; showActivity gives a screen just started its
 * entering transition.
 */
package l8;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import n8.ToastHelper;

public abstract class ActivityNavigator extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * True for a screen that reports its own page views.
     */
    public boolean isCustomPv() {
        return false;
    }

    public void showMessage(int textId) {
        ToastHelper.showToast(textId);
    }

    /**
     * Called right after startActivity from the screen (or a view on it) that started another.
     */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
