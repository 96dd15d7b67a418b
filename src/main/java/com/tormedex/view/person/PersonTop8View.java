/*
 * Renders the style-8 header: avatar, nickname or login prompt, user ID, level, VIP pendant and
 * this week's reading minutes. It adjusts margins so the row closes up when the ID or the level is
 * hidden. The constructor inflates the layout and sets placeholder read-time text, fills
 * everything with refreshData, then binds listeners. The read-time labels get their listeners in
 * initView, the rest in bindClickListeners. Taps are throttled to one per second and delegated to
 * a presenter, which must be set beforehand.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import a3.LoginHelper;
import utils.DeviceUtils;
import utils.EventTracker;
import utils.DensityUtil;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f4.NavigationHelper;

import statistics.StatisticsManager;

import n2.PersonPresenter;

/**
 * 风格8 my Page
 */
public class PersonTop8View extends LinearLayout implements View.OnClickListener {

    /**
     * Must be an Activity, because avatar loading casts it.
     */
    public Context context;
    public PersonPresenter presenter;
    public TextView nameView, userIdView, levelView, timeNumberView, readTimeTextView;
    public SelectableRoundedImageView avatarView;
    public ImageView vipLogoView;
    /**
     * Row that holds the user ID; its top margin changes with login state.
     */
    public LinearLayout uidLayout;

    public PersonTop8View(Context context) {
        this(context, null);
    }

    public PersonTop8View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    public void refreshData() {

        ConfigHelper config = ConfigHelper.getInstance(context);

        // Used for the ID text and as a precondition for showing the level.
        String uid = config.getUserId();
        boolean isLogin = config.isLoggedIn();
        if (isLogin) {
            ((LinearLayout.LayoutParams) uidLayout.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 11);
            String name = config.getNickName();
            nameView.setText(name);
            userIdView.setText("ID:" + uid);
            if (nameView.getVisibility() != VISIBLE) {
                nameView.setVisibility(VISIBLE);
            }
        } else {
            ((LinearLayout.LayoutParams) uidLayout.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 0);
            userIdView.setText("ID:" + uid);
            if (nameView.getVisibility() == VISIBLE) {
            }
            // When login is disabled, the name keeps its previous text.
            if (LoginHelper.isLoginEnabled(context)) {
                if (!config.isLoggedIn()) {
                    if (LoginHelper.getInstance().hasLoginAward()) {
                        nameView.setText(context.getString(R.string.login_give_award));
                    } else {
                        nameView.setText(context.getString(R.string.str_lijilogin));
                    }
                }
            }
        }

        // Guest mode hides the ID; the margin rules below read this visibility, so it must be
        // decided first.
        if (config.isAdFreeUser()) {
            userIdView.setVisibility(GONE);
        } else {
            userIdView.setVisibility(VISIBLE);
        }

        String levelNo = config.getLevelNo();
        String levelName = config.getLevelName();

        // The level needs a user id, a level number and no ad-free mode; number "3" and name "Gold"
        // join with no separator into "3Gold".
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(levelNo) && !config.isAdFreeUser()) {
            levelView.setText(levelNo + levelName);
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
        }


        // With the ID hidden, the level sits flush left; otherwise a 5 dp gap separates it from
        // the ID.
        if (userIdView.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams levelViewLayoutParams = (LinearLayout.LayoutParams) levelView.getLayoutParams();
            levelViewLayoutParams.leftMargin = 0;
            levelView.setLayoutParams(levelViewLayoutParams);
        } else {
            LinearLayout.LayoutParams levelViewLayoutParams = (LinearLayout.LayoutParams) levelView.getLayoutParams();
            levelViewLayoutParams.leftMargin = DensityUtil.dip2px(context,  5);
            levelView.setLayoutParams(levelViewLayoutParams);
        }

        boolean itBookVip = config.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = config.getInt("dz.is.super.vip") == 1;
        // The super flag takes priority over the book-VIP flag, and guests get no pendant; only a
        // stored 1 counts.
        if (isSuperVip && !config.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (itBookVip && !config.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }

        // The pendant drops its 5 dp left margin only when both the ID and the level are hidden.
        // Its params are cast to RelativeLayout.LayoutParams, so the layout must place the pendant
        // inside a RelativeLayout.
        if (userIdView.getVisibility() == View.GONE && levelView.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams levelViewLayoutParams = (RelativeLayout.LayoutParams) vipLogoView.getLayoutParams();
            levelViewLayoutParams.leftMargin = 0;
            vipLogoView.setLayoutParams(levelViewLayoutParams);
        } else {
            RelativeLayout.LayoutParams levelViewLayoutParams = (RelativeLayout.LayoutParams) vipLogoView.getLayoutParams();
            levelViewLayoutParams.leftMargin = DensityUtil.dip2px(context, 5);
            vipLogoView.setLayoutParams(levelViewLayoutParams);
        }

        String timeRecord = DeviceUtils.getReadTimeMinutes();
        // Whatever string DeviceUtils returns gets the 分钟 (minutes) suffix appended.
        timeNumberView.setText(timeRecord + "分钟");
        AvatarLoader.loadAvatar((Activity) context, avatarView);

    }

    /**
     * The read-time views are bound in initView instead of here.
     */
    public final void bindClickListeners() {
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        levelView.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    public final void initView() {
        // Inflating with this as the root attaches the children directly to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top8_view, this);
        uidLayout = (LinearLayout) view.findViewById(R.id.linearlayout_uid);
        avatarView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        TextView userLevelName = (TextView) view.findViewById(R.id.tv_user_level_name);
        nameView = (TextView) view.findViewById(R.id.textview_name);
        userIdView = (TextView) view.findViewById(R.id.tv_userid);
        levelView = (TextView) view.findViewById(R.id.tv_level_no);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);
        timeNumberView = (TextView) view.findViewById(R.id.tv_time_number);
        readTimeTextView = (TextView) view.findViewById(R.id.tv_read_time_text);
        readTimeTextView.setText("本周阅读时长");
        // Placeholder showing 0 minutes; refreshData overwrites it right after, inside the
        // constructor.
        timeNumberView.setText(String.format(context.getResources().getString(R.string.str_book_read_time), 0));
        // Both read-time views go to onClick and are handled there as one case.
        timeNumberView.setOnClickListener(this);
        readTimeTextView.setOnClickListener(this);
    }

    /**
     * Epoch milliseconds of the last accepted tap; 0 lets the first tap pass.
     */
    public long lastClickTime = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // This style uses a 1000 ms window: after a tap accepted at 0 ms, a tap at 1000 ms is
        // ignored and one at 1001 ms runs.
        if (nowTime - lastClickTime > 1000L) {
            int i = v.getId();
            if (i == R.id.textview_name) {
                // Tapping the name only starts login while the user is logged out.
                if (!ConfigHelper.getInstance(context).isLoggedIn()) {
                    presenter.login();
                }

            } else if (i == R.id.circleview_photo) {
                EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                StatisticsManager.getInstance().logClick(
                        "wd",
                        "tx",
                        "",
                        null,
                        null);
                presenter.onAvatarClick();

            } else if (i == R.id.tv_level_no) {
                EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                StatisticsManager.getInstance().logClick(
                        "wd",
                        "dj",
                        "",
                        null, null);
                presenter.openUserLevel();

            } else if (i == R.id.tv_time_number || i == R.id.tv_read_time_text) {
                // Ad-free users get no read-time screen, and the tap is dropped silently.
                if (!ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
                    NavigationHelper.getInstance().openReadTime(getContext());
                }
            }
            lastClickTime = nowTime;
        }
        // Runs for every tap, throttled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }
}
