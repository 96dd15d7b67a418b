/*
 * The server's books recommended when the reader is left, and how many of them a user may
 * receive onto the shelf.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class QuitReCommandBean extends PublicBean<QuitReCommandBean> {

    public ArrayList<BookInfo> books = new ArrayList<>();
    public int receiveCount;

    @Override
    public QuitReCommandBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (isSuccess() && pri != null) {
            receiveCount = pri.optInt("receiveCount");
            JSONArray list = pri.optJSONArray("books");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                BookInfo book = new BookInfo();
                book.bookId = object.optString("bookId");
                book.bookName = object.optString("bookName");
                book.author = object.optString("author");
                book.coverWap = object.optString("coverWap");
                books.add(book);
            }
        }
        return this;
    }

    public static class BookInfo implements Serializable {
        public String bookId;
        public String bookName;
        public String author;
        public String coverWap;
        /** Received here, and kept on the shelf (read from the book table). */
        public boolean received;
        public boolean added_shelf;
    }
}
