/*
 * A chapter of a book as the reader shows it: its text from the server, kept in the book tables
 * (catalog_info), its pages once laid out, the chapters beside it once loaded, and the lines drawn
 * in it.
 */
package com.tormedex.reader.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import text.TextChar;

public class DzFile extends BaseBean<DzFile> {

    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public String content;
    /** "" where the book has no chapter before or after this one. */
    public String preChapterId;
    public String nextChapterId;

    public transient List<List<TextChar>> pages;
    public transient DzFile previous;
    public transient DzFile next;
    public transient List<DzSelection> selections = new ArrayList<>();

    @Override
    public DzFile parseJSON(JSONObject jsonObject) {
        bookId = jsonObject.optString("bookId");
        bookName = jsonObject.optString("bookName");
        chapterId = jsonObject.optString("chapterId");
        chapterName = jsonObject.optString("chapterName");
        content = jsonObject.optString("content");
        preChapterId = jsonObject.optString("preChapterId");
        nextChapterId = jsonObject.optString("nextChapterId");
        return this;
    }

    @Override
    public DzFile cursorToBean(Cursor cursor) {
        bookId = cursor.getString(cursor.getColumnIndexOrThrow("bookid"));
        bookName = cursor.getString(cursor.getColumnIndexOrThrow("bookname"));
        chapterId = cursor.getString(cursor.getColumnIndexOrThrow("catelogid"));
        chapterName = cursor.getString(cursor.getColumnIndexOrThrow("catelogname"));
        content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        preChapterId = cursor.getString(cursor.getColumnIndexOrThrow("pre_catelogid"));
        nextChapterId = cursor.getString(cursor.getColumnIndexOrThrow("next_catelogid"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookId);
        values.put("bookname", bookName);
        values.put("catelogid", chapterId);
        values.put("catelogname", chapterName);
        values.put("content", content);
        values.put("pre_catelogid", preChapterId);
        values.put("next_catelogid", nextChapterId);
        return values;
    }
}
