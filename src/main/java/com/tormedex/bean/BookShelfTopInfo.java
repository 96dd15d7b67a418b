/*
 * Reply to the shelf's top: its banners, tabs and hot words.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BookShelfTopInfo extends PublicBean<BookShelfTopInfo> {

    public List<BookShelfBannerBean> banners = new ArrayList<>();
    public List<CellRechargeBean> tabs = new ArrayList<>();
    public List<CellRechargeBean> hotWords = new ArrayList<>();

    @Override
    public BookShelfTopInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // Without "pri" the banners, tabs and hot words all stay empty lists.
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        JSONArray array = pri.optJSONArray("banners");
        for (int i = 0; array != null && i < array.length(); i++) {
            banners.add(new BookShelfBannerBean().parseJSON(array.optJSONObject(i)));
        }
        // tabs and hotWords are replaced with new lists, while banners above are appended to the
        // existing one.
        tabs = cells(pri.optJSONArray("tabs"));
        hotWords = cells(pri.optJSONArray("hotWords"));
        return this;
    }

    /**
     * Builds one CellRechargeBean per array entry in order; a null array gives an empty list, so
     * the fields it sets are never null.
     */
    private static List<CellRechargeBean> cells(JSONArray array) {
        List<CellRechargeBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new CellRechargeBean().parse(array.optJSONObject(i)));
        }
        return list;
    }
}
