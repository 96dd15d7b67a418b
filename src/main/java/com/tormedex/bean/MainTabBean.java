/*
 * One tab of the main screen's bottom bar: which main page it hosts, its title, the channel it
 * loads and the red-dot message it shows.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

public class MainTabBean implements Serializable {

    public static final String TAB_STORE = "store";
    public static final String TAB_VIP = "vip";
    public static final String TAB_SING = "sing";
    public static final String TAB_CATEGORY = "category";
    public static final String TAB_RANK = "rank";
    public static final String TAB_SIGN = "sign";
    public static final String TAB_PERSONAL = "personal";
    public static final String TAB_SHELF = "shelf";
    /**
     * The channel_type of a native channel; "2" is a web channel.
     */
    public static final String TYPE_NATIVE = "1";

    /**
     * Which main page the tab hosts, one of the TAB_ names.
     */
    public String tab;
    public String title;
    public String channel_id;
    /**
     * "2" for a web channel shown from action_url, anything else for a native channel.
     */
    public String channel_type;
    public String action_url;
    public String red_dot_msg;

    public MainTabBean(String tab, String title, String channelId) {
        this.tab = tab;
        this.title = title;
        this.channel_id = channelId;
    }

    /**
     * A tab of the server's tab list.
     */
    public static MainTabBean parseJSON(JSONObject jsonObject) {
        MainTabBean tab = new MainTabBean(jsonObject.optString("tab"), jsonObject.optString("title"), jsonObject.optString("channel_id"));
        tab.channel_type = jsonObject.optString("channel_type");
        tab.action_url = jsonObject.optString("action_url");
        tab.red_dot_msg = jsonObject.optString("red_dot_msg");
        return tab;
    }

    public boolean isStore() {
        return TAB_STORE.equals(tab);
    }

    public boolean isVip() {
        return TAB_VIP.equals(tab);
    }

    public boolean isSing() {
        return TAB_SING.equals(tab);
    }

    public boolean needShowRedDot() {
        return !TextUtils.isEmpty(red_dot_msg);
    }

    public String getRedDotMsg() {
        return red_dot_msg;
    }
}
