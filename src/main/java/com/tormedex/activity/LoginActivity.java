/*
 * The login screen. Here it is the bare screen that the personal centre's login prompt opens, its
 * title bar; the phone and code form comes with the login.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class LoginActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
    }

    @Override
    public void initData() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_login));
    }

    @Override
    public String getTagName() {
        return "LoginActivity";
    }
}
