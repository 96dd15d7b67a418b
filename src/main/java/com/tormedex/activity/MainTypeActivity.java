/*
 * The category screen. Here it is the bare screen that the store's title bar opens, its title
 * bar; the category lists come with the category screen.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;

import b1.BaseActivity;

public class MainTypeActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type);
    }

    @Override
    public String getTagName() {
        return "MainTypeActivity";
    }
}
