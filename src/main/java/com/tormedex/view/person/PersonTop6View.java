/*
 * Shows a taller header variant, fixed at 256 dp, that adds an ID line and hides the comment-count
 * block. As in the other header views, the constructor inflates and looks up the children, fills
 * them once with refreshData, and then binds taps. The presenter must be supplied through
 * setPresenter before the first tap. Guest handling is split between the visibility rules in
 * refreshData and a one-time listener decision in bindClickListeners.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f4.NavigationHelper;

import statistics.StatisticsManager;

import n2.PersonPresenter;

/**
 * 我的页面上头布局
 */
public class PersonTop6View extends LinearLayout implements View.OnClickListener {
    /**
     * Must be an Activity, because refreshData and refreshAvatar cast it when loading the avatar.
     */
    public Context context;

    public SelectableRoundedImageView avatarView;
    public ImageView vipLogoView;
    public TextView nicknameView, idView;
    public TextView levelView;
    public TextView commendRecordView, readRecordView, timeRecordView;
    public LinearLayout commendRecordLayout, readRecordLayout, timeRecordLayout;
    public PersonPresenter presenter;

    public PersonTop6View(Context context) {
        this(context, null);
    }

    public PersonTop6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    public final void refreshData() {
        ConfigHelper config = ConfigHelper.getInstance(context);
        String userId = config.getUserId();
        String levelNo = config.getLevelNo();
        String levelName = config.getLevelName();
        StringBuilder uid;
        uid = new StringBuilder();

        // When no user id is stored, the level and ID views are left exactly as they were; nothing
        // in this method clears them.
        if (!TextUtils.isEmpty(userId)) {
            // Only the level name is shown, and only when a level number exists; e.g. number "3"
            // with name "Gold" shows "Gold", while an empty number leaves the text empty.
            if (!TextUtils.isEmpty(levelNo)) {
                uid.append(levelName);
            }

            levelView.setText(uid);
            // For guests the level text is still written, but the view is hidden.
            if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
                levelView.setVisibility(GONE);
            } else {
                levelView.setVisibility(VISIBLE);
            }

            // The ID view may be missing from the inflated layout, hence the null check; a user id
            // "123" is shown as "ID: 123".
            if (idView != null) {
                idView.setText("ID: " + userId);
            }
        }

        boolean isLogin = config.isLoggedIn();
        boolean isMothVip = config.getInt("dz.sp.is.vip") == 1;
        boolean isYearVip = config.getInt("dz.is.super.vip") == 1;
        if (isLogin) {
            String nickname = config.getNickName();
            nicknameView.setText(nickname);
        } else {
            // No login-enabled check here, so a logged-out user always sees one of the two login
            // prompts.
            if (LoginHelper.getInstance().hasLoginAward()) {
                nicknameView.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameView.setText(context.getString(R.string.str_click_login));
            }

        }

        // Pendant choice ignores the ad-free mode in this style; the super flag wins over the monthly
        // one, and only a stored 1 counts.
        if (isYearVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isMothVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }


        String commendRecord = config.getString("dz.sp.book.comment.sum");
        String readRecord = config.getString("dz.sp.book.read.sum");

        // A null or empty count falls back to "0".
        if (!TextUtils.isEmpty(commendRecord)) {
            commendRecordView.setText(commendRecord);
        } else {
            commendRecordView.setText("0");
        }

        if (!TextUtils.isEmpty(readRecord)) {
            readRecordView.setText(readRecord);
        } else {
            readRecordView.setText("0");
        }

        // The read time is shown exactly as DeviceUtils returns it, with no unit added.
        String timeRecord = DeviceUtils.getReadTimeMinutes();
        timeRecordView.setText(timeRecord);

        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 刷新新头像
     */
    public void refreshAvatar() {
        // Reloads only the avatar, leaving the text views untouched.
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 触发刷新
     */
    public void refresh() {
        refreshData();
    }

    /**
     * All bound views go to onClick, which dispatches on the view id.
     */
    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        // Checked once at construction: if the ad-free mode is on then, the time block never gets a
        // listener, and nothing in this class binds it later; so onClick needs no guest check for
        // it.
        if (!ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            timeRecordLayout.setOnClickListener(this);
        }
    }

    public final void initData() {
        refreshData();
    }

    public final void initView() {
        // DensityUtil.dip2px converts 256 dp into pixels for this screen, and the result becomes
        // this view's own height before the children are inflated.
        int height = DensityUtil.dip2px(context, 256);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);
        setLayoutParams(layoutParams);
        // Inflating with this as the root attaches the children directly to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top_view_style5, this);
        avatarView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) view.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);
        levelView = (TextView) view.findViewById(R.id.tv_level_no);
        readRecordView = (TextView) view.findViewById(R.id.tv_user_read_record);
        commendRecordView = (TextView) view.findViewById(R.id.tv_user_commend_record);
        timeRecordView = (TextView) view.findViewById(R.id.tv_user_time_record);

        commendRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_time_record);

        // Looked up last; refreshData tolerates it being null.
        idView = (TextView) view.findViewById(R.id.tv_user_id);

        // This style never shows the comment-count block, although it still receives a listener.
        commendRecordLayout.setVisibility(GONE);
    }

    /**
     * Epoch milliseconds of the last accepted tap; 0 lets the first tap pass.
     */
    public long lastClickTime = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // A tap within 500 ms of the previous accepted one does nothing, but it still reaches the
        // tracking call at the end.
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
                // Guest filtering already happened when the listener was bound.
                case R.id.rl_user_time_record:
                    NavigationHelper.getInstance().openReadTime(getContext());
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
                case R.id.tv_user_nickname_or_id:
                    // Logged-in users tapping the name get no action.
                    if (!ConfigHelper.getInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;

                case R.id.rl_user_read_record:
                    presenter.openReadRecord();
                    break;

                case R.id.rl_user_commend_record:
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "dp",
                            "",
                            null, null);
                    presenter.openCommentRecord();
                    break;
                default:
                    break;
            }
            lastClickTime = nowTime;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }
}
