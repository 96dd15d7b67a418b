/*
 * Holds one system-recommendation item: a type, a title, a single book detail and an optional list
 * of alternative books. Only JSON parsing does work; it fills itemTitle and bookChangelist on this
 * instance, so callers read the instance rather than the return value. The other BaseBean methods
 * return null.
 */
package com.tormedex.activity.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.BookDetailInfoResBean;
import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统推荐的实体类
 */
public class SearchSystemRecBean extends BaseBean<SearchSystemRecBean> {

    public int itemType;
    public String itemTitle;
    public BookDetailInfoResBean detailInfoResBean;
    public List<BookDetailInfoResBean> bookChangelist;

    public SearchSystemRecBean() {

    }

    /**
     * True only for a non-null, non-empty alternative list.
     */
    public boolean contailRecBooks() {
        if (bookChangelist != null && bookChangelist.size() > 0) {
            return true;
        }
        return false;
    }

    public SearchSystemRecBean(int itemType, String itemTitle, BookDetailInfoResBean detailInfoResBean) {
        this.itemType = itemType;
        this.itemTitle = itemTitle;
        this.detailInfoResBean = detailInfoResBean;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public SearchSystemRecBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        itemTitle = jsonObject.optString("title");
        // The key is "recommedBooks", spelled as shown. If it is absent, bookChangelist keeps its
        // earlier value, which is null on a new instance. Each element is parsed into a fresh
        // BookDetailInfoResBean.
        JSONArray jsonArray = jsonObject.optJSONArray("recommedBooks");
        if (jsonArray != null) {
            bookChangelist = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                BookDetailInfoResBean bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(object);
                bookChangelist.add(bookDetailInfoResBean);
            }
        }
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public SearchSystemRecBean cursorToBean(Cursor cursor) {
        return null;
    }
}
