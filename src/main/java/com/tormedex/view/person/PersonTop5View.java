/*
 * Builds the personal-page header from locally stored account values and sends taps on its parts
 * to a presenter. The constructor first inflates the layout and looks up the child views. It then
 * fills them once through refreshData and registers this view as the click listener for each
 * tappable part. That order matters, because refreshData and bindClickListeners both use the
 * fields that initView assigns. Callers re-run refreshData or refresh after account state changes,
 * and must call setPresenter before any tap, because onClick uses presenter without a null check.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import a3.LoginHelper;
import utils.DeviceUtils;
import utils.EventTracker;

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
public class PersonTop5View extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for resource strings and avatar loading; refreshData and refreshAvatar cast it to
     * Activity, so this view must be created with an Activity context.
     */
    public Context context;

    public SelectableRoundedImageView avatarView;
    public ImageView vipLogoView;
    public TextView nicknameView;
    public TextView levelView;
    public TextView userCenterView;
    public TextView commendRecordView, readRecordView, timeRecordView;
    public LinearLayout commendRecordLayout, readRecordLayout, timeRecordLayout;
    public PersonPresenter presenter;

    public PersonTop5View(Context context) {
        this(context, null);
    }

    public PersonTop5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    /**
     * Reads every value fresh from ConfigHelper on each call, so the header reflects whatever
     * account state was last saved; it only sets text and visibility on views that initView has
     * already assigned.
     */
    public final void refreshData() {
        ConfigHelper config = ConfigHelper.getInstance(context);
        String userId = config.getUserId();
        String levelNo = config.getLevelNo();
        String levelName = config.getLevelName();
        StringBuilder uid;
        uid = new StringBuilder();

        // The level line shows only for a user outside the ad-free mode with a stored id; e.g. level number "3"
        // and name "Gold" give "3 Gold", while an empty level number leaves the text empty but the
        // view still visible.
        if (!TextUtils.isEmpty(userId) && !ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            if (!TextUtils.isEmpty(levelNo)) {
                uid.append(levelNo);
            }

            if (!TextUtils.isEmpty(levelNo) && !TextUtils.isEmpty(levelName)) {
                uid.append(" ");
                uid.append(levelName);
            }
            levelView.setText(uid);
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
        }

        boolean isLogin = config.isLoggedIn();
        // Only a stored value of exactly 1 counts as membership; every other value means not a
        // member.
        boolean isMothVip = config.getInt("dz.sp.is.vip") == 1;       // 布尔判断是重点，不是1 一切都不是vip
        boolean isYearVip = config.getInt("dz.is.super.vip") == 1; // 布尔判断是重点，不是1 一切都不是vip
        boolean isGuests = config.isAdFreeUser();
        // When logged out and login is disabled, neither branch runs, so the nickname keeps
        // whatever text it already had.
        if (isLogin) {
            String nickname = config.getNickName();
            nicknameView.setText(nickname);
        } else {
            if (LoginHelper.isLoginEnabled(context)) {
                if (LoginHelper.getInstance().hasLoginAward()) {
                    nicknameView.setText(context.getString(R.string.login_give_award));
                } else {
                    nicknameView.setText(context.getString(R.string.str_click_login));
                }
            }
        }

        // The super flag is tested first, so a user with both flags sees only the super-VIP
        // pendant; ad-free users never see a pendant.
        if (isYearVip && !isGuests) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isMothVip && !isGuests) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }


        String commendRecord = config.getString("dz.sp.book.comment.sum");
        String readRecord = config.getString("dz.sp.book.read.sum");

        // TextUtils.isEmpty treats null and "" alike, so a missing count is shown as 0.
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

        String timeRecord = DeviceUtils.getReadTimeMinutes();
        timeRecordView.setText(timeRecord);

        // The cast throws ClassCastException if context is not an Activity.
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 触发刷新用户中心的显示隐藏
     */
    public void refreshUserCenterVisibility() {
        // Applies the same ad-free rule as initView; refreshData never touches userCenterView,
        // so callers use this method when the ad-free mode may have changed.
        if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            userCenterView.setVisibility(GONE);
        } else {
            userCenterView.setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新新头像
     */
    public void refreshAvatar() {
        // Reloads only the avatar picture, without re-reading the other account values.
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 触发刷新
     */
    public void refresh() {
        refreshData();
    }

    /**
     * Every tappable child uses the single onClick below, which dispatches on the view id.
     */
    public final void bindClickListeners() {
        userCenterView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout, so view and this are the same hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top5_view, this);
        avatarView = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) view.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) view.findViewById(R.id.iv_vip_logo);
        levelView = (TextView) view.findViewById(R.id.tv_level_no);
        userCenterView = (TextView) view.findViewById(R.id.tv_user_center);
        readRecordView = (TextView) view.findViewById(R.id.tv_user_read_record);
        commendRecordView = (TextView) view.findViewById(R.id.tv_user_commend_record);
        timeRecordView = (TextView) view.findViewById(R.id.tv_user_time_record);

        commendRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_time_record);

        // This style always shows the comment-count block.
        commendRecordLayout.setVisibility(VISIBLE);

        // Evaluated once at construction; refreshUserCenterVisibility repeats the same check
        // later.
        if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            userCenterView.setVisibility(GONE);
        } else {
            userCenterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Epoch milliseconds of the last accepted tap; starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Debounce: after a tap accepted at 0 ms, a tap at 500 ms is ignored (500 is not greater
        // than 500) and one at 600 ms runs; lastClickTime advances only for accepted taps.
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
                // Opens the same screen as the level badge, but without the two tracking calls.
                case R.id.tv_user_center:
                    presenter.openUserLevel();
                    break;
                case R.id.rl_user_time_record:
                    // Ad-free users get no read-time screen, and the tap is dropped silently.
                    if (!ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
                        NavigationHelper.getInstance().openReadTime(getContext());
                    }
                    break;
                case R.id.circleview_photo:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "tx",
                            "",
                            null, null);
                    presenter.onAvatarClick();
                    break;
                case R.id.tv_user_nickname_or_id:
                    // For a logged-in user, tapping the nickname does nothing.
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
                            null,
                            null
                    );
                    presenter.openCommentRecord();
                    break;
                default:
                    break;
            }
            lastClickTime = nowTime;
        }
        // Runs for every tap, including throttled ones, so the analytics SDK also records clicks
        // that performed no action.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }
}
