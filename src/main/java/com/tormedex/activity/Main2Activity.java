/*
 * The main screen: the bottom tabs laid out by NavigationLinearLayout and, above them, the page of
 * the selected tab. A tab whose page is not in the app yet shows no content.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTabBean;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.view.NavigationLinearLayout;

import java.util.ArrayList;
import java.util.List;

import b1.BaseActivity;

public class Main2Activity extends BaseActivity {

    public NavigationLinearLayout navigationLayout;
    public List<MainTabBean> tabList = new ArrayList<>();
    public Fragment[] tabFragments;
    public int currentIndex = -1;
    public int statusBarType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    @Override
    public void initView() {
        navigationLayout = findViewById(R.id.navigation_tabs);
    }

    @Override
    public void initData() {
        String[] tabs = getResources().getStringArray(R.array.main_tabs);
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        for (int i = 0; i < tabs.length; i++) {
            tabList.add(new MainTabBean(tabs[i], titles[i], String.valueOf(i + 1)));
        }
        tabFragments = new Fragment[tabList.size()];
        navigationLayout.setTabs(tabList);
        selectTab(0);
    }

    @Override
    public void setListener() {
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            final int index = i;
            navigationLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    /**
     * Marks the tab selected and shows its page, creating the page the first time.
     */
    public void selectTab(int index) {
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0 && tabFragments[currentIndex] != null) {
            transaction.hide(tabFragments[currentIndex]);
        }
        if (tabFragments[index] == null) {
            tabFragments[index] = createTabFragment(tabList.get(index));
            if (tabFragments[index] != null) {
                transaction.add(R.id.main_content, tabFragments[index]);
            }
        } else {
            transaction.show(tabFragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            navigationLayout.getChildAt(i).setSelected(i == index);
        }
        currentIndex = index;
    }

    /**
     * The page of a tab, given the tab bean in its "tab" argument; null for a page not in the app.
     */
    public Fragment createTabFragment(MainTabBean tabBean) {
        Fragment fragment = null;
        if (tabBean.isStore()) {
            fragment = new MainCommenFragment();
        } else if (MainTabBean.TAB_CATEGORY.equals(tabBean.tab)) {
            fragment = MainTypeActivity.createTypeFragment();
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tab", tabBean);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Type 3 is the VIP colour; any other type the plain one.
     */
    public void setStatusBarColorByType(int type) {
        statusBarType = type;
        applyStatusBar();
    }

    @Override
    public int getStatusBarColor() {
        return statusBarType == 3 ? R.color.color_vip_status_bar : R.color.white;
    }

    @Override
    public String getTagName() {
        return "Main2Activity";
    }
}
