/*
 * The category screen, opened from the store's title bar: its title bar over the category page
 * that the build's style picks (createTypeFragment), the same page that the main screen's
 * category tab shows.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dianzhong.dxks.R;
import com.tormedex.fragment.ClassifyFragment;
import com.tormedex.fragment.MainTypeContentFragment;
import com.tormedex.fragment.MainTypeContentFragmentStyle5;
import com.tormedex.fragment.MainTypeStyle11Fragment;
import com.tormedex.fragment.main.MainTypeNewFragment;

import a3.ChannelUtils;
import b1.BaseActivity;

public class MainTypeActivity extends BaseActivity {

    public Fragment typeFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The category page of the build's style: tabs of categories for style11 and style12, tabs
     * under a title bar of their own for style10, channels of filtered books for style15, one grid
     * of them for style5, else the index beside the chosen category's sub-categories.
     */
    public static Fragment createTypeFragment() {
        switch (ChannelUtils.getStyle()) {
            case "style11":
            case "style12":
                return new MainTypeStyle11Fragment();
            case "style10":
                return new MainTypeNewFragment();
            case "style15":
                return new ClassifyFragment();
            case "style5":
                return new MainTypeContentFragmentStyle5();
            default:
                return new MainTypeContentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type);
    }

    @Override
    public void initData() {
        typeFragment = createTypeFragment();
        // A page with its own back button needs no title bar.
        if (typeFragment instanceof MainTypeNewFragment || typeFragment instanceof ClassifyFragment) {
            findViewById(R.id.title).setVisibility(View.GONE);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.type_content, typeFragment).commitNowAllowingStateLoss();
    }

    @Override
    public String getTagName() {
        return "MainTypeActivity";
    }
}
