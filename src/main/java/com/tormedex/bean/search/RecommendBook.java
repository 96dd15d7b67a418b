/*
 * One page of a recommendation module's books, as the "more" list of the search screen pages
 * them in.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a module's books. parseJSON reads the shared public part through the superclass
 * first, then the books under "pri".
 */
public class RecommendBook extends PublicBean<RecommendBook> {

    public List<BookDetailInfoResBean> recommendBooks = new ArrayList<>();

    public List<BookDetailInfoResBean> getRecommendBooks() {
        return recommendBooks;
    }

    /**
     * Counts as success only when publicBean is present and its status equals "0". Any other
     * status, or no publicBean, counts as failure, whatever books were read.
     */
    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    @Override
    public RecommendBook parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // A missing "pri" or "books" leaves recommendBooks empty rather than failing.
        JSONArray array = pri == null ? null : pri.optJSONArray("books");
        for (int i = 0; array != null && i < array.length(); i++) {
            recommendBooks.add(new BookDetailInfoResBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }
}
