/*
 * The coupons screen of the personal centre: a tab for each coupon status (unused, used,
 * expired), each a CouponFragment paging through the account's coupons of that status.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dianzhong.dxks.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tormedex.fragment.CouponFragment;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class CouponActivity extends BaseActivity {

    public ViewPager viewPager;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
    }

    @Override
    public void initData() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_person_coupons));
        // The tab layout builds its tabs from the pager's adapter, so every page is added before
        // the adapter is set and setViewPager is called.
        FragmentPagerItems pages = FragmentPagerItems.with(this).create();
        String[] titles = getResources().getStringArray(R.array.coupon_tabs);
        // There is one tab per title in coupon_tabs, in array order. The tab's index becomes its
        // status, so three titles give tabs with statuses "0", "1" and "2".
        for (int status = 0; status < titles.length; status++) {
            Bundle bundle = new Bundle();
            // The status is passed as a string under "couponStatus" in each page's arguments.
            bundle.putString("couponStatus", String.valueOf(status));
            pages.add(FragmentPagerItem.of(titles[status], CouponFragment.class, bundle));
        }
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
    }

    @Override
    public String getTagName() {
        return "CouponActivity";
    }
}
