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
    public String author;
    public String coverurl;
    /** Shown by the cells that offer a book; not kept in the table. */
    public String introduction;
    /** Where the book was opened from (ReaderFromHelper's JSON). */
    public String readerFrom;
    /** The chapter the book opens at. */
    public String currentCatelogId;
    /** The shelf marketing that brought the book (1 to 4), 0 for none; not kept in the table. */
    public int marketingType;
    public String expId;

    public boolean isMarketBook() {
        return marketingType > 0;
    }

    public String getExpId() {
        return expId;
    }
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
        author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
        coverurl = cursor.getString(cursor.getColumnIndexOrThrow("coverurl"));
        readerFrom = cursor.getString(cursor.getColumnIndexOrThrow("readerFrom"));
        currentCatelogId = cursor.getString(cursor.getColumnIndexOrThrow("currentCatelogId"));
        return this;
    }

    /**
     * The values set, so that storing a book with some of them changes only those.
     */
    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        putSet(values, "bookname", bookname);
        if (isAddBook > 0) {
            values.put("isAddBook", isAddBook);
        }
        putSet(values, "author", author);
        putSet(values, "coverurl", coverurl);
        putSet(values, "readerFrom", readerFrom);
        putSet(values, "currentCatelogId", currentCatelogId);
        return values;
    }

    private static void putSet(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }
}
