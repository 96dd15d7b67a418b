/*
 * Hosts one channel tab. The "tab" argument selects either a web page child fragment for channel
 * type "2" or a ChannelPageFragment, whose templates are loaded by ChannelPresenter and delivered
 * back through setTempletDatas. The presenter reports results through the ChannelView callbacks,
 * which toggle the loading layout, default view and fragment container. On one event code the
 * fragment restyles its search bar according to the VIP status from StyleConfigHelper. The search
 * area and the category text open the search and category screens behind a shared one-second
 * debounce.
 */
package com.tormedex.fragment.main;

import utils.ConfigHelper;
import a3.DeviceUtil;
import utils.StyleConfigHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import m2.ChannelView;

import presenter.ChannelPresenter;

/**
 * 频道页面
 *
 */
@SensorsDataFragmentTitle(title = "MainVipFragment")
public class MainVipFragment extends AbsFragment implements ChannelView, View.OnClickListener {

    public FrameLayout fragmentContainer;

    /**
     * Shared by the search and category click handlers for the 1000 ms debounce.
     */
    public long lastClickTime = 0;
    public LinearLayout searchLayout;
    public TextView flText;
    public LinearLayout loadingLayout;
    /**
     * 默认展示view
     */
    public DianzhongDefaultView defaultView;
    /**
     * 搜索bar
     */
    public RelativeLayout searchBar;
    /**
     * 搜索内容
     */
    public TextView searchHint;
    /**
     * 搜索icon
     */
    public ImageView searchIcon;
    /**
     * 输入框的 布局
     */
    public LinearLayout searchContainer;
    /**
     * Read from the arguments in initData; stays null when the "tab" argument is missing, and then
     * no child fragment is added.
     */
    public MainTabBean tabBean = null;//装载Fragment的tab
    /**
     * Set only for non-web channel types; it stays null for the web page and when no tab is given,
     * which makes setTempletDatas, onPause and onResume skip their work.
     */
    public ChannelPageFragment channelFragment;
    public ChannelPresenter presenter;
    public String channelId;
    /**
     * VIP status applied by the last handled event; starting at -10 means the first status
     * received is always applied.
     */
    public int lastState = -10;
    public RelativeLayout titleLayout;

    @Override
    public String getTagName() {
        return "MainCommenFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_main_vip, container, false);
    }

    @Override
    public void initData(View view) {
        // The presenter is created before the early return, so it exists even when no tab is
        // given.
        presenter = new ChannelPresenter(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabBean = (MainTabBean) bundle.getSerializable("tab");
        }
        if (null == tabBean) {
            return;
        }
        channelId = tabBean.channel_id;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Type "2" loads action_url into a web page fragment and requests no channel data. Other
        // types add ChannelPageFragment and ask the presenter for the channel's templates with the
        // stored gender preference and the channel type.
        if (TextUtils.equals(tabBean.channel_type, "2")) {
            ChannelWebPageFragment fragment = new ChannelWebPageFragment();
            Bundle args = new Bundle();
            args.putString("web_commen_url", tabBean.action_url);
            fragment.setArguments(args);
            transaction.add(R.id.fragment_container, fragment).commit();
        } else {
            channelFragment = new ChannelPageFragment();
            channelFragment.channelType = tabBean.channel_type;
            transaction.add(R.id.fragment_container, channelFragment).commit();
            presenter.loadChannelData(channelId, ConfigHelper.getInstance(getContext()).getReadPreference(), tabBean.channel_type);
        }
    }

    @Override
    public View getTitleView() {
        return titleLayout;
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        // Registering here lets onEventMainThread restyle the search bar; the style methods check
        // each view for null before touching it.
        titleLayout = view.findViewById(R.id.root_title_view);

        searchLayout = view.findViewById(R.id.linearlayout_search);
        flText = view.findViewById(R.id.textview_fl);
        loadingLayout = view.findViewById(R.id.linearlayout_loading);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        fragmentContainer = view.findViewById(R.id.fragment_content);

        // searchContainer is looked up with the same id as searchLayout, so both fields refer to
        // the same view.
        searchBar = view.findViewById(R.id.relatelayoutbar);
        searchHint = view.findViewById(R.id.textview_search);
        searchIcon = view.findViewById(R.id.imageview_search);
        searchContainer = view.findViewById(R.id.linearlayout_search);

        DeviceUtil.adaptTitleView(getContext(), searchBar);
        // Initial flText color is translucent white for the colored title styles and otherwise the
        // normal store color; the search bar style methods change it later.
        if (DeviceUtil.isDarkTitleStyle() || DeviceUtil.isDarkStoreStyle()) {
            flText.setTextColor(getResources().getColor(R.color.color_70_ffffff));
        } else {
            flText.setTextColor(getResources().getColor(R.color.color_newstyle_text_storefl));
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Only event code 460001 is handled, and only when the VIP bar style is enabled. Status 3
        // restores the plain bar, 1 applies the bar color with member styling, and 2 applies only
        // the bar color. Other statuses change nothing but are still recorded. A repeated 3 is
        // skipped, while repeated 1 or 2 are reapplied; e.g. 1 followed by 2 gives the new bar
        // color but keeps the white member icon and text from the 1.
        if (460001 == event.getRequestCode()) {
            if (!DeviceUtil.isVipBarStyleEnabled()) {
                return;
            }
            int state = StyleConfigHelper.getInstance(getContext()).getBarColor();
            int vipStatus = StyleConfigHelper.getInstance(getContext()).getVipStatus();
            if (lastState == vipStatus && vipStatus == 3) {
                return;
            }
            if (vipStatus == 3) {
                resetSearchBarStyle();
            } else if (vipStatus == 1) {
                updateSearchBarStyle(state, true);
            } else if (vipStatus == 2) {
                updateSearchBarStyle(state, false);
            }
            lastState = vipStatus;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the channel page pause its own work; onResume only marks it visible again.
        if (channelFragment != null) {
            channelFragment.pausePage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channelFragment != null) {
            channelFragment.pageVisible = true;
        }
    }

    @Override
    public void setListener(View view) {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A tap within 1000 ms of the last accepted tap on either the search area or the
                // category text is ignored.
                long l = System.currentTimeMillis();
                if (l - lastClickTime > 1000) {
                    lastClickTime = l;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        flText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long l = System.currentTimeMillis();
                if (l - lastClickTime > 1000) {
                    lastClickTime = l;
                    MainTypeActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setTempletDatas(List<TempletInfo> list) {
        if (channelFragment == null) {
            return;
        }
        // VIP tabs pass the tab title and "10"/"nscvip" to the VIP template setter; other tabs use
        // the channel setter with "nsc". Either way, loading and the default view are then hidden
        // and the container is shown, which makes later no-network or empty callbacks do nothing.
        if (tabBean != null && tabBean.isVip()) {
            channelFragment.setChannelTempletDatas(channelId, tabBean.title, "10", list, true, "nscvip");
        } else {
            channelFragment.setTempletDatas(list, true, "", channelId, "nsc");
        }
        hideLoadding();
        if (defaultView != null && defaultView.getVisibility() == View.VISIBLE) {
            defaultView.setVisibility(View.GONE);
        }
        if (fragmentContainer != null && fragmentContainer.getVisibility() != View.VISIBLE) {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoNetView() {
        // Shown only while the content container is hidden, so content already on screen is never
        // replaced by the no-network view.
        if (fragmentContainer != null && fragmentContainer.getVisibility() != View.VISIBLE) {
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(getActivity().getString(R.string.string_reference));
            if (defaultView != null && defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyView() {
        // Follows the same rule as showNoNetView, using the empty image and the store texts
        // instead.
        if (fragmentContainer != null && fragmentContainer.getVisibility() != View.VISIBLE) {
            defaultView.setImageviewMark(R.drawable.ic_default_empty);
            defaultView.settextViewTitle(getActivity().getString(R.string.string_store_empty));
            defaultView.setTextviewOper(getActivity().getString(R.string.string_store_oper));
            if (defaultView != null && defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoadding() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复普通搜索栏样式
     */
    public final void resetSearchBarStyle() {
        // Plain style: white bar, normal search background, non-VIP icon, dark hint and text, and
        // the normal category text color.
        if (null != searchBar) {
            searchBar.setBackgroundColor(Color.WHITE);
        }
        if (null != searchContainer) {
            searchContainer.setBackgroundResource(R.drawable.shape_newstyle_search_bk);
        }
        if (null != searchIcon) {
            searchIcon.setImageResource(R.drawable.ic_storesearch_unvip);
        }
        if (null != searchHint) {
            searchHint.setHintTextColor(getResources().getColor(R.color.color_50_3a4a5a));
            searchHint.setTextColor(getResources().getColor(R.color.color_100_3a4a5a));
        }
        if (null != flText) {
            flText.setTextColor(getResources().getColor(R.color.color_newstyle_text_storefl));
        }
    }

    /**
     * 设置搜索栏背景色，会员时切换为会员样式
     */
    public final void updateSearchBarStyle(int state, boolean isMember) {
        // state is the bar color from StyleConfigHelper and is always applied. The member
        // background, icon and white text are set only when isMember is true and are not undone
        // here, so a non-member call keeps whatever styling was last set.
        if (null != searchBar) {
            searchBar.setBackgroundColor(state);
        }

        if (isMember) {
            if (null != searchContainer) {
                searchContainer.setBackgroundResource(R.drawable.shape_newstyle_search_bk_change);
            }
            if (null != searchIcon) {
                searchIcon.setImageResource(R.drawable.ic_storesearch_vip);
            }
            if (null != searchHint) {
                searchHint.setHintTextColor(getResources().getColor(R.color.color_50_ffffff));
                searchHint.setTextColor(getResources().getColor(R.color.color_50_ffffff));
            }
            if (null != flText) {
                flText.setTextColor(getResources().getColor(R.color.color_70_ffffff));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
