/*
 * A book as lists show it: its id, title, author, cover, introduction and readers.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class BookSimpleBean extends BaseBean<BookSimpleBean> {

    public String bookId;
    public String bookName;
    public String author;
    public String coverWap;
    public String introduction;
    public String clickNum;

    /**
     * Each field comes from the key of the same name through optString, so a missing key gives ""
     * and no field stays null after parsing; jsonObject itself must not be null.
     */
    @Override
    public BookSimpleBean parseJSON(JSONObject jsonObject) {
        bookId = jsonObject.optString("bookId");
        bookName = jsonObject.optString("bookName");
        author = jsonObject.optString("author");
        coverWap = jsonObject.optString("coverWap");
        introduction = jsonObject.optString("introduction");
        clickNum = jsonObject.optString("clickNum");
        return this;
    }
}
