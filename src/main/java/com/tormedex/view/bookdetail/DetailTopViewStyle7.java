/*
 * Renders a richer book detail header from a BookDetailInfoResBean. On top of cover, title,
 * author, score and comment count, it shows up to six tappable tags, click and word-count stats, a
 * like counter and a VIP tip gated by ConfigHelper. initView looks up the views once and registers
 * this class as click listener for the like, score and cover views. bindData fills them from the
 * bean and may run again to refresh, since it clears the tag views first. onClick updates the like
 * count and icon locally, with a scale pulse, and sends the praise request on a background thread.
 * Score taps open the comment list, cover taps go to the presenter, and VIP taps go to the base
 * class handlers.
 */
package com.tormedex.view.bookdetail;

import utils.ConfigHelper;
import utils.ListUtils;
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.tormedex.view.tips.TipFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.ThreadUtils;

import statistics.StatisticsManager;

import java.util.HashMap;
import java.util.List;

import n2.BookNavigator;
import presenter.DetailPresenter;

import net.BookApi;

public class DetailTopViewStyle7 extends DetailTopViewBase implements View.OnClickListener {

    public TextView bookNameView, scoreView, authorView, clicksView, likeNumView, statusView, wordsView, commentCountView, comicView, vipTipsView;
    public ImageView coverImage, likeIcon, vipArrow;
    public Context context;
    public String bookId;
    /**
     * Set from praiseNum in bindData, then changed by one on a like tap, so the shown number
     * updates without a reload.
     */
    public int likeCount = 0;
    public boolean liked = false;//是否赞过
    public TipFlowLayout tipsLayout;
    public LinearLayout scoreLayout, likeLayout, vipTipsLayout;
    public CommentRatingBarView ratingBar;
    public DetailPresenter presenter;
    public BookDetailInfoResBean bookDetail;
    public View lineView;

    public DetailTopViewStyle7(Context context) {
        this(context, null);
    }

    public DetailTopViewStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot true puts the inflated children directly under this LinearLayout, so
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style7, this, true);
        coverImage = findViewById(R.id.imageView_cover);
        likeIcon = findViewById(R.id.imageView_like);
        authorView = findViewById(R.id.textView_author);
        clicksView = findViewById(R.id.textView_bookClicks);
        likeNumView = findViewById(R.id.textView_like);
        statusView = findViewById(R.id.textView_bookStatus);
        wordsView = findViewById(R.id.textView_bookWords);
        bookNameView = findViewById(R.id.tv_bookName);
        FontUtils.applyFont(bookNameView);
        scoreView = findViewById(R.id.tv_score);
        commentCountView = findViewById(R.id.textView_CommentCount);
        ratingBar = findViewById(R.id.ratingbar);
        tipsLayout = findViewById(R.id.flowlayout_tips);
        likeLayout = findViewById(R.id.layout_like);
        scoreLayout = findViewById(R.id.layout_bookScore);
        vipTipsLayout = findViewById(R.id.relative_open_vip_tips_style7);
        vipArrow = findViewById(R.id.iv_detail_vip_arrow_style7);
        vipTipsView = findViewById(R.id.tv_detail_vip_tips_style7);
        comicView = findViewById(R.id.tv_comic);
        lineView = findViewById(R.id.view_line_size);
        // The VIP tip's listener is not set here; bindData attaches it only when the tip is
        // clickable.
        likeLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bookDetailResBeanInfo) {
        bookId = bookDetailResBeanInfo.getBookId();
        bookDetail = bookDetailResBeanInfo;
        // Clears tags from any earlier bind so rebinding does not stack duplicates.
        tipsLayout.removeAllViews();
        List<String> tagList = bookDetailResBeanInfo.getTagList();
        if (ListUtils.isEmpty(tagList)) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagList.size(); i++) {
                // Only the first six tags get a view; the loop still walks the rest of the list
                // but skips them.
                if (i < 6) {
                    // Inflated without a parent, so addView below applies TipFlowLayout's default
                    // layout params.
                    final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_book_detail_tip_textview, null);
                    final String tag = tagList.get(i);
                    textView.setText(tagList.get(i));
                    // Each listener captures its own final tag and starts a search for that tag
                    // with source "3".
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SearchActivity.toSearch(getContext(), tag, "3");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tipsLayout.addView(textView);
                }
            }
        }

        // Shown only when vipTips is non-empty and the config does not hide it. The arrow appears
        // exactly when the tip is clickable, i.e. vipClickable is 1.
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.vipTips) && !ConfigHelper.getInstance(getContext()).isVip()) {
            vipTipsLayout.setVisibility(View.VISIBLE);
            vipTipsView.setText(bookDetailResBeanInfo.vipTips);
            if (bookDetailResBeanInfo.vipClickable == 1) {
                vipTipsLayout.setOnClickListener(this);
                vipArrow.setVisibility(View.VISIBLE);
            } else {
                vipTipsLayout.setOnClickListener(null);
                vipArrow.setVisibility(View.GONE);
            }
        } else {
            vipTipsLayout.setVisibility(View.GONE);
        }
        // Format 3 also hides the word count. The author is cartoonAuthorName plus " | author"
        // when author is non-empty.
        if (bookDetailResBeanInfo.resFormat == 3) {
            comicView.setVisibility(VISIBLE);
            lineView.setVisibility(View.GONE);
            wordsView.setVisibility(GONE);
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
        String clickNum = bookDetailResBeanInfo.getClickNum();
        clicksView.setText(clickNum);
        // Unit "0" picks color_ee3333; any other value, null included, picks color_77cc22.
        if (TextUtils.equals(bookDetailResBeanInfo.getUnit(), "0")) {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_ee3333));
        } else {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_77cc22));
        }
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.getStatusShow())) {
            statusView.setText(bookDetailResBeanInfo.getStatusShow());
        }
        // Falls back to the chapter count when the word size is empty, e.g. "120章".
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.getTotalWordSize())) {
            wordsView.setText(bookDetailResBeanInfo.getTotalWordSize() + "字");
        } else {
            wordsView.setText(bookDetailResBeanInfo.getTotalChapterNum() + "章");
        }
        // Thresholds are 10000: 12345 shows "1万+", 20000 shows "2万", and 800 shows "800". Each is
        // inserted into the str_like_num format.
        if (bookDetailResBeanInfo.getPraiseNum() != null && !"".equals(bookDetailResBeanInfo.getPraiseNum())) {
            likeCount = Integer.parseInt(bookDetailResBeanInfo.getPraiseNum());
            String likeStr = "";
            if (likeCount / 10000 >= 1 && likeCount % 10000 > 0) {
                likeStr = likeCount / 10000 + "万+";
            } else if (likeCount / 10000 >= 1) {
                likeStr = likeCount / 10000 + "万";
            } else {
                likeStr = likeCount + "";
            }
            likeNumView.setText(String.format(context.getString(R.string.str_like_num), likeStr));
        }
        // An already-praised book gets a disabled like layout and the selected icon, so it cannot
        // be liked again. Otherwise the layout is re-enabled, which also undoes the disabling done
        // by a previous tap.
        if (bookDetailResBeanInfo.isPraise == 1) {
            liked = true;
            likeLayout.setClickable(false);
            likeLayout.setEnabled(false);
            likeIcon.setImageResource(R.drawable.ic_newstyle_like);
        } else {
            liked = false;
            likeLayout.setClickable(true);
            likeLayout.setEnabled(true);
            likeIcon.setImageResource(R.drawable.ic_newstyle_like_unselecte);
        }
        String coverWap = bookDetailResBeanInfo.getCoverWap();
        if (!TextUtils.isEmpty(coverWap)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverWap);
        }
        if (!TextUtils.isEmpty(bookDetailResBeanInfo.bookName)) {
            bookNameView.setText(bookDetailResBeanInfo.bookName);
        }
        // Half-up rounding: "8.6" becomes (int) 9.1 = 9, and formatStar receives 4.5. An
        // unparsable score leaves 0.
        int rate = 0;
        try {
            float f = Float.parseFloat(bookDetailResBeanInfo.score);
            rate = (int) (f + 0.5);
        } catch (Exception e) {
            // an unparsable score leaves the rating at 0
        }

        scoreView.setText(bookDetailResBeanInfo.score);

        final float star = CommentItemView.formatStar(rate / 2.0f);
        ratingBar.setStar(star);

        // A count of 0 or less, or an empty field, shows str_comment_qx. 25000 gives "2万+评论",
        // 20000 gives "2万条评论" and 350 gives "350条评论".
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
        // Fires the shown callback once per bind while the tip is visible.
        if (vipTipsLayout != null && vipTipsLayout.getVisibility() == View.VISIBLE) {
            String bookName = (bookDetail != null ? bookDetail.bookName : "");
            onVipTipsShown(bookId, bookName);
        }
    }

    public void setPresenter(DetailPresenter presenter) {
        this.presenter = presenter;
    }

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
                // Disabled right away so a second tap cannot send another praise before a new
                // bindData decides the state.
                likeLayout.setClickable(false);
                likeLayout.setEnabled(false);
                StatisticsManager.getInstance().logClick("sjxq", "dz", bookId, null, "");
                EventTracker.onEventValue(getContext(), "b_detail", "book_detail_zan_value", 1L);
                EventTracker.onEvent(getContext(), "d006");
                // bindData sets liked from isPraise, so a tap on an unpraised book increments
                // likeCount.
                if (liked) {
                    likeCount = likeCount - 1;
                    liked = false;//unDoLike
                } else {
                    liked = true;//doLike
                    likeCount = likeCount + 1;
                }
                // Same 10000-based formatting as bindData, applied to the adjusted count: 9999
                // plus one gives "1万".
                String likeNumStr = "";
                if (likeCount / 10000 >= 1 && likeCount % 10000 > 0) {
                    likeNumStr = likeCount / 10000 + "万+";
                } else if (likeCount / 10000 >= 1) {
                    likeNumStr = likeCount / 10000 + "万";
                } else {
                    likeNumStr = likeCount + "";
                }
                likeNumView.setText(String.format(context.getString(R.string.str_like_num), likeNumStr));
                // First half of the pulse: grows to 1.2 times around the view's centre over 200
                // ms.
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // true makes both scales share the set's interpolator.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation1);
                animationSet.addAnimation(scaleAnimation2);
                scaleAnimation1.setDuration(200);
                scaleAnimation2.setDuration(200);
                // The shrink back to 1.0 starts when the grow ends, so the whole pulse lasts 400
                // ms.
                scaleAnimation2.setStartOffset(200);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (liked) {
                            likeIcon.setImageResource(R.drawable.ic_newstyle_like);
                        } else {
                            likeIcon.setImageResource(R.drawable.ic_newstyle_like_unselecte);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                likeIcon.startAnimation(animationSet);

                // 请求赞服务器
                ThreadUtils.execute(new Runnable() {
                    public void run() {
                        try {
                            // Runs on a ThreadUtils thread. Failures are only logged, and the
                            // count and icon shown are not reverted.
                            BookApi.getInstance(getContext()).praiseBook(bookId);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });

            } else if (id == R.id.layout_bookScore) {
                // Score taps open the comment list when a bean is bound. The "qxpl" statistic with
                // type "0" is logged either way.
                if (bookDetail != null) {
                    BookNavigator.launchCommentList(context, bookDetail.bookId, bookDetail.bookName, 1);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", 0 + "");
                StatisticsManager.getInstance().logClick("sjxq", "qxpl", bookId, hashMap, "");
            } else if (id == R.id.imageView_cover) {
                // Cover taps are ignored until setPresenter has run.
                if (presenter != null) {
                    presenter.onCoverClick();
                }
            }
        }
        // Reports every click to Sensors tracking, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
