/*
 * Shows a book's comment preview: a list of comments, a "more comments" link and an empty-state
 * panel. setData decides which of these is visible and stores the book fields, which onClick then
 * reads when opening the comment editor or the full comment list. The constructor chain inflates,
 * looks up views and binds listeners once. Every handled click also sends a statistics event
 * carrying the book id and name.
 */
package com.tormedex.view.comment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import statistics.StatisticsManager;

import l3.CommentAdapter;

import l8.ActivityNavigator;

import n2.BookNavigator;

import n8.ToastHelper;

/**
 *  评论列表
 */
public class CommentBookDetailViewV2 extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for navigation and starting activities in onClick.
     */
    public Context context;

    /**
     * These four fields are empty until setData runs; onClick depends on bookId being set.
     */
    public String bookId;
    public String bookName;
    public String score;
    public String cover;

    public RecyclerView recyclerView;
    public RelativeLayout moreView;
    public CommentAdapter adapter;

    public RelativeLayout emptyView;
    public TextView sendCommentView;
    public TextView moreCommentView;


    public CommentBookDetailViewV2(Context context) {
        this(context, null);
    }

    public CommentBookDetailViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before initView can find its children, and views
     * must be found before listeners are bound.
     */
    public CommentBookDetailViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        inflateLayout();
        initView();
        bindClickListeners();

    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_bookdetail_cell, this);
    }

    public final void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        sendCommentView = findViewById(R.id.tv_sendComment);
        moreView = findViewById(R.id.rl_moreComment);
        moreCommentView = findViewById(R.id.tv_moreComment);

        emptyView = findViewById(R.id.rl_comment_empty);

        // The adapter is created once here; setData only swaps its data.
        SelfAdapterLinearLayoutManager layoutManager = new SelfAdapterLinearLayoutManager(context, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public final void bindClickListeners() {
        sendCommentView.setOnClickListener(this);
        moreCommentView.setOnClickListener(this);
        // Guarded because findViewById returns null when the inflated layout lacks this id; the
        // same check recurs in setData.
        if (emptyView != null) {
            emptyView.setOnClickListener(this);
        }

    }

    /**
     * 设置评论节点数据
     *
     * @param commentInfoList
     * @param bookId          书籍id
     * @param bookName        书名
     * @param score           评分
     * @param cover           封面
     * @param commentCount    总评论数
     */
    public void setData(ArrayList<BookCommentInfo> commentInfoList, String bookId, String bookName, String score, String cover, String commentCount) {
        // A null or empty list, or a missing bookId, shows the empty panel instead of the list.
        if (commentInfoList != null && commentInfoList.size() > 0 && !TextUtils.isEmpty(bookId)) {

            // With no total count the "more" row is hidden even when comments exist.
            if (TextUtils.isEmpty(commentCount)) {
                moreView.setVisibility(GONE);
            } else {
                moreCommentView.setText(String.format(getContext().getString(R.string.comment_more_v2), commentCount));
                moreView.setVisibility(VISIBLE);
            }

            recyclerView.setVisibility(View.VISIBLE);

            adapter.setData(commentInfoList, bookId, bookName);
            // The refresh is queued on the view's message queue, so it runs on the UI thread after
            // the current work rather than immediately.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }

        } else {
            moreView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }


        // Stored in both branches, so with an empty list but a valid bookId the empty panel can
        // still open the comment editor.
        this.bookId = bookId;
        this.bookName = bookName;
        this.score = score;
        this.cover = cover;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            // The empty panel and the send button lead to the same comment-editor flow.
            if (id == R.id.rl_comment_empty || id == R.id.tv_sendComment) {
                if (!TextUtils.isEmpty(bookId)) {

                    // Concatenating with an empty string turns a null bookName into the text
                    // "null" instead of passing null.
                    BookNavigator.openComment(context, bookId, bookName + "", 1);

                } else {
                    ToastHelper.showToast(R.string.comment_send_comment_error);
                }

                // The event is tracked whether or not navigation happened, including when a toast
                // was shown instead.
                HashMap<String, String> uploadMap = getUploadMap();
                StatisticsManager.getInstance().logClick("sjxq", "fspl", "", uploadMap, null);

            } else if (id == R.id.tv_moreComment) {
                if (!TextUtils.isEmpty(bookId)) {

                    // The extras carry the stored book fields; cover and score may be null if
                    // setData was given nulls.
                    Intent intent = new Intent(getContext(), BookCommentMoreActivity.class);
                    intent.putExtra("tag_book_name", bookName + "");
                    intent.putExtra("tag_book_id", bookId);
                    intent.putExtra("tag_book_cover", cover);
                    intent.putExtra("tag_book_score", score);
                    context.startActivity(intent);
                    ActivityNavigator.showActivity(context);

                } else {
                    ToastHelper.showToast(R.string.comment_error);
                }

                HashMap<String, String> uploadMap = getUploadMap();
                StatisticsManager.getInstance().logClick("sjxq", "qbpl", "", uploadMap, null);
            }
        }
        // Called for every click, including a null view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    private HashMap<String, String> getUploadMap() {
        HashMap<String, String> uploadMap = new HashMap<>();
        uploadMap.put("bid", bookId);
        uploadMap.put("book_name", bookName);
        return uploadMap;
    }
}
