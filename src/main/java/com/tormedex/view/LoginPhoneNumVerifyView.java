/*
 * The phone and code form of the login: the phone field, the code field with its get-code link and
 * the confirm button. The link asks the server for a code for the phone and, once sent, counts down
 * on the shared SmsTimer; the button sends phone and code. A code accepted logs in: the account
 * (userId and phone) is stored and the host screen closes with RESULT_OK; an account pending
 * deletion opens LogoutGiveUpActivity with its userId instead. In bind mode (the default) the
 * button says bind, in login mode login.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.LogoutGiveUpActivity;
import com.tormedex.bean.LoginPhoneBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;

import a3.NetworkUtil;
import f2.CompositeDisposable;
import g2.SmsTimer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import n8.ToastHelper;
import net.BookApi;
import utils.ConfigHelper;

public class LoginPhoneNumVerifyView extends LinearLayout implements View.OnClickListener, SmsTimer.Listener {

    public EditText phoneView;
    public EditText codeView;
    public TextView getCodeView;
    public Button loginButton;
    /**
     * Set by setLogin; in the code shown only the button text depends on it.
     */
    public boolean isLogin;
    public Fragment containerFragment;
    /**
     * Holds the code and login requests under the keys "requestVerifyCode" and "login"; destroy
     * disposes it.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public LoginPhoneNumVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_login_phone_verify, this, true);
        phoneView = findViewById(R.id.edittext_phone);
        codeView = findViewById(R.id.edittext_verify_code);
        getCodeView = findViewById(R.id.textview_get_verify);
        loginButton = findViewById(R.id.button_login);
        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The timer is a shared singleton, so this registration must be undone with detach or
        // destroy.
        SmsTimer.getInstance().addListener(this);
        int second = SmsTimer.getInstance().getRemainingSeconds();
        // When a countdown is still running, for example one started earlier by another form, the
        // link shows the remaining seconds at once.
        if (second > 0) {
            onTimeRefresh(second);
        }
    }

    public void setLogin(boolean login) {
        isLogin = login;
        loginButton.setText(login ? R.string.str_login : R.string.str_bind);
    }

    public void setContainerFragment(Fragment fragment) {
        containerFragment = fragment;
    }

    public Activity getHostActivity() {
        // Without a fragment that has an activity, the view's context must be an Activity, or the
        // cast throws.
        return containerFragment != null && containerFragment.getActivity() != null ? containerFragment.getActivity() : (Activity) getContext();
    }

    public String getPhone() {
        // Spaces are stripped, so "139 1234 5678" becomes "13912345678".
        return phoneView.getText().toString().replace(" ", "");
    }

    public boolean isMobileNum(String phone) {
        // The whole string must be 11 digits, a 1 and then 3 to 9: "13912345678" passes, but
        // "12912345678" and any 10-digit number fail.
        return phone.matches("^[1][3-9]\\d{9}");
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeView) {
            requestVerifyCode(getHostActivity());
        } else if (v == loginButton) {
            login();
        }
    }

    /**
     * Asks the server for a code for the phone entered; the countdown starts once it is sent.
     */
    public void requestVerifyCode(final Activity activity) {
        final String phone = getPhone();
        if (!isMobileNum(phone)) {
            ToastHelper.showToast(R.string.str_phone_wrong);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastHelper.showToast(R.string.net_work_notuse);
            return;
        }
        // The link is disabled before the request so repeated taps don't send again; a failure or
        // onTimeFinish enables it again.
        getCodeView.setEnabled(false);
        compositeDisposable.add("requestVerifyCode", Observable.create(new ObservableOnSubscribe<LoginVerifyCodeBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LoginVerifyCodeBeanInfo> emitter) {
                try {
                    // The server call runs on the io scheduler, and its exception reaches the
                    // error consumer on the main thread.
                    emitter.onNext(BookApi.getInstance(activity).requestLoginSmsCode(phone));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginVerifyCodeBeanInfo>() {
            @Override
            public void accept(LoginVerifyCodeBeanInfo info) {
                // Success needs public status "0" and result "1"; the countdown then reaches this
                // view through onTimeRefresh.
                if (info.publicBean != null && "0".equals(info.publicBean.getStatus()) && "1".equals(info.result)) {
                    SmsTimer.getInstance().start();
                    codeView.requestFocus();
                } else {
                    getCodeView.setEnabled(true);
                    // The server's message is shown if it has one, else the default retry text.
                    ToastHelper.showToast(TextUtils.isEmpty(info.message) ? getContext().getString(R.string.get_sms_verify_fail_please_retry) : info.message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                getCodeView.setEnabled(true);
                ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
            }
        }));
    }

    /**
     * Sends the phone and the code; an empty code or a wrong phone is refused here.
     */
    public void login() {
        final String phone = getPhone();
        final String code = codeView.getText().toString().trim();
        if (!isMobileNum(phone)) {
            ToastHelper.showToast(R.string.str_phone_wrong);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast(R.string.str_input_verify_code);
            return;
        }
        final Activity activity = getHostActivity();
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastHelper.showToast(R.string.net_work_notuse);
            return;
        }
        // Unlike the code request, the button stays enabled, so each tap sends another login.
        compositeDisposable.add("login", Observable.create(new ObservableOnSubscribe<LoginPhoneBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LoginPhoneBeanInfo> emitter) {
                try {
                    emitter.onNext(BookApi.getInstance(activity).loginByPhoneCode(phone, code));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginPhoneBeanInfo>() {
            @Override
            public void accept(LoginPhoneBeanInfo info) {
                // The reply counts only with public status "0": status 1 logs in, status 2 means
                // an account pending deletion, and anything else is a failure.
                boolean answered = info.publicBean != null && "0".equals(info.publicBean.getStatus());
                if (answered && info.status == 1) {
                    // The account is saved before finish so that it is stored when the screen
                    // closes.
                    ConfigHelper config = ConfigHelper.getInstance(activity);
                    config.putString(ConfigHelper.KEY_USER_ID, info.userId);
                    config.putString(ConfigHelper.KEY_USER_PHONE, info.phone);
                    config.setLoginStatus(0);
                    config.setLoggedOut(false);
                    ToastHelper.showToast(info.msg);
                    // RESULT_OK reaches whoever started this screen for a result.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (answered && info.status == 2) {
                    Intent intent = new Intent(activity, LogoutGiveUpActivity.class);
                    intent.putExtra("userId", info.userId);
                    // In this case the login screen stays open under the new screen.
                    activity.startActivity(intent);
                } else {
                    ToastHelper.showToast(TextUtils.isEmpty(info.msg) ? activity.getString(R.string.str_login_fail_please_retry) : info.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                ToastHelper.showToast(R.string.str_login_fail_please_retry);
            }
        }));
    }

    @Override
    public void onTimeRefresh(int second) {
        getCodeView.setEnabled(false);
        // For example, 42 remaining seconds show "42s" while the link stays disabled.
        getCodeView.setText(second + "s");
    }

    @Override
    public void onTimeFinish() {
        getCodeView.setEnabled(true);
        getCodeView.setText(R.string.str_get_verify_code);
    }

    /**
     * The view leaves its screen: the countdown no longer reaches it.
     */
    public void detach() {
        // On its own this leaves pending requests running; destroy also disposes them.
        SmsTimer.getInstance().removeListener(this);
    }

    public void destroy() {
        detach();
        // Disposal comes after detach, so the view is first cut off from the timer and then from
        // the pending replies.
        compositeDisposable.dispose();
    }
}
