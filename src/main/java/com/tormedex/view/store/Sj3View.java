/*
 * A clickable book row showing cover, title, author, intro and up to two tag labels. The presenter
 * comes from setTempletPresenter, separately from construction. bindData records the template,
 * item, position and section index that both the click handler and reportExposure pass to the
 * presenter. Attaching to a window logs an exposure, and a tap passes the item to openSubTemplet
 * and logItemClick. loadCover and clearCover let a caller reload or empty the cover image
 * without rebinding.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import a3.DeviceUtil;
import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * SJ3控件
 */
public class Sj3View extends RelativeLayout {
    public AdapterImageView coverView;
    public TextView titleView;
    public TextView introView;
    public TextView authorView;
    public TextView markView1;
    public TextView markView2;
    public Context context;
    /**
     * Time in milliseconds of the latest tap, compared with each new tap to drop repeats within
     * 500 ms.
     */
    public long lastClickTime = 0;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public TempletPresenter2 presenter;

    public int sectionIndex;
    public int position;

    /**
     * This constructor leaves presenter null, so taps and exposures do nothing until
     * setTempletPresenter is called.
     */
    public Sj3View(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing is logged if the presenter or the bound item is missing, or if the presenter
        // reports that exposures should be skipped.
        reportExposure();
    }

    public void setTempletPresenter(TempletPresenter2 templetPresenter) {
        this.presenter = templetPresenter;
    }

    public Sj3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
        initData();
        initClickListener();
    }

    //用于绑定上报
    public final void reportExposure() {
        if (presenter == null) return;
        if (subTempletInfo == null) return;
        if (presenter.shouldSkipExposure()) return;
        subTempletInfo.setCommonType("3");
        presenter.logItemExposure(templetInfo, sectionIndex, subTempletInfo, position);
    }

    /**
     * Reloads the cover from the first img_url entry. A null or empty list, or an empty first URL,
     * leaves the image untouched. Nothing happens before bindData has stored an item.
     */
    public void loadCover() {
        if (coverView != null && subTempletInfo != null) {
            String url = "";
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                url = subTempletInfo.img_url.get(0);
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(getContext(), coverView, url, -10);
            }
        }

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 500ms 内的重复点击不处理
                if (currentTime - lastClickTime > 500) {
                    // Both template and presenter must be set. The bound item is passed as stored,
                    // with an empty string as the last argument of reportItemClick.
                    if (templetInfo != null && presenter != null) {
                        presenter.openSubTemplet(subTempletInfo);
                        presenter.logItemClick(templetInfo, sectionIndex, subTempletInfo, position, "");
                    }
                }
                lastClickTime = currentTime;
                // Called on every tap, whether handled or dropped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initView(AttributeSet attrs) {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.com_common_item_selector);

        // Vertical padding is 12dp at the top and 14dp at the bottom; horizontal padding is 16dp
        // on compact screens and 20dp otherwise.
        int top = DensityUtil.dip2px(context, 12);
        int bottom = DensityUtil.dip2px(context, 14);
        int padding = 0;
        if (DeviceUtil.isCompactScreen()) {
            padding = DensityUtil.dip2px(context, 16);
        } else {
            padding = DensityUtil.dip2px(context, 20);
        }
        setPadding(padding, top, padding, bottom);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.view_sj3_bak, this);
        coverView = (AdapterImageView) view.findViewById(R.id.imageview);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        authorView = (TextView) view.findViewById(R.id.textview_author);
        introView = (TextView) view.findViewById(R.id.textview_intro);
        markView1 = (TextView) view.findViewById(R.id.tv_mark_1);
        markView2 = (TextView) view.findViewById(R.id.tv_mark_2);
    }

    public final void initData() {
    }

    /**
     * subTempletInfo must be non-null: its fields are read with no check.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int type, int position,
                         int sectionIndex) {
        this.templetInfo = templetInfo;
        this.sectionIndex = sectionIndex;
        this.subTempletInfo = subTempletInfo;
        this.position = position;
        titleView.setText(subTempletInfo.title);
        introView.setText(subTempletInfo.desc);
        authorView.setText(subTempletInfo.author);
        // Badge precedence is VIP, then free, then limited free, and otherwise an empty mark.
        if (subTempletInfo.isVipBook()) {
            coverView.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverView.setMark("免费", "#8570FF");
        } else if (subTempletInfo.isLimitFree()) {
            coverView.setMark("限免", "#FF5C10");
        } else {
            coverView.setMark("");
        }
        coverView.setSingBook(this.subTempletInfo.isSingBook());
        String url = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            url = subTempletInfo.img_url.get(0);
        }
        // An empty URL loads nothing, so the cover shows the default image.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(getContext(), coverView, url, -10);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), coverView, null, -10);
        }
        List<String> tags = subTempletInfo.book_marks;
        // Zero tags hide both labels, and one tag shows only the first label. Two or more show the
        // first two, and tags past the second are not shown; for example ["A","B","C"] shows A and
        // B.
        if (tags != null && tags.size() > 0) {
            if (tags.size() > 1) {
                markView1.setText(tags.get(0));
                markView1.setVisibility(VISIBLE);
                markView2.setText(tags.get(1));
                markView2.setVisibility(VISIBLE);
            } else {
                markView1.setText(tags.get(0));
                markView1.setVisibility(VISIBLE);
                markView2.setVisibility(GONE);
            }
        } else {
            markView1.setVisibility(GONE);
            markView2.setVisibility(GONE);
        }
    }

    public void clearCover() {
        if (coverView != null) {
            // The pending Glide request for the cover is cleared first, then loadImage is called
            // with a null URL.
            Glide.with(getContext()).clear(coverView);
            ImageLoader.getInstance().loadImage(getContext(), coverView, null, -10);
        }
    }
}
