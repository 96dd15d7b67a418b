/*
 * One VIP benefit: icon, title and subtitle; a tap opens its action url, or shows its message
 * where it has none.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class VipQyInfo {

    public String url;
    public String title;
    public String subTitle;
    public String actionUrl;
    public String actionMsg;

    public VipQyInfo parseJSON(JSONObject json) {
        url = json.optString("url");
        title = json.optString("title");
        subTitle = json.optString("subTitle");
        actionUrl = json.optString("actionUrl");
        actionMsg = json.optString("actionMsg");
        return this;
    }
}
