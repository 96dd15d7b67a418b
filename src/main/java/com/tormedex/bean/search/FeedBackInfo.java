/*
 * What the search feedback screen shows: how many readers asked for books (the number inside its
 * text), the helper lines it rotates and an optional recommended book card.
 */
package com.tormedex.bean.search;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback block of a search answer; SearchResultInfo parses it from the reply's "feedback"
 * object. It holds the count of readers who asked, the ids list and an optional recommended book
 * card.
 */
public class FeedBackInfo extends BaseBean<FeedBackInfo> {

    public String feedbackNumStr;
    /**
     * feedbackNum and feedbackNumStr are read independently, the number as an int (0 when missing)
     * and the text as sent. Neither is derived from the other, so they can disagree if the server
     * sends them so.
     */
    public int feedbackNum;
    /**
     * Filled by readStrings in the array's order, and empty when the reply has no feedbackIds.
     */
    public List<String> feedbackIds = new ArrayList<>();
    public String feedbackBooksId;
    public String feedbackBooksTitle;
    public String feedbackBooksSubTitle;
    public String feedbackBooksContent;
    public String feedbackBooksUrl;
    public List<String> feedbackBooksMarks = new ArrayList<>();

    @Override
    public FeedBackInfo parseJSON(JSONObject jsonObject) {
        feedbackNum = jsonObject.optInt("feedbackNum");
        feedbackNumStr = jsonObject.optString("feedbackNumStr");
        readStrings(jsonObject.optJSONArray("feedbackIds"), feedbackIds);
        JSONObject book = jsonObject.optJSONObject("feedbackBooks");
        // The card's fields are set only when a feedbackBooks object is present. Without one they
        // stay null and the marks list stays empty, so a null feedbackBooksId tells that there is
        // no card.
        if (book != null) {
            feedbackBooksId = book.optString("bookId");
            feedbackBooksTitle = book.optString("title");
            feedbackBooksSubTitle = book.optString("subTitle");
            feedbackBooksContent = book.optString("content");
            feedbackBooksUrl = book.optString("url");
            readStrings(book.optJSONArray("marks"), feedbackBooksMarks);
        }
        return this;
    }

    /**
     * Appends each entry of the array to the list as text; a non-string entry becomes its string
     * form, so a number 12 is added as "12". A null array adds nothing.
     */
    private static void readStrings(JSONArray array, List<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }
}
