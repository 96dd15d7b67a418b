/*
 * The shelf's marketing books as the server gives them: each book's detail with its first
 * chapters.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * parseJSON reads the "activities" array and keeps only items that carried a book, so each entry
 * of bookActivities has a non-null bookDetailInfoResBean.
 */
public class BookShelfActivityBean extends BaseBean<BookShelfActivityBean> {

    public List<ActivityItemBean> bookActivities = new ArrayList<>();

    /**
     * Valid when it holds a book.
     */
    public boolean isValid() {
        return !bookActivities.isEmpty();
    }

    @Override
    public BookShelfActivityBean parseJSON(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("activities");
        for (int i = 0; array != null && i < array.length(); i++) {
            ActivityItemBean item = new ActivityItemBean().parseJSON(array.optJSONObject(i));
            // An item whose "book" was missing or not an object is dropped together with its
            // chapters.
            if (item.bookDetailInfoResBean != null) {
                bookActivities.add(item);
            }
        }
        return this;
    }

    /**
     * One marketing book: its detail from "book" and its chapters from "chapters", appended in
     * array order.
     */
    public static class ActivityItemBean extends BaseBean<ActivityItemBean> {

        public BookDetailInfoResBean bookDetailInfoResBean;
        public List<BookInfoResBeanInfo.ChapterInfo> chapterList = new ArrayList<>();

        @Override
        public ActivityItemBean parseJSON(JSONObject jsonObject) {
            JSONObject book = jsonObject.optJSONObject("book");
            if (book != null) {
                bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(book);
            }
            // With no "chapters" array the chapter list stays empty while the book may still be
            // kept.
            JSONArray chapters = jsonObject.optJSONArray("chapters");
            for (int i = 0; chapters != null && i < chapters.length(); i++) {
                chapterList.add(new BookInfoResBeanInfo.ChapterInfo().parseJSON(chapters.optJSONObject(i)));
            }
            return this;
        }
    }
}
