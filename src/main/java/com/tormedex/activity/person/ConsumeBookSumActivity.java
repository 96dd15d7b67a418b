/*
 * Runs a two-tab consumption screen: one tab shows a paged list of book spend records, the other
 * shows a panel with two entries that ask ConsumeBookSumPresenter for other data. The presenter
 * loads the pages and calls back through the IConsumeBookSumView methods here (setBookConsumeSum,
 * setHasMore, stopLoadMore, showNoDataView, showNoNetView, and the progress methods). Those
 * callbacks feed ConsumeBookSumAdapter and switch the shared loading view and default view. The
 * adapter's item count decides whether an empty or offline message may replace the list. initData
 * uses the views bound in initView, so initView must run first, and the presenter made in initData
 * is released in onDestroy.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.bean.ConsumeBookSumBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import l8.ActivityNavigator;

import views.IConsumeBookSumView;

import presenter.ConsumeBookSumPresenter;

public class ConsumeBookSumActivity extends BaseActivity implements IConsumeBookSumView {

    /**
     * Returned by getTagName.
     */
    public static final String TAG = "ConsumeBookSumActivity";
    public DianzhongDefaultView mNoNetView;
    public View loadingView;
    public DianZhongCommonTitle mTitleBar;

    public ConsumeBookSumPresenter mPresenter;
    public ConsumeBookSumAdapter mAdapter;
    /**
     * Shared by the two entries in the other panel. Each entry calls loadOtherData with its own
     * type code and an empty second argument. Any other id only reaches the click tracking below.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.other_vip_view:
                    mPresenter.loadOtherData("3", "");
                    break;
                case R.id.other_activity_view:
                    mPresenter.loadOtherData("2", "");
                    break;
                default:

                    break;

            }
            // Runs after the switch, so every click is tracked whatever the id.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public TextView tvConsumeBookSum;
    public TextView tvConsumeOther;

    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreRecyclerView;
    public View otherLayout;
    public View bookLayout;

    /**
     * 跳转
     */
    public static void launch(Activity ac) {
        // The new screen is started first, then ActivityNavigator.showActivity is called with the
        // caller.
        ac.startActivity(new Intent(ac, ConsumeBookSumActivity.class));
        ActivityNavigator.showActivity(ac);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void dismissLoadProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter is created here rather than in onCreate, which is why onDestroy checks it
        // for null before releasing it.
        mPresenter = new ConsumeBookSumPresenter(this);
        // The book tab starts out selected, so it is disabled until the user switches to the other
        // tab.
        tvConsumeBookSum.setClickable(false);
        tvConsumeBookSum.setEnabled(false);
        pullLoadMoreRecyclerView.setAllReference(false);
        pullLoadMoreRecyclerView.init();
        // The adapter gets the same presenter so that every row view can call back into it.
        mAdapter = new ConsumeBookSumAdapter(mPresenter);
        pullLoadMoreRecyclerView.setAdapter(mAdapter);
        // The first page is requested with refresh set to true, so the adapter replaces whatever
        // it already holds.
        mPresenter.loadBookSum(true);
    }

    @Override
    public void initView() {
        super.initView();
        tvConsumeBookSum = findViewById(R.id.tv_consume_book_sum);
        tvConsumeOther = findViewById(R.id.tv_consume_other);
        pullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        otherLayout = findViewById(R.id.otherlayout);
        bookLayout = findViewById(R.id.book_layout);
        mNoNetView = findViewById(R.id.defaultview_nonet);
        loadingView = findViewById(R.id.linearlayout_loading);
        mTitleBar = findViewById(R.id.commontitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_book_sum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.release();
        }
    }

    @Override
    public void setBookConsumeSum(List<ConsumeBookSumBean> appendList, boolean refresh) {
        // With refresh set to true the adapter clears its rows first. A null list leaves the rows
        // unchanged, but the steps below still show the list.
        mAdapter.addItems(appendList, refresh);

        // Any page that arrives, including a later one, hides the empty or offline view and puts
        // the list back in view.
        if (mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView.setVisibility(View.GONE);
        }
        if (pullLoadMoreRecyclerView.getVisibility() == View.GONE) {
            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setHasMore(boolean isHasMore) {
        // Tells the list whether a further load-more may be triggered.
        pullLoadMoreRecyclerView.setHasMore(isHasMore);
    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.other_activity_view).setOnClickListener(onClickListener);
        findViewById(R.id.other_vip_view).setOnClickListener(onClickListener);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The book tab restores the selected styling on itself and resets the other tab. It
        // re-enables the other tab, shows the list and book layout, and hides the other panel.
        tvConsumeBookSum.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                tvConsumeBookSum.setTextColor(Color.parseColor("#FF8811"));
                tvConsumeBookSum.setBackgroundResource(R.drawable.hw_consume_tab_layer_white);
                tvConsumeOther.setTextColor(Color.parseColor("#3A4A5A"));
                tvConsumeOther.setBackgroundColor(Color.parseColor("#ffffff"));
                tvConsumeOther.setClickable(true);
                tvConsumeOther.setEnabled(true);
                tvConsumeBookSum.setClickable(false);
                tvConsumeBookSum.setEnabled(false);
                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);
                bookLayout.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The other tab mirrors the book tab and disables itself, so a second tap does nothing.
        // Hiding the list does not clear the adapter, so switching back shows the rows already
        // loaded.
        tvConsumeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                tvConsumeBookSum.setTextColor(Color.parseColor("#3A4A5A"));
                tvConsumeBookSum.setBackgroundColor(Color.parseColor("#ffffff"));
                tvConsumeOther.setTextColor(Color.parseColor("#FF8811"));
                tvConsumeOther.setBackgroundResource(R.drawable.hw_consume_tab_layer_white);

                tvConsumeBookSum.setClickable(true);
                tvConsumeBookSum.setEnabled(true);

                tvConsumeOther.setClickable(false);
                tvConsumeOther.setEnabled(false);
                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                bookLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mNoNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The retry button on the offline view hides it, shows loading and reloads the
                // first page with refresh set to true.
                mNoNetView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                mPresenter.loadBookSum(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void showLoadProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreRecyclerView.stopLoadMore();
    }


    @Override
    public void showAllTips() {

    }

    @Override
    public void showNoDataView() {
        // Posted with runOnUiThread so the presenter can call it from any thread. It only acts
        // when the adapter holds no rows. For example, if 20 rows are loaded and a later page
        // comes back empty, the list stays and no message appears.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getItemCount() <= 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    // The empty state reuses the offline default view with a different image and
                    // title. It hides the operate button because there is nothing to retry.
                    mNoNetView.setImageviewMark(R.drawable.ic_default_empty);
                    mNoNetView.settextViewTitle(getActivity().getString(R.string.str_no_consumption_record));
                    mNoNetView.setOprateTypeState(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the same empty-adapter guard as showNoDataView, so a network failure
                // during load-more keeps the rows already shown.
                if (mAdapter.getItemCount() <= 0) {
                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mNoNetView.setImageviewMark(R.drawable.ic_default_nonet);
                    mNoNetView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                    // Unlike the empty state, this variant shows the operate button, and
                    // setListener wires that button to reload the first page.
                    mNoNetView.setTextviewOper(getActivity().getString(R.string.string_reference));
                    mNoNetView.setOprateTypeState(View.VISIBLE);
                    mNoNetView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

}
