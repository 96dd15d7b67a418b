/*
 * Base of the app's screens: once the content view is set it runs initView, initData and
 * setListener in that order, so initData may fill the views that initView found.
 */
package b1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dianzhong.dxks.R;
import com.gyf.barlibrary.ImmersionBar;

import l8.ActivityNavigator;
import com.tormedex.event.EventMessage;

import n8.ToastHelper;

public abstract class BaseActivity extends ActivityNavigator {

    public ProgressDialog progressDialog;
    public ImmersionBar immersionBar;
    /**
     * Whether a swipe from the left edge closes the screen (BaseSwipeActivity).
     */
    public boolean swipeBackEnable = true;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBar();
        initView();
        initData();
        setListener();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setListener() {
    }

    public abstract String getTagName();

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * Shows the waiting dialog over the screen until dissMissDialog.
     */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.dialog_isLoading));
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dissMissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dissMissDialog();
        super.onDestroy();
    }

    /**
     * Colour resource of the status bar.
     */
    public int getStatusBarColor() {
        return R.color.white;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    public void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
            getWindow().getDecorView().setSystemUiVisibility(isStatusBarDarkFont() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    /**
     * The screen's status bar, starting from its colour and font.
     */
    public ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this).statusBarColor(getStatusBarColor()).statusBarDarkFont(isStatusBarDarkFont());
        }
        return immersionBar;
    }

    /**
     * Whether the screen reports its page views itself.
     */
    public boolean isCustomPv() {
        return false;
    }

    /**
     * Events of the app's bus, for screens that subscribe to it.
     */
    public void onEventMainThread(EventMessage eventMessage) {
    }

    public void showMessage(int textId) {
        ToastHelper.showToast(textId);
    }

    /**
     * Closes the screen without the closing transition.
     */
    public void finishNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void finshNoSystemAnim() {
        finishNoAnim();
    }
}
