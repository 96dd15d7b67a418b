/*
 * Reply to the user info call (interface 9000): the account's name, level, VIP flags, balances,
 * counts and the pages of the personal centre. The sign row's and the marketing row's settings
 * are kept for the whole app.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class Interface9000BeanInfo extends PublicBean<Interface9000BeanInfo> {

    public static PersonalSignConfigInfo personalSignConfigInfo;
    public static MarketingConfig marketingConfig;

    /**
     * The user's fields as the server sent them ("pri"); null when the reply had none.
     */
    public JSONObject user;

    @Override
    public Interface9000BeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        user = jsonObject.optJSONObject("pri");
        if (user != null) {
            JSONObject sign = user.optJSONObject("signConfig");
            personalSignConfigInfo = sign == null ? null : new PersonalSignConfigInfo(sign);
            JSONObject marketing = user.optJSONObject("marketing");
            marketingConfig = marketing == null ? null : new MarketingConfig(marketing);
        }
        return this;
    }

    public static class PersonalSignConfigInfo {
        /**
         * "0" hides the sign row.
         */
        public String isShow;

        public PersonalSignConfigInfo(JSONObject json) {
            isShow = json.optString("isShow");
        }
    }

    public static class MarketingConfig {
        public MarketingItem mineItem;

        public MarketingConfig(JSONObject json) {
            JSONObject mine = json.optJSONObject("mineItem");
            mineItem = mine == null ? null : new MarketingItem(mine);
        }
    }

    public static class MarketingItem {
        public String title;
        public String iconUrl;
        public String uri;

        public MarketingItem(JSONObject json) {
            title = json.optString("title");
            iconUrl = json.optString("iconUrl");
            uri = json.optString("uri");
        }
    }
}
