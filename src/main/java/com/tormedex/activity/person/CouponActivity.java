/*
 * The coupons screen of the personal centre. Here it is the bare screen that the coupon row opens,
 * its title bar; the coupon list comes with the coupons screen.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class CouponActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
    }

    @Override
    public void initData() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_person_coupons));
    }

    @Override
    public String getTagName() {
        return "CouponActivity";
    }
}
