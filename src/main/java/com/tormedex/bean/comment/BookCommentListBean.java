/*
 * Reply to a book's comment list: one page of comments and the book's total.
 */
package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

import java.util.ArrayList;

public class BookCommentListBean extends PublicBean<BookCommentListBean> {

    public ArrayList<BookCommentInfo> commentList = new ArrayList<>();
    public int total;

    @Override
    public BookCommentListBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            commentList = BookCommentInfo.parseList(pri.optJSONArray("comments"));
            total = pri.optInt("total");
        }
        return this;
    }
}
