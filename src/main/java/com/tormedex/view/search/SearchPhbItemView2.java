/*
 * Shows one entry of the search ranking list, inflated from view_search_phbitem2. bindData stores
 * the BookDetailInfoResBean, fills the cover, title, click count and rank badge, and logs an
 * exposure. A tap that passes a 500 ms gate opens the book's detail screen and logs a click. The
 * constructor builds the child views before attaching the listener. The bound bookInfo field is
 * the state that both tracking methods and the click handler depend on.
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

public class SearchPhbItemView2 extends RelativeLayout {

    /**
     * Set only by a non-null bindData call. The tracking methods fall back to empty id and name
     * while it is null.
     */
    public BookDetailInfoResBean bookInfo;

    public AdapterImageView coverImage;

    public TextView numText;

    public ImageView sortImage;

    public TextView sortText;

    public TextView titleText;

    /**
     * Epoch millis of the last tap that was let through. It starts at 0, so the first tap always
     * passes.
     */
    public long lastClickTime;
    public Context context;

    public SearchPhbItemView2(Context context) {
        this(context, null);
    }

    public SearchPhbItemView2(Context context, AttributeSet attrs) {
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
                // Acts as a debounce. A tap 400 ms after the last accepted one is ignored, and one
                // 700 ms after is accepted and resets the reference time.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    // Casts the constructor's Context, so the row must be built with an Activity
                    // context.
                    BookDetailActivity.launch((Activity) context, bookInfo.bookId);
                    trackClick();
                }
                // This Sensors call is outside the gate and fires for every tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initState() {
    }

    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.view_search_phbitem2, this);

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
        // Click event, distinguished from the exposure in trackExpose only by the second argument,
        // "2" here versus "1".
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

        int order = bookDetailInfoResBean.order;
        // Only ranks 1, 2 and 3 show a badge drawable. Every other order hides the image, while
        // the numeric text is set regardless.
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
        // Concatenating with an empty string turns the int rank into text, for example 7 into "7".
        sortText.setText(bookDetailInfoResBean.order + "");
        // Logged on each bind, so a recycled row logs one exposure per bound book.
        trackExpose();
    }
}
