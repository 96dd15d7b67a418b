/*
 * Hosts one main-screen tab described by the MainTabBean passed in the "tab" argument, under a
 * title bar with search and category entries. initData reads the bean: channel_type "2" embeds a
 * web page fragment pointed at action_url, and any other type embeds a ChannelPageFragment and
 * asks a ChannelPresenter to load that channel. The presenter holds this fragment as its
 * ChannelView, and these callbacks push template data into the embedded fragment and switch
 * between the loading, content and default views. Both title entries share one click timestamp, so
 * a second tap on either within a second is ignored.
 */
package com.tormedex.fragment.main;

import utils.ConfigHelper;
import a3.DeviceUtil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.discover.DiscoverActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import m2.ChannelView;

import presenter.ChannelPresenter;

@SensorsDataFragmentTitle(title = "MainCommenFragment")
public class MainCommenFragment
        extends AbsFragment
        implements ChannelView, View.OnClickListener {
    /**
     * Time in milliseconds of the last accepted title tap, shared by the search and category
     * listeners, so a tap on one also blocks the other for one second.
     */
    public long lastClickTime = 0;
    public RelativeLayout titleLayout;
    public TextView categoryText;
    public LinearLayout loadingLayout;
    public LinearLayout searchLayout;
    public DianzhongDefaultView noNetView;
    public FrameLayout contentLayout;
    /**
     * Set only for non-web tabs; it stays null for channel_type "2", which turns setTempletDatas
     * into a no-op.
     */
    public ChannelPageFragment channelFragment;
    public ChannelPresenter presenter;
    public String channelId;
    public String channelTitle;
    /**
     * Stays null when no "tab" argument was supplied.
     */
    public MainTabBean tabBean = null;

    @Override
    public String getTagName() {
        return "MainCommenFragment";
    }


    @Override
    public View getTitleView() {
        return titleLayout;
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup view, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_main_commen, view, false);
    }

    @Override
    public void initData(View view) {
        // Created before the bean check, so the presenter exists even when initData returns early.
        presenter = new ChannelPresenter(this);

        Bundle bd = getArguments();
        if (bd != null) {
            tabBean = (MainTabBean) bd.getSerializable("tab");
        }

        // Without a tab bean nothing is embedded and nothing is requested, so the container stays
        // empty.
        if (tabBean == null) {
            return;
        }

        channelId = tabBean.channel_id;
        channelTitle = tabBean.title;

        FragmentManager pagerAdapter = getChildFragmentManager();
        FragmentTransaction mTransaction = pagerAdapter.beginTransaction();
        // TextUtils.equals accepts a null type, which falls through to the native channel path
        // rather than failing.
        if (TextUtils.equals(tabBean.channel_type, "2")) {
            Fragment webFragment = new ChannelWebPageFragment();
            Bundle commenBd = new Bundle();
            commenBd.putString("web_commen_url", tabBean.action_url);
            webFragment.setArguments(commenBd);
            // The web fragment gets only the URL, so this path makes no presenter request.
            mTransaction.add(R.id.fragment_container, webFragment).commit();
        } else {
            channelFragment = new ChannelPageFragment();
            channelFragment.channelType = tabBean.channel_type;

            mTransaction.add(R.id.fragment_container, channelFragment).commit();

            // The request carries the read preference from ConfigHelper and the tab's channel type
            // alongside the channel id.
            presenter.loadChannelData(channelId, ConfigHelper.getInstance(getContext()).getReadPreference(), tabBean.channel_type);
        }


    }

    @Override
    public void initView(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.root_title_view);
        searchLayout = (LinearLayout) view.findViewById(R.id.linearlayout_search);
        categoryText = (TextView) view.findViewById(R.id.textview_fl);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        contentLayout = (FrameLayout) view.findViewById(R.id.fragment_content);
        DeviceUtil.adaptTitleView(getContext(), view.findViewById(R.id.relative_title));

        // Dark title or dark store styles get a translucent white category label; every other
        // style uses the store category colour.
        if (DeviceUtil.isDarkTitleStyle() || DeviceUtil.isDarkStoreStyle()) {
            categoryText.setTextColor(getResources().getColor(R.color.color_70_ffffff));
        } else {
            categoryText.setTextColor(getResources().getColor(R.color.color_newstyle_text_storefl));
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to analytics; the title entries are handled by their own
        // listeners.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener(View view) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                presenter.loadChannelData(channelId, ConfigHelper.getInstance(getContext()).getReadPreference(), tabBean.channel_type);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // With lastClickTime 5000, a tap at 5800 is dropped because 800 is not over 1000,
                // but it is still tracked; a tap at 6100 launches search and moves the timestamp
                // to 6100.
                if ((currentTime - lastClickTime) > 1000) {
                    lastClickTime = currentTime;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.textview_discover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverActivity.launch(getActivity());
            }
        });

        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The same one-second gate and shared timestamp as search, so tapping category
                // right after search is also dropped.
                if ((currentTime - lastClickTime) > 1000) {
                    lastClickTime = currentTime;
                    MainTypeActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setTempletDatas(List<TempletInfo> templetDatas) {
        // Web tabs never create a channelFragment, so template data has nowhere to go.
        if (channelFragment == null) {
            return;
        }
        // VIP tabs pass "10" and sing tabs pass "11" with the "nscvip" tag; any other tab, or a
        // null bean, uses setTempletDatas with the "nsc" tag.
        if (tabBean != null && tabBean.isVip()) {
            channelFragment.setChannelTempletDatas(channelId, channelTitle, "10", templetDatas, true, "nscvip");
        } else if (tabBean != null && tabBean.isSing()) {
            channelFragment.setChannelTempletDatas(channelId, channelTitle, "11", templetDatas, true, "nscvip");
        } else {
            channelFragment.setTempletDatas(templetDatas, true, "", channelId, "nsc");
        }

        // Once data arrives the content is made visible, and from then on showEmptyView and
        // showNoNetView do nothing, because both check that content is not yet visible.
        hideLoadding();
        if (noNetView != null && noNetView.getVisibility() == View.VISIBLE) {
            noNetView.setVisibility(View.GONE);
        }
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView() {
        // The empty state only appears while content is hidden, so a failed refresh after a
        // successful load keeps the existing content.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            noNetView.setImageviewMark(R.drawable.ic_default_empty);
            noNetView.settextViewTitle(getActivity().getString(R.string.string_store_empty));
            noNetView.setTextviewOper(getActivity().getString(R.string.string_store_oper));
            if (noNetView != null && noNetView.getVisibility() != View.VISIBLE) {
                noNetView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoadding() {
        // A null layout before initView, or one already hidden, is left alone.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showNoNetView() {
        // The same guard as showEmptyView, but it uses the no-network image and the retry wording.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            noNetView.setImageviewMark(R.drawable.ic_default_nonet);
            noNetView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
            noNetView.setTextviewOper(getActivity().getString(R.string.string_reference));
            if (noNetView != null && noNetView.getVisibility() != View.VISIBLE) {
                noNetView.setVisibility(View.VISIBLE);
            }
        }

    }

}
