/*
 * The login screen. Here it is the bare screen that the rank tab's avatar opens, its title bar;
 * the login form comes with the login work.
 */
package com.tormedex.activity;

import android.os.Bundle;

import com.dianzhong.dxks.R;

import b1.BaseActivity;

public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public String getTagName() {
        return "LoginActivity";
    }
}
