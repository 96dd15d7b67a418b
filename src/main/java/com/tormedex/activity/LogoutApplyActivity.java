/*
 * Shows the account-deletion agreement in a WebView, and once the user ticks the agreement
 * checkbox and presses the button, it sends the deletion request and on success wipes the local
 * account state. Views are looked up in initView, the WebView is built in initData inside the
 * FrameLayout found there, and listeners are bound in setListener. The checkbox sets the shared
 * isCheck flag, which onClick consults before calling requestApplyLogout. A successful reply makes
 * successLayout visible, and that visibility is what later makes the back key open LogoActivity
 * with openFrom set to logout.
 */
package com.tormedex.activity;

import a3.BookDao;
import utils.ConfigHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f2.CompositeDisposable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import n8.ToastHelper;

import net.BookApi;

/**
 * 申请注销
 */
public class LogoutApplyActivity extends BaseActivity implements View.OnClickListener  {

    public static final String TAG =  "LogoutApplyActivity";
    public LinearLayout successLayout;
    public WebView mWebView;
    public CheckBox mRadioButton;
    public FrameLayout parentLayout;
    /**
     * Mirrors the checkbox state and starts false, so until the box is ticked the button only
     * shows the agreement toast.
     */
    public boolean isCheck = false;
    public Button mBtnLogout;
    public TextView gotIt;
    public DianZhongCommonTitle mCommonTitle;
    /**
     * Holds the request subscription under a string key so onDestroy can dispose it if the
     * activity goes away while the request is pending.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_apply);
    }

    @Override
    public void initData() {
        super.initData();
        // Needs parentLayout, which is only assigned in initView; the WebView is created in code
        // and added to that container so onDestroy can later detach and destroy it.
        mWebView = new WebView(this);
        parentLayout.addView(mWebView);
        // Loads the agreement page bundled in the app assets through the analytics helper's
        // loadUrl wrapper.
        SensorsDataAutoTrackHelper.loadUrl(mWebView, "file:///android_asset/dz_data/logout_agreement.htm");
    }

    @Override
    public void initView() {
        super.initView();
        mRadioButton = findViewById(R.id.checkbox);
        parentLayout = findViewById(R.id.frameLayout);
        mBtnLogout = findViewById(R.id.agreeLogout_Btn);
        successLayout = findViewById(R.id.logout_success);
        mCommonTitle = findViewById(R.id.title);
        gotIt = findViewById(R.id.gotIt);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the login screen is opened afterwards only when
        // deletion already succeeded, that is, when successLayout is visible.
        super.onBackPressed();
        //跳转到登录页重新登录
        if(successLayout.getVisibility() == View.VISIBLE){
            Intent intent = new Intent(this, LogoActivity.class);
            intent.putExtra("openFrom", "logout");
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching all children here already removes the WebView from its parent, so the
        // getParent check below normally finds null.
        parentLayout.removeAllViews();
        if( mWebView != null){
            // Loads an empty HTML document before history is cleared and the view destroyed, so
            // the page stops rendering before the WebView is released.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(mWebView, null, "", "text/html", "utf-8", null);
            // 清除历史记录
            mWebView.clearHistory();
            //清除view
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }

            mWebView.setTag(null);
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling the field drops the reference and keeps this block from running again.
            mWebView = null;
        }

        if (compositeDisposable != null) {
            // Cancels a pending deletion request so its observer does not touch views after the
            // activity is gone; this runs before super.onDestroy.
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        mBtnLogout.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        gotIt.setOnClickListener(this);
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background drawable follows the checkbox so the button looks active only
                // when isCheck is true; the button stays clickable either way.
                if(isChecked){
                    isCheck = true;
                    mBtnLogout.setBackgroundResource(R.drawable.shape_logout_checked_bg);
                }else{
                    isCheck = false;
                    mBtnLogout.setBackgroundResource(R.drawable.shape_logout_uncheck_bg);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.agreeLogout_Btn){
            // Unticked means no request, only a toast asking the user to accept the agreement.
            if(isCheck){
                //请求后台确定注销
                requestApplyLogout();
            }else{
                ToastHelper.showToast(getString(R.string.str_pls_check_agreement_protocol));
            }
        }else if(id == R.id.gotIt){
            // Same destination as the back path, but here the activity also finishes itself.
            Intent intent = new Intent(this, LogoActivity.class);
            intent.putExtra("openFrom", "logout");
            startActivity(intent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    private void requestApplyLogout() {
        Observable.create(new ObservableOnSubscribe<LogoutVerifyInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LogoutVerifyInfo> emitter) {

                try {
                    // Blocking request call inside subscribe; a thrown exception becomes onError
                    // with its retry toast, and a returned value goes to onNext.
                    LogoutVerifyInfo logoutVerifyInfo = BookApi.getInstance(LogoutApplyActivity.this).logoutRequest(1, "");
                    emitter.onNext(logoutVerifyInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LogoutVerifyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    // Registers the subscription only while it is still live; the key names it
                    // inside the composite.
                    compositeDisposable.add("requestApplyLogout", d);
                }
            }

            @Override
            public void onNext(LogoutVerifyInfo logoutVerifyInfo) {
                // Success needs both the envelope status string "0" and a body status of 1.
                // Example: envelope "0" with body status 0 falls to the else branch and shows msg
                // or the generic retry text. A null reply matches neither branch and shows
                // nothing.
                if (logoutVerifyInfo != null && logoutVerifyInfo.publicBean != null && logoutVerifyInfo.publicBean.getStatus() != null && TextUtils.equals(logoutVerifyInfo.publicBean.getStatus(), "0") && 1 == logoutVerifyInfo.status) {
                    //提示注销成功，退出生效
                    successLayout.setVisibility(View.VISIBLE);
                    // The success layout is shown before local data is wiped, so the user sees the
                    // result even though the session state is being cleared.
                    logout();
                } else if (logoutVerifyInfo != null) {
                    if (!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                        ToastHelper.showToast(logoutVerifyInfo.msg);
                    } else {
                        ToastHelper.showToast(R.string.logout_apply_verify_fail_please_retry);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any exception from the request shows the generic retry message, and the success
                // layout stays hidden.
                ToastHelper.showToast(R.string.logout_apply_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Resets local storage to a logged-out state while carrying a few values across the full
     * clear.
     */
    private void logout() {
        // Read before clearAll, which would otherwise erase it; it is written back after the
        // clear.
        int flag = ConfigHelper.getInstance(this).getUserFlag();

        ConfigHelper.getInstance(this).getBoolean("isAppInitialized", false);
        //清除用户相关信息
        ConfigHelper.getInstance(this).clearUserInfo();

        // Saved so the stored login methods survive clearAll and are restored right after it.
        String loginWaysArray = ConfigHelper.getInstance(this).getString("sp.login.ways.json.array");
        //清除配置，保留登录方式
        ConfigHelper.getInstance(this).clearAll();
        ConfigHelper.getInstance(this).putString("sp.login.ways.json.array", loginWaysArray);

        ConfigHelper.getInstance(this).setUserFlag(flag);

        // Status values are written after the clear so clearAll does not wipe them.
        ConfigHelper.getInstance(this).setLoginStatus(1);
        ConfigHelper.getInstance(this).setUserStatus(0);

        ConfigHelper.getInstance(this).setLogoutFlag(true);

        // Local book data is cleared last, after the preferences.
        BookDao.clearLocalData();
    }
}
