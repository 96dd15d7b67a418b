/*
 * Reply to a book's detail: the book, the comments previewed with their total, and the books
 * recommended beside it (otherBook). A reply to "change" carries the next recommended book alone.
 */
package com.tormedex.bean;

import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.comment.BookCommentInfo;
import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Built by parseJSON, which first lets PublicBean parse the common part and then reads everything
 * else from the "pri" object.
 */
public class BookInfoResBeanInfo extends PublicBean<BookInfoResBeanInfo> {

    public BookDetailInfoResBean bookDetailInfoResBean;
    public ArrayList<BookCommentInfo> commentList = new ArrayList<>();
    public String commentNum;
    public ArrayList<OtherBook> otherBookList = new ArrayList<>();

    @Override
    public BookInfoResBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // jsonObject is read directly here, so it must not be null.
        JSONObject pri = jsonObject.optJSONObject("pri");
        // Without "pri" the bean keeps bookDetailInfoResBean null, commentNum null and both lists
        // empty.
        if (pri == null) {
            return this;
        }
        JSONObject book = pri.optJSONObject("book");
        if (book != null) {
            bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(book);
        }
        // The comment list is replaced by whatever BookCommentInfo.parseList returns, while
        // otherBookList below is appended to.
        commentList = BookCommentInfo.parseList(pri.optJSONArray("comments"));
        commentNum = pri.optString("commentNum");
        JSONArray others = pri.optJSONArray("otherBook");
        for (int i = 0; others != null && i < others.length(); i++) {
            JSONObject other = others.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so every OtherBook in the list was
            // parsed from an object.
            if (other != null) {
                otherBookList.add(new OtherBook().parseJSON(other));
            }
        }
        return this;
    }

    /**
     * A book recommended on another book's detail.
     */
    public static class OtherBook extends BaseBean<OtherBook> {

        public String otherId;
        public String otherName;
        public String author;
        public String coverWap;
        public boolean vip;
        public boolean free;
        public SensorInfo sensor_info;

        public String getOtherId() {
            return otherId;
        }

        public String getOtherName() {
            return otherName;
        }

        public String getAuthor() {
            return author;
        }

        public String getCoverWap() {
            return coverWap;
        }

        public boolean isVipBook() {
            return vip;
        }

        /**
         * Only the parsed free flag decides the answer.
         */
        public boolean isFreeBookOrUser() {
            return free;
        }

        @Override
        public OtherBook parseJSON(JSONObject jsonObject) {
            otherId = jsonObject.optString("otherId");
            otherName = jsonObject.optString("otherName");
            author = jsonObject.optString("author");
            coverWap = jsonObject.optString("coverWap");
            vip = jsonObject.optBoolean("isVip");
            free = jsonObject.optBoolean("isFree");
            // sensor_info stays null unless "sensor_info" is a JSON object.
            JSONObject sensor = jsonObject.optJSONObject("sensor_info");
            if (sensor != null) {
                sensor_info = new SensorInfo().parseJSON(sensor);
            }
            return this;
        }
    }

    /**
     * A chapter of a book's catalogue.
     */
    public static class ChapterInfo extends BaseBean<ChapterInfo> {

        public String chapterId;
        public String chapterName;

        @Override
        public ChapterInfo parseJSON(JSONObject jsonObject) {
            chapterId = jsonObject.optString("chapterId");
            chapterName = jsonObject.optString("chapterName");
            return this;
        }
    }
}
