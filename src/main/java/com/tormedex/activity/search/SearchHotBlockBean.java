/*
 * A block of recommended books on the search screen: its column name and its books, which the
 * block shows a batch at a time.
 */
package com.tormedex.activity.search;

import com.iss.bean.BaseBean;
import com.tormedex.bean.BookDetailInfoResBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchHotBlockBean extends BaseBean<SearchHotBlockBean> {

    public String columnName;
    public String moduleId;
    public List<BookDetailInfoResBean> recBooks = new ArrayList<>();

    public String getColumnName() {
        return columnName;
    }

    public boolean contailRecBooks() {
        return recBooks.size() > 0;
    }

    @Override
    public SearchHotBlockBean parseJSON(JSONObject jsonObject) {
        columnName = jsonObject.optString("columnName");
        moduleId = jsonObject.optString("moduleId");
        JSONArray array = jsonObject.optJSONArray("recBooks");
        for (int i = 0; array != null && i < array.length(); i++) {
            recBooks.add(new BookDetailInfoResBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }
}
