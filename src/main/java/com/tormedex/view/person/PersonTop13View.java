/*
 * Builds a fixed-height profile header. It inflates its layout into itself, fills the children
 * from values read through ConfigHelper, and turns taps into presenter or navigation calls. The
 * two-argument constructor runs initView, then initData (which calls refreshData), then
 * bindClickListeners. That order matters because both later steps dereference the view fields that
 * initView assigns. The host can call refresh to re-read stored data or refreshAvatar to reload only
 * the picture. presenter stays null until setPresenter is called, and most onClick branches
 * dereference it, so it must be set before the user can tap.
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
import android.widget.FrameLayout;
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
 * 个人中心头view
 */
public class PersonTop13View extends FrameLayout implements View.OnClickListener {

    /**
     * Child views looked up by id in initView; they are null until then, and every other method
     * assumes they are set.
     */
    public TextView nicknameView;
    public TextView levelView;
    public TextView readRecordCountView;
    public TextView commendRecordCountView;
    public TextView timeRecordView;
    public ImageView vipLogoView;
    public ImageView settingView;
    public SelectableRoundedImageView photoView;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;
    public TextView userIdView;
    /**
     * Time in milliseconds of the last click that passed the 500 ms gate in onClick; it starts at
     * 0, so the first click passes.
     */
    public long lastClickTime = 0;
    public PersonPresenter presenter;
    /**
     * Kept from the constructor; refreshData and refreshAvatar cast it to Activity, so the view
     * must be created with an Activity context.
     */
    public Context context;


    /**
     * 构造
     * @param context 上下文
     */
    public PersonTop13View(Context context) {
        // Delegates with null attributes, so code-created instances run the same inflation, data
        // load and listener binding.
        this(context, null);
    }

    /**
     * 构造
     * @param context 上下文
     * @param attrs   参数集
     */
    public PersonTop13View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    /**
     * Reads every displayed value fresh from ConfigHelper on each call, so calling it again
     * resyncs the header with stored state.
     */
    public final void refreshData() {
        ConfigHelper configHelper = ConfigHelper.getInstance(context);
        String userid = configHelper.getUserId();
        String levelTitle = configHelper.getLevelName();
        String levelNo = configHelper.getLevelNo();

        // The level text is built only when a user id exists; the number is appended only behind a
        // non-empty title, e.g. title "Gold" and number "3" give "Gold 3", while an empty title
        // leaves the label with empty text.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(userid)) {
            if (!TextUtils.isEmpty(levelTitle)) {
                stringBuilder.append(levelTitle);
            }
            if (!TextUtils.isEmpty(levelTitle)) {
                stringBuilder.append(" ").append(levelNo);
            }
            levelView.setText(stringBuilder);
            levelView.setVisibility(VISIBLE);
            // No space after the prefix, e.g. id 1024 shows as "ID:1024".
            userIdView.setText("ID:" + userid);
            userIdView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
            userIdView.setVisibility(GONE);
        }

        // A stored int flag counts as on only when it equals exactly 1; any other value means off.
        boolean isLogin = configHelper.isLoggedIn();

        boolean is_vip_open = configHelper.getInt("dz.sp.is.vip") == 1;
        boolean is_super_vip_open = configHelper.getInt("dz.is.super.vip") == 1;

        if (!is_super_vip_open && !is_vip_open) {
            vipLogoView.setVisibility(GONE);
        } else {
            vipLogoView.setVisibility(VISIBLE);
        }
        if (isLogin) {
            String userNickName = configHelper.getNickName();
            nicknameView.setText(userNickName);
        } else {
            // When logged out, the nickname slot holds a prompt. With the normal login flow, the
            // text depends on whether a login award is on offer; otherwise the one-step login text
            // is shown.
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

        // Super VIP takes precedence: if both flags are 1, the svip pendant is shown rather than
        // the regular one.
        if (is_super_vip_open) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (is_vip_open) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }

        // Counts are stored as strings and shown verbatim; a missing or empty value is shown as
        // "0".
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
        // The read-time text comes already formatted from DeviceUtils and is set as-is.
        String readTime = DeviceUtils.getReadTimeMinutes();
        timeRecordView.setText(readTime);
        // Every full refresh also reloads the avatar; refreshAvatar below runs only this step.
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
     * Registers this view as the one listener for every tappable child, so onClick tells them
     * apart by view id.
     */
    public final void bindClickListeners() {
        settingView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    /**
     * initView
     */
    public final void initView() {
        // Height is 270 dp converted to pixels, e.g. 810 px at a density factor of 3.0.
        int headHeight = DensityUtil.dip2px(context, 270);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so the lookups below search the newly added tree.
        View convertView = layoutInflater.inflate(R.layout.view_person_top13_view, this);
        photoView = convertView.findViewById(R.id.circleview_photo);
        nicknameView = convertView.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = convertView.findViewById(R.id.iv_vip_logo);
        levelView = convertView.findViewById(R.id.tv_level_no);
        readRecordCountView = convertView.findViewById(R.id.tv_user_read_record);
        commendRecordCountView = convertView.findViewById(R.id.tv_user_commend_record);
        timeRecordView = convertView.findViewById(R.id.tv_user_time_record);
        settingView = convertView.findViewById(R.id.img_setting_style13);
        commendRecordLayout = convertView.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = convertView.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = convertView.findViewById(R.id.rl_user_time_record);
        // The comment-count block is made visible here regardless of its visibility in the layout.
        commendRecordLayout.setVisibility(VISIBLE);

        userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
    }

    /**
     * onClick
     * @param v v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted one skip all handling, and lastClickTime moves
        // only on acceptance. Taps 300 ms apart are therefore accepted at 0, ignored at 300 and
        // accepted at 600. The auto-track call after the gate runs for every click, throttled or
        // not.
        long l = System.currentTimeMillis();
        if (l - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.img_setting_style13:
                    EventTracker.onEvent(getContext(), "p_center_menu"
                            , "person_center_systemset_value", 1L);
                    //点击系统设置
                    StatisticsManager.getInstance().logClick("wd", "xtsz", "", null, null);
                    presenter.openSystemSettings();
                    break;
                // The nickname starts login only when logged out; for a logged-in user the tap
                // does nothing here.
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
                    presenter.onAvatarClick();
                    break;
                case R.id.tv_level_no:
                    //点击会员等级
                    EventTracker.onEvent(getContext(), "p_center_menu",
                            "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);
                    presenter.openUserLevel();
                    break;
                case R.id.rl_user_commend_record:
                    //我的点评
                    StatisticsManager.getInstance().logClick("wd", "dp", "", null, null);
                    presenter.openCommentRecord();
                    break;
                // Unlike the neighbouring record entries, this one logs no statistics click before
                // delegating.
                case R.id.rl_user_read_record:
                    //我的阅读 书架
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
     * 设置presenter
     * @param presenter presenter
     */
    public void setPresenter(PersonPresenter presenter) {
        // Must be called before the first tap on settings, photo, level, comments, read record or
        // a logged-out nickname, since those branches call the presenter without a null check.
        this.presenter = presenter;
    }
}
