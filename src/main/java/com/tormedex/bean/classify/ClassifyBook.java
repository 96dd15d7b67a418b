/*
 * A book of a category's list: its id, title, author, introduction, cover and status.
 */
package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * Filled from one JSON object by parseJSON. Every field keeps the server's value as text, so
 * clickNum and status stay strings and callers compare them as strings, for example status against
 * "2" rather than 2.
 */
public class ClassifyBook extends BaseBean<ClassifyBook> {

    public String bookId;
    public String bookName;
    public String author;
    public String introduction;
    public String coverWap;
    public String clickNum;
    /**
     * "1" serialising, "2" finished.
     */
    public String status;

    @Override
    public ClassifyBook parseJSON(JSONObject jsonObject) {
        // optString gives an empty string for a missing key, so a book without cover_wap gets an
        // empty coverWap rather than null.
        bookId = jsonObject.optString("book_id");
        bookName = jsonObject.optString("book_name");
        author = jsonObject.optString("author");
        introduction = jsonObject.optString("introduction");
        coverWap = jsonObject.optString("cover_wap");
        clickNum = jsonObject.optString("click_num");
        status = jsonObject.optString("status");
        return this;
    }
}
