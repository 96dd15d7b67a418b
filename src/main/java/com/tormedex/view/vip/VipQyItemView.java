/*
 * One VIP benefit entry, an icon with a title and subtitle, laid out vertically from
 * view_vipqyitem with 18dp side padding and 10dp top padding. bindData stores the VipQyInfo and
 * fills the views. A click then hands that info to the VipPresenter when it has an action URL, or
 * shows its actionMsg as a toast when it does not. Clicks within 500ms of the last accepted one
 * are ignored.
 */
package com.tormedex.view.vip;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.VipQyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import presenter.VipPresenter;

import n8.ToastHelper;

public class VipQyItemView extends LinearLayout {


    public VipPresenter vipPresenter;
    public VipQyInfo info;
    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public long lastClickTime = 0;


    public Context context;

    public VipQyItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        initExtra();
        initListener();
    }

    /**
     * 设置Presenter
     *
     * @param vipPresenter Presenter
     */
    public void setVipPresenter(VipPresenter vipPresenter) {
        this.vipPresenter = vipPresenter;
    }

    public final void initView() {

        setOrientation(LinearLayout.VERTICAL);
        int apicalPadding = DensityUtil.dip2px(context, 18);
        // 18dp is used for both left and right; the bottom padding is 0.
        setPadding(apicalPadding, DensityUtil.dip2px(context, 10), apicalPadding, 0);

        LayoutParams linearLayoutParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        setLayoutParams(linearLayoutParams);
        View view = LayoutInflater.from(context).inflate(R.layout.view_vipqyitem, this);

        ivIcon = view.findViewById(R.id.imageviewvipqy1);
        tvTitle = view.findViewById(R.id.texttitlevipqy1);
        tvSubTitle = view.findViewById(R.id.textsubtitlevipqy1);
    }


    public final void initExtra() {
    }

    public final void initListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currClickTime = System.currentTimeMillis();
                // lastClickTime moves only when a click is accepted, so with taps at t, t+300 and
                // t+600 ms, the first and third act and the second is dropped.
                if (currClickTime - lastClickTime > 500) {
                    // With no bound info or no presenter, the click still counts for the debounce
                    // but does nothing else.
                    if (info != null && vipPresenter != null) {
                        if (!TextUtils.isEmpty(info.actionUrl)) {
                            vipPresenter.onQyItemClick(info);
                        } else {
                            ToastHelper.showToast(info.actionMsg);
                        }
                    }
                    lastClickTime = currClickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param info 数据实体类
     */
    public void bindData(VipQyInfo info) {
        // info must not be null, because its fields are read directly.
        this.info = info;
        tvTitle.setText(info.title);
        tvSubTitle.setText(info.subTitle);
        ImageLoader.getInstance().loadImageWithStyle(context, ivIcon, info.url, -10);
    }

}
