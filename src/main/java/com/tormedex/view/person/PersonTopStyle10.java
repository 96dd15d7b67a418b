/*
 * Shows the style-10 header inside a RelativeLayout fixed at 242 dp: avatar, bold nickname or
 * login prompt, level number, VIP pendant and a settings button. As in the other header views, the
 * constructor inflates and looks up the children, fills them through refreshData, and then binds
 * taps. The presenter must be set before any tap. refreshData reads every value from ConfigHelper
 * each time and can be re-run through refresh.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import a3.LoginHelper;
import utils.EventTracker;
import utils.DensityUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import n2.PersonPresenter;

public class PersonTopStyle10 extends RelativeLayout implements View.OnClickListener {
    /**
     * Must be an Activity, because avatar loading casts it.
     */
    public Context context;

    public SelectableRoundedImageView avatarView;
    public TextView nicknameView;
    public TextView levelView;
    public ImageView vipLogoView;
    public ImageView settingView;





    public PersonPresenter presenter;

    public PersonTopStyle10(Context context) {
        this(context, null);
    }

    public PersonTopStyle10(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    /**
     * Populates the header from stored account state; the level text is written only inside the
     * logged-in branch.
     */
    public final void refreshData() {
        ConfigHelper config = ConfigHelper.getInstance(context);
        boolean isLogin = config.isLoggedIn();
        String userId = config.getUserId();
        String levelNo = config.getLevelNo();
        String levelName = config.getLevelName();

        StringBuilder uid ;
        uid = new StringBuilder();

        boolean isMothVip = config.getInt("dz.sp.is.vip") == 1;
        boolean isYearVip = config.getInt("dz.is.super.vip") == 1;
        // A logged-in name is drawn in bold and forced visible.
        if (isLogin) {
            String nickname = config.getNickName();
            nicknameView.setText(nickname);
            nicknameView.setTypeface(Typeface.DEFAULT_BOLD);
            nicknameView.setVisibility(VISIBLE);

            // The level needs login, a user id and no ad-free mode; level number "3" becomes "
            // 3", with three leading spaces. If any condition fails, the level view keeps its
            // earlier text and visibility.
            if (!TextUtils.isEmpty(userId) && !config.isAdFreeUser()) {
                if (!TextUtils.isEmpty(levelNo)) {
                    uid.append("   " + levelNo);
                }
                levelView.setText(uid);
                levelView.setVisibility(VISIBLE);
            }
        } else {
            // Logged out with login disabled, the nickname stays untouched; the level view is
            // never hidden on this path.
            if (LoginHelper.isLoginEnabled(context)) {
                if (LoginHelper.getInstance().hasLoginAward()) {
                    nicknameView.setText(context.getString(R.string.login_give_award));
                } else {
                    nicknameView.setText(context.getString(R.string.str_click_login));
                }
            }
        }
        // Uses the style-10 pendant drawables; the super flag is checked first, guests get none,
        // and only a stored 1 counts.
        if (isYearVip && !config.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_style10);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isMothVip && !config.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_my_vip_style10);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }


        // The cast throws if context is not an Activity.
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 刷新新头像
     */
    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 触发刷新
     */
    public void refresh() {
        refreshData();
    }

    /**
     * Every tappable child, including the settings icon, goes to onClick.
     */
    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    public final void initView() {
        // dip2px converts 242 dp into pixels for this screen, and the result is applied as this
        // view's own RelativeLayout params before inflating.
        int height = DensityUtil.dip2px(context,242);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);

        setLayoutParams(layoutParams);
        // Inflating with this as the root attaches the children directly to this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top10_view, this);
        avatarView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        levelView = (TextView) view.findViewById(R.id.tv_level_no);
        nicknameView = (TextView) view.findViewById(R.id.tv_user_nickname);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);
        settingView = (ImageView) view.findViewById(R.id.tv_sys_setting);

    }


    /**
     * Epoch milliseconds of the last accepted tap; 0 lets the first tap pass.
     */
    public long lastClickTime = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // A tap within 500 ms of the last accepted one is ignored; only accepted taps move
        // lastClickTime.
        if (nowTime - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.tv_level_no:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "dj",
                            "",
                            null, null);
                    presenter.openUserLevel();
                    break;

                case R.id.circleview_photo:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "tx",
                            "",
                            null,
                            null);
                    presenter.onAvatarClick();
                    break;
                case R.id.tv_user_nickname:
                    // A logged-in user tapping the nickname gets no action.
                    if (!ConfigHelper.getInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                // A settings tap logs both tracking events before the presenter opens system
                // settings.
                case R.id.tv_sys_setting:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "xtsz",
                            "",
                            null,
                            null);
                    presenter.openSystemSettings();
                    break;
                default:
                    break;
            }
            lastClickTime = nowTime;
        }
        // Called for every tap, including ones the throttle skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }
}
