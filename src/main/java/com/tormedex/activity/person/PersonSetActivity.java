/*
 * The settings screen of the personal centre. Its account deletion row leads to the phone check
 * of the deletion with the stored account's phone; its network row opens the network check.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.LogoutVerifyActivity;
import com.tormedex.activity.test.UserTestActivity;

import b1.BaseActivity;
import utils.ConfigHelper;

public class PersonSetActivity extends BaseActivity implements View.OnClickListener {

    public View logoutView;
    public View userTestView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonSetActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);
    }

    @Override
    public void initView() {
        logoutView = findViewById(R.id.layout_logout_account);
        userTestView = findViewById(R.id.layout_user_test);
    }

    @Override
    public void setListener() {
        logoutView.setOnClickListener(this);
        userTestView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_user_test) {
            UserTestActivity.launch(this);
        } else if (v.getId() == R.id.layout_logout_account) {
            // Only a signed-in account (one with its phone) can be deleted: the others sign in first.
            if (!ConfigHelper.getInstance(this).isLoggedIn()) {
                LoginActivity.launch(this);
                return;
            }
            Intent intent = new Intent(this, LogoutVerifyActivity.class);
            intent.putExtra("phone", ConfigHelper.getInstance(this).getString(ConfigHelper.KEY_USER_PHONE));
            startActivity(intent);
        }
    }

    @Override
    public String getTagName() {
        return "PersonSetActivity";
    }
}
