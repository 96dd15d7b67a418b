/*
 * Confirms by SMS code that the phone owner wants to delete the account, then hands over to
 * LogoutApplyActivity. The phone number comes from the launching intent. Tapping the code link
 * calls requestSmsCheckCode, which starts the shared SmsTimer singleton when the server accepts,
 * and the timer then drives the link text through onTimeRefresh and onTimeFinish. Because the
 * timer outlives the activity, initData registers this screen as a listener and reads the
 * remaining seconds to restore the countdown, and onDestroy unregisters it. Submitting the code
 * calls requestVerifyCode, and a success reply opens the agreement screen and finishes this one.
 */
package com.tormedex.activity;

import a3.BookDao;
import utils.ConfigHelper;
import a3.NetworkUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.service.DzIntentService;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f2.CompositeDisposable;

import g2.SmsTimer;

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
 * 注销验证页面
 */
public class LogoutVerifyActivity extends BaseActivity implements View.OnClickListener, SmsTimer.Listener {

    public static final String TAG = "LogoutVerifyActivity";
    public DianZhongCommonTitle mCommonTitle;
    /**
     * Phone number from the intent; spaces are stripped only when it is sent to the server.
     */
    public String phone;
    public TextView mTvPhone;
    public EditText mEditSms;

    /**
     * Time of the last accepted tap on the get-code link, used for a one-second debounce; it
     * starts at 0, so the first tap always passes.
     */
    public long lastClickTime;
    public ImageView imageview_delete;

    public ImageView imageview_phone_num;
    public ImageView imageview_phone_verify;
    public View imageview_phone_line;
    public View imageview_verify_line;
    public Button mButtonLogout;
    public ImageView circleview_photo;
    public TextView getSmsCode;
    public LinearLayout rootLayout;
    /**
     * Holds the SMS-request and verify subscriptions under separate keys so onDestroy can cancel
     * whichever is in flight.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_verify);
    }


    @Override
    public void initData() {
        super.initData();
        // Relies on mTvPhone and getSmsCode having been found in initView; with no phone extra,
        // the concatenation below shows the text null.
        phone = getIntent().getStringExtra("phone");
        mTvPhone.setText("" + phone);
        // Registered before the remaining time is read so countdown ticks reach this screen;
        // removeListener in onDestroy must balance this call.
        SmsTimer.getInstance().addListener(this);
        //根据短信记时情况刷新界面
        int allSecond = SmsTimer.getInstance().getRemainingSeconds();
        // Example: reopening the screen with 42 seconds left shows 42s and keeps the link disabled
        // until onTimeFinish re-enables it.
        if (allSecond > 0) {
            getSmsCode.setText(SmsTimer.getInstance().getRemainingSeconds() + "s");
            getSmsCode.setClickable(false);
            getSmsCode.setEnabled(false);
        } else {
            getSmsCode.setClickable(true);
            getSmsCode.setEnabled(true);
            getSmsCode.setText("获取验证码");
        }
    }

    @Override
    public void initView() {
        super.initView();
        mCommonTitle = findViewById(R.id.title);
        // 手机号
        mTvPhone = findViewById(R.id.phone_num);
        //输入控件
        mEditSms = findViewById(R.id.et_phone_verify);
        //清除按钮
        imageview_delete = (ImageView) findViewById(R.id.imageview_delete);

        getSmsCode = findViewById(R.id.textview_get_verify);
        mButtonLogout = findViewById(R.id.button_phone_verify_login);
        imageview_phone_num = findViewById(R.id.imageview_phone_num);
        imageview_phone_verify = findViewById(R.id.imageview_phone_verify);
        imageview_phone_line = findViewById(R.id.imageview_phone_num_line);
        imageview_verify_line = findViewById(R.id.imageview_verify_line);

        //头像
        circleview_photo = findViewById(R.id.circleview_photo);

        rootLayout = findViewById(R.id.rootLayout);

    }

    @Override
    public void setListener() {
        super.setListener();
        mButtonLogout.setOnClickListener(this);
        getSmsCode.setOnClickListener(this);
        imageview_delete.setOnClickListener(this);
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mEditSms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The cursor is shown only while the field has focus.
                    mEditSms.setCursorVisible(true);
                } else {
                    mEditSms.setCursorVisible(false);
                }
            }
        });
        mEditSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text drives the state, so a code made only of spaces counts as empty.
                String smsCheckCode = mEditSms.getText().toString().trim();
                if (!TextUtils.isEmpty(smsCheckCode)) {
                    imageview_verify_line.setAlpha(1.0f);
                } else {
                    imageview_verify_line.setAlpha(0.3f);
                }
                // Example: typing 1234 enables the button at full opacity; deleting back to empty
                // disables it and dims both the button and the underline to 0.3.
                if (!TextUtils.isEmpty(smsCheckCode)) {
                    mButtonLogout.setEnabled(true);
                    mButtonLogout.setAlpha(1.0f);
                } else {
                    mButtonLogout.setEnabled(false);
                    mButtonLogout.setAlpha(0.3f);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        SmsTimer.getInstance().removeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_phone_verify_login) {
            String smsCheckCode = mEditSms.getText().toString();
            // Rechecks at submit time so a blank or all-space code is refused; when it passes, the
            // untrimmed text is what gets sent.
            if(TextUtils.isEmpty(smsCheckCode) || TextUtils.isEmpty(smsCheckCode.trim())){
                ToastHelper.showToast("请输入验证码");
                // Each early return tracks the click itself, because the shared tracking call at
                // the end is skipped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Connectivity is checked before any request, so an offline tap shows the network
            // toast instead of starting a call.
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastHelper.showToast(R.string.net_work_notuse);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            requestVerifyCode(phone,smsCheckCode);

        } else if (i == R.id.textview_get_verify) {
            long curClickTime = System.currentTimeMillis();
            // Debounce example: with lastClickTime 4500, a tap at 5000 (500 ms later) is ignored
            // and does not move lastClickTime, so a tap at 5600 (1100 ms) is accepted.
            // lastClickTime is updated before the network check, so an offline tap also starts a
            // new window.
            if (curClickTime - lastClickTime > 1000) {
                lastClickTime = curClickTime;
                if (!NetworkUtil.isNetworkConnected(this)) {
                    ToastHelper.showToast(R.string.net_work_notuse);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestSmsCheckCode(phone);
            }

        } else if (i == R.id.imageview_delete) {
            // Clears the typed code and hides the delete icon.
            mEditSms.setText("");
            imageview_delete.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    public boolean isMobileNum(String num) {
        // num must be non-null. Spaces are removed, then the whole string must be 11 digits: a 1,
        // then a digit from 3 to 9, then nine more digits. Example: "138 0012 3456" becomes
        // 13800123456 and matches; 12800123456 fails on the second digit.
        String mobileNumber = num.replace(" ", "");
        if (TextUtils.isEmpty(mobileNumber)) {
            return false;
        } else {
            return mobileNumber.matches(("^[1][3-9]\\d{9}"));
        }
    }

    @Override
    public void onTimeFinish() {
        // Called by SmsTimer when the countdown ends; restores the link to its clickable state and
        // initial text.
        getSmsCode.setClickable(true);
        getSmsCode.setEnabled(true);
        getSmsCode.setText("获取验证码");
    }

    @Override
    public void onTimeRefresh(int second) {
        // Called with the seconds left on each tick; for example, 59 shows 59s.
        getSmsCode.setText(second + "s");
    }
    private void requestSmsCheckCode(final String phoneNum) {
        Observable.create(new ObservableOnSubscribe<LoginVerifyCodeBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LoginVerifyCodeBeanInfo> emitter) {

                try {
                    // Blocking call inside subscribe; the server receives the number with its
                    // spaces removed.
                    LoginVerifyCodeBeanInfo codeBeanInfo = BookApi.getInstance(LogoutVerifyActivity.this).requestSmsCode(phoneNum.replace(" ", ""));
                    if (codeBeanInfo != null && codeBeanInfo.publicBean != null && codeBeanInfo.publicBean.getStatus() != null
                            && TextUtils.equals(codeBeanInfo.publicBean.getStatus(), "0")) {
                        // The timer starts here, before the result is emitted, and only when the
                        // envelope status is "0" and result is "1"; any other reply leaves the
                        // countdown untouched.
                        if (TextUtils.equals(codeBeanInfo.result, "1")) {
                            SmsTimer.getInstance().start();
                        }
                    }
                    emitter.onNext(codeBeanInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginVerifyCodeBeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    compositeDisposable.add("requestSmsCheckCode", d);
                }
            }

            @Override
            public void onNext(LoginVerifyCodeBeanInfo verifyCodeBeanInfo) {
                if (verifyCodeBeanInfo != null && verifyCodeBeanInfo.publicBean != null && verifyCodeBeanInfo.publicBean.getStatus() != null &&
                        TextUtils.equals(verifyCodeBeanInfo.publicBean.getStatus(), "0")) {
                    // Accepted request: disable the link so it cannot be tapped during the
                    // countdown that subscribe already started; onTimeFinish re-enables it.
                    if (TextUtils.equals(verifyCodeBeanInfo.result, "1")) {
                        //验证码按钮不可点击
                        getSmsCode.setClickable(false);
                        getSmsCode.setEnabled(false);
                    } else {
                        // Envelope status is "0" but result is not "1", so the server's message is
                        // shown.
                        ToastHelper.showToast(verifyCodeBeanInfo.message);
                    }

                } else if (verifyCodeBeanInfo != null) {
                    if (!TextUtils.isEmpty(verifyCodeBeanInfo.message)) {
                        ToastHelper.showToast(verifyCodeBeanInfo.message);
                    } else {
                        ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown exception shows the generic retry text; the timer did not start,
                // because start runs only after the call returns.
                ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Any exception while hiding the keyboard is swallowed so it cannot stop the screen change
     * that follows on success.
     */
    public void hideSoftInput(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditSms.getWindowToken(), 0);
        } catch (Exception e) {
            //ignore this problems
        }
    }

    private void requestVerifyCode(String phone , String smsCheckCode) {

        Observable.create(new ObservableOnSubscribe<LogoutVerifyInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LogoutVerifyInfo> emitter) {

                try {
                    // Sends the space-free phone number with the code exactly as typed.
                    LogoutVerifyInfo logoutVerifyInfo = BookApi.getInstance(LogoutVerifyActivity.this).verifyLogoutCode(phone.replace(" ", ""), smsCheckCode);
                    emitter.onNext(logoutVerifyInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LogoutVerifyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    // Registered under its own key so onDestroy's dispose cancels an in-flight
                    // verification.
                    compositeDisposable.add("requestLogoutCheckCode", d);
                }
            }

            @Override
            public void onNext(LogoutVerifyInfo logoutVerifyInfo) {
                // Success requires envelope status "0" and body status 1. A null reply shows
                // nothing; other replies show msg or the generic SMS-verify retry text.
                if (logoutVerifyInfo != null && logoutVerifyInfo.publicBean != null && logoutVerifyInfo.publicBean.getStatus() != null && TextUtils.equals(logoutVerifyInfo.publicBean.getStatus(), "0") && 1 == logoutVerifyInfo.status) {
                    //跳转到注销协议页面
                    hideSoftInput(LogoutVerifyActivity.this);
                    // The keyboard is hidden first, then this activity finishes after starting the
                    // agreement screen, so back from there does not return here.
                    Intent intent = new Intent(LogoutVerifyActivity.this, LogoutApplyActivity.class);
                    startActivity(intent);
                    LogoutVerifyActivity.this.finish();
                } else if (logoutVerifyInfo != null) {
                    if (!TextUtils.isEmpty(logoutVerifyInfo.msg)) {
                        ToastHelper.showToast(logoutVerifyInfo.msg);
                    } else {
                        ToastHelper.showToast(R.string.logout_sms_verify_fail_please_retry);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast(R.string.logout_sms_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Clears local account state, keeping the user flag and the isAppInitialized setting across
     * clearAll. It then starts DzIntentService with service_type 2, opens the login screen with
     * openFrom set to logout, and finishes this one.
     */
    private void logout() {
        int flag = ConfigHelper.getInstance(this).getUserFlag();
        // Both values are read before clearAll erases them and are written back after it.
        boolean isAppInitialized = ConfigHelper.getInstance(this).getBoolean("isAppInitialized", false);
        //清除用户相关信息
        ConfigHelper.getInstance(this).clearUserInfo();
        //清除配置
        ConfigHelper.getInstance(this).clearAll();
        // Set after clearAll, since writing it before would be wiped by the clear.
        ConfigHelper.getInstance(this).setLoggedOut(true);
        ConfigHelper.getInstance(this).putBoolean("isAppInitialized", isAppInitialized);


        ConfigHelper.getInstance(this).setUserFlag(flag);

        ConfigHelper.getInstance(this).setLoginStatus(1);

        BookDao.clearLocalData();

        Intent intentService = new Intent(this, DzIntentService.class);
        intentService.putExtra("service_type", 2);
        startService(intentService);
        Intent intent = new Intent(this, LogoActivity.class);
        intent.putExtra("openFrom", "logout");
        startActivity(intent);
        finish();
    }

}
