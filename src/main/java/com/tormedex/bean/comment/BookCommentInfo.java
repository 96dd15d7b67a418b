/*
 * A reader's comment on a book: who wrote it, when, the stars given and the text.
 */
package com.tormedex.bean.comment;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One reader's comment, read from one JSON object. parseList turns a page's array of these objects
 * into a list.
 */
public class BookCommentInfo extends BaseBean<BookCommentInfo> {

    public String commentId;
    public String nickName;
    public String content;
    /** Stars out of five. */
    public float score;
    public String time;

    @Override
    public BookCommentInfo parseJSON(JSONObject jsonObject) {
        commentId = jsonObject.optString("commentId");
        nickName = jsonObject.optString("nickName");
        content = jsonObject.optString("content");
        // The default of 0 turns a missing or non-numeric score into zero stars. A value such as
        // 4.5 keeps its half star after the cast to float.
        score = (float) jsonObject.optDouble("score", 0);
        time = jsonObject.optString("time");
        return this;
    }

    /**
     * Builds the comments in the array's order, and a null array gives an empty list. Any entry
     * that is not a JSON object is skipped rather than parsed, so the list can be shorter than
     * array.length().
     */
    public static ArrayList<BookCommentInfo> parseList(JSONArray array) {
        ArrayList<BookCommentInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject comment = array.optJSONObject(i);
            if (comment != null) {
                list.add(new BookCommentInfo().parseJSON(comment));
            }
        }
        return list;
    }
}
