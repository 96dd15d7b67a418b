/*
 * The personal centre's header of the default style: avatar, nickname or the login prompt, ID,
 * level, VIP pendant and the messages icon with its dot; its background follows the VIP state.
 * Taps go to the presenter, one a second at most.
 */
package com.tormedex.view.person;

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

import a3.LoginHelper;
import f4.NavigationHelper;
import n2.PersonPresenter;
import utils.AvatarLoader;
import utils.ConfigHelper;

/**
 * A vertical header whose child views come from view_person_top. The constructor wires the avatar,
 * nickname, level, pendant and messages icon to onClick and starts with the normal background. The
 * texts stay as the layout sets them until refreshData is called.
 */
public class PersonTopView extends LinearLayout implements View.OnClickListener {

    public SelectableRoundedImageView avatarView;
    public TextView nicknameView;
    public TextView userIdView;
    public TextView levelView;
    public ImageView vipLogoView;
    public View messageView;
    public View messageDot;
    /**
     * Receives every tap. Until setPresenter gives one, onClick drops all taps, including the
     * messages icon, which does not itself use the presenter.
     */
    public PersonPresenter presenter;
    /**
     * Time in milliseconds of the last tap that passed the throttle. It starts at 0, so the first
     * tap always passes.
     */
    public long lastClickTime;

    public PersonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_person_top, this);
        avatarView = findViewById(R.id.circleview_photo);
        nicknameView = findViewById(R.id.tv_user_nickname_or_id);
        userIdView = findViewById(R.id.tv_userid);
        levelView = findViewById(R.id.tv_level_no);
        vipLogoView = findViewById(R.id.iv_vip_logo);
        messageView = findViewById(R.id.iv_person_message);
        messageDot = findViewById(R.id.view_message_dot);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        vipLogoView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        // Callers switch the background with showVipStyle and showNormalStyle; nothing in this
        // class picks between them from the account.
        showNormalStyle();
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the stored account.
     */
    public void refreshData() {
        Context context = getContext();
        ConfigHelper config = ConfigHelper.getInstance(context);
        String userId = config.getUserId();
        // Logged-in users see their nickname, or "ID:" plus the id when the nickname is empty.
        // Otherwise a login prompt is shown, worded as an award when LoginHelper reports one, or
        // the onelogin text when login is disabled.
        if (config.isLoggedIn()) {
            nicknameView.setText(TextUtils.isEmpty(config.getNickName()) ? "ID:" + userId : config.getNickName());
        } else if (LoginHelper.isLoginEnabled(context)) {
            nicknameView.setText(LoginHelper.getInstance().hasLoginAward() ? R.string.login_give_award : R.string.str_click_login);
        } else {
            nicknameView.setText(R.string.str_onelogin);
        }
        // The id row is shown only for a non-empty id, so an empty or null id never appears as
        // "ID:" or "ID:null".
        userIdView.setText("ID:" + userId);
        userIdView.setVisibility(TextUtils.isEmpty(userId) ? GONE : VISIBLE);
        String level = config.getLevelNo();
        // Level number and level name are joined by a space; for example, 5 and a name N show "5
        // N".
        levelView.setText(level + " " + config.getLevelName());
        // The level is hidden when the id is empty, when the level number is empty, or when the
        // user is ad-free.
        levelView.setVisibility(TextUtils.isEmpty(userId) || TextUtils.isEmpty(level) || config.isAdFreeUser() ? GONE : VISIBLE);
        // The super VIP flag is tested first, so a user with both flags gets the super VIP
        // pendant. Ad-free users get no pendant in either branch.
        if (config.getInt("dz.is.super.vip") == 1 && !config.isAdFreeUser()) {
            vipLogoView.setImageResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (config.getInt("dz.sp.is.vip") == 1 && !config.isAdFreeUser()) {
            vipLogoView.setImageResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }
        refreshAvatar();
    }

    public void refreshAvatar() {
        // Casts the context to Activity, so the header must be inflated in an Activity or the cast
        // fails.
        AvatarLoader.loadAvatar((Activity) getContext(), avatarView);
    }

    public void showMessageDot() {
        messageDot.setVisibility(VISIBLE);
    }

    public void hideMessageDot() {
        messageDot.setVisibility(GONE);
    }

    public void showVipStyle() {
        setBackgroundResource(R.color.color_person_top_vip);
    }

    public void showNormalStyle() {
        setBackgroundResource(R.color.color_person_top);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted tap are dropped. For example, after a tap
        // accepted at t=5000, a tap at 5900 is dropped and one at 6001 passes. A dropped tap does
        // not move lastClickTime.
        if (now - lastClickTime <= 1000 || presenter == null) {
            return;
        }
        lastClickTime = now;
        int id = v.getId();
        if (id == R.id.tv_user_nickname_or_id) {
            // A nickname tap only starts login; for a logged-in user it does nothing.
            if (!ConfigHelper.getInstance(getContext()).isLoggedIn()) {
                presenter.login();
            }
        } else if (id == R.id.circleview_photo) {
            presenter.onAvatarClick();
        } else if (id == R.id.tv_level_no) {
            presenter.openUserLevel();
        } else if (id == R.id.iv_vip_logo) {
            presenter.openMyVip();
        } else if (id == R.id.iv_person_message) {
            // The messages icon opens the message centre directly rather than through the
            // presenter.
            NavigationHelper.getInstance().openMessageCenter(getContext());
        }
    }
}
