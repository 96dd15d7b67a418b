/*
 * Shows a compact personal-center header: avatar, nickname, user ID, level number and name, and a
 * VIP pendant, all read from ConfigHelper in refreshData. initData is empty, so the views are
 * not filled at construction. The owner must call refreshData, and setPresenter before any
 * tap, once the view exists. Only the login text, the avatar and the level number respond to taps,
 * and those taps are debounced by one second before going to the presenter. Several margins depend
 * on which siblings end up visible, so refreshData must decide visibility before it sets those
 * margins.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import utils.DensityUtil;
import utils.EventTracker;
import a3.LoginHelper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import n2.PersonPresenter;

public class PersonTop2View extends LinearLayout implements View.OnClickListener {
    public Context context;
    public SelectableRoundedImageView avatarImage;
    public TextView levelNameText;
    public TextView nameText;
    public TextView userIdText;
    public TextView levelNoText;
    public TextView loginText;
    public LinearLayout uidLayout;
    public ImageView vipLogo;

    public PersonPresenter presenter;

    /**
     * Time in milliseconds of the last accepted click. It starts at zero, so the first tap always
     * passes the 1000 ms check.
     */
    public long lastClickTime = 0;

    public PersonTop2View(Context context) {
        this(context, null);
    }

    public PersonTop2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public final void initData() {

    }

    public final void initView() {
        // Inflating with this as the root attaches the children directly to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top2_view, this);
        uidLayout = view.findViewById(R.id.linearlayout_uid);
        avatarImage = view.findViewById(R.id.circleview_photo);
        levelNameText = view.findViewById(R.id.tv_user_level_name);
        nameText = view.findViewById(R.id.textview_name);
        userIdText = view.findViewById(R.id.tv_userid);
        levelNoText = view.findViewById(R.id.tv_level_no);
        loginText = view.findViewById(R.id.tv_login);
        vipLogo = view.findViewById(R.id.iv_vip_logo);


    }

    /**
     * Only these three views get the listener; the name, ID, level name and pendant do not react
     * to taps.
     */
    public final void bindClickListeners() {
        loginText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        levelNoText.setOnClickListener(this);
    }

    /***头像赋值***/
    public void refreshAvatar() {
        // The cast requires an Activity context.
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }


    /***视图赋值***/
    public void refreshData() {
        ConfigHelper configHelper = ConfigHelper.getInstance(context);
        String userId = configHelper.getUserId();
        // When logged in, the ID row sits 11dp below the visible nickname. When logged out, the
        // nickname is hidden and the margin drops to 0, so the ID row moves up. The margin is
        // changed on the existing params object in place.
        if (configHelper.isLogin()) {
            ((LinearLayout.LayoutParams) uidLayout.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 11);
            String nickName = configHelper.getNickName();
            nameText.setText(nickName);
            userIdText.setText("ID:" + userId);
            if (nameText.getVisibility() != VISIBLE) {
                nameText.setVisibility(VISIBLE);
            }
            if (loginText.getVisibility() == VISIBLE) {
                loginText.setVisibility(GONE);
            }
        } else {
            ((LinearLayout.LayoutParams) uidLayout.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 0);
            userIdText.setText("ID:" + userId);
            if (nameText.getVisibility() == VISIBLE) {
                nameText.setVisibility(GONE);
            }
            // Logged out with login enabled: the login text shows the award prompt when
            // hasLoginAward is true, otherwise the log-in-now prompt, and it is always made
            // visible.
            if (LoginHelper.isLoginEnabled(context)) {
                if (configHelper.isLogin()) {
                    if (loginText.getVisibility() != GONE) {
                        loginText.setVisibility(GONE);
                    }
                } else {
                    if (LoginHelper.getInstance().hasLoginAward()) {
                        loginText.setText(context.getString(R.string.login_give_award));
                    } else {
                        loginText.setText(context.getString(R.string.str_lijilogin));
                    }
                    loginText.setVisibility(VISIBLE);
                }

            } else {
                // With login disabled, the one-login prompt is shown when there is no user id or
                // getHasLoginCm returns false. In every other case the login text is hidden.
                boolean hasLoginCm = UtilDzpay.getDefault().getHasLoginCm(context);
                if (TextUtils.isEmpty(userId) || !hasLoginCm) {
                    loginText.setText(context.getString(R.string.str_onelogin));
                    if (loginText.getVisibility() != VISIBLE) {
                        loginText.setVisibility(VISIBLE);
                    }
                } else {
                    if (loginText.getVisibility() != GONE) {
                        loginText.setVisibility(GONE);
                    }
                }
            }
        }
        String levelNo = configHelper.getLevelNo();
        String levelName = configHelper.getLevelName();

        // The level number is hidden when the user id is empty, the level number is empty, or the
        // build is ad-free.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(levelNo) || configHelper.isAdFreeUser()) {
            levelNoText.setVisibility(GONE);
        } else {
            levelNoText.setText(levelNo);
            levelNoText.setVisibility(VISIBLE);
        }
        // The level number's left gap follows the ID text. Example: a visible ID gives a 5dp gap
        // between them; a GONE ID gives 0, so the level sits flush.
        if (userIdText.getVisibility() == GONE) {
            LinearLayout.LayoutParams levelSp = (LinearLayout.LayoutParams) levelNoText.getLayoutParams();
            levelSp.leftMargin = 0;
            levelNoText.setLayoutParams(levelSp);
        } else {
            LinearLayout.LayoutParams levelSp = (LinearLayout.LayoutParams) levelNoText.getLayoutParams();
            levelSp.leftMargin = DensityUtil.dip2px(context, 5);
            levelNoText.setLayoutParams(levelSp);
        }

        // The level name ignores the ad-free flag. It is hidden only when the user id or the name
        // is empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(levelName)) {
            levelNameText.setVisibility(GONE);
        } else {
            levelNameText.setText(levelName);
            levelNameText.setVisibility(VISIBLE);
        }

        boolean isVip = configHelper.getInt("dz.sp.is.vip") == 1;
        boolean isSvip = configHelper.getInt("dz.is.super.vip") == 1;
        boolean isAdFree = configHelper.isAdFreeUser();
        // SVIP is checked first, so the SVIP pendant shows when both flags are 1. The ad-free
        // build hides the pendant whatever the flags say.
        if (isSvip && !isAdFree) {
            vipLogo.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogo.setVisibility(VISIBLE);
        } else if (isVip && !isAdFree) {
            vipLogo.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogo.setVisibility(VISIBLE);
        } else {
            vipLogo.setVisibility(GONE);
        }
        // Must run after the level visibility is set above. The pendant sits flush only when both
        // the ID and the level are GONE; otherwise it gets a 5dp gap.
        if (userIdText.getVisibility() == GONE && levelNoText.getVisibility() == GONE) {
            LinearLayout.LayoutParams vipSp = (LinearLayout.LayoutParams) vipLogo.getLayoutParams();
            vipSp.leftMargin = 0;
            vipLogo.setLayoutParams(vipSp);
        } else {
            LinearLayout.LayoutParams vipSp = (LinearLayout.LayoutParams) vipLogo.getLayoutParams();
            vipSp.leftMargin = DensityUtil.dip2px(context, 5);
            vipLogo.setLayoutParams(vipSp);
        }
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // 防止快速重复点击
        if ((curTime - lastClickTime) > 1000) {
            int vid = v.getId();
            if (vid == R.id.tv_login) {
                presenter.login();
            } else if (vid == R.id.circleview_photo) {
                EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1);
                StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);
                presenter.onAvatarClick();
            } else if (vid == R.id.tv_level_no) {
                EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1);
                StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);
                presenter.openUserLevel();
            }
            // Updated only for accepted taps. The Sensors tracking call below runs for every tap.
            lastClickTime = curTime;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
