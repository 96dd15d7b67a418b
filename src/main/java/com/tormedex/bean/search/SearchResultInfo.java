/*
 * The answer to a search: an offer cell and the matching books; when none match, the empty
 * header's title and suggested words; the feedback screen's contents and the system's
 * recommendations.
 */
package com.tormedex.bean.search;

import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * parseJSON reads the public part, then from "pri" the books, the offer cell, the empty title, the
 * suggested words, the feedback and the system's recommendations. Each part is independent of the
 * others, and a missing part leaves its field empty or null.
 */
public class SearchResultInfo extends PublicBean<SearchResultInfo> {

    public List<BookDetailInfoResBean> books = new ArrayList<>();
    /** An offer shown above the results, if any. */
    public CellRechargeBean cell;
    public String emptyTitle;
    public List<SearchKeyAndHot> suggestKeys = new ArrayList<>();
    public FeedBackInfo feedBackInfo;
    public List<SearchSystemRecBean> systemRecs = new ArrayList<>();

    @Override
    public SearchResultInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // Without "pri" every list stays empty, and cell, emptyTitle and feedBackInfo stay null.
        if (pri == null) {
            return this;
        }
        JSONArray array = pri.optJSONArray("books");
        // Matching books are kept in the server's order; a missing "books" array leaves the list
        // empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            books.add(new BookDetailInfoResBean().parseJSON(array.optJSONObject(i)));
        }
        JSONObject cellObject = pri.optJSONObject("cell");
        if (cellObject != null) {
            // CellRechargeBean is read with its own parse method, not parseJSON. cell stays null
            // when the reply has no "cell" object.
            cell = new CellRechargeBean().parse(cellObject);
        }
        // Once "pri" is present, emptyTitle is an empty string rather than null when the key is
        // missing.
        emptyTitle = pri.optString("emptyTitle");
        JSONArray keys = pri.optJSONArray("suggestKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            suggestKeys.add(new SearchKeyAndHot().parseJSON(keys.optJSONObject(i)));
        }
        JSONObject feedback = pri.optJSONObject("feedback");
        if (feedback != null) {
            // feedBackInfo stays null when no "feedback" object comes, so callers test it before
            // showing the feedback screen.
            feedBackInfo = new FeedBackInfo().parseJSON(feedback);
        }
        JSONArray recs = pri.optJSONArray("systemRecs");
        for (int i = 0; recs != null && i < recs.length(); i++) {
            // The bean is created first and parseJSON's return value is not used. The list
            // therefore holds the very instance that parseJSON filled in place.
            SearchSystemRecBean rec = new SearchSystemRecBean();
            rec.parseJSON(recs.optJSONObject(i));
            systemRecs.add(rec);
        }
        return this;
    }
}
