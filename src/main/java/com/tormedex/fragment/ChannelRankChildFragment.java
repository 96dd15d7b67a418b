/*
 * Shows one top-level ranking's second-level categories in a vertical list, built from the "top",
 * "second" and "utime" arguments the parent rank page puts in its bundle. initData reads those
 * arguments, settles which second-level id is selected and passes the list to setSecondList, which
 * highlights that entry in the adapter. Tapping an entry records its id and opens RankTopActivity
 * for the top/second pair. When the presenter reports a final page of books, the update time
 * slides down in a tip banner, at most once per RankTopActivity, and slides back up after a pause.
 */
package com.tormedex.fragment;

import a3.ChannelUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import d1.RankSecondAdapter;

import java.util.List;

import m2.RankChildView;

import app.presenter.RankChildPresenter;
import app.presenter.RankChildPresenterImpl;

import utils.DensityUtil;

/**
 * 详细排行榜
 */
@SensorsDataFragmentTitle(title = "ChannelRankChildFragment")
public class ChannelRankChildFragment extends AbsFragment implements RankChildView {

    /**
     * topId and secondId together form the selection key; they start empty, so the key is "_"
     * until initData fills them.
     */
    public String topId = "";
    public String secondId = "";
    /**
     * Filled from the "utime" argument; when it is empty or null, setBookList never shows the
     * tip banner.
     */
    public String updateTime = "";

    public TextView tipsView;
    public RecyclerView recyclerView;
    public RankChildPresenter presenter;
    public RankSecondAdapter adapter;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_rank_child, container, false);
    }

    @Override
    public void setListener(View view) {
    }

    @Override
    public void showView() {
    }

    @Override
    public void initData(View view) {
        // Without arguments no presenter is created and the list stays empty, which is why
        // onDestroy checks the presenter for null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            presenter = new RankChildPresenterImpl(this);
            RankTopResBeanInfo.RandTopBean topBean = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            // A missing "top" bean leaves both ids empty and no adapter attached.
            if (topBean == null) {
                return;
            }
            String secondStr = bundle.getString("second");
            updateTime = bundle.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans = topBean.rankSecondResBeans;
            topId = topBean.id;
            // With no preselected id the first entry wins, e.g. entries with ids "a" and "b" and
            // no "second" argument give secondId "a".
            if (TextUtils.isEmpty(secondStr)) {
                if (rankSecondResBeans != null && !rankSecondResBeans.isEmpty()) {
                    secondId = rankSecondResBeans.get(0).id;
                }
            } else {
                secondId = secondStr;
            }
            setSecondList(rankSecondResBeans);
        }
    }

    @Override
    public void initView(View view) {
        // setSecondList attaches its adapter to this view, so the view must be looked up before
        // initData reaches that call.
        recyclerView = view.findViewById(R.id.recyclerViewList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        tipsView = view.findViewById(R.id.rank_tips);
    }

    /**
     * Linear search for secondId; an id that is not in the list, or an empty list, yields 0, so
     * the first entry is highlighted.
     */
    public final int findSecondIndex(List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans) {
        for (int i = 0; i < rankSecondResBeans.size(); i++) {
            if (TextUtils.equals(rankSecondResBeans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragment";
    }

    @Override
    public void onError() {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public String getPI() {
        if (!TextUtils.isEmpty(getSelectionKey())) {
            return getSelectionKey();
        }
        return super.getPI();
    }

    @Override
    public void showLoadProgresss() {
    }

    @Override
    public void showEmpty() {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void stopLoadMore() {
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
    }

    @Override
    public String getStoreRankMark() {
        return "0";
    }

    /**
     * secondId is updated before the launch so getSelectionKey reflects the tapped entry; a null
     * bean is ignored.
     */
    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean bean) {
        if (bean != null) {
            secondId = bean.id;
            RankTopActivity.lauch(getActivity(), topId, secondId);
        }
    }

    /**
     * Joins the two ids with an underscore, e.g. topId "12" and secondId "3" give "12_3".
     */
    public String getSelectionKey() {
        return topId + "_" + secondId;
    }

    @Override
    public void setBookList(List<BookSimpleBean> bookSimpleBeans, boolean haveNext) {
        // The tip appears only once no further page remains and an update time was supplied.
        if (!haveNext && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Slides the tip from 27dp above its place down into position over 300 ms; it becomes visible
     * when the animation starts, and when it ends hideTipsAfterDelay runs.
     */
    public final void showTipsAnimation() {
        int offset = DensityUtil.dip2px(getActivity(), 27);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", -offset, 0f).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                hideTipsAfterDelay();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                tipsView.setVisibility(View.VISIBLE);
            }

        });
        animator.start();
    }

    /**
     * Waits 1000 ms, then slides the tip 27dp back up over 400 ms and sets it GONE so it stops
     * taking layout space.
     */
    public final void hideTipsAfterDelay() {
        int offset = DensityUtil.dip2px(getActivity(), 27);

        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsView, "translationY", 0f, -offset).setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationStart(Animator arg0) {

            }

        });
        animator.setStartDelay(1000);
        animator.start();
    }

    public void setSecondList(List<RankTopResBeanInfo.RandSecondBean> rankSecondResBeans) {
        // The adapter is created once and reused on later calls, which only replace its data and
        // selected index.
        if (adapter == null) {
            adapter = new RankSecondAdapter(getContext());
        }
        // A null list leaves the RecyclerView without an adapter.
        if (rankSecondResBeans != null) {
            int index = findSecondIndex(rankSecondResBeans);
            adapter.setData(rankSecondResBeans, index);
            recyclerView.setAdapter(adapter);
            adapter.setOnSecondClickListener(new RankSecondAdapter.OnSecondClickListener() {
                @Override
                public void onSecondClick(RankTopResBeanInfo.RandSecondBean bean) {
                    onSecondSelected(bean);
                }
            });
        }
    }

    public final void showUpdateTime(String time) {

        // The "style5" channel style never shows the tip.
        if (TextUtils.equals("style5", ChannelUtils.getStyle())) {
            return;
        }
        // The once-only flag lives in the host RankTopActivity, so across all child pages only the
        // first eligible one shows the tip; under any other host the tip never shows.
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            if (((RankTopActivity) getActivity()).getTipsStatus()) {
                return;
            }
            // A page the user cannot see returns before setTipsStatus, so it does not use up the
            // once-only flag for the page that is visible.
            if (!getUserVisibleHint()) {
                return;
            }
            ((RankTopActivity) getActivity()).setTipsStatus();
            tipsView.setText("更新时间：" + time);
            showTipsAnimation();
        }
    }
}
