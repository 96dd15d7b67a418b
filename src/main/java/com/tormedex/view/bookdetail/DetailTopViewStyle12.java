/*
 * Renders the top section of a book detail page from a BookDetailInfoResBean. The views are looked
 * up once in initView during construction. bindData can then be called with each new bean to fill
 * the cover, title, author, score stars, comment count and an optional VIP tip. onClick sends taps
 * on the cover, comment count and VIP tip to the presenter, the comment list or the base class's
 * VIP handlers. bindData stores bookId and bookDetail, and the click handlers read them.
 * setPresenter must run before bindData whenever vipTips is non-empty, because bindData then calls
 * the presenter without a null check.
 */
package com.tormedex.view.bookdetail;

import utils.FontUtils;
import utils.EventTracker;
import utils.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.ThreadUtils;

import statistics.StatisticsManager;

import java.util.HashMap;

import n2.BookNavigator;
import presenter.DetailPresenter;

import net.BookApi;

public class DetailTopViewStyle12 extends DetailTopViewBase implements View.OnClickListener {

    public TextView bookNameView, scoreView, authorView, vipTipsView, commentCountView, comicView;
    public ImageView coverImage;
    public Context context;
    public String bookId;
    /**
     * Flipped on each layout_like click; bindData never sets it from the bean.
     */
    public boolean liked = false;//是否赞过
    public RelativeLayout vipTipsLayout;
    public CommentRatingBarView ratingBar;
    public DetailPresenter presenter;
    public BookDetailInfoResBean bookDetail;
    public View lineView;

    public DetailTopViewStyle12(Context context) {
        this(context, null);
    }

    public DetailTopViewStyle12(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style12, this, true);
        coverImage = findViewById(R.id.imageView_cover);
        authorView = findViewById(R.id.textView_author);
        bookNameView = findViewById(R.id.tv_bookName);
        FontUtils.applyFont(bookNameView);
        scoreView = findViewById(R.id.tv_score);
        commentCountView = findViewById(R.id.textView_CommentCount);
        commentCountView.setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingbar);
        vipTipsLayout = findViewById(R.id.relative_open_vip_tips);
        vipTipsView = findViewById(R.id.tv_detail_vip_tips);
        comicView = findViewById(R.id.tv_comic);
        lineView = findViewById(R.id.view_line_size);
        // The tip starts hidden; only bindData, and only with non-empty vipTips, makes it visible.
        vipTipsLayout.setVisibility(GONE);
        coverImage.setOnClickListener(this);
    }


    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bookDetailResBeanInfo) {
        bookId = bookDetailResBeanInfo.getBookId();
        bookDetail = bookDetailResBeanInfo;
        bookDetailResBeanInfo.getTagList();
        vipTipsLayout.setOnClickListener(null);
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.vipTips)) {
            // Both branches show the tip text. Only the second branch can attach a click listener,
            // and only when vipClickable is 1, so while the presenter disables clicks the tip
            // stays text-only.
            if (presenter.shouldDisableVipTipsClick()) {
                vipTipsLayout.setVisibility(VISIBLE);
                vipTipsView.setText(bookDetailResBeanInfo.vipTips);
            } else {
                vipTipsLayout.setVisibility(View.VISIBLE);
                vipTipsView.setText(bookDetailResBeanInfo.vipTips);
                if (bookDetailResBeanInfo.vipClickable == 1) {
                    vipTipsLayout.setOnClickListener(this);
                }
            }
        } else {
            vipTipsLayout.setVisibility(GONE);
        }
        // Format 3 shows comicView and hides lineView. The author line is cartoonAuthorName, plus
        // " | " and author when author is non-empty, e.g. "A" and "B" give "A | B".
        if (bookDetailResBeanInfo.resFormat == 3) {
            comicView.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
            String bookAuthor = bookDetailResBeanInfo.cartoonAuthorName + (TextUtils.isEmpty(bookDetailResBeanInfo.author) ? "" : (" | " + bookDetailResBeanInfo.author));
            authorView.setText(bookAuthor);
        } else if (!TextUtils.isEmpty(bookDetailResBeanInfo.getAuthor())) {
            String authorName = String.format(getContext().getResources().getString(R.string.str_book_detail_author), bookDetailResBeanInfo.getAuthor());
            authorView.setText(authorName);
            authorView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        String coverWap = bookDetailResBeanInfo.getCoverWap();
        if (!TextUtils.isEmpty(coverWap)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverWap);
        }
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.bookName)) {
            bookNameView.setText(bookDetailResBeanInfo.bookName);
        }
        // Rounds the score half up to an int: "8.6" gives (int) 9.1 = 9, and formatStar then
        // receives 4.5. A missing or unparsable score keeps 0.
        int rate = 0;
        try {
            float f = Float.parseFloat(bookDetailResBeanInfo.score);
            rate = (int) (f + 0.5);
        } catch (Exception e) {
            // an unparsable score leaves the rating at 0
        }

        // The raw score string is shown unchanged, even when parsing failed.
        scoreView.setText(bookDetailResBeanInfo.score);

        final float star = CommentItemView.formatStar(rate / 2.0f);
        ratingBar.setStar(star);

        // A count of 0 or less, or an empty field, shows str_comment_qx. 25000 has num 2 and
        // remainder 5000, giving "2万+评论". 20000 gives "2万条评论", and 350 gives "350条评论".
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.bookCommentNum)) {
            int bookCommentNum = Integer.parseInt(bookDetailResBeanInfo.bookCommentNum);
            if (bookCommentNum <= 0) {
                commentCountView.setText(context.getString(R.string.str_comment_qx));
            } else {
                int num = bookCommentNum / 10000;
                if (num >= 1 && bookCommentNum % 10000 > 0) {
                    commentCountView.setText(num + "万+" + "评论");
                } else if (num >= 1) {
                    commentCountView.setText(num + "万条评论");
                } else {
                    commentCountView.setText(bookCommentNum + "条评论");
                }
            }
        } else {
            commentCountView.setText(context.getString(R.string.str_comment_qx));
        }
        // Runs after the tip's visibility is settled, so onVipTipsShown fires once per bind while
        // the tip is showing.
        if (vipTipsLayout != null && vipTipsLayout.getVisibility() == View.VISIBLE) {
            String bookName = (bookDetail != null ? bookDetail.bookName : "");
            onVipTipsShown(bookId, bookName);
        }
    }

    public void setPresenter(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dispatches by view id. The Sensors tracking call at the end runs for every click, including
     * a null view.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.relative_open_vip_tips_style7) {
                String bookName = (bookDetail != null ? bookDetail.bookName : "");
                onVipTipsClick(bookId, bookName);
            } else if (id == R.id.relative_open_vip_tips) {
                String bookName = (bookDetail != null ? bookDetail.bookName : "");
                onVipTipsClick(bookId, bookName);
            } else if (id == R.id.layout_like) {
                StatisticsManager.getInstance().logClick("sjxq", "dz", bookId, null, "");
                EventTracker.onEventValue(getContext(), "b_detail", "book_detail_zan_value", 1L);
                EventTracker.onEvent(getContext(), "d006");
                // Toggles the local flag, then sends praiseBook on a ThreadUtils thread so the
                // network call stays off the UI thread.
                if (liked) {
                    liked = false;
                } else {
                    liked = true;
                }
                // 请求赞服务器
                ThreadUtils.execute(new Runnable() {
                    public void run() {
                        try {
                            // Exceptions are logged and swallowed, so a failed request leaves
                            // liked already toggled.
                            BookApi.getInstance(getContext()).praiseBook(bookId);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });

            } else if (id == R.id.textView_CommentCount) {
                // Navigation needs a bound bean, but the "qxpl" statistic is logged either way,
                // with type "0".
                if (bookDetail != null) {
                    BookNavigator.launchCommentList(context, bookDetail.bookId, bookDetail.bookName, 1);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", 0 + "");
                StatisticsManager.getInstance().logClick("sjxq", "qxpl", bookId, hashMap, "");
            } else if (id == R.id.imageView_cover) {
                // Cover taps do nothing until setPresenter has been called.
                if (presenter != null) {
                    presenter.onCoverClick();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
