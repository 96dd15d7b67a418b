/*
 * A banner of the shelf's top: a book (type 1), a web page (type 2) or an activity page (type 3),
 * with its picture and texts.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class BookShelfBannerBean extends BaseBean<BookShelfBannerBean> {

    public int type;
    public String bookId;
    public String title;
    public String desc;
    public String imgUrl;
    public String url;

    public boolean isBook() {
        return type == 1;
    }

    public boolean isH5() {
        return type == 2;
    }

    public boolean isActivity() {
        return type == 3;
    }

    @Override
    public BookShelfBannerBean parseJSON(JSONObject jsonObject) {
        type = jsonObject.optInt("type");
        bookId = jsonObject.optString("bookId");
        title = jsonObject.optString("title");
        desc = jsonObject.optString("desc");
        imgUrl = jsonObject.optString("imgUrl");
        url = jsonObject.optString("url");
        return this;
    }
}
