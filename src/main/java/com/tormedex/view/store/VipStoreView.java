/*
 * Shows the bookstore VIP card (avatar, name or user ID, level, VIP pendant, expiry line and an
 * action label) and turns a tap into login or VIP purchase through TempletPresenter2. Either
 * updateUserInfo, which reads flags stored in ConfigHelper, or updateVipInfo, which takes the
 * flags from a VipInfo, fills the views and sets status. The click listener later reads status and
 * vipType to choose the action. setTempletPresenter must run before the first tap, because the
 * listener calls the presenter without a null check.
 */
package com.tormedex.view.store;

import utils.ConfigHelper;
import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.TempletPresenter2;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.VipInfo;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 书城VIP信息展示View
 *
 */
public class VipStoreView extends RelativeLayout {

    public Context context;
    public SelectableRoundedImageView photoView;
    public TextView titleView; //标题

    public TextView vipTagView; //续费、开通、登录 标签
    public TextView levelView; //VIP等级
    public TextView timeView; //VIP截止时间
    public ImageView logoView; //是否是VIP的标记
    /**
     * Epoch milliseconds of the previous tap. It starts at zero, so the first tap always passes
     * the 500 ms check.
     */
    public long lastClickTime; //最后一次点击时间
    public TempletPresenter2 presenter;

    /**
     * vipType is 1 for super VIP and 0 for regular VIP, is set only by updateUserInfo and is
     * passed to presenter.openVip. status picks the tap action: 1 starts login, while 2 and 3 open
     * VIP purchase. While either is still -10, no update has run.
     */
    public int vipType = -10;
    public int status = -10; //1:登录 2:续费 3:开通

    public VipStoreView(Context context) {
        this(context, null);
    }

    public void setTempletPresenter(TempletPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the view tree before the listener is attached, so the fields the listener and the
     * update methods use already exist.
     */
    public VipStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public final void initView() {
        // RecyclerView.LayoutParams lets the card sit in a RecyclerView at full width and content
        // height. The dp paddings are converted to pixels for the screen density.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding_left_r = DensityUtil.dip2px(context, 20);
        int padding_right_r = DensityUtil.dip2px(context, 15);
        int padding_top = DensityUtil.dip2px(context, 3);
        int padding_bottom = DensityUtil.dip2px(context, 5);
        setPadding(padding_left_r, padding_top, padding_right_r, padding_bottom);


        // With this as root, the layout's children are attached directly to this RelativeLayout,
        // and the returned view is this.
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_vip, this);

        photoView = view.findViewById(R.id.circleview_photo);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        titleView = view.findViewById(R.id.textview_title);
        vipTagView = view.findViewById(R.id.textview_kt);
        levelView = view.findViewById(R.id.textview_level);
        timeView = view.findViewById(R.id.textview_time);
        logoView = view.findViewById(R.id.iv_vip_logo);


    }

    public final void initData() {

    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // lastClickTime is updated below even for ignored taps, so a stream of taps each
                // under 500 ms apart keeps being ignored after the first.
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 500) {

                    String tag = "";
                    if (status == 1) {
                        presenter.startLogin();
                        tag = "tzdl";
                    } else if (status == 2 || status == 3) {
                        if (status == 2) {
                            tag = "xftzvip";
                        } else if (status == 3) {
                            tag = "kttzvip";
                        }
                        presenter.openVip(vipType);
                    }

                    // Logged for every accepted tap. If status is still -10, no presenter action
                    // runs and the tag stays empty.
                    presenter.logEvent("vpt0", tag);
                }
                lastClickTime = currentClickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Call this after the login or VIP state changes so that status and vipType match what a tap
     * should do.
     */
    public void updateUserInfo() {

        ConfigHelper configHelper = ConfigHelper.getInstance(context);


        String avatarUrl = configHelper.getAvatarUrl();

        ImageLoader.getInstance().loadImage(this.getContext(), photoView, avatarUrl, R.drawable.ic_default_head_picture_white);


        boolean isLogin = configHelper.isLogin();

        if (isLogin) {
            String nickname = configHelper.getNickName();
            titleView.setText(nickname);
        } else {
            String userId = configHelper.getUserId();
            titleView.setText("ID:" + userId);
        }


        String levelName = configHelper.getLevelName();
        String levelIcon = configHelper.getLevelIcon();
        levelView.setText(levelIcon + levelName);


        int isVip = configHelper.getInt("dz.sp.is.vip");
        int isSuperVip = configHelper.getInt("dz.is.super.vip");
        // Super VIP is checked first, so a user flagged as both gets the super VIP pendant, the
        // super VIP expiry text and vipType 1.
        if (isSuperVip == 1) {
            vipType = 1;
            logoView.setImageResource(R.drawable.ic_svip_pendant);
            logoView.setVisibility(View.VISIBLE);

            String svipEndTime = configHelper.getString("dz.sp.super_vip.expired.time");
            // The stored expiry text is the single argument of the str_viptime format string.
            String timeText = String.format(context.getString(R.string.str_viptime), svipEndTime);
            timeView.setText(timeText);
            timeView.setVisibility(View.VISIBLE);

            vipTagView.setText("续费");
            status = 2;
        } else if (isVip == 1) {
            vipType = 0;
            logoView.setImageResource(R.drawable.ic_vip_pendant);
            logoView.setVisibility(View.VISIBLE);

            String vipEndTime = configHelper.getString("dz.sp.vip.expired.time");
            String timeText = String.format(context.getString(R.string.str_viptime), vipEndTime);
            timeView.setText(timeText);
            timeView.setVisibility(View.VISIBLE);

            vipTagView.setText("续费");
            status = 2;
        } else {
            // A logged-in non-VIP gets the open-VIP tip, a hidden logo and status 3. A logged-out
            // user only gets the login label and status 1, and logoView and timeView keep whatever
            // an earlier call set.
            if (isLogin) {
                logoView.setImageResource(R.drawable.ic_svip_pendant);
                logoView.setVisibility(View.GONE);
                timeView.setText(context.getString(R.string.order_open_vip_tips));
                timeView.setVisibility(View.VISIBLE);

                vipTagView.setText("开通");
                status = 3;
            } else {
                vipTagView.setText("登录");
                status = 1;
            }
        }

    }


    /**
     * Renders like updateUserInfo, but the VIP flags come from vipInfo, while the expiry texts,
     * name and level still come from ConfigHelper. vipType is left unchanged, so a later tap
     * passes the value last set by updateUserInfo. A null vipInfo leaves the card untouched.
     */
    public void updateVipInfo(VipInfo vipInfo) {

        if (null == vipInfo) {
            return;
        }

        // The avatar is replaced only when vipInfo carries an icon URL. Otherwise the current
        // image stays.
        if (!TextUtils.isEmpty(vipInfo.vipIcon)) {
            ImageLoader.getInstance().loadImage(this.getContext(), photoView, vipInfo.vipIcon, R.drawable.ic_default_head_picture_white);
        }

        ConfigHelper configHelper = ConfigHelper.getInstance(context);

        boolean isLogin = configHelper.isLogin();

        if (isLogin) {
            String nickname = configHelper.getNickName();
            titleView.setText(nickname);
        } else {
            String userId = configHelper.getUserId();
            titleView.setText("ID:" + userId);
        }


        String levelName = configHelper.getLevelName();
        String levelIcon = configHelper.getLevelIcon();
        levelView.setText(levelIcon + levelName);


        if (vipInfo.isSuperVip == 1) {
            logoView.setImageResource(R.drawable.ic_svip_pendant);
            logoView.setVisibility(View.VISIBLE);

            String svipEndTime = configHelper.getString("dz.sp.super_vip.expired.time");
            String timeText = String.format(context.getString(R.string.str_viptime), svipEndTime);
            timeView.setText(timeText);
            timeView.setVisibility(View.VISIBLE);

            vipTagView.setText("续费");
            status = 2;
        } else if (vipInfo.isVip == 1) {
            logoView.setImageResource(R.drawable.ic_vip_pendant);
            logoView.setVisibility(View.VISIBLE);

            String vipEndTime = configHelper.getString("dz.sp.vip.expired.time");
            String timeText = String.format(context.getString(R.string.str_viptime), vipEndTime);
            timeView.setText(timeText);
            timeView.setVisibility(View.VISIBLE);

            vipTagView.setText("续费");
            status = 2;
        } else {
            if (isLogin) {
                logoView.setImageResource(R.drawable.ic_svip_pendant);
                logoView.setVisibility(View.GONE);
                timeView.setText(context.getString(R.string.order_open_vip_tips));
                timeView.setVisibility(View.VISIBLE);

                vipTagView.setText("开通");
                status = 3;
            } else {
                vipTagView.setText("登录");
                status = 1;
            }
        }

    }

}
