/*
 * Renders one row of the search ranking list and reports what happens to it. bindData copies a
 * BookDetailInfoResBean into the inflated cover, title, click-count and rank views, then logs an
 * exposure. A tap opens that book's detail screen and logs a click. The constructor inflates
 * first, then runs the empty initState, then attaches the listener, so the child view fields exist
 * before any bind or tap. bookInfo is written only by bindData and is the state that the click
 * handler and both tracking methods read.
 */
package com.tormedex.view.search;

import utils.SensorsInfoUtils;
import utils.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

public class SearchPhbItemView1 extends RelativeLayout {

    /**
     * Last bound book. It stays null until bindData receives a non-null bean, and a later null
     * bind keeps the previous book.
     */
    public BookDetailInfoResBean bookInfo;

    public AdapterImageView coverImage;

    public TextView numText;

    public ImageView sortImage;

    public TextView sortText;

    public TextView titleText;

    /**
     * Epoch milliseconds of the last accepted tap. Because it starts at 0, the first tap always
     * clears the 500 ms gate.
     */
    public long lastClickTime;
    public Context context;

    public SearchPhbItemView1(Context context) {
        this(context, null);
    }

    public SearchPhbItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initState();
        bindClickListener();
    }

    public final void bindClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are dropped. With the last tap at
                // 10000, a tap at 10300 gives 300 and is ignored; a tap at 10600 gives 600, is
                // accepted and becomes the new reference.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    BookDetailActivity.launch((Activity) context, bookInfo.bookId);
                    trackClick();
                }
                // This runs for every tap, including the ones the gate dropped.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initState() {
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to the row itself, so the lookups below
        // find the row's own children.
        View rootView = layoutInflater.inflate(R.layout.view_search_phbitem1, this);

        sortImage = (ImageView) rootView.findViewById(R.id.imageview_sort);
        sortText = (TextView) rootView.findViewById(R.id.textview_sort);
        coverImage = (AdapterImageView) rootView.findViewById(R.id.imageview);
        titleText = (TextView) rootView.findViewById(R.id.textview_title);
        numText = (TextView) rootView.findViewById(R.id.textview_num);

    }

    public final void trackClick() {
        String bookID = "";
        String bookName = "";
        if (bookInfo != null) {
            bookID = bookInfo.bookId;
            bookName = bookInfo.bookName;
        }
        // Argument "2" marks a click here, where trackExpose sends "1". With no bound book the
        // event is still logged, with an empty id and name.
        StatisticsManager.getInstance().logBookEvent("ssym", "2", "ssym",
                "搜索页面", "0", "ssphb", "搜索排行榜",
                "", bookID, bookName, "0",
                "3", SensorsInfoUtils.getExtraInfo());
    }

    public final void trackExpose() {
        String bookID = "";
        String bookName = "";
        if (bookInfo != null) {
            bookID = bookInfo.bookId;
            bookName = bookInfo.bookName;
        }
        StatisticsManager.getInstance().logBookEvent("ssym", "1", "ssym",
                "搜索页面", "0", "ssphb", "搜索排行榜",
                "", bookID, bookName, "0",
                "3", SensorsInfoUtils.getExtraInfo());
    }

    public void bindData(BookDetailInfoResBean bookDetailInfoResBean) {
        if (bookDetailInfoResBean == null) {
            return;
        }
        bookInfo = bookDetailInfoResBean;

        // Ranks 1 to 3 get a badge image, and any other value, such as 0 or 5, hides it. sortText
        // below still shows the number, so order 5 shows no badge and the text "5".
        int order = bookDetailInfoResBean.order;
        if (order == 1) {
            sortImage.setVisibility(VISIBLE);
            sortImage.setImageResource(R.drawable.ic_search_phb_rank1);
        } else if (order == 2) {
            sortImage.setVisibility(VISIBLE);
            sortImage.setImageResource(R.drawable.ic_search_phb_rank2);
        } else if (order == 3) {
            sortImage.setVisibility(VISIBLE);
            sortImage.setImageResource(R.drawable.ic_search_phb_rank3);
        } else {
            sortImage.setVisibility(GONE);
        }
        ImageLoader.getInstance().loadImage(context, coverImage, bookDetailInfoResBean.coverWap);
        titleText.setText(bookDetailInfoResBean.bookName);
        numText.setText(bookDetailInfoResBean.clickNum);
        sortText.setText(bookDetailInfoResBean.order + "");
        // Every bind logs an exposure, so rebinding the same book into this row logs it again.
        trackExpose();
    }
}
