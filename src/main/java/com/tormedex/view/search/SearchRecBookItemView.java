/*
 * Shows one recommended book in a search recommendation grid and reports its exposures and clicks.
 * bindData fills the cover, title, reader count and a status badge. When ExposeUtils reports the
 * view as shown, reportEvent logs an exposure. A tap logs a click and opens the book's detail
 * screen. Callers set searchPage, haveSearchResult, columnPos and columnTitle through the setters,
 * and reportEvent reads them to pick page type, page name and position labels for
 * StatisticsManager. sendSensorRecommend then repeats the event as recommendation tracking inside
 * a Runnable.
 */
package com.tormedex.view.search;

import utils.SensorsInfoUtils;
import a3.BookDao;
import utils.DensityUtil;
import utils.ExposeUtils;
import utils.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.ThreadUtils;

import statistics.StatisticsManager;
import i2.SensorsTracker;

public class SearchRecBookItemView extends RelativeLayout {

    public Context context;

    public BookDetailInfoResBean bookInfo;

    /**
     * Index passed to bindData. It is sent as the position in both the StatisticsManager event and
     * the recommendation event.
     */
    public int position;

    public AdapterImageView coverImage;

    public TextView markText;

    public TextView numText;

    public TextView titleText;

    public long lastClickTime = 0;

    /**
     * True selects the search-page labels in reportEvent. When false, haveSearchResult chooses
     * between the result and no-result labels.
     */
    public boolean searchPage = false;
    public boolean haveSearchResult;
    /**
     * Both values are copied into every logBookEvent. columnTitle starts empty, so an unset title
     * logs as empty text rather than null.
     */
    public int columnPos;
    public String columnTitle = "";

    public SearchRecBookItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initExtras();
        bindListeners();
    }

    public final void initViews() {

        ViewGroup.MarginLayoutParams marginLayoutParams =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the item full width, content height and a 16 dp left margin, converted to pixels
        // by DensityUtil.
        marginLayoutParams.leftMargin = DensityUtil.dip2px(context, 16);
        setLayoutParams(marginLayoutParams);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.view_search_recitem, this);

        coverImage = (AdapterImageView) rootView.findViewById(R.id.imageView_cover);
        titleText = (TextView) rootView.findViewById(R.id.textView_title);
        numText = (TextView) rootView.findViewById(R.id.textView_num);
        markText = (TextView) rootView.findViewById(R.id.textview_mark);
    }

    public final void initExtras() {
    }

    public final void bindListeners() {
        ExposeUtils.observe(this, new ExposeUtils.OnExposeListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
                // Exposures use eid "1". If nothing has been bound yet, reportEvent returns
                // without logging.
                reportEvent("1", bookInfo, position);
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are ignored. An accepted tap with no
                // bound book still resets the timer, so a second tap 300 ms later is dropped as
                // well.
                if (currentTime - lastClickTime > 500) {
                    if (bookInfo != null) {
                        BookDetailActivity.launch((Activity) context, bookInfo.bookId);
                        // Clicks use eid "2", which sendSensorRecommend later routes to the click
                        // tracker.
                        reportEvent("2", bookInfo, position);
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setColumn_Pos(int column_pos) {
        this.columnPos = column_pos;
    }

    public void setColumn_title(String column_title) {
        this.columnTitle = column_title;
    }

    public void bindData(BookDetailInfoResBean bookDetailInfoResBean, int position) {
        if (bookDetailInfoResBean == null) {
            return;
        }
        this.position = position;
        bookInfo = bookDetailInfoResBean;
        titleText.setText(bookDetailInfoResBean.bookName);
        // The reader count is inserted into the str_reader_num format string.
        numText.setText(String.format(getResources().getString(R.string.str_reader_num),
                bookDetailInfoResBean.clickNum));
        ImageLoader.getInstance().loadImage(context, coverImage,
                bookDetailInfoResBean.coverWap);
        if (!TextUtils.isEmpty(bookDetailInfoResBean.getStatus() + "")) {
            // marketStatus 12 takes precedence over the status values and shows the VIP badge.
            // Otherwise status 1, 2 and 4 each pick their own label and background, and any other
            // status, such as 3, hides the badge. Status is compared as text through concatenation
            // with an empty string.
            markText.setVisibility(VISIBLE);
            if (bookDetailInfoResBean.marketStatus == 12) {
                markText.setBackgroundResource(R.drawable.bg_searchlist_coniction);
                markText.setText("VIP");
            } else {
                if ("1".equals(bookDetailInfoResBean.getStatus() + "")) {
                    markText.setBackgroundResource(R.drawable.bg_search_list_all);
                    markText.setText("完本");
                } else if ("2".equals(bookDetailInfoResBean.getStatus() + "")) {
                    markText.setBackgroundResource(R.drawable.bg_searchlist_coniction);
                    markText.setText("连载");
                } else if ("4".equals(bookDetailInfoResBean.getStatus() + "")) {
                    markText.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookfreeflag);
                    markText.setText("限免");
                } else {
                    markText.setVisibility(GONE);
                }
            }
        }
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    public void setSearchPage(boolean search_page_flag) {
        this.searchPage = search_page_flag;
    }

    public final void reportEvent(String eid, BookDetailInfoResBean bookInfo_rec, int position) {
        // Checks the bound field rather than the bookInfo_rec argument, so nothing is logged
        // before the first successful bindData.
        if (bookInfo == null) {
            return;
        }
        String ss_page_type;
        String ss_page_name;
        String ss_native_pos;
        // searchPage gives type "ssym" and native position "ssyesjtj". Otherwise the type is
        // "ssjgym" with results or "sswujgym" without, and both use "ssjgyesjtj".
        if (searchPage) {
            ss_page_type = "ssym";
            ss_page_name = "搜索页";
            ss_native_pos = "ssyesjtj";// 搜索页
        } else {
            if (haveSearchResult) {
                ss_page_type = "ssjgym";
                ss_page_name = "搜索结果页";
            } else {
                ss_page_type = "sswujgym";
                ss_page_name = "搜索无结果页";
            }
            ss_native_pos = "ssjgyesjtj";// 搜索结果页
        }
        // The book id and name come from bookInfo_rec, while the position slot uses the field
        // this.position. columnPos is sent as text, so 2 becomes "2".
        StatisticsManager.getInstance().logBookEvent(ss_page_type, eid, ss_page_type, ss_page_name,
                "0", ss_native_pos, columnTitle,
                columnPos + "", bookInfo_rec.getBookId(), bookInfo_rec.getBookName(),
                String.valueOf(this.position), "3", SensorsInfoUtils.getExtraInfo());
        sendSensorRecommend(eid, ss_page_type, ss_page_name, ss_native_pos, bookInfo, position);
    }

    public final void sendSensorRecommend(final String eid, final String ss_page_type, final String searchPageName,
                                          final String ss_native_pos, final BookDetailInfoResBean bookDetailInfoRes,
                                          final int position) {
        // Skipped when the bound book has no sensorInfoBean, so such books get only the
        // StatisticsManager event.
        if (bookDetailInfoRes == null || bookInfo.sensorInfoBean == null) {
            return;
        }
        // The local database lookup and the recommendation tracking run inside this Runnable
        // handed to ThreadUtils.execute, not inline in the exposure or click callback.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String strategyId = "";
                String expId = "";
                String retrieveId = "";
                String logId = "";
                SensorInfo sensorInfoBeanLocal = bookDetailInfoRes.sensorInfoBean;
                if (sensorInfoBeanLocal != null) {
                    strategyId = sensorInfoBeanLocal.strategyId;
                    expId = sensorInfoBeanLocal.expId;
                    retrieveId = sensorInfoBeanLocal.retrieveId;
                    logId = sensorInfoBeanLocal.logId;
                }

                String recBookId = bookDetailInfoRes.bookId;
                String recBookName = bookDetailInfoRes.bookName;
                boolean isAddBook = false;
                // isAddBook is true when the book has no local record, or when the record's
                // isAddBook is anything but 2. A record holding 2 gives false, and an empty book
                // id leaves it false.
                if (!TextUtils.isEmpty(recBookId)) {
                    BookInfo bookInfoLocal = BookDao.findBookInfo(AppContextHolder.getContext(), recBookId);
                    if (bookInfoLocal == null || 2 != bookInfoLocal.isAddBook) {
                        isAddBook = true;
                    }
                }

                String ss_rcm_name;
                // Only searchPage true gets the search-page recommendation name. Every other case
                // uses the no-result recommendation name.
                if (searchPage) {
                    ss_rcm_name = "搜索页推荐";
                } else {
                    ss_rcm_name = "搜索无结果页推荐";
                }
                // The exposure eid "1" goes to trackRecommendShow. Any other value, such as the
                // click handler's "2", goes to trackRecommendClick.
                if ("1".equals(eid)) {
                    SensorsTracker.trackExposure("search_recommend", expId, strategyId,
                            retrieveId, logId, searchPageName, searchPageName, ss_rcm_name, position, recBookId, recBookName,
                            recBookId, recBookName, isAddBook, ss_page_type, "1", ss_page_type, searchPageName,
                            "0", ss_native_pos, ss_rcm_name, "0", position + "",
                            "3");
                } else {
                    SensorsTracker.trackClick("search_recommend",
                            expId, strategyId, retrieveId, logId, searchPageName, searchPageName, ss_rcm_name, position, recBookId,
                            recBookName, recBookId, recBookName, isAddBook, ss_page_type, "2", ss_page_type, searchPageName,
                            "0", ss_native_pos, ss_rcm_name, "0", position + "",
                            "3");
                }

            }
        });
    }
}
