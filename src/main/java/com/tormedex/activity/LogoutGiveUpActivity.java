/*
 * Lets a user cancel a pending account deletion. The title back arrow just closes the screen,
 * while the confirm text shows a progress dialog and sends a cancel request for the userId passed
 * in the launching intent. The result closes the activity on success or shows a toast on failure.
 * The subscription is kept in compositeDisposable so onDestroy can cancel it.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
 * 放弃注销页面
 */
public class LogoutGiveUpActivity extends BaseActivity {
    public static final String TAG =  "LogoutGiveUpActivity";
    public DianZhongCommonTitle mCommonTitle;
    public String userId;
    public TextView giveUpLogout;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_give_up);
    }


    @Override
    public void initData() {
        super.initData();
        // May be null if the launcher put no userId extra; the value is sent as-is in the cancel
        // request.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initView() {
        super.initView();
        mCommonTitle = (DianZhongCommonTitle) findViewById(R.id.title);
        giveUpLogout = findViewById(R.id.confirm_give_up);
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        giveUpLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is shown before the request starts, and the observer callbacks below
                // are what dismiss it.
                showDialog();
                //请求接口放弃注销
                requestGiveUpLogout();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still running so its callbacks do not reach a destroyed
        // activity.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }


    @Override
    public String getTagName() {
        return TAG;
    }

    private void requestGiveUpLogout() {
        Observable.create(new ObservableOnSubscribe<LogoutVerifyInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LogoutVerifyInfo> emitter) {

                try {
                    // Runs the blocking cancel call with 2 and the stored userId; anything thrown
                    // here goes to onError.
                    LogoutVerifyInfo logoutVerifyInfo = BookApi.getInstance(LogoutGiveUpActivity.this).logoutRequest(2, userId);
                    emitter.onNext(logoutVerifyInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LogoutVerifyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    compositeDisposable.add("requestGiveUpLogout", d);
                }
            }

            @Override
            public void onNext(LogoutVerifyInfo logoutVerifyInfo) {
                // Dismissed first so every reply, good or bad, clears the progress dialog; a null
                // reply only dismisses it and shows no toast.
                dissMissDialog();
                // Same success test as the apply screen: envelope status "0" plus body status 1.
                // Example: a success reply with an empty msg finishes silently with no toast.
                if (logoutVerifyInfo != null && logoutVerifyInfo.publicBean != null && logoutVerifyInfo.publicBean.getStatus() != null && TextUtils.equals(logoutVerifyInfo.publicBean.getStatus(), "0") && 1 == logoutVerifyInfo.status) {
                    //提示放弃注销成功并关闭本界面
                    if (!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                        ToastHelper.showToast(logoutVerifyInfo.msg);
                    }
                    finish();
                } else if (logoutVerifyInfo != null) {
                    if (!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                        ToastHelper.showToast(logoutVerifyInfo.msg);
                    } else {
                        // A server failure without its own message falls back to the generic retry
                        // string.
                        ToastHelper.showToast(R.string.logout_giveup_verify_fail_please_retry);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                dissMissDialog();
                ToastHelper.showToast(R.string.logout_giveup_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {
                // The subscribe above calls only onNext or onError, never onComplete, so dismissal
                // depends on those two callbacks.
                dissMissDialog();
            }
        });
    }

}
