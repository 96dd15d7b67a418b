/*
 * Builds a fixed-height profile header as a LinearLayout. It shows avatar, nickname, level, VIP
 * badge, comment/read/time counts, a message icon and a search icon. Construction inflates the
 * layout and looks up the children, fills them from ConfigHelper through refreshData, then
 * binds one shared click handler; the last two steps rely on the fields assigned first. Accepted
 * clicks mostly hand off to the presenter, which must be supplied through setPresenter first,
 * while message, search and read-time taps navigate directly. setMessageDot lets the host switch
 * the message icon to an unread indicator.
 */
package com.tormedex.view.person;

import utils.AvatarLoader;
import utils.ConfigHelper;
import utils.DensityUtil;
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
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f4.NavigationHelper;

import statistics.StatisticsManager;

import n2.PersonPresenter;

/**
 * 个人中心头view风格15
 */
public class PersonTop15View extends LinearLayout implements View.OnClickListener {

    /**
     * Child views assigned in initView; userIdView may remain null if the layout has no matching
     * id.
     */
    public TextView nicknameView;
    public TextView levelView;
    public TextView readRecordCountView;
    public TextView commendRecordCountView;
    public TextView timeRecordView;
    public ImageView vipLogoView;
    public ImageView messageIcon;
    public ImageView searchIcon;
    public SelectableRoundedImageView photoView;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;
    public TextView userIdView;
    /**
     * Time of the last click accepted by the shared 500 ms gate; it starts at 0, so the first
     * click passes.
     */
    public long lastClickTime = 0;
    /**
     * Search keeps its own timestamp, updated only when a search actually launches, so its 1000 ms
     * gate is independent of other taps.
     */
    public long lastSearchClickTime = 0;
    public PersonPresenter presenter;
    /**
     * Cast to Activity for the avatar load, so the view must be created with an Activity context.
     */
    public Context context;


    /**
     * 构造
     * @param context 上下文
     */
    public PersonTop15View(Context context) {
        // Delegates with null attributes, so code-created instances go through the same setup.
        this(context, null);
    }

    /**
     * 构造
     * @param context 上下文
     * @param attrs   参数集
     */
    public PersonTop15View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    /**
     * 刷新用户信息
     */
    public final void refreshData() {
        // Reads every shown value from ConfigHelper on each call, so calling it again resyncs the
        // header.
        ConfigHelper configHelper = ConfigHelper.getInstance(context);
        String userid = configHelper.getUserId();
        String levelTitle = configHelper.getLevelName();
        String levelNo = configHelper.getLevelNo();

        StringBuilder stringBuilder = new StringBuilder();
        // With a user id, the level label gets only the level number, and only when a level title
        // exists. For example, title "Gold" and number "3" show "3". With no user id nothing here
        // changes, so the labels keep their previous text and visibility.
        if (!TextUtils.isEmpty(userid)) {
            if (!TextUtils.isEmpty(levelTitle)) {
                stringBuilder.append(levelNo);
            }
            levelView.setText(stringBuilder);
            levelView.setVisibility(VISIBLE);
            // Null-checked because findViewById returns null when the inflated layout lacks
            // tv_user_id; the id shows with a space, e.g. "ID: 1024".
            if (userIdView != null) {
                userIdView.setText("ID: " + userid);
            }
        }

        boolean isLogin = configHelper.isLoggedIn();

        // A flag counts as on only when the stored int equals exactly 1.
        boolean is_vip_open = configHelper.getInt("dz.sp.is.vip") == 1;
        boolean is_super_vip_open = configHelper.getInt("dz.is.super.vip") == 1;

        if (isLogin) {
            String userNickName = configHelper.getNickName();
            nicknameView.setText(userNickName);
        } else {
            // Logged-out users see the award text when a login award is available, otherwise the
            // click-to-login text.
            if (LoginHelper.getInstance().hasLoginAward()) {
                nicknameView.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameView.setText(context.getString(R.string.str_click_login));
            }
        }

        // Super VIP wins when both flags are 1; with neither, the badge is hidden.
        if (is_super_vip_open) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (is_vip_open) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }

        // Counts are shown verbatim, and a missing or empty string becomes "0".
        String commentSum = configHelper.getString("dz.sp.book.comment.sum");
        String readSum = configHelper.getString("dz.sp.book.read.sum");
        if (!TextUtils.isEmpty(commentSum)) {
            commendRecordCountView.setText(commentSum);
        } else {
            commendRecordCountView.setText("0");
        }
        if (!TextUtils.isEmpty(readSum)) {
            readRecordCountView.setText(readSum);
        } else {
            readRecordCountView.setText("0");
        }
        String readTime = DeviceUtils.getReadTimeMinutes();
        timeRecordView.setText(readTime);
        // Each full refresh also reloads the avatar; refreshAvatar below does only this.
        AvatarLoader.loadAvatar((Activity) context, photoView);
    }

    /**
     * 刷新头像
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
     * One listener for all tappable children; onClick tells them apart by view id.
     */
    public final void bindClickListeners() {
        photoView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    /**
     * initView
     */
    public final void initView() {
        // Height is 256 dp converted to pixels, e.g. 768 px at a density factor of 3.0.
        int headHeight = DensityUtil.dip2px(context, 256);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root adds the layout's children straight into this LinearLayout
        // before the lookups below.
        View convertView = layoutInflater.inflate(R.layout.view_person_top15_view, this);
        photoView = convertView.findViewById(R.id.circleview_photo);
        nicknameView = convertView.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = convertView.findViewById(R.id.iv_vip_logo);
        levelView = convertView.findViewById(R.id.tv_level_no);
        readRecordCountView = convertView.findViewById(R.id.tv_user_read_record);
        commendRecordCountView = convertView.findViewById(R.id.tv_user_commend_record);
        timeRecordView = convertView.findViewById(R.id.tv_user_time_record);
        messageIcon = convertView.findViewById(R.id.tv_my_message);
        searchIcon = convertView.findViewById(R.id.iv_search);
        commendRecordLayout = convertView.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = convertView.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = convertView.findViewById(R.id.rl_user_time_record);

        userIdView = convertView.findViewById(R.id.tv_user_id);
    }

    /**
     * onClick
     * @param v v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are ignored, and lastClickTime advances
        // only on acceptance. Taps at 0, 400 and 800 ms are accepted, ignored and accepted. The
        // auto-track call after the gate sees every click.
        long l = System.currentTimeMillis();
        if (l - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.tv_my_message:
                    NavigationHelper.getInstance().openMessageCenter(getContext());
                    StatisticsManager.getInstance().logClick("wd", "wdxx", "", null, null);
                    break;
                case R.id.iv_search:
                    // Search needs 1000 ms since the last launched search, on top of the shared
                    // 500 ms gate. A search at 0 and another tap at 700 passes the outer gate but
                    // not this one, so nothing launches, yet lastClickTime still becomes 700.
                    long searchClickTime = System.currentTimeMillis();
                    if (searchClickTime - lastSearchClickTime > 1000L) {
                        lastSearchClickTime = searchClickTime;
                        EventTracker.onEvent(getContext(), "b_shelf_seach", null, 1L);
                        // Casts getContext() to Activity to start the search screen, which again
                        // requires an Activity context.
                        SearchActivity.launch((Activity) getContext());
                    }
                    break;
                case R.id.tv_user_nickname_or_id:
                    // The nickname triggers login only when logged out; otherwise the tap has no
                    // effect here.
                    if (!ConfigHelper.getInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.circleview_photo:
                    // 点击头像
                    EventTracker.onEvent(getContext(), "p_center_menu",
                            "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);
                    presenter.onAvatarClick();
                    break;
                case R.id.tv_level_no:
                    // 点击会员等级
                    EventTracker.onEvent(getContext(), "p_center_menu",
                            "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);
                    presenter.openUserLevel();
                    break;
                case R.id.rl_user_commend_record:
                    // 我的点评
                    StatisticsManager.getInstance().logClick("wd", "dp", "", null, null);
                    presenter.openCommentRecord();
                    break;
                case R.id.rl_user_read_record:
                    // 我的阅读 书架
                    presenter.openReadRecord();
                    break;
                case R.id.rl_user_time_record:
                    // 点击我的页面的阅读时长
                    NavigationHelper.getInstance().openReadTime(getContext());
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
     * 新消息样式
     * @param size 个数
     */
    public void setMessageDot(int size) {
        // Any positive count shows the dot icon, and zero or negative shows the plain one; the
        // number itself is never displayed.
        if (size > 0) {
            messageIcon.setImageResource(R.drawable.ic_message_has_dot_style15);
        } else {
            messageIcon.setImageResource(R.drawable.ic_my_message_style15);
        }
    }

    /**
     * 设置presenter
     * @param presenter p
     */
    public void setPresenter(PersonPresenter presenter) {
        // Set this before the user can tap the photo, level, record entries or a logged-out
        // nickname; those branches call the presenter without a null check.
        this.presenter = presenter;
    }
}
