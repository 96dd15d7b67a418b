/*
 * A book as the server describes it on its detail: names, cover, score, counts, state, tags, the
 * reader's praise and the VIP tip.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.Store.SensorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Filled only by parseJSON, which calls no parent parser; each helper below derives its answer
 * from the parsed fields alone.
 */
public class BookDetailInfoResBean extends BaseBean<BookDetailInfoResBean> {

    public String bookId;
    public String bookName;
    public String author;
    public String cartoonAuthorName;
    public String coverWap;
    public String score;
    public String clickNum;
    /** "0": the book is still being written; any other: finished. */
    public String unit;
    public String statusShow;
    public String totalWordSize;
    public String totalChapterNum;
    public String praiseNum;
    /** 1 once this reader has praised the book. */
    public int isPraise;
    public String bookCommentNum;
    public String vipTips;
    public int vipClickable;
    /** 3: a comic. */
    public int resFormat;
    public List<String> tagList = new ArrayList<>();
    public String introduction;
    /** Place in a ranking, from 1. */
    public int order;
    /** 12: a VIP book. */
    public int marketStatus;
    /** The kind of shelf marketing that put the book on the shelf (1 to 4), 0 for none. */
    public int marketingType;
    /** 1 finished, 2 serialised, 4 free for a limited time. */
    public int status;
    public boolean comic;
    public boolean freeBook;
    public SensorInfo sensorInfoBean;

    /**
     * Tied to the raw marketStatus value: 12 gives true, and any other value gives false,
     * including the 0 that a missing key leaves.
     */
    public boolean isVip() {
        return marketStatus == 12;
    }

    /**
     * Only the parsed freeBook flag decides the answer.
     */
    public boolean isFreeBookOrUser() {
        return freeBook;
    }

    /**
     * Either source makes a comic: comic false with resFormat 3 gives true, and comic true gives
     * true whatever resFormat holds.
     */
    public boolean isComic() {
        return comic || resFormat == 3;
    }

    /**
     * The score without its unit: "9.6分" gives "9.6".
     */
    public String getFraction() {
        // Every "分" is removed, not only a trailing one; a null score gives "", and so does a
        // missing key, since optString then stores "".
        return score == null ? "" : score.replace("分", "");
    }

    public int getStatus() {
        return status;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getAuthor() {
        return author;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getUnit() {
        return unit;
    }

    public String getStatusShow() {
        return statusShow;
    }

    public String getTotalWordSize() {
        return totalWordSize;
    }

    public String getTotalChapterNum() {
        return totalChapterNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getCoverWap() {
        return coverWap;
    }

    /**
     * jsonObject is read directly, so it must not be null; missing keys leave strings as "",
     * numbers as 0 and flags as false, so only sensorInfoBean can stay null.
     */
    @Override
    public BookDetailInfoResBean parseJSON(JSONObject jsonObject) {
        bookId = jsonObject.optString("bookId");
        bookName = jsonObject.optString("bookName");
        author = jsonObject.optString("author");
        cartoonAuthorName = jsonObject.optString("cartoonAuthorName");
        coverWap = jsonObject.optString("coverWap");
        score = jsonObject.optString("score");
        clickNum = jsonObject.optString("clickNum");
        unit = jsonObject.optString("unit");
        statusShow = jsonObject.optString("statusShow");
        totalWordSize = jsonObject.optString("totalWordSize");
        totalChapterNum = jsonObject.optString("totalChapterNum");
        praiseNum = jsonObject.optString("praiseNum");
        isPraise = jsonObject.optInt("isPraise");
        bookCommentNum = jsonObject.optString("bookCommentNum");
        vipTips = jsonObject.optString("vipTips");
        vipClickable = jsonObject.optInt("vipClickable");
        resFormat = jsonObject.optInt("resFormat");
        introduction = jsonObject.optString("introduction");
        order = jsonObject.optInt("order");
        marketStatus = jsonObject.optInt("marketStatus");
        marketingType = jsonObject.optInt("marketingType");
        status = jsonObject.optInt("status");
        // optBoolean gives false for a missing key, so a reply without "comic" can still count as
        // a comic through resFormat 3 in isComic.
        comic = jsonObject.optBoolean("comic");
        freeBook = jsonObject.optBoolean("freeBook");
        // sensorInfoBean is set only when "sensorInfo" is a JSON object; otherwise it keeps its
        // earlier value, null on a fresh bean.
        JSONObject sensor = jsonObject.optJSONObject("sensorInfo");
        if (sensor != null) {
            sensorInfoBean = new SensorInfo().parseJSON(sensor);
        }
        // Tags are appended to the existing list, so parsing twice into one instance keeps the
        // first call's tags ahead of the second's; an absent array adds nothing.
        JSONArray tags = jsonObject.optJSONArray("tagList");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            tagList.add(tags.optString(i));
        }
        return this;
    }
}
