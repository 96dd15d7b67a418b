/*
 * One book as the server describes it in lists (search results, rankings, recommendations): its
 * id, name, author, cover, introduction, reader count, place in a ranking and marks.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.Store.SensorInfo;

import org.json.JSONObject;

public class BookDetailInfoResBean extends BaseBean<BookDetailInfoResBean> {

    public String bookId;
    public String bookName;
    public String author;
    public String coverWap;
    public String introduction;
    public String clickNum;
    public String score;
    /** Place in a ranking, from 1. */
    public int order;
    /** 12: a VIP book. */
    public int marketStatus;
    /** 1 finished, 2 serialised, 4 free for a limited time. */
    public int status;
    public boolean comic;
    public boolean freeBook;
    public SensorInfo sensorInfoBean;

    public boolean isVip() {
        return marketStatus == 12;
    }

    public boolean isFreeBookOrUser() {
        return freeBook;
    }

    public boolean isComic() {
        return comic;
    }

    /**
     * The score without its unit: "9.6分" gives "9.6".
     */
    public String getFraction() {
        return score == null ? "" : score.replace("分", "");
    }

    public int getStatus() {
        return status;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    @Override
    public BookDetailInfoResBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        bookId = jsonObject.optString("bookId");
        bookName = jsonObject.optString("bookName");
        author = jsonObject.optString("author");
        coverWap = jsonObject.optString("coverWap");
        introduction = jsonObject.optString("introduction");
        clickNum = jsonObject.optString("clickNum");
        score = jsonObject.optString("score");
        order = jsonObject.optInt("order");
        marketStatus = jsonObject.optInt("marketStatus");
        status = jsonObject.optInt("status");
        comic = jsonObject.optBoolean("comic");
        freeBook = jsonObject.optBoolean("freeBook");
        JSONObject sensor = jsonObject.optJSONObject("sensorInfo");
        if (sensor != null) {
            sensorInfoBean = new SensorInfo().parseJSON(sensor);
        }
        return this;
    }
}
