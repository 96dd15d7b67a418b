/*
 * One reward of a paid order: its kind (7: VIP books), title, description and the books it gives,
 * as the JSON text that PackBook reads.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class EquityAwardItemInfo extends PublicBean<EquityAwardItemInfo> {

    public int type;
    public String title;
    public String desc;
    public String bookList;

    @Override
    public EquityAwardItemInfo parseJSON(JSONObject jsonObject) {
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title");
        desc = jsonObject.optString("desc");
        bookList = jsonObject.optString("bookList");
        return this;
    }
}
