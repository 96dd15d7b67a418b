/*
 * Builds the top header of the personal-center screen. It inflates a layout, keeps its child views
 * in public fields, fills them from values read through ConfigHelper, and sends taps to the
 * presenter or to NavigationHelper. The constructor runs initView, then initData, then
 * bindClickListeners, because refreshData and the listener binding both use fields that only
 * initView assigns. refreshData serves both the constructor and refresh: it rereads the login,
 * level, VIP and count values each time and rewrites every affected view, so it can run any number
 * of times. The ad-free flag hides the message icon, the ID and the level, and blocks the sign and
 * time-record actions.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import utils.DeviceUtils;
import utils.EventTracker;
import a3.LoginHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f4.NavigationHelper;

import statistics.StatisticsManager;

import n2.PersonPresenter;

import n8.ToastHelper;

public class PersonTop20View extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for ConfigHelper lookups and string resources. The avatar loader casts it to Activity,
     * so the view must be created with an Activity context.
     */
    public Context context;
    public RelativeLayout vipBackground;// vip背景
    public ImageView msgIcon;// 消息图标
    public ImageView signIcon;// 签到图标
    public ImageView vipMarkIcon;// vip标识
    public ImageView svipMarkIcon;// svip标识
    public ImageView vipLeftIcon;// vip左侧图标
    public ImageView vipRightIcon;// vip右侧图标
    public TextView vipText1;// vip左侧文字
    public TextView vipText2;// vip右侧文字
    public SelectableRoundedImageView avatarImage;
    /**
     * vip布局
     */
    public RelativeLayout vipLayout;
    /**
     * 用户昵称、id、登录
     */
    public TextView nicknameText;
    /**
     * 等级编号
     */
    public TextView levelNoText;
    /**
     * 阅读数量
     */
    public TextView shelfText;
    /**
     * 评论数量
     */
    public TextView commentText;
    /**
     * 时间记录
     */
    public TextView timeText;
    /**
     * 评论记录布局
     */
    public LinearLayout commendRecordLayout;
    /**
     * 阅读记录布局
     */
    public LinearLayout readRecordLayout;
    /**
     * 时间记录布局
     */
    public LinearLayout timeRecordLayout;
    /**
     * 用户id
     */
    public TextView userIdText;

    /**
     * Null until setPresenter is called. The login, VIP, record, level and avatar branches of
     * onClick call it without a check, so it must be set before those views can be tapped.
     */
    public PersonPresenter presenter;
    /**
     * Time in milliseconds of the last click that passed the 500 ms gap check. It starts at zero,
     * so the first click always passes.
     */
    public long lastClickTime = 0;


    public PersonTop20View(Context context) {
        this(context, null);
    }

    public PersonTop20View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * 外部控制消息图标取消选中
     */
    public void deselectMsg() {
        // Guarded because msgIcon stays null until initView has looked it up in the inflated
        // layout.
        if (msgIcon != null) {
            msgIcon.setSelected(false);
        }
    }

    public final void initData() {
        refreshData();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // every lookup below searches this header's own hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top20, this);
        vipBackground = view.findViewById(R.id.relativevipbk);
        msgIcon = view.findViewById(R.id.imageview_msg);
        signIcon = view.findViewById(R.id.iv_sign);
        vipMarkIcon = view.findViewById(R.id.imageview_mark_vip);
        svipMarkIcon = view.findViewById(R.id.imageview_mark_svip);
        vipLeftIcon = view.findViewById(R.id.iv_vip_left);
        vipRightIcon = view.findViewById(R.id.iv_vip_right);
        vipText1 = view.findViewById(R.id.tv_vip_text1);
        vipText2 = view.findViewById(R.id.tv_vip_text2);
        avatarImage = view.findViewById(R.id.circleview_photo);
        vipLayout = view.findViewById(R.id.relative_vip);
        nicknameText = view.findViewById(R.id.tv_user_nickname_or_id);
        levelNoText = view.findViewById(R.id.tv_level_no);
        shelfText = view.findViewById(R.id.textviewshelf);
        commentText = view.findViewById(R.id.textviewcomment);
        timeText = view.findViewById(R.id.textviewtime);
        //初始化样式
        if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            msgIcon.setVisibility(GONE);
            deselectMsg();
        }
        commendRecordLayout = view.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = view.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = view.findViewById(R.id.rl_user_time_record);
        // The comment-record row is forced visible whatever the layout file declares for it.
        commendRecordLayout.setVisibility(VISIBLE);

        userIdText = view.findViewById(R.id.tv_userid);
    }

    /**
     * All of these views share this one listener, and onClick tells them apart by id. A new
     * clickable view therefore needs a line here and a matching case in onClick.
     */
    public final void bindClickListeners() {
        msgIcon.setOnClickListener(this);
        signIcon.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        levelNoText.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    /**
     * 选中消息图标（去广告包除外）
     */
    public void selectMsg() {
        // Repeats the ad-free check from initView, so the icon hidden there never becomes
        // selected.
        if (msgIcon != null && !ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            msgIcon.setSelected(true);
        }
    }

    /**
     * refreshData calls this for users who are neither VIP nor SVIP, and selectVipViews
     * otherwise. After any refresh, these nine views therefore share one selected state.
     */
    public void deselectVipViews() {
        vipBackground.setSelected(false);
        vipLayout.setSelected(false);
        nicknameText.setSelected(false);
        levelNoText.setSelected(false);
        userIdText.setSelected(false);
        vipLeftIcon.setSelected(false);
        vipRightIcon.setSelected(false);
        vipText1.setSelected(false);
        vipText2.setSelected(false);
    }

    public void selectVipViews() {
        vipBackground.setSelected(true);
        vipLayout.setSelected(true);
        nicknameText.setSelected(true);
        levelNoText.setSelected(true);
        userIdText.setSelected(true);
        vipLeftIcon.setSelected(true);
        vipRightIcon.setSelected(true);
        vipText1.setSelected(true);
        vipText2.setSelected(true);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // 防止快速重复点击
        if ((curTime - lastClickTime) > 500) {
            switch (v.getId()) {
                case R.id.iv_sign://签到按钮
                    if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {// 去广告打包
                        // In the ad-free build a sign tap only shows a toast. The toast uses
                        // AppContextHolder.adFreeUserTip, or the str_ad_free_user_tip resource when
                        // that tip is null or empty.
                        String warnDes = AppContextHolder.adFreeUserTip;
                        ToastHelper.showToast(TextUtils.isEmpty(warnDes) ? getContext().getString(R.string.str_ad_free_user_tip) : warnDes);
                    } else {
                        NavigationHelper.getInstance().openSign("wd", "个人中心", getContext());
                    }
                    break;
                case R.id.tv_user_nickname_or_id://昵称或者id，登录
                    // A tap on the nickname starts login only when logged out. When logged in the
                    // tap does nothing, but it still resets the debounce time.
                    if (!ConfigHelper.getInstance(context).isLogin()) {
                        presenter.login();
                    }
                    break;
                case R.id.relative_vip://vip状态跳转
                    StatisticsManager.getInstance().logClick("wd", "wdvip", "", null, null);
                    presenter.openVip();
                    break;
                case R.id.rl_user_commend_record://跳转评论记录
                    StatisticsManager.getInstance().logClick("wd", "dp", "", null, null);
                    presenter.openCommentRecord();
                    break;
                case R.id.rl_user_read_record://跳转阅读记录
                    presenter.openReadRecord();
                    break;
                case R.id.rl_user_time_record://时间记录
                    // The time-record tap is ignored in the ad-free build.
                    if (!ConfigHelper.getInstance(context).isAdFreeUser()) {
                        NavigationHelper.getInstance().openReadTime(getContext());
                    }
                    break;
                case R.id.tv_level_no://等级详情
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);
                    presenter.openUserLevel();
                    break;
                case R.id.imageview_msg://消息页
                    NavigationHelper.getInstance().openMessageCenter(getContext());
                    StatisticsManager.getInstance().logClick("wd", "wdxx", "", null, null);
                    break;
                case R.id.circleview_photo://头像
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1);
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);
                    presenter.onAvatarClick();
                    break;
                case R.id.textviewoper://开通vip或者消费
                    // The stored VIP flag decides which tracking key is sent. A value of 1 sends
                    // "vipxf"; any other value, including the default 0, sends "vipkt". The
                    // presenter call follows in either case.
                    int isVip = ConfigHelper.getInstance(AppContextHolder.getContext()).getInt("dz.sp.is.vip", 0);
                    if (isVip == 1) {
                        StatisticsManager.getInstance().logClick("wd", "vipxf", null, null, null);
                    } else {
                        StatisticsManager.getInstance().logClick("wd", "vipkt", null, null, null);
                    }
                    presenter.openVip();
                    break;
                default:
                    break;
            }
            // Updated only when a click gets through, so ignored taps do not stretch the quiet
            // window.
            lastClickTime = curTime;
        }
        // Runs for every click, including the ones the debounce dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /***加载头像***/
    public void refreshAvatar() {
        // The cast fails unless this view was created with an Activity context.
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }

    /**
     * 刷新
     */
    public void refresh() {
        refreshData();
    }

    public final void refreshData() {
        ConfigHelper mSpfHelper = ConfigHelper.getInstance(context);
        String userId = mSpfHelper.getUserId();
        String levelNo = mSpfHelper.getLevelNo();
        String levelName = mSpfHelper.getLevelName();

        StringBuilder levelSb = new StringBuilder();
        // With no user id, or in the ad-free build, both the level and the ID are hidden.
        // Otherwise the level text is built from the number and the name: levelNo "3" with
        // levelName "Reader" gives "3 Reader", and an empty levelNo leaves the text empty.
        if (TextUtils.isEmpty(userId) || mSpfHelper.isAdFreeUser()) {//没有用户id或去广告包时,隐藏id和等级
            levelNoText.setVisibility(GONE);
            userIdText.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(levelNo)) {
                levelSb.append(levelNo);
            }
            if (!TextUtils.isEmpty(levelNo) && !TextUtils.isEmpty(levelName)) {
                levelSb.append(" ").append(levelName);
            }
            levelNoText.setText(levelSb);
            levelNoText.setVisibility(VISIBLE);
            userIdText.setText("ID:" + userId);
            userIdText.setVisibility(VISIBLE);
        }

        boolean isLogin = mSpfHelper.isLogin();
        int spIsVip = mSpfHelper.getInt("dz.sp.is.vip");
        boolean isVip = spIsVip == 1;
        // Each flag counts as set only when its stored int equals 1; any other value means not
        // VIP.
        boolean isSvip = mSpfHelper.getInt("dz.is.super.vip") == 1;


        // Nickname text has three cases. Logged in shows the stored nickname. Logged out with
        // login enabled shows the award prompt or the click-to-login prompt, depending on
        // hasLoginAward. Otherwise it shows the one-login prompt.
        if (isLogin) {//如果已登录
            String nickName = mSpfHelper.getNickName();
            nicknameText.setText(nickName);
        } else if (LoginHelper.isLoginEnabled(context)) {
            if (LoginHelper.getInstance().hasLoginAward()) {
                nicknameText.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameText.setText(context.getString(R.string.str_click_login));
            }
        } else {
            nicknameText.setText(context.getString(R.string.str_onelogin));
        }


        //vip或svip
        if (!isSvip && !isVip) {
            vipMarkIcon.setVisibility(GONE);
            svipMarkIcon.setVisibility(GONE);
            deselectVipViews();
        } else {
            // vip标识
            if (isSvip) {//如果是svip
                svipMarkIcon.setImageResource(R.drawable.ic_person_svipmark20);
                vipMarkIcon.setVisibility(GONE);
                svipMarkIcon.setVisibility(VISIBLE);
            } else {
                vipMarkIcon.setImageResource(R.drawable.ic_person_vipmark20);
                svipMarkIcon.setVisibility(GONE);
                vipMarkIcon.setVisibility(VISIBLE);
            }
            selectVipViews();
        }


        String commentNum = mSpfHelper.getString("dz.sp.book.comment.sum");
        String shelfNum = mSpfHelper.getString("dz.sp.book.read.sum");
        // Counts are shown exactly as stored. A null or empty value is shown as "0".
        if (!TextUtils.isEmpty(commentNum)) {
            commentText.setText(commentNum);
        } else {
            commentText.setText("0");
        }
        if (!TextUtils.isEmpty(shelfNum)) {
            shelfText.setText(shelfNum);
        } else {
            shelfText.setText("0");
        }
        // The time text is fetched again from DeviceUtils on every refresh.
        String currentTime = DeviceUtils.getReadTimeMinutes();
        timeText.setText(currentTime);
        // The avatar is requested again on every refresh, which also needs an Activity context.
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }


}
