/*
 * A word offered for searching: a hot word of the search screen or a suggestion when a search
 * finds nothing. hot marks the words shown in the accent colour.
 */
package com.tormedex.bean.search;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class SearchKeyAndHot extends BaseBean<SearchKeyAndHot> {

    public String tags;
    public boolean hot;

    @Override
    public SearchKeyAndHot parseJSON(JSONObject jsonObject) {
        tags = jsonObject.optString("tags");
        hot = jsonObject.optBoolean("hot");
        return this;
    }
}
