/*
 * Shows one ranked entry of a ranking list, with its position number, title, click count and
 * cover, and reports exposure and click events for it. bindData stores the template, sub-item,
 * rank and index in fields that the click listener and onAttachedToWindow read later. An item that
 * is attached or clicked before its first bind therefore reports nothing. Exposure is sent on
 * every attach, and clicks are throttled to one per 500 ms. Both paths go through reportEvent,
 * which hands its book lookup and tracker call to ThreadUtils.execute as a Runnable.
 */
package com.tormedex.view.store;

import a3.BookDao;
import utils.ImageLoader;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * 排行榜 中间区域 一个item
 */
public class Phb2ItemView extends ConstraintLayout {

    public TextView sortView;
    public TextView titleView;
    public AdapterImageView imageView;
    public TextView numView;

    public Context context;
    public TempletPresenter2 callback;
    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click passes the 500 ms
     * check.
     */
    public long lastClickTime;
    public SubTempletInfo subTempletInfo;
    /**
     * rank is the position the caller passes in and index is this entry's place in the list; both
     * are forwarded unchanged to every log and tracker call.
     */
    public int rank;
    public int index;
    public TempletInfo templetInfo;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param callback 回调
     */
    public Phb2ItemView(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Order matters here: initView must inflate and find the children before setListener
        // installs the single click handler used for the view's whole lifetime.
        initView();
        initData();
        setListener();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout's children to this ConstraintLayout, so
        // the returned view is this view and the lookups below search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_phb2_item, this);
        imageView = inflate.findViewById(R.id.imageview);
        titleView = inflate.findViewById(R.id.textview_title);
        numView = inflate.findViewById(R.id.textview_num);
        sortView = inflate.findViewById(R.id.textview_sort);
    }

    public final void initData() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported again each time the view is re-attached; nothing is sent until
        // bindData has set subTempletInfo and templetInfo.
        reportExposure();
    }

    public final void setListener() {
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A click within 500 ms of the last accepted one is dropped without updating
                // lastClickTime. For example, clicks at 1000 and 1300 open once, and a third at
                // 1600 opens again (1600 - 1000 = 600).
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;

                    if (subTempletInfo != null) {
                        // The click is tracked before the item opens, with "2" selecting the click
                        // branch of reportEvent. openSubTemplet receives the whole sub-item, whereas
                        // Phb4ItemView opens by id.
                        reportEvent(callback, templetInfo, subTempletInfo, "2", rank,
                                index);
                        callback.openSubTemplet(subTempletInfo);
                        // logClick also needs the template's title and type, so it is skipped when
                        // no template was bound, while openSubTemplet still runs.
                        if (templetInfo != null) {
                            callback.logItemClick(templetInfo, rank, subTempletInfo, index, templetInfo.title);
                        }
                    }
                }
            }
        });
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
        // Returns without tracking when there is no sub-item, no presenter, no sensor_info or an
        // empty logId. The title falls back to an empty string when no template is given.
        if (subTempletInfo == null) {
            return;
        }
        String title = templetInfo != null ? templetInfo.title : "";
        String templetId = templetInfo != null ? templetInfo.id : "";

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
                // isAddBook ends up false only when a stored BookInfo has isAddBook equal to 2. A
                // missing record gives true, and an empty id skips the lookup and leaves it false.
                boolean isAddBook = false;
                if (!TextUtils.isEmpty(subTempletInfo.id)) {
                    BookInfo bookInfo = BookDao.findBookInfo(AppContextHolder.getContext(), subTempletInfo.id);
                    if (bookInfo != null && 2 == bookInfo.isAddBook) {
                        isAddBook = false;
                    } else {
                        isAddBook = true;
                    }
                }

                // When the sub-item's type is "1" the action type comes from its action object;
                // otherwise it comes from the sub-item itself.
                String commenActionType = TextUtils.equals("1", subTempletInfo.type) ? subTempletInfo.action.getCommenActionType() : subTempletInfo.getCommenActionType();

                // btnName picks the event: "1" sends an exposure, "2" a click, and any other value
                // sends nothing. The two calls differ only in the method and the "1"/"2" argument.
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
     * @param templetInfo    templetInfo
     * @param subTempletInfo subTempletInfo
     * @param index          index
     * @param rank           rank
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int index, int rank) {
        // A null sub-item leaves the view and every stored field unchanged, so a later click or
        // attach still reports the previous binding.
        if (subTempletInfo == null) {
            return;
        }
        this.index = index;
        this.rank = rank;
        this.subTempletInfo = subTempletInfo;
        this.templetInfo = templetInfo;

        // The position is shown 1-based, so index 0 displays "1". Indexes 0 to 2 mark both the
        // position and the count as selected.
        sortView.setText("" + (index + 1));
        titleView.setText(subTempletInfo.title);
        sortView.setSelected(index + 1 <= 3);

        numView.setText(subTempletInfo.clickNum);
        numView.setSelected(index + 1 <= 3);

        // Only the first image URL is used. With a null or empty list the loader is still called,
        // but with an empty URL.
        String img_url = "";
        if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
            img_url = subTempletInfo.img_url.get(0);
        }
        ImageLoader.getInstance().loadImage(context, imageView, img_url);
    }

    public final void reportExposure() {
        if (callback == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }

        // Exposure is skipped while the presenter reports itself hidden, as well as when the view
        // is unbound.
        if (callback.shouldSkipExposure()) {
            return;
        }

        if (templetInfo == null) {
            return;
        }

        // The sub-item's common type is set to "3" before both log calls and is not reset
        // afterwards.
        subTempletInfo.setCommonType("3");

        // 曝光上报时临时用 type 作为 id，上报后还原
        String temTemplet = templetInfo.id;
        // logItemExposure receives the template with its id replaced by its type. The original id is
        // put back once reportEvent returns.
        templetInfo.id = templetInfo.type;
        callback.logItemExposure(templetInfo, rank, subTempletInfo, index);
        reportEvent(callback, templetInfo, subTempletInfo, "1", rank, index);
        templetInfo.id = temTemplet;
    }

}
