/*
 * Builds a compact 56 dp profile header showing only avatar, nickname, level, user id and VIP
 * badge. In ConfigHelper's ad-free mode the level, id and badge are hidden. The
 * constructor inflates and looks up the views, fills them through refreshData, then attaches
 * the shared click handler. That handler gates taps by 500 ms and delegates to the presenter
 * supplied through setPresenter.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import utils.DensityUtil;
import utils.EventTracker;
import a3.LoginHelper;

import android.app.Activity;
import android.content.Context;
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

/**
 * 个人中心头view
 */
public class PersonTop18View extends RelativeLayout implements View.OnClickListener {
    public TextView nicknameView;
    public TextView levelView;
    public ImageView vipLogoView;
    public SelectableRoundedImageView photoView;
    public TextView userIdView;
    /**
     * Time of the last click accepted by onClick's 500 ms gate; it starts at 0, so the first click
     * passes.
     */
    public long lastClickTime = 0;
    public PersonPresenter presenter;
    /**
     * Cast to Activity for avatar loading, so the view needs an Activity context.
     */
    public Context context;


    /**
     * 构造
     * @param context 上下文
     */
    public PersonTop18View(Context context) {
        // Delegates with null attributes so both constructors share the same setup.
        this(context, null);
    }

    /**
     * 构造
     * @param context 上下文
     * @param attrs   参数集
     */
    public PersonTop18View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    /**
     * Re-reads all values from ConfigHelper on each call; the host can call it repeatedly to
     * resync.
     */
    public final void refreshData() {
        ConfigHelper configHelper = ConfigHelper.getInstance(context);
        String userid = configHelper.getUserId();
        String levelTitle = configHelper.getLevelName();
        String levelNo = configHelper.getLevelNo();

        StringBuilder stringBuilder = new StringBuilder();

        boolean isLogin = configHelper.isLoggedIn();

        boolean is_vip_open = configHelper.getInt("dz.sp.is.vip") == 1;
        boolean is_super_vip_open = configHelper.getInt("dz.is.super.vip") == 1;

        // Level and id are hidden when there is no user id or in the ad-free mode. Either
        // condition alone is enough.
        if (TextUtils.isEmpty(userid) || configHelper.isAdFreeUser()) {
            levelView.setVisibility(GONE);
            userIdView.setVisibility(GONE);
        } else {
            // The number follows the title only when a title exists, e.g. "Gold" and "3" give
            // "Gold 3".
            if (!TextUtils.isEmpty(levelTitle)) {
                stringBuilder.append(levelTitle);
            }
            if (!TextUtils.isEmpty(levelTitle)) {
                stringBuilder.append(" ").append(levelNo);
            }
            levelView.setText(stringBuilder);
            levelView.setVisibility(VISIBLE);
            userIdView.setVisibility(VISIBLE);
            // With an id but no login, the id label shows the login tip string instead; a
            // logged-in id 1024 shows "ID:1024".
            if (isLogin) {
                userIdView.setText("ID:" + userid);
            } else {
                userIdView.setText(context.getString(R.string.str_login_tips));
            }
        }

        if (!is_super_vip_open && !is_vip_open) {
            vipLogoView.setVisibility(GONE);
        } else {
            vipLogoView.setVisibility(VISIBLE);
        }
        if (isLogin) {
            String userNickName = configHelper.getNickName();
            nicknameView.setText(userNickName);
        } else {
            // Logged out: the normal login flow shows award or click-to-login text depending on
            // the award; otherwise the one-step login text appears.
            if (LoginHelper.isLoginEnabled(context)) {
                if (LoginHelper.getInstance().hasLoginAward()) {
                    nicknameView.setText(context.getString(R.string.login_give_award));
                } else {
                    nicknameView.setText(context.getString(R.string.str_click_login));
                }
            } else {
                nicknameView.setText(context.getString(R.string.str_onelogin));
            }
        }

        // The badge needs a flag of exactly 1 and no ad-free mode; this block overrides the
        // visibility set just above. Super VIP wins when both flags are 1.
        if (is_super_vip_open && !configHelper.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (is_vip_open && !configHelper.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }

        // Each refresh also reloads the avatar; refreshAvatar below does only this step.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

    /**
     * 更新头像 只加载头像url
     */
    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        refreshData();
    }

    /**
     * Only the avatar, level label and nickname are wired to onClick.
     */
    public final void bindClickListeners() {
        photoView.setOnClickListener(this);
        levelView.setOnClickListener(this);

        nicknameView.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    /**
     * initView
     */
    public final void initView() {
        // Height is 56 dp converted to pixels, e.g. 168 px at a density factor of 3.0.
        int headHeight = DensityUtil.dip2px(context, 56);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the children to this RelativeLayout before the
        // lookups.
        View convertView = layoutInflater.inflate(R.layout.view_person_top18_view, this);
        photoView = convertView.findViewById(R.id.circleview_photo);
        nicknameView = convertView.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = convertView.findViewById(R.id.iv_vip_logo);
        levelView = convertView.findViewById(R.id.tv_level_no);
        userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
    }

    /**
     * onClick
     * @param v v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are ignored, and only accepted clicks move
        // lastClickTime. Taps at 0, 300 and 600 ms are accepted, ignored and accepted.
        // Auto-tracking after the gate covers every click.
        long l = System.currentTimeMillis();
        if (l - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.img_setting_style11:
                    EventTracker.onEvent(getContext(), "p_center_menu"
                            , "person_center_systemset_value", 1L);
                    //点击系统设置
                    StatisticsManager.getInstance().logClick("wd", "xtsz", "", null, null);
                    presenter.openSystemSettings();
                    break;
                // The nickname starts login only when logged out.
                case R.id.tv_user_nickname_or_id:
                    if (!ConfigHelper.getInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.circleview_photo:
                    EventTracker.onEvent(getContext(), "p_center_menu",
                            "person_center_icon_value", 1L);
                    //点击头像
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);
                    // Delegates to the presenter after logging, so setPresenter must have run
                    // first.
                    presenter.onAvatarClick();
                    break;
                case R.id.tv_level_no:
                    //点击会员等级
                    EventTracker.onEvent(getContext(), "p_center_menu",
                            "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);
                    presenter.openUserLevel();
                    break;
                default:
                    break;
            }
            lastClickTime = l;
        }
        //AOP
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置presenter
     * @param presenter presenter
     */
    public void setPresenter(PersonPresenter presenter) {
        // Must be set before any tap, since the handled branches call the presenter without a null
        // check.
        this.presenter = presenter;
    }
}
