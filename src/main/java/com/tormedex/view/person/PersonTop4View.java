/*
 * Shows a personal-center header with avatar, nickname, ID, level, a VIP pendant, and three record
 * rows holding comment and read counts and the current time. All values are read from ConfigHelper
 * in refreshData. initData is empty, so the owner must call refreshData, and setPresenter
 * before any tap, once the view exists. Taps on the login text, avatar, level and record rows are
 * debounced by one second; they then go to the presenter, or for the time row to NavigationHelper.
 * Margins depend on which siblings are visible, so refreshData must decide visibility before
 * it sets them.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import utils.DeviceUtils;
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

import f4.NavigationHelper;

import statistics.StatisticsManager;

import n2.PersonPresenter;

public class PersonTop4View extends LinearLayout implements View.OnClickListener {
    public Context context;
    public SelectableRoundedImageView avatarImage;
    public TextView levelNameText;
    public TextView nameText;
    public TextView userIdText;
    public TextView levelNoText;
    public TextView loginText;
    public LinearLayout uidLayout;
    public ImageView vipLogo;
    /**
     * The counts and the time sit in their own text views. The three row layouts further down hold
     * them and are what receive taps.
     */
    public TextView readCountText;
    public TextView commentCountText;
    public TextView timeText;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;

    public PersonPresenter presenter;

    /**
     * Time in milliseconds of the last accepted click. It starts at zero, so the first tap always
     * passes.
     */
    public long lastClickTime = 0;

    public PersonTop4View(Context context) {
        this(context, null);
    }

    public PersonTop4View(Context context, @Nullable AttributeSet attrs) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top4_view, this);
        uidLayout = view.findViewById(R.id.linearlayout_uid);
        avatarImage = view.findViewById(R.id.circleview_photo);
        levelNameText = view.findViewById(R.id.tv_user_level_name);
        nameText = view.findViewById(R.id.textview_name);
        userIdText = view.findViewById(R.id.tv_userid);
        levelNoText = view.findViewById(R.id.tv_level_no);
        loginText = view.findViewById(R.id.tv_login);
        vipLogo = view.findViewById(R.id.iv_vip_logo);

        readCountText = view.findViewById(R.id.tv_user_read_record);
        commentCountText = view.findViewById(R.id.tv_user_commend_record);
        timeText = view.findViewById(R.id.tv_user_time_record);

        commendRecordLayout = view.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = view.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = view.findViewById(R.id.rl_user_time_record);


    }

    /**
     * Six views share this listener, and onClick tells them apart by id. The count text views
     * themselves are not bound; taps reach the rows around them.
     */
    public final void bindClickListeners() {
        loginText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        levelNoText.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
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
        // nickname is hidden and the margin is 0, so the ID row moves up.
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
            // With login enabled, the logged-out prompt is always the log-in-now text; this header
            // has no award variant.
            if (LoginHelper.isLoginEnabled(context)) {
                if (configHelper.isLogin()) {
                    if (loginText.getVisibility() != GONE) {
                        loginText.setVisibility(GONE);
                    }
                } else {
                    loginText.setText(context.getString(R.string.str_lijilogin));
                    loginText.setVisibility(VISIBLE);
                }

            } else {
                // With login disabled, the one-login prompt is shown when there is no user id or
                // getHasLoginCm returns false. Otherwise the login text is hidden.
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

        // The level number is hidden when there is no user id, no level number, or the build is
        // ad-free.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(levelNo) || configHelper.isAdFreeUser()) {
            levelNoText.setVisibility(GONE);
        } else {
            levelNoText.setText(levelNo);
            levelNoText.setVisibility(VISIBLE);
        }
        // The level number's gap follows the ID text: 5dp when the ID is visible, 0 when it is
        // GONE.
        if (userIdText.getVisibility() == GONE) {
            LinearLayout.LayoutParams levelSp = (LinearLayout.LayoutParams) levelNoText.getLayoutParams();
            levelSp.leftMargin = 0;
            levelNoText.setLayoutParams(levelSp);
        } else {
            LinearLayout.LayoutParams levelSp = (LinearLayout.LayoutParams) levelNoText.getLayoutParams();
            levelSp.leftMargin = DensityUtil.dip2px(context, 5);
            levelNoText.setLayoutParams(levelSp);
        }

        // The level name does not depend on the ad-free flag. It is hidden only when the user id
        // or the name is empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(levelName)) {
            levelNameText.setVisibility(GONE);
        } else {
            levelNameText.setText(levelName);
            levelNameText.setVisibility(VISIBLE);
        }

        boolean isVip = configHelper.getInt("dz.sp.is.vip") == 1;
        boolean isAdFree = configHelper.isAdFreeUser();
        boolean isSvip = configHelper.getInt("dz.is.super.vip") == 1;
        // SVIP takes priority when both flags are 1. The ad-free build never shows the pendant.
        if (isSvip && !isAdFree) {
            vipLogo.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogo.setVisibility(VISIBLE);
        } else if (isVip && !isAdFree) {
            vipLogo.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogo.setVisibility(VISIBLE);
        } else {
            vipLogo.setVisibility(GONE);
        }
        // Relies on the visibility decided above. The pendant loses its 5dp gap only when both the
        // ID and the level are GONE.
        if (userIdText.getVisibility() == GONE && levelNoText.getVisibility() == GONE) {
            LinearLayout.LayoutParams vipSp = (LinearLayout.LayoutParams) vipLogo.getLayoutParams();
            vipSp.leftMargin = 0;
            vipLogo.setLayoutParams(vipSp);
        } else {
            LinearLayout.LayoutParams vipSp = (LinearLayout.LayoutParams) vipLogo.getLayoutParams();
            vipSp.leftMargin = DensityUtil.dip2px(context, 5);
            vipLogo.setLayoutParams(vipSp);
        }

        String commentNum = configHelper.getString("dz.sp.book.comment.sum");
        String shelfNum = configHelper.getString("dz.sp.book.read.sum");
        // Counts are shown exactly as stored. A null or empty value is shown as "0".
        if (!TextUtils.isEmpty(commentNum)) {
            commentCountText.setText(commentNum);
        } else {
            commentCountText.setText("0");
        }
        if (!TextUtils.isEmpty(shelfNum)) {
            readCountText.setText(shelfNum);
        } else {
            readCountText.setText("0");
        }
        // The time text is fetched again from DeviceUtils on every refresh.
        String currentTime = DeviceUtils.getReadTimeMinutes();
        timeText.setText(currentTime);

        // The avatar is requested again on every refresh.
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
            } else if (vid == R.id.rl_user_commend_record) {
                StatisticsManager.getInstance().logClick("wd", "dp", "", null, null);
                presenter.openCommentRecord();
            } else if (vid == R.id.rl_user_read_record) {
                presenter.openReadRecord();
            } else if (vid == R.id.rl_user_time_record) {
                // The time-record row does nothing in the ad-free build, but the tap still counts
                // for the debounce.
                if (!ConfigHelper.getInstance(context).isAdFreeUser()) {
                    NavigationHelper.getInstance().openReadTime(getContext());
                }
            }
            // Updated only for accepted taps, so ignored taps do not extend the window.
            lastClickTime = curTime;
        }
        // Runs for every tap, whether the debounce accepted it or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
