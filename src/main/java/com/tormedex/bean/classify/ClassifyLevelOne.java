/*
 * A top-level category of the classify page: its sub-categories and its orders.
 */
package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sub-categories and orders are read in the order the server sends them. The lists start empty
 * and the getters hand out these same lists, so a change a caller makes to one shows here too.
 */
public class ClassifyLevelOne extends BaseBean<ClassifyLevelOne> {

    public String category_id;
    public String category_name;
    /**
     * Only parseJSON fills this list, and it appends. A second parseJSON call on the same instance
     * adds the second reply's entries after the first reply's entries.
     */
    public ArrayList<ClassifyLevelTwo> category_detail = new ArrayList<>();
    public ArrayList<ClassifyRank> rank_list = new ArrayList<>();

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<ClassifyLevelTwo> getCategory_detail() {
        return category_detail;
    }

    public ArrayList<ClassifyRank> getRank_list() {
        return rank_list;
    }

    @Override
    public ClassifyLevelOne parseJSON(JSONObject jsonObject) {
        category_id = jsonObject.optString("category_id");
        category_name = jsonObject.optString("category_name");
        JSONArray details = jsonObject.optJSONArray("category_detail");
        // The null test in the loop condition lets a missing or non-array category_detail leave
        // the list empty instead of failing, because optJSONArray gives null in both cases.
        for (int i = 0; details != null && i < details.length(); i++) {
            category_detail.add(new ClassifyLevelTwo().parseJSON(details.optJSONObject(i)));
        }
        JSONArray ranks = jsonObject.optJSONArray("rank_list");
        // Like category_detail, a missing rank_list leaves rank_list empty. The orders keep the
        // array's order.
        for (int i = 0; ranks != null && i < ranks.length(); i++) {
            rank_list.add(new ClassifyRank().parseJSON(ranks.optJSONObject(i)));
        }
        return this;
    }
}
