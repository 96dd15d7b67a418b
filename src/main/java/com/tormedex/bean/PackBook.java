/*
 * Books handed to the user in one go (a reward's books), read from a JSON list of books.
 */
package com.tormedex.bean;

import com.tormedex.database.bean.BookInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackBook implements Serializable {

    public List<PackBookInfo> books;

    public static class PackBookInfo implements Serializable {
        public BookInfo book;
    }

    public PackBook parseJSON(String json) {
        try {
            JSONArray list = new JSONArray(json);
            books = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                PackBookInfo info = new PackBookInfo();
                info.book = new BookInfo().parseJSON(list.getJSONObject(i));
                books.add(info);
            }
        } catch (JSONException e) {
            books = null;
        }
        return this;
    }
}
