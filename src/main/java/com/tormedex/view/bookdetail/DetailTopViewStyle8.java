/*
 * Builds the top part of a book detail screen. The constructor picks one of four layouts from
 * device style flags, looks up its child views and wires the like, score and cover clicks. setData
 * then fills the views from a BookDetailInfoResBean: tags, VIP tip, author, counts, status, cover,
 * score and comment count. It also stores bookId and bookInfo, which onClick reads later, so
 * setData should run before the user can tap anything. onClick dispatches on the view id, and
 * cover taps do nothing until setPresenter has supplied a presenter.
 */
package com.tormedex.view.bookdetail;

import utils.ConfigHelper;
import a3.DeviceUtil;
import utils.EventTracker;
import utils.ImageLoader;
import utils.ListUtils;
import utils.FontUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.tormedex.view.AdapterImageView;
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

public class DetailTopViewStyle8 extends DetailTopViewBase implements View.OnClickListener {

    public AdapterImageView coverImage;
    public TextView bookNameText;
    public TextView likeCountText;
    public TextView clickCountText;
    public TextView wordCountText;
    public TextView statusText;
    public TextView authorText;
    public LinearLayout likeLayout;
    public LinearLayout scoreLayout;
    public CommentRatingBarView ratingBar;
    public TextView scoreText;
    public TextView commentCountText;
    public TipFlowLayout tagFlowLayout;
    public TextView comicText;
    public View lineView;

    public LinearLayout vipLayout;
    public ImageView vipArrow;
    public TextView vipTipsText;
    // 点赞动画部分
    public int likeCount = 0;
    public ImageView likeIcon;
    public boolean isLiked = false;
    /**
     * Both stay null until setData runs. The VIP click and VIP shown paths then fall back to an
     * empty book name.
     */
    public String bookId;
    public BookDetailInfoResBean bookInfo;
    public DetailPresenter presenter;
    public Context context;

    public DetailTopViewStyle8(Context context) {
        // Passes null attributes so both constructors go through the same initialization.
        this(context, null);

    }

    public DetailTopViewStyle8(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        // The flags are tested in order 15, 16, 19, so the first true flag decides the layout. Any
        // other style gets the style8 layout.
        if (DeviceUtil.isStyle15()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style15, this, true);
        } else if (DeviceUtil.isStyle16()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style16, this, true);
        } else if (DeviceUtil.isStyle19()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style19, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style8, this, true);
        }

        // Every layout must contain these ids. likeLayout, scoreLayout and coverImage get
        // listeners without a null check, and only vipArrow is null-checked later in setData.
        coverImage = findViewById(R.id.imageView_cover);

        likeIcon = findViewById(R.id.imageView_like);
        authorText = findViewById(R.id.textView_author);
        clickCountText = findViewById(R.id.textView_bookClicks);
        likeCountText = findViewById(R.id.textView_like);
        statusText = findViewById(R.id.textView_bookStatus);
        wordCountText = findViewById(R.id.textView_bookWords);

        bookNameText = findViewById(R.id.tv_bookName);
        FontUtils.applyFont(bookNameText);
        scoreText = findViewById(R.id.tv_score);
        commentCountText = findViewById(R.id.textView_CommentCount);
        ratingBar = findViewById(R.id.ratingbar);


        tagFlowLayout = findViewById(R.id.flowlayout_tips);
        likeLayout = findViewById(R.id.layout_like);
        scoreLayout = findViewById(R.id.layout_bookScore);
        vipLayout = findViewById(R.id.relative_open_vip_tips_style7);
        vipArrow = findViewById(R.id.iv_detail_vip_arrow_style7);
        vipTipsText = findViewById(R.id.tv_detail_vip_tips_style7);
        comicText = findViewById(R.id.tv_comic);
        lineView = findViewById(R.id.view_line_size);
        likeLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        // Style19 covers use a 113:150 ratio with no corner radius and mode 4. invalidate redraws
        // the cover with these settings.
        if (DeviceUtil.isStyle19()) {
            coverImage.setRatio(113, 150);
            coverImage.setAdapterRadius(0);
            coverImage.setMode(4);
            coverImage.invalidate();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            // vipLayout only gets this listener in setData when vipClickable is 1, so this branch
            // runs only in that case.
            if (view.getId() == R.id.relative_open_vip_tips_style7) {
                // 点击VIP
                String bookName = bookInfo != null ? bookInfo.bookName : "";
                onVipTipsClick(bookId, bookName);


            } else if (view.getId() == R.id.layout_like) {
                // 点赞
                likeLayout.setClickable(false);
                likeLayout.setEnabled(false);
                StatisticsManager
                        .getInstance()
                        .logClick("sjxq", "dz", bookId, null, "");
                EventTracker.onEventValue(getContext(), "b_detail", "book_detail_zan_value", 1L);
                EventTracker.onEvent(getContext(), "d006");
                if (isLiked) {
                    likeCount = likeCount - 1;
                    isLiked = false;
                } else {
                    likeCount = likeCount + 1;
                    isLiked = true;
                }
                String likeCountStr;
                // Counts of 10000 or more are shown in units of 万 using integer division, and a
                // non-zero remainder adds "+". For example, 25300 gives 2 with remainder 5300, so
                // "2万+". 20000 gives "2万", and 9999 stays "9999".
                if (likeCount / 10000 >= 1 && likeCount % 10000 > 0) {
                    likeCountStr = likeCount / 10000 + "万+";
                } else if (likeCount / 10000 >= 1) {
                    likeCountStr = likeCount / 10000 + "万";
                } else {
                    likeCountStr = likeCount + "";
                }
                likeCountText.setText(String.format(context.getString(R.string.str_like_num), likeCountStr));
                // Both scales pivot on the icon's center. The first grows from 1 to 1.2 over 200
                // ms. The second starts 200 ms later and shrinks from 1.2 back to 1 over 200 ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2F, 1f, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2F, 1f, 1.2F, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(scaleAnimation2);
                scaleAnimation.setDuration(200);
                scaleAnimation2.setDuration(200);
                scaleAnimation2.setStartOffset(200);

                animationSet.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(android.view.animation.Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(android.view.animation.Animation animation) {
                        // The icon switches only when the pulse ends, so the new liked or unliked
                        // image shows after the animation.
                        if (isLiked) {
                            likeIcon.setImageResource(R.drawable.ic_newstyle_like);
                        } else {
                            likeIcon.setImageResource(R.drawable.ic_newstyle_like_unselecte);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(android.view.animation.Animation animation) {

                    }
                });
                likeIcon.startAnimation(animationSet);
                // The request runs off the UI thread. Any exception is only logged, and the count
                // and icon already shown are not reverted.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BookApi.getInstance(getContext()).praiseBook(bookId);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });
            } else if (view.getId() == R.id.layout_bookScore) {
                //书评
                if (bookInfo != null) {
                    BookNavigator.launchCommentList(context, bookInfo.bookId, bookInfo.bookName, 1);
                }
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("type", 0 + "");
                StatisticsManager
                        .getInstance()
                        .logClick("sjxq", "qxpl", bookId, values, "");
            } else if (view.getId() == R.id.imageView_cover) {
                // 封面
                if (presenter != null) {
                    presenter.onCoverClick();
                }
            }
        }
        // Runs for every click, including a null view and ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @SuppressLint("SetTextI18n")
    public void setData(BookDetailInfoResBean info) {
        // info must not be null. Its fields are read directly throughout this method.
        bookId = info.getBookId();
        bookInfo = info;

        // Old tags are cleared first, so calling setData again does not duplicate them.
        tagFlowLayout.removeAllViews();
        List<String> keyTagList = info.getTagList();
        if (!ListUtils.isEmpty(keyTagList)) {
            tagFlowLayout.setVisibility(VISIBLE);
            int size = keyTagList.size();
            for (int i = 0; i < size; i++) {
                // At most six tags are shown. With nine tags, only indices 0 to 5 are added.
                if (i >= 6) {
                    break;
                }
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_book_detail_tip_textview,
                        null);
                // Only styles 16 and 19 override the tag background and text color. Other styles
                // keep the inflated defaults.
                if (DeviceUtil.isStyle16()) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_style10);
                    textView.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                } else if (DeviceUtil.isStyle19()) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_style19);
                    textView.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                }
                // Copied into a final local so the anonymous listener can capture it. A tap starts
                // a search for that tag with source "3".
                final String tag = keyTagList.get(i);
                textView.setText(keyTagList.get(i));
                textView.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SearchActivity.toSearch(getContext(), tag, "3");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tagFlowLayout.addView(textView);
            }
        } else {
            tagFlowLayout.setVisibility(GONE);
        }

        // The tip shows only when vipTips is non-empty and the user is not a VIP; otherwise it is
        // hidden.
        if (!TextUtils.isEmpty(info.vipTips) && !ConfigHelper.getInstance(getContext()).isVip()) {
            vipLayout.setVisibility(VISIBLE);
            vipTipsText.setText(info.vipTips);
            if (info.vipClickable == 1) {
                vipLayout.setOnClickListener(this);
                if (vipArrow != null) {
                    vipArrow.setVisibility(VISIBLE);
                }
            } else {
                vipLayout.setOnClickListener(null);
                if (vipArrow != null) {
                    vipArrow.setVisibility(GONE);
                }
            }
        } else {
            vipLayout.setVisibility(GONE);
        }

        // For resFormat 3, the comic label is shown and the separator and word count are hidden.
        // The author line becomes cartoonAuthorName, plus " | " and author when author is
        // non-empty; for example "A" and "B" give "A | B".
        if (info.resFormat == 3) {
            comicText.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
            wordCountText.setVisibility(GONE);
            authorText.setText(info.cartoonAuthorName + (TextUtils.isEmpty(info.author) ? "" : " | " + info.author));
        } else if (!TextUtils.isEmpty(info.getAuthor())) {
            String authorStr = String.format(getContext().getResources().getString(R.string.str_book_detail_author),
                    info.getAuthor());
            authorText.setText(authorStr);
            // This listener only reports the click to analytics.
            authorText.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        // 阅读人数
        String clickNum = info.getClickNum();
        clickCountText.setText(clickNum);


        // 完结状态
        if (TextUtils.equals(info.getUnit(), "0")) {
            statusText.setTextColor(getContext().getResources().getColor(R.color.color_ee3333));
        } else {
            statusText.setTextColor(getContext().getResources().getColor(R.color.color_77cc22));
        }
        if (!TextUtils.isEmpty(info.getStatusShow())) {
            statusText.setText(info.getStatusShow());
        }
        // 字数
        if (!TextUtils.isEmpty(info.getTotalWordSize())) {
            wordCountText.setText(info.getTotalWordSize() + "字");
        } else {
            wordCountText.setText(info.getTotalChapterNum() + "章");
        }

        // like
        // 点赞数
        if (info.getPraiseNum() != null && !"".equals(info.getPraiseNum())) {
            // Integer.parseInt throws NumberFormatException on a non-numeric praise string, and
            // that exception leaves setData. The display formatting matches the like click path.
            likeCount = Integer.parseInt(info.getPraiseNum());
            String likeCountStr;
            if (likeCount / 10000 >= 1 && likeCount % 10000 > 0) {
                likeCountStr = likeCount / 10000 + "万+";
            } else if (likeCount / 10000 >= 1) {
                likeCountStr = likeCount / 10000 + "万";
            } else {
                likeCountStr = likeCount + "";
            }
            likeCountText.setText(String.format(context.getString(R.string.str_like_num), likeCountStr));

        }

        // Only the server flag decides whether liking is enabled here, and isLiked follows it.
        if (info.isPraise == 1) {
            isLiked = true;
            likeLayout.setClickable(false);
            likeLayout.setEnabled(false);
            likeIcon.setImageResource(R.drawable.ic_newstyle_like);

        } else {
            isLiked = false;
            likeLayout.setClickable(true);
            likeLayout.setEnabled(true);
            likeIcon.setImageResource(R.drawable.ic_newstyle_like_unselecte);
        }

        // coverImage

        String coverWap = info.getCoverWap();
        if (!TextUtils.isEmpty(coverWap)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverWap);
        }

        // bookname
        if (!TextUtils.isEmpty(info.bookName)) {
            bookNameText.setText(info.bookName);
        }

        int rating = 0;
        // The score is rounded half up by adding 0.5 and truncating: "7.6" gives 8.1, so 8. A null
        // or unparseable score throws inside the try and leaves rating at 0, while scoreText still
        // shows the raw string.
        try {
            float temp = Float.parseFloat(info.score);
            rating = (int) (temp + 0.5);
        } catch (Exception e) {
            // 分数无法解析时按0处理
        }
        scoreText.setText(info.score);
        // The rounded score is halved before formatStar, so 8 becomes 4.0.
        float ratingValue = CommentItemView.formatStar(rating / 2f);
        ratingBar.setStar(ratingValue);

        //评论数目
        if (!TextUtils.isEmpty(info.bookCommentNum)) {
            // A non-numeric count throws NumberFormatException. Zero, negative and empty counts
            // all show str_comment_qx. Larger counts use the same 万 rule as likes, with comment
            // suffixes.
            int commentCount = Integer.parseInt(info.bookCommentNum);
            if (commentCount > 0) {
                if (commentCount / 10000 >= 1 && commentCount % 10000 > 0) {
                    commentCountText.setText(commentCount / 10000 + "万+评论");
                } else if (commentCount / 10000 >= 1) {
                    commentCountText.setText(commentCount / 10000 + "万条评论");
                } else {
                    commentCountText.setText(commentCount + "条评论");
                }
            } else {
                commentCountText.setText(context.getString(R.string.str_comment_qx));
            }
        } else {
            commentCountText.setText(context.getString(R.string.str_comment_qx));
        }

        // Runs at the end of every setData while the tip is visible, so each call reports the tip
        // as shown again.
        if (vipLayout != null && vipLayout.getVisibility() == View.VISIBLE) {
            String bookName = bookInfo != null ? bookInfo.bookName : "";
            onVipTipsShown(bookId, bookName);
        }
    }


}
