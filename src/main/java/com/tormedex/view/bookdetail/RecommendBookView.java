/*
 * Shows one recommended book on the book detail screen and reports its exposures and clicks. The
 * constructor inflates one of three layouts by channel style, sets padding and cover spacing from
 * size, and registers a scroll listener. setData stores the book and its position and fills the
 * name, cover mark, cover image and author. Tapping the change area asks the host activity's
 * presenter to switch to that book, at most once per 1300 ms. Both exposures and clicks go through
 * trackClick, which logs a statistics event and then sends a Sensors event from a background
 * thread.
 */
package com.tormedex.view.bookdetail;

import a3.ChannelUtils;
import utils.DensityUtil;
import a3.DeviceUtil;
import a3.BookDao;
import utils.ImageLoader;
import utils.SensorsInfoUtils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.ThreadUtils;

import statistics.StatisticsManager;
import i2.SensorsTracker;

import presenter.DetailPresenter;

public class RecommendBookView extends LinearLayout implements View.OnClickListener {
    public RelativeLayout changeLayout;
    public TextView nameText;
    public AdapterImageView coverImage;
    public TextView authorText;
    public BookInfoResBeanInfo.OtherBook otherBook;
    /**
     * A dp value. The constructor replaces the default 8, and it drives both the horizontal
     * padding and the cover spacing.
     */
    public int size = 8;
    public int position;

    public RecommendBookView(Context context, int size) {
        super(context);
        this.size = size;
        initView(context);
    }

    public final boolean isNewStyle() {
        // A switch on a String throws NullPointerException if getStyle returns null.
        String style = ChannelUtils.getStyle();
        switch (style) {
            case "style7":
            case "style8":
            case "style9":
            case "style11":
            case "style15":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_change) {
            //切换
            if (otherBook == null || TextUtils.isEmpty(otherBook.getOtherId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Accepts a tap only if more than 1300 ms have passed since the last accepted one.
            // With lastClickTime at 0 the first tap passes; after an accepted tap at t=0, a tap at
            // 1000 ms is ignored and one at 1400 ms is accepted.
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime > 1300) {
                lastClickTime = currentClickTime;
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }


            // The cast requires the view to be hosted in a BookDetailActivity, otherwise it throws
            // ClassCastException.
            DetailPresenter presenter = ((BookDetailActivity) getContext()).getPresenter();
            if (presenter != null) {
                presenter.switchRecommendBook(otherBook);
                // 推荐书籍点击
                trackClick("2", position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void initView(Context context) {
        if (isNewStyle()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend_style7, this, true);
        } else if (DeviceUtil.isStyle1()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend_style1, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_recommend, this, true);
        }

        // Only the padding uses the dp-to-px conversion. setSpacing receives size * 2 unconverted,
        // with 16 or 20 depending on whether the screen is compact.
        int sizep = DensityUtil.dip2px(context, size);
        setPadding(sizep, 0, sizep, 0);

        changeLayout = (RelativeLayout) findViewById(R.id.rl_change);
        nameText = (TextView) findViewById(R.id.textView_bookName);
        coverImage = (AdapterImageView) findViewById(R.id.imageView_cover);
        authorText = (TextView) findViewById(R.id.textView_author);
        changeLayout.setOnClickListener(this);

        if (DeviceUtil.isCompactScreen()) {
            coverImage.setSpacing(size * 2, 16);
        } else {
            coverImage.setSpacing(size * 2, 20);
        }

        if (DeviceUtil.isStyle19()) {
            nameText.setVisibility(GONE);
        }

        // Only a size of exactly 4 switches the cover to mode 3.
        if (size == 4) {
            coverImage.setMode(3);
        }

        // Fires on every scroll of the whole view tree, so an exposure event is sent again on each
        // scroll while the view is on screen, not just once.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isVisibleOnScreen()) {
                    //推荐书籍曝光
                    trackClick("1", position);
                }
            }
        };
    }

    /**
     * 我的View是否处于显示状态
     *
     * @return 是否显示
     */
    public boolean isVisibleOnScreen() {
        // getGlobalVisibleRect returns true when any part of the view is visible, so partial
        // visibility counts as shown.
        return getGlobalVisibleRect(new Rect());
    }

    public void setData(BookInfoResBeanInfo.OtherBook otherBook, int position) {
        // otherBook must not be null. Its getters are called directly below.
        this.otherBook = otherBook;
        this.position = position;
        nameText.setText(otherBook.getOtherName());

        // The VIP mark wins over the free mark, and an empty mark clears any mark left from
        // earlier data.
        if (otherBook.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (otherBook.isFreeBookOrUser()) {
            coverImage.setMark("免费", "#52b972");
        } else {
            coverImage.setMark("");
        }

        String coverWap = otherBook.getCoverWap();
        if (!TextUtils.isEmpty(coverWap)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverWap);
        }
        if (isNewStyle()) {
            authorText.setVisibility(VISIBLE);
            authorText.setText(otherBook.getAuthor());
        }
    }


    //点击或者全部曝光
    public final void trackClick(String action, int position) {
        // Called with "1" for an exposure and "2" for a click. It does nothing until setData has
        // supplied a book.
        if (otherBook == null) {
            return;
        }
        StatisticsManager
                .getInstance()
                .logBookEvent("sjxq", action, "0", "书籍详情", "0", "hzk", "都在看", "0", otherBook.getOtherId(), otherBook.getOtherName(), position + "", "3", SensorsInfoUtils.getTrackInfo());

        sendSensorData(action, otherBook);
    }

    public final void sendSensorData(final String action, final BookInfoResBeanInfo.OtherBook mOtherBook) {
        // Without sensor_info only the statistics event from trackClick is sent.
        if(mOtherBook == null || mOtherBook.sensor_info == null){
            return;
        }
        final int trackPosition = position;
        //下沉到子线程
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // action, mOtherBook and trackPosition are final captures taken when the task
                // was queued.
                SensorInfo sensorInfo = mOtherBook.sensor_info;
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";

                if(sensorInfo!=null){
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }


                String otherId = mOtherBook.getOtherId();
                String otherName = mOtherBook.getOtherName();
                boolean isAddBook = false;
                // isAddBook is true when the book is missing from the local BookDao store or its
                // isAddBook is not 2. It is false when the id is empty or the stored value is 2.
                // The lookup runs here on the background thread.
                if (!TextUtils.isEmpty(otherId)) {
                    BookInfo bookInfo = BookDao.findBookInfo(AppContextHolder.getAppContext(), otherId);
                    if (null == bookInfo) { //没有加入书架
                        isAddBook = true;
                    } else {
                        if (2 != bookInfo.isAddBook) {
                            isAddBook = true;
                        }
                    }
                }


                // Only "1" sends an exposure. Every other action value is sent as a click.
                if("1".equals(action)){
                    SensorsTracker.trackExposure("detail_recommend", expId, strategyId, retrieveId, logId, "书籍详情", "书籍详情", "推荐的书",
                            trackPosition, otherId, otherName, otherId, otherName, isAddBook, "sjxq",
                            "1", "sjxq", "书籍详情", "0", "hzk", "推荐的书",
                            "0", trackPosition + "", "3");
                } else{
                    SensorsTracker.trackClick("detail_recommend", expId, strategyId, retrieveId, logId, "书籍详情", "书籍详情", "推荐的书",
                            trackPosition, otherId, otherName, otherId, otherName, isAddBook, "sjxq",
                            "2", "sjxq", "书籍详情", "0", "hzk", "推荐的书",
                            "0", trackPosition + "", "3");
                }
            }
        });
    }

    /**
     * Used only by onClick to rate-limit the change area.
     */
    public long lastClickTime = 0L;
}
