/*
 * A book as the server describes it on its detail: names, cover, score, counts, state, tags, the
 * reader's praise and the VIP tip.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
        JSONArray tags = jsonObject.optJSONArray("tagList");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            tagList.add(tags.optString(i));
        }
        return this;
    }
}
