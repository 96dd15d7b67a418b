/*
 * The login screen that the login prompts of the tabs and headers open: its title bar over
 * LoginPhoneVerifyCodeFragment, the phone and code form. It logs in unless the intent's
 * LoginPhoneVerifyCodeFragment.ARG_IS_LOGIN says false: then it binds the phone to the account.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.fragment.LoginPhoneVerifyCodeFragment;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class LoginActivity extends BaseActivity {

    public LoginPhoneVerifyCodeFragment verifyCodeFragment;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        boolean isLogin = getIntent().getBooleanExtra(LoginPhoneVerifyCodeFragment.ARG_IS_LOGIN, true);
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(isLogin ? R.string.str_login : R.string.str_bind_phone));
        verifyCodeFragment = new LoginPhoneVerifyCodeFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(LoginPhoneVerifyCodeFragment.ARG_IS_LOGIN, isLogin);
        verifyCodeFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_login_content, verifyCodeFragment).commitNow();
    }

    @Override
    public String getTagName() {
        return "LoginActivity";
    }
}
