/*
 * Lists more recommended books for a search module in a pull-to-refresh, load-more list. Callers
 * start it with lauch, passing the module name and id as extras. As the ChaseRecommendMoreUI,
 * it is driven by ChaseRecommendPresenter, which calls back into it for progress, title, data
 * and failure. initView binds views, initData creates the presenter and adapter and starts the
 * first load, and setListener wires retry, refresh, load-more and back. Resume (the page view
 * report) and destroy are forwarded to the presenter.
 */
package com.tormedex.activity.search;

import utils.ListUtils;
import a3.NetworkUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.BookListAdapter;

import l8.ActivityNavigator;

import ui.ChaseRecommendMoreUI;

import app.presenter.ChaseRecommendPresenter;

public class SearchRecommendMoreActivity extends BaseActivity implements ChaseRecommendMoreUI {
    /**
     * Returned by getTagName.
     */
    public static final String TAG = "SearchRecommendMoreActivity";
    public DianZhongCommonTitle commonTitle;
    public PullLoadMoreRecyclerViewLinearLayout pullLoadRecycler;
    public RelativeLayout relative_progressBar;
    public DianzhongDefaultView defaultview_nonet;

    public ChaseRecommendPresenter mPresenter;
    public BookListAdapter mBookListAdapter;

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * The two extra keys must match what the reading side expects.
     */
    public static void lauch(Activity activity, String name, String module_id) {
        Intent intent = new Intent(activity, SearchRecommendMoreActivity.class);
        intent.putExtra("search_recommend_more_name", name);
        intent.putExtra("search_recommend_moduleid", module_id);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    /**
     * 页面执行创建时执行
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chase_recommond_more);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after initData, hence the null checks here and in onResume.
        if (mPresenter != null) {
            mPresenter.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.reportClick();
        }
    }

    /**
     * 初始化视图内容
     */
    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        commonTitle.setViewLineVisible(View.GONE);
        pullLoadRecycler = findViewById(R.id.pullLoadMoreRecyclerView);
        relative_progressBar = findViewById(R.id.relative_progressBar);
        defaultview_nonet = findViewById(R.id.defaultview_nonet);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        mPresenter = new ChaseRecommendPresenter(this);
        mBookListAdapter = new BookListAdapter(this);
        // The footer and adapter are set before readIntent and refresh so the first results have
        // a list to land in. refresh(true) is the initial load, and the retry button uses it too.
        pullLoadRecycler.initFooter();
        pullLoadRecycler.setAdapter(mBookListAdapter);
        mPresenter.readIntent();
        mPresenter.refresh(true);
    }

    @Override
    public void showLoadProgresss() {
        // Changes visibility only when it differs, and dismissProgress below mirrors this.
        if (relative_progressBar.getVisibility() == View.GONE) {
            relative_progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (relative_progressBar.getVisibility() == View.VISIBLE) {
            relative_progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        defaultview_nonet.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry hides the error view first, so a new failure can show it again through
                // setLoadFail.
                if (defaultview_nonet.getVisibility() == View.VISIBLE) {
                    defaultview_nonet.setVisibility(View.GONE);
                }
                mPresenter.refresh(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullLoadRecycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Offline, the spinner stops at once and a message is shown. Online, a 3-second
                // fallback stops the spinner even if no result arrives, and refresh(false)
                // reloads.
                if (!NetworkUtil.isNetworkConnected(SearchRecommendMoreActivity.this)) {
                    pullLoadRecycler.stopLoading();
                    showMessage(R.string.net_work_notuse);
                } else {
                    pullLoadRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullLoadRecycler.stopLoading();
                        }
                    }, 3000);
                    mPresenter.refresh(false);
                }
            }

            @Override
            public void onLoadMore() {
                // Paging is left to the presenter, which reports back through
                // setChaseRecommendMoreInfo with isloadMore true.
                mPresenter.nextPage();
            }
        });

        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void myFinish() {
        super.finish();
    }

    @Override
    public void setMyTitle(String sourceWdName) {
        commonTitle.setTitle(sourceWdName);
    }

    @Override
    public void setChaseRecommendMoreInfo(RecommendBook recommendBook, boolean isloadMore) {
        // hasMore is reset to true on every result and cleared only when a load-more returns
        // nothing; loading always stops.
        pullLoadRecycler.setHasMore(true);
        pullLoadRecycler.stopLoading();
        if (isloadMore) {
            // For load-more, an empty page ends paging with a message; otherwise rows are appended
            // (false).
            if (recommendBook == null || ListUtils.isEmpty(recommendBook.getRecommendBooks())) {
                pullLoadRecycler.setHasMore(false);
                showMessage(R.string.no_more_data);
            } else {
                mBookListAdapter.updateData(recommendBook.getRecommendBooks(), false);
            }
        } else {
            // For a first load or refresh, an empty result shows the error view; otherwise the
            // list is replaced (true).
            if (recommendBook == null || ListUtils.isEmpty(recommendBook.getRecommendBooks())) {
                setLoadFail();
            } else {
                mBookListAdapter.updateData(recommendBook.getRecommendBooks(), true);
            }
        }
    }

    @Override
    public void setPullRefreshComplete() {
        pullLoadRecycler.stopLoading();
    }

    @Override
    public void setLoadFail() {
        // Hides the progress bar and shows the no-network view, whose button retries with
        // refresh(true).
        dismissProgress();
        if (defaultview_nonet.getVisibility() == View.GONE) {
            defaultview_nonet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }
}
