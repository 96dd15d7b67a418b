/*
 * Shows a vertical list of videos in which one shared VideoView is moved into the player container
 * of whichever row is playing. ListPlayPresenter loads pages and calls back through the
 * ListPlayView methods, most of which post their work to the UI thread. mCurPos holds the playing
 * position or -1. startPlay releases the previous row, attaches the player to the new row and logs
 * exposure, and releaseVideoView sets mCurPos back to -1. Playback starts when scrolling stops on
 * a fully visible row, after each page is delivered (at position 0), and on resume at mLastPos.
 * Statistics record play clicks, exposure and the playback position when playback ends.
 */
package com.tormedex.activity.video.listplay;

import a3.NetworkUtil;
import utils.SensorsInfoUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;
import xyz.doikki.videoplayer.player.VideoView;
import com.dz.video.dkvideo.DzVideoController;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import i2.SensorsTracker;

import statistics.StatisticsManager;

import b1.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import l8.ActivityNavigator;

import m2.ListPlayView;

import n2.ListPlayPresenter;

import n8.ToastHelper;

import o0.LogUtils;

import z0.VideoPlayerUtils;

public class ListPlayActivity extends BaseActivity implements ListPlayAdapter.OnItemChildClickListener, ListPlayView {
    public static final String TAG = "ListPlayActivity";
    public static final String EXTRA_BOOK_ID = "book_id";

    public PullLoadMoreRecyclerViewLinearLayout mRecyclerView;

    public ListPlayAdapter mAdapter;
    public ListPlayPresenter mPresenter;
    public LinearLayout mLinearLayoutCloudShelf;
    public DianzhongDefaultView mNoNetView;
    /**
     * The same list instance is handed to ListPlayAdapter, so mVideoList.get(position) reads
     * exactly what the adapter shows.
     */
    public List<VideoFlowBean.VideoInfo> mVideoList = new ArrayList<>();
    public LinearLayoutManager mLinearLayoutManager;
    public VideoView mVideoView;
    public DzVideoController mController;
    /**
     * True until the first startPlay that finds its row view. That call shows the prepare overlay,
     * and later plays hide it.
     */
    public boolean isFirstPlay = true;
    /**
     * -1 means nothing is playing. It is cleared by releaseVideoView and by the player's state-0
     * callback.
     */
    public int mCurPos = -1;
    /**
     * Holds the position saved when the player reported state 0. resume replays it, and -1 means
     * there is nothing to replay.
     */
    public int mLastPos = -1;
    public String firstBookId;


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ListPlayActivity.class);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    public static void launch(Activity activity, String bookId) {
        Intent intent = new Intent(activity, ListPlayActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_list_play);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData created the presenter.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // firstBookId stays null when the intent has no book id extra, and it is passed to
            // loadData as is.
            firstBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        }

        mPresenter = new ListPlayPresenter(this);
        mPresenter.loadData(firstBookId);
    }

    @Override
    public void initView() {
        mLinearLayoutCloudShelf = (LinearLayout) findViewById(R.id.ll_video_listview);
        mRecyclerView = (PullLoadMoreRecyclerViewLinearLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        mNoNetView = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        initVideoView();
        initRecyclerView();
    }

    private void initVideoView() {
        // Created once and reused for every row. startPlay moves it between row containers instead
        // of creating a new player.
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On state 0 the player view is reset, and the current position is copied into
                // mLastPos before mCurPos is cleared, so a later resume can restart that row.
                if (playState == 0) {
                    VideoPlayerUtils.resetView(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new DzVideoController(getActivity());
        mVideoView.setVideoController(mController);
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ListPlayAdapter(mVideoList);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setAllReference(false);
    }


    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public void setListener() {
        DianZhongCommonTitle dianZhongCommonTitle = (DianZhongCommonTitle) findViewById(R.id.include_top_title_item);
        dianZhongCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mNoNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry from the default view resets the loading-more flag and reloads from
                // firstBookId, the same request initData makes.
                mPresenter.setLoadingMore(false);
                mPresenter.loadData(firstBookId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRecyclerView.getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Every row is expected to contain player_container. When the detached row holds
                // the shared player, not full screen, the player is released so mCurPos no longer
                // points at an off-screen row.
                FrameLayout playerContainer = view.findViewById(R.id.player_container);
                View v = playerContainer.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Without a network the loading indicator is stopped so it does not spin forever,
                // and no request is made.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastHelper.showToast(R.string.net_work_notuse);
                    mRecyclerView.stopRefresh();
                    return;
                }
                // The presenter is flagged as loading more before fetchData(false) is called,
                // which the retry path resets to false.
                mPresenter.setLoadingMore(true);
                mPresenter.fetchData(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Plays the first item whose player container is fully visible
            private void autoPlayVideo(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return;
                }
                // A row qualifies when its local visible rect spans the whole container. For
                // example, a 400px container with its top 100px clipped gives top 100 and bottom
                // 400, so it is skipped. The first qualifying child in layout order wins, and
                // startPlay ignores it if it is already playing.
                int childCount = recyclerView.getChildCount();
                LogUtils.log(TAG, "ChildCount:" + childCount);
                for (int i = 0; i < childCount; i++) {
                    View itemView = recyclerView.getChildAt(i);
                    if (itemView == null) {
                        continue;
                    }
                    // Relies on the tag that the VideoHolder constructor sets on every row view.
                    ListPlayAdapter.VideoHolder videoHolder = (ListPlayAdapter.VideoHolder) itemView.getTag();
                    Rect rect = new Rect();
                    videoHolder.mPlayerContainer.getLocalVisibleRect(rect);
                    int height = videoHolder.mPlayerContainer.getHeight();
                    if (rect.top == 0 && rect.bottom == height) {
                        startPlay(videoHolder.mPosition);
                        break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(int position) {
        logClick(position);
        // A click on the row that is already playing is only logged.
        if (mCurPos != position) {
            startPlay(position);
        }
    }

    @Override
    public void setVideoFlowData(VideoFlowBean data, boolean refresh) {
        mAdapter.setData(data, refresh);
        // Posted so the new rows are laid out before startPlay looks up the view for position 0.
        // Otherwise findViewByPosition could return null and startPlay would return early. This
        // also runs after a load-more page, and it is a no-op when any row is already playing.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mCurPos == -1) {
                    startPlay(0);
                }
            }
        });
        // Data arrived, so the default view is hidden and the list container is shown again.
        if (mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView.setVisibility(View.GONE);
        }
        if (mLinearLayoutCloudShelf.getVisibility() == View.GONE) {
            mLinearLayoutCloudShelf.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setLoadMore(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setHasMore(hasMore);
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty view replaces the list only when the adapter holds no items. A failed
                // later page keeps the loaded rows visible.
                if (mAdapter.getItemCount() <= 0) {
                    mLinearLayoutCloudShelf.setVisibility(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same rule as showEmptyView: the no-network state only replaces an empty list.
                if (mAdapter.getItemCount() <= 0) {
                    mLinearLayoutCloudShelf.setVisibility(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void stopReference() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.stopRefresh();
            }
        });
    }

    public void referenceAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void logClick(int position) {
        // position must be within mVideoList. Only a null item at that index is tolerated.
        VideoFlowBean.VideoInfo videoItem = mVideoList.get(position);
        if (videoItem != null) {
            StatisticsManager.getInstance().logModuleEvent("list_play", "2",
                    "list_play", "视频列表播放页", "0", "",
                    "", "0", videoItem.bookId, videoItem.bookName, position + "", "play", SensorsInfoUtils.getExtraInfo());
            SensorsTracker.trackVideo("play", "视频流", "", videoItem.bookId, videoItem.bookName);
        }
    }

    private void logExposure(VideoFlowBean.VideoInfo videoItem) {
        SensorsTracker.trackVideo("开始", "视频流", "", videoItem.bookId, videoItem.bookName);
        // Uses mCurPos, which startPlay sets just before calling this, so the event carries the
        // newly playing position.
        StatisticsManager.getInstance().logModuleEvent("list_play", "1",
                "list_play", "视频列表播放页", "0", "",
                "", "0", videoItem.bookId, videoItem.bookName, mCurPos + "", "", SensorsInfoUtils.getExtraInfo());
    }

    private void logCurrentFinish() {
        // Nothing is logged when no row is playing. Otherwise the end event carries the player's
        // current position as a string.
        if (mCurPos < 0) {
            return;
        }
        VideoFlowBean.VideoInfo videoItem = mVideoList.get(mCurPos);
        if (videoItem != null && mVideoView != null) {
            SensorsTracker.trackVideo("结束", "视频流", mVideoView.getCurrentPosition() + "", videoItem.bookId, videoItem.bookName);
        }
    }

    public void startPlay(int position) {
        // Selecting the current row does nothing, so repeated idle-scroll or click triggers don't
        // restart it.
        if (mCurPos == position) {
            return;
        }
        // The previous row's end is logged before release, because releaseVideoView sets mCurPos
        // to -1 and logCurrentFinish would then skip.
        if (mCurPos != -1) {
            logCurrentFinish();
            releaseVideoView();
        }

        VideoFlowBean.VideoInfo videoItem = mVideoList.get(position);
        // The URL is set before the row lookup. If the row view is not laid out, the method
        // returns with the URL set but mCurPos left unchanged.
        mVideoView.setUrl(videoItem.videoUrl);
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        ListPlayAdapter.VideoHolder videoHolder = (ListPlayAdapter.VideoHolder) itemView.getTag();
        mController.showView(videoHolder.itemView, true);
        mController.showView(videoHolder.mPrepareView, true);
        VideoPlayerUtils.resetView(mVideoView);
        videoHolder.mPlayerContainer.addView(mVideoView, 0);
        // True only on the very first play while not on Wi‑Fi.
        boolean isDialogShow = isFirstPlay && !NetworkUtil.isWifi(getContext());
        if (!isDialogShow) {
            mVideoView.start();
        }
        // The prepare overlay is shown on the first play and hidden on all later ones.
        if (isFirstPlay) {
            videoHolder.mPrepareView.showPrepare();
            isFirstPlay = false;
        } else {
            videoHolder.mPrepareView.hidePrepare();
        }
        mVideoView.start();
        // mCurPos is assigned only after the player has been attached to a row.
        mCurPos = position;
        logExposure(videoItem);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. mCurPos is still set at this point if a row was playing, so the
        // end event carries its playback position.
        logCurrentFinish();
    }

    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // The screen is forced back to portrait whenever another orientation was requested while
        // playing.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only mCurPos is cleared here. mLastPos keeps whatever the state-0 callback last saved.
        mCurPos = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    public void pause() {
        // Leaving the screen releases the shared player, and onResume replays mLastPos through
        // startPlay.
        releaseVideoView();
    }

    public void resume() {
        if (mLastPos == -1) {
            return;
        }
        startPlay(mLastPos);
    }

    /**
     * EventBus 事件
     *
     * @param paramEventMessage 事件Object
     */
    @Override
    public void onEventMainThread(final EventMessage paramEventMessage) {
        super.onEventMainThread(paramEventMessage);
        String str = paramEventMessage.getType();
        int action = paramEventMessage.getRequestCode();
        Bundle object = paramEventMessage.getBundle();
        // Handles only request code 500005 whose type equals this class's name. A missing bundle
        // or a missing catelog_info entry shows the chapter list error toast.
        if (action == 500005 && ListPlayActivity.class.getName().equals(str)) {
            if (object == null) {
                ToastHelper.showToast(R.string.chapter_list_error);
            } else {
                CatelogInfo catelogInfo = (CatelogInfo) object.getSerializable("catelog_info");
                if (catelogInfo == null) {
                    ToastHelper.showToast(R.string.chapter_list_error);
                } else {
                    // The catalog entry is tagged with this openFrom value before the reader opens
                    // at its currentPos.
                    catelogInfo.openFrom = "com.ishugui.recommend";
                    ReaderUtils.intoReader(getActivity(), catelogInfo, catelogInfo.currentPos);
                }
            }
        }
    }
}
