/*
 * A book kept on the device, a row of the book_info table.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class BookInfo extends BaseBean<BookInfo> {

    public String bookid;
    public String bookname;
    public int isAddBook;
    /** Shown by the cells that offer a book; not kept in the table. */
    public String author;
    public String introduction;
    public String coverurl;
    /** 14: a VIP reward book. */
    public int marketStatus;

    @Override
    public BookInfo parseJSON(JSONObject jsonObject) {
        bookid = jsonObject.optString("bookid");
        bookname = jsonObject.optString("bookname");
        isAddBook = jsonObject.optInt("isAddBook");
        return this;
    }

    @Override
    public BookInfo cursorToBean(Cursor cursor) {
        bookid = cursor.getString(cursor.getColumnIndexOrThrow("bookid"));
        bookname = cursor.getString(cursor.getColumnIndexOrThrow("bookname"));
        isAddBook = cursor.getInt(cursor.getColumnIndexOrThrow("isAddBook"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("bookname", bookname);
        values.put("isAddBook", isAddBook);
        return values;
    }
}
