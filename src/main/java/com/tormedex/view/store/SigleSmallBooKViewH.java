/*
 * Shows one book as a horizontal row with cover, title, author and description, inflating a
 * different layout below KitKat. bindData stores the template, book, tab index and tab type, sets
 * the badge and loads the cover. On attach, reportExposure logs an exposure through the presenter
 * and through sendSensorLog; a tap opens the book and calls sendSensorLog for a click.
 * sendSensorLog checks for sensor data, then hands a task to ThreadUtils that looks up the book's
 * stored add state and passes the sensor ids, channel details and positions to SensorsTracker.
 */
package com.tormedex.view.store;

import a3.BookDao;
import utils.DeviceUtils;
import utils.ImageLoader;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.ThreadUtils;

import i2.SensorsTracker;

import app.presenter.TempletPresenter2;

/**
 * 小开本书
 */
public class SigleSmallBooKViewH extends ConstraintLayout {

    public AdapterImageView imageView;

    public TextView titleView;

    public TextView authorView;

    public TextView introView;

    public SubTempletInfo subTemplet;

    public TempletInfo templet;

    public int tabIndex;

    public TempletPresenter2 presenter;

    /**
     * Unlike the vertical cards, this is updated on every tap, even ignored ones.
     */
    public long lastClickTime;

    /**
     * Holds the tabType passed to bindData; it is sent to logItemExposure and to SensorsTracker
     * both as a number and as text.
     */
    public int type;

    public SigleSmallBooKViewH(Context context) {
        super(context);
        // No attributes are passed, so the layout is built from code defaults.
        initLayout(null);
        initData();
        setListener();
    }

    public final void initData() {
    }

    public final void setListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Because lastClickTime is reset on every tap, steady tapping keeps the view
                // blocked: handled at 1000 ms, a tap at 1400 ms is ignored and resets the time, so
                // a tap at 1800 ms (difference 400) is ignored too.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    // The guard checks templet, not subTemplet; without a presenter the tap does
                    // nothing except the final tracking call.
                    if (templet != null) {
                        if (presenter != null) {
                            presenter.openSubTemplet(subTemplet);
                            // Code "2" makes sendSensorLog send a click event.
                            sendSensorLog("2");
                        }
                    }
                }
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTempletPresenter(TempletPresenter2 presenter) {
        this.presenter = presenter;
    }

    public final void initLayout(AttributeSet attrs) {
        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // KitKat and newer use the small layout; older releases use the lower layout, which must
        // define the same view ids.
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewh_small, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewh_lower, this, true);
        }
        setBackgroundResource(R.drawable.com_common_item_no_df);
        imageView = ((AdapterImageView) findViewById(R.id.imageview));
        titleView = ((TextView) findViewById(R.id.textview_title));
        authorView = ((TextView) findViewById(R.id.textview_author));
        introView = ((TextView) findViewById(R.id.textview_intro));
    }

    /**
     * subTempletInfo must be non-null. Unlike the vertical cards, the template comes first and the
     * book second. The badge order is VIP, free, limited free, none, and the cover uses the
     * default icon while it loads.
     */
    public void bindData(TempletInfo bookDetail, SubTempletInfo subTempletInfo, int cardTempletId, int tabType, int tabIndex) {
        this.templet = bookDetail;
        this.tabIndex = tabIndex;
        this.subTemplet = subTempletInfo;
        this.type = tabType;
        titleView.setText(subTempletInfo.title);
        introView.setText(subTempletInfo.desc);
        authorView.setText(subTempletInfo.author);
        if (subTempletInfo.isVipBook()) {
            imageView.setMark("VIP");
        } else {
            if (subTempletInfo.isFreeBookOrUser()) {
                imageView.setMark("免费", "#8570FF");
            } else if (subTempletInfo.isLimitFree()) {
                imageView.setMark("限免", "#FF5C10");
            } else {
                imageView.setMark("");
            }
        }
        imageView.setSingBook(subTemplet.isSingBook());
        String coverUrl = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            coverUrl = subTempletInfo.img_url.get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), imageView, coverUrl, R.drawable.aa_default_icon);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), imageView, null, R.drawable.aa_default_icon);
        }
    }

    /**
     * Returns early when the presenter or book is missing or exposures are disabled; otherwise it
     * tags the book with common type "3" and then sends the sensor event before the presenter log.
     */
    public final void reportExposure() {
        if (presenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (presenter.shouldSkipExposure()) {
            return;
        }
        // 上报曝光数据
        subTemplet.setCommonType("3");
        sendSensorLog("1");
        presenter.logItemExposure(templet, tabIndex, subTemplet, type);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    public final void sendSensorLog(final String clickType) {
        // Title is read on the calling thread, falling back to an empty string when there is no
        // template.
        String title = templet != null ? templet.title : "";
        if (presenter == null) {
            return;
        }
        // Events are sent only when the book carries sensor_info with a non-empty logId;
        // subTemplet itself must be non-null here.
        if (subTemplet.sensor_info == null || TextUtils.isEmpty(subTemplet.sensor_info.logId)) {
            return;
        }
        final String finalTitle = title;
        // The task uses the subTemplet, template id, presenter, type and tabIndex held when it is
        // queued, so a rebind in between does not change what is sent.
        final SubTempletInfo subTemplet = this.subTemplet;
        final String templetId = templet != null ? templet.id : "";
        final TempletPresenter2 presenter = this.presenter;
        final int type = this.type;
        final int tabIndex = this.tabIndex;
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                // isAdd stays false when the book id is empty; with an id, it is true when no
                // stored BookInfo exists or its isAddBook is not 2.
                boolean isAdd = false;
                if (!TextUtils.isEmpty(subTemplet.id)) {
                    BookInfo mBookInfo = BookDao.findBookInfo(AppContextHolder.getContext(), subTemplet.id);
                    if (mBookInfo == null || 2 != mBookInfo.isAddBook) {
                        isAdd = true;
                    }
                }
                String elementId = "";
                // Type "1" takes the element id from the book's action; other types take it from
                // the book itself.
                if (TextUtils.equals("1", subTemplet.type)) {
                    elementId = subTemplet.action.getCommenActionType();
                } else {
                    elementId = subTemplet.getCommenActionType();
                }
                // Only "1" (exposure) and "2" (click) send anything; any other code is ignored.
                // The two calls differ only in the tracker method and the "1"/"2" field, and both
                // send templetId, which is empty when no template is bound.
                if ("1".equals(clickType)) {
                    SensorsTracker.trackExposure("bookcity_recommend", subTemplet.sensor_info.expId, subTemplet.sensor_info.strategyId, subTemplet.sensor_info.retrieveId, subTemplet.sensor_info.logId, "书城"
                            , presenter.getChannelTitle(), finalTitle, type, "", ""
                            , subTemplet.id, subTemplet.title, isAdd, "sc", "1", presenter.getChannelId(), presenter.getChannelTitle()
                            , presenter.getChannelPosition(), templetId, finalTitle, tabIndex + "", type + "", elementId);
                } else if ("2".equals(clickType)) {
                    SensorsTracker.trackClick("bookcity_recommend", subTemplet.sensor_info.expId, subTemplet.sensor_info.strategyId, subTemplet.sensor_info.retrieveId, subTemplet.sensor_info.logId, "书城"
                            , presenter.getChannelTitle(), finalTitle, type, "", ""
                            , subTemplet.id, subTemplet.title, isAdd, "sc", "2", presenter.getChannelId(), presenter.getChannelTitle()
                            , presenter.getChannelPosition(), templetId, finalTitle, tabIndex + "", type + "", elementId);
                }
            }
        });
    }
}
