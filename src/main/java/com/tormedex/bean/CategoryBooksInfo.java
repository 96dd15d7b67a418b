/*
 * One page of the books of a category, as the server's "category/books" answers it.
 */
package com.tormedex.bean;

import com.tormedex.bean.classify.ClassifyBook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CategoryBooksInfo extends PublicBean<CategoryBooksInfo> {

    public String title;
    public ArrayList<ClassifyBook> bookList = new ArrayList<>();

    @Override
    public CategoryBooksInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // Without "pri" the title stays null and the book list empty.
        if (pri != null) {
            title = pri.optString("title");
            // Books come from "book_list", each parsed by ClassifyBook and appended in the
            // server's order; an absent array adds none.
            JSONArray books = pri.optJSONArray("book_list");
            for (int i = 0; books != null && i < books.length(); i++) {
                bookList.add(new ClassifyBook().parseJSON(books.optJSONObject(i)));
            }
        }
        return this;
    }
}
