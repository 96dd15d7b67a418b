/*
 * The main screen: the bottom tabs laid out by NavigationLinearLayout and, above them, the page of
 * the selected tab. A tab whose page is not in the app yet shows no content.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dianzhong.dxks.R;
import com.tormedex.bean.CheckClipBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.fragment.main.MainSignFragment;
import com.tormedex.fragment.main.MainPersonalFragment;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainCommonRankFragment;
import com.tormedex.fragment.main.MainVipFragment;
import com.tormedex.view.NavigationLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.dialog.AppraisalDialog;
import app.dialog.MessageDialog;
import b1.BaseActivity;
import net.BookApi;
import utils.ConfigHelper;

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

    /**
     * The tabs come from the server; the tabs of the main_tabs arrays stand in when it can't be
     * reached.
     */
    @Override
    public void initData() {
        Observable.fromCallable(new Callable<List<MainTabBean>>() {
            @Override
            public List<MainTabBean> call() throws Exception {
                return BookApi.getInstance(Main2Activity.this).getMainTabs();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MainTabBean>>() {
            @Override
            public void accept(List<MainTabBean> tabs) {
                showTabs(tabs);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                List<MainTabBean> tabs = new ArrayList<>();
                String[] names = getResources().getStringArray(R.array.main_tabs);
                String[] titles = getResources().getStringArray(R.array.main_tab_titles);
                for (int i = 0; i < names.length; i++) {
                    MainTabBean tab = new MainTabBean(names[i], titles[i], String.valueOf(i + 1));
                    tab.channel_type = MainTabBean.TYPE_NATIVE;
                    tabs.add(tab);
                }
                showTabs(tabs);
            }
        });
        checkClip();
    }

    /**
     * Asks the server whether this package must give way to another one (CheckClipBean status 1):
     * then its tips show.
     */
    public void checkClip() {
        Observable.fromCallable(new Callable<CheckClipBean>() {
            @Override
            public CheckClipBean call() throws Exception {
                return BookApi.getInstance(Main2Activity.this).checkClip();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CheckClipBean>() {
            @Override
            public void accept(CheckClipBean bean) {
                if (bean.status == 1 && !TextUtils.isEmpty(bean.tips)) {
                    new MessageDialog(Main2Activity.this).showMessage(bean.tips);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Without an answer the package stays in use.
            }
        });
    }

    /**
     * Lays out the tabs, each selecting its page when tapped, and shows the first.
     */
    public void showTabs(List<MainTabBean> tabs) {
        tabList.addAll(tabs);
        tabFragments = new Fragment[tabList.size()];
        navigationLayout.setTabs(tabList);
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            final int index = i;
            navigationLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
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
        } else if (tabBean.isVip()) {
            fragment = new MainVipFragment();
        } else if (MainTabBean.TAB_SIGN.equals(tabBean.tab)) {
            fragment = new MainSignFragment();
        } else if (MainTabBean.TAB_PERSONAL.equals(tabBean.tab)) {
            fragment = new MainPersonalFragment();
        } else if (MainTabBean.TAB_RANK.equals(tabBean.tab)) {
            fragment = new MainCommonRankFragment();
        } else if (MainTabBean.TAB_CATEGORY.equals(tabBean.tab)) {
            fragment = MainTypeActivity.createTypeFragment();
        } else if (MainTabBean.TAB_SHELF.equals(tabBean.tab)) {
            fragment = new MainShelfFragment();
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

    /**
     * Asks for a rating where the server's config (dz.app.appraisal.alert) wants it; the prompt
     * clears the setting once shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConfigHelper.getInstance(this).getBoolean("dz.app.appraisal.alert", false)) {
            new AppraisalDialog(this).show();
        }
    }
}
