/*
 * What the search screen shows before a search: the hot words, the ranking block, the blocks of
 * recommended books and the focus carousel's books.
 */
package com.tormedex.bean.search;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.SearchPhbDataInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed from one reply: the public part through the superclass, then four independent parts of
 * "pri". Each part stays empty or null when the reply leaves it out.
 */
public class SearchHomeInfo extends PublicBean<SearchHomeInfo> {

    public List<SearchKeyAndHot> hotKeys = new ArrayList<>();
    public SearchPhbDataInfo phbDataInfo;
    public List<SearchHotBlockBean> hotBlocks = new ArrayList<>();
    public String focusTitle;
    /** The recommendation module whose list the focus's "more" opens. */
    public String focusModuleId;
    public List<BookDetailInfoResBean> focusBooks = new ArrayList<>();

    @Override
    public SearchHomeInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // Without "pri" only the public part is filled. The lists stay empty, and phbDataInfo,
        // focusTitle and focusModuleId stay null.
        if (pri == null) {
            return this;
        }
        // Hot words keep the server's order.
        JSONArray keys = pri.optJSONArray("hotKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            hotKeys.add(new SearchKeyAndHot().parseJSON(keys.optJSONObject(i)));
        }
        JSONObject phb = pri.optJSONObject("phb");
        // phbDataInfo stays null when the reply has no "phb" object, so callers must test it
        // before use.
        if (phb != null) {
            phbDataInfo = new SearchPhbDataInfo().parseJSON(phb);
        }
        // The blocks of recommended books keep the reply's order, and each one is parsed by
        // SearchHotBlockBean.
        JSONArray blocks = pri.optJSONArray("hotBlocks");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            hotBlocks.add(new SearchHotBlockBean().parseJSON(blocks.optJSONObject(i)));
        }
        JSONObject focus = pri.optJSONObject("focus");
        // focusTitle and focusModuleId are set only when a "focus" object is present. Without one
        // they stay null, whereas a present focus lacking these keys gives empty strings.
        if (focus != null) {
            focusTitle = focus.optString("title");
            focusModuleId = focus.optString("moduleId");
            JSONArray books = focus.optJSONArray("books");
            // The carousel's books use the same BookDetailInfoResBean parsing as the search
            // results.
            for (int i = 0; books != null && i < books.length(); i++) {
                focusBooks.add(new BookDetailInfoResBean().parseJSON(books.optJSONObject(i)));
            }
        }
        return this;
    }
}
