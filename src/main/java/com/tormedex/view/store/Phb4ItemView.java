/*
 * Shows one book of a three-row ranking card: title, author and cover, with a rank icon and cover
 * top margin taken from XML attributes. It is built from a layout through the two-argument
 * constructor, and Phb4View.bindData later supplies the presenter, template, book and positions.
 * Attaching the view reports an exposure and clicking opens the book by id. Both paths go through
 * reportEvent, which hands its book lookup and tracker call to ThreadUtils.execute. Because the
 * presenter arrives only through bindData, nothing is reported before the first bind.
 */
package com.tormedex.view.store;

import a3.BookDao;
import utils.ImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;

import g2.ThreadUtils;

import i2.SensorsTracker;

import app.presenter.TempletPresenter2;

/**
 * PHB4 条目
 */
public class Phb4ItemView extends ConstraintLayout {

    public TextView titleView;
    public TextView authorView;
    public AdapterImageView coverView;
    public ImageView rankIconView;

    /**
     * Stays null until bindData is called, which keeps reportExposure and reportEvent silent for
     * an unbound view.
     */
    public TempletPresenter2 callback;
    public long lastClickTime;
    public SubTempletInfo subTempletInfo;
    public int rank;
    public int index;
    public TempletInfo templetInfo;

    public Phb4ItemView(Context context) {
        // Passes null attributes, so initView keeps the layout's own cover margin and icon.
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called on every attach; before bindData this is a no-op because callback is still null.
        reportExposure();
    }

    public final void setListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Same 500 ms throttle as Phb2ItemView. A rejected click does not move
                // lastClickTime, so a steady stream of taps still opens once per 500 ms.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;

                    if (subTempletInfo != null) {

                        reportEvent(callback, templetInfo, subTempletInfo, "2", rank, index);

                        // The book is opened by the sub-item's id alone, after the click event has
                        // been queued.
                        callback.openBook(subTempletInfo.id);

                        if (templetInfo != null) {
                            callback.logItemClick(templetInfo, rank, subTempletInfo, index, templetInfo.title);
                        }
                    }
                }
            }
        });
    }

    public Phb4ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
        // setListener runs after inflation; this view has no separate initData step.
        setListener();
    }

    public final void initView(AttributeSet attrs) {
        // The layout is inflated into this view, so the findViewById calls below search the
        // inflated children directly.
        LayoutInflater.from(getContext()).inflate(R.layout.item_store_phb4, this);
        titleView = findViewById(R.id.tv_name_item_phb4);
        coverView = findViewById(R.id.iv_cover_item_phb4);
        authorView = findViewById(R.id.tv_author_item_phb4);
        rankIconView = findViewById(R.id.iv_rank_icon_phb4);

        if (attrs != null) {
            // Styleable index 0 is read as the cover's top margin, defaulting to 14 px when
            // absent, and index 1 as the rank icon, which is null when not set.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.Phb4ItemView);
            float marginTop = typedArray.getDimension(0, 14F);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
            // The float dimension is truncated to an int, so 14.7 becomes 14.
            layoutParams.topMargin = (int) marginTop;
            coverView.setLayoutParams(layoutParams);

            Drawable rankIcon = typedArray.getDrawable(1);
            rankIconView.setImageDrawable(rankIcon);

            // Recycling hands the TypedArray back, so it must not be read after this line.
            typedArray.recycle();
        }

    }

    /**
     * 上报
     *
     * @param callback      presenter
     * @param templetInfo   templetInfo
     * @param subTempletInfo subTempletInfo
     * @param btnName       btnName
     * @param rank          rank
     * @param index         index
     */
    public void reportEvent(TempletPresenter2 callback, TempletInfo templetInfo, SubTempletInfo subTempletInfo, String btnName, int rank, int index) {
        // Tracking is skipped for a missing sub-item, presenter or sensor_info, or for an empty
        // logId. A missing template only blanks the title here.
        if (subTempletInfo == null) {
            return;
        }
        String title = templetInfo != null ? templetInfo.title : "";
        // The template id is read on the calling thread, so the queued report sees the id set at
        // call time.
        final String templetId = templetInfo != null ? templetInfo.id : "";

        if (callback == null) {
            return;
        }
        if (subTempletInfo.sensor_info == null) {
            return;
        }
        if (TextUtils.isEmpty(subTempletInfo.sensor_info.logId)) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isAddBook = false;
                // isAddBook is false only when a stored record has isAddBook equal to 2. No record
                // gives true, and an empty id skips the lookup and leaves it false.
                if (!TextUtils.isEmpty(subTempletInfo.id)) {
                    BookInfo bookInfo = BookDao.findBookInfo(AppContextHolder.getContext(), subTempletInfo.id);
                    if (bookInfo != null && 2 == bookInfo.isAddBook) {
                        isAddBook = false;
                    } else {
                        isAddBook = true;
                    }
                }

                // For sub-items whose type is "1" the action type is taken from the action object;
                // otherwise it comes from the sub-item.
                String commenActionType = TextUtils.equals("1", subTempletInfo.type) ? subTempletInfo.action.getCommenActionType() : subTempletInfo.getCommenActionType();


                // "1" sends an exposure and "2" a click, with otherwise identical arguments; any
                // other btnName sends nothing.
                if ("1".equals(btnName)) {

                    SensorsTracker.trackExposure("bookcity_recommend",
                            subTempletInfo.sensor_info.expId,
                            subTempletInfo.sensor_info.strategyId,
                            subTempletInfo.sensor_info.retrieveId,
                            subTempletInfo.sensor_info.logId,
                            "书城",
                            callback.getChannelTitle(),
                            title,
                            index,
                            "",
                            "",
                            subTempletInfo.id,
                            subTempletInfo.title,
                            isAddBook,
                            "sc",
                            "1",
                            callback.getChannelId(),
                            callback.getChannelTitle(),
                            callback.getChannelPosition(),
                            templetId,
                            title,
                            rank + "",
                            index + "",
                            commenActionType
                    );

                } else if ("2".equals(btnName)) {
                    SensorsTracker.trackClick("bookcity_recommend",
                            subTempletInfo.sensor_info.expId,
                            subTempletInfo.sensor_info.strategyId,
                            subTempletInfo.sensor_info.retrieveId,
                            subTempletInfo.sensor_info.logId,
                            "书城",
                            callback.getChannelTitle(),
                            title,
                            index,
                            "",
                            "",
                            subTempletInfo.id,
                            subTempletInfo.title,
                            isAddBook,
                            "sc",
                            "2",
                            callback.getChannelId(),
                            callback.getChannelTitle(),
                            callback.getChannelPosition(),
                            templetId,
                            title,
                            rank + "",
                            index + "",
                            commenActionType
                    );
                }
            }
        });
    }

    /**
     * 填充数据
     *
     * @param callback 回调
     * @param templetInfo templetInfo
     * @param item subTempletInfo
     * @param index index
     * @param rank rank
     */
    public void bindData(TempletPresenter2 callback, TempletInfo templetInfo, SubTempletInfo item, int index, int rank) {
        // item must be non-null because its fields are read immediately. All five values are
        // stored first so that later clicks and attaches report this binding.
        this.callback = callback;
        this.templetInfo = templetInfo;
        this.subTempletInfo = item;
        this.index = index;
        this.rank = rank;
        titleView.setText(item.title);
        authorView.setText(item.author);
        // The cover is loaded only when there is at least one URL. Otherwise the view shows the
        // default cover.
        if (item.img_url != null && item.img_url.size() > 0) {
            ImageLoader.getInstance().loadImage(getContext(), coverView, item.img_url.get(0));
        } else {
            ImageLoader.getInstance().loadImage(getContext(), coverView, null);
        }
    }

    /**
     * 上报曝光
     */
    public final void reportExposure() {
        // Any exception from the checks or log calls is caught and printed, so it never propagates
        // out of onAttachedToWindow.
        try {
            if (callback == null) {
                return;
            }
            if (subTempletInfo == null) {
                return;
            }

            if (callback.shouldSkipExposure()) {
                return;
            }

            if (templetInfo == null) {
                return;
            }

            // Marks the sub-item with common type "3" before logging; the value is not reset
            // afterwards.
            subTempletInfo.setCommonType("3");

            // 曝光上报时临时用 type 作为 id，上报后还原
            String temTemplet = templetInfo.id;
            // The template id is replaced by its type for logItemExposure and restored after
            // reportEvent returns.
            templetInfo.id = templetInfo.type;
            callback.logItemExposure(templetInfo, rank, subTempletInfo, index);
            reportEvent(callback, templetInfo, subTempletInfo, "1", rank, index);
            templetInfo.id = temTemplet;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
