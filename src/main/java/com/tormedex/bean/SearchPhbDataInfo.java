/*
 * The ranking block of the search screen: the ranking it shows (parentId, rankId), its title and
 * its first books in order.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchPhbDataInfo extends BaseBean<SearchPhbDataInfo> {

    public String parentId;
    public String rankId;
    public String title;
    public List<BookDetailInfoResBean> books = new ArrayList<>();

    @Override
    public SearchPhbDataInfo parseJSON(JSONObject jsonObject) {
        parentId = jsonObject.optString("parentId");
        rankId = jsonObject.optString("rankId");
        title = jsonObject.optString("title");
        JSONArray array = jsonObject.optJSONArray("books");
        for (int i = 0; array != null && i < array.length(); i++) {
            books.add(new BookDetailInfoResBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }
}
