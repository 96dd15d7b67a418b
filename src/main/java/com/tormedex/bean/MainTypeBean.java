/*
 * The categories of the category tab: each top-level category (man, woman, ...) with its topics,
 * its sub-categories (detail items) and its ranks, as the server's "category/index" answers them.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * parseJSON fills categoryIndexList from "pri"."category_index"; the getters then hand out the
 * lists held by each CategoryIndexBean, so a screen picks a top-level category first and reads its
 * topics, sub-categories and ranks from it.
 */
public class MainTypeBean extends PublicBean<MainTypeBean> {

    public ArrayList<CategoryIndexBean> categoryIndexList = new ArrayList<>();

    @Override
    public MainTypeBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        // A missing "pri" or "category_index" leaves the list empty rather than null.
        JSONArray array = pri == null ? null : pri.optJSONArray("category_index");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so each CategoryIndexBean comes from
            // an object.
            if (item != null) {
                categoryIndexList.add(new CategoryIndexBean().parseJSON(item));
            }
        }
        return this;
    }

    /**
     * Returns the bean's own list, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<CategoryIndexBean> getCategoryNameList() {
        return categoryIndexList;
    }

    /**
     * Reads only the given bean's list and nothing of this instance, so an index bean taken from
     * another MainTypeBean works here too; indexBean must not be null.
     */
    public ArrayList<CategoryTopicBean> getCategoryTopicList(CategoryIndexBean indexBean) {
        return indexBean.topicList;
    }

    /**
     * Same rule as the topic getter: the list comes from the given bean alone.
     */
    public ArrayList<CategoryDetailItemBean> getCategoryDetailByCategoryName(CategoryIndexBean indexBean) {
        return indexBean.detailList;
    }

    public ArrayList<CategoryRankBean> getRankListByCategoryName(CategoryIndexBean indexBean) {
        return indexBean.rankList;
    }

    /**
     * A top-level category.
     */
    public static class CategoryIndexBean extends BaseBean<CategoryIndexBean> {
        /**
         * Filled by parseJSON from snake_case keys; its three lists keep the server's order and
         * stay empty when their arrays are absent.
         */
        public String categoryId;
        public String categoryName;
        public ArrayList<CategoryTopicBean> topicList = new ArrayList<>();
        public ArrayList<CategoryDetailItemBean> detailList = new ArrayList<>();
        public ArrayList<CategoryRankBean> rankList = new ArrayList<>();

        @Override
        public CategoryIndexBean parseJSON(JSONObject jsonObject) {
            categoryId = jsonObject.optString("category_id");
            categoryName = jsonObject.optString("category_name");
            // Topics, sub-categories and ranks are read from "topic_list", "category_detail" and
            // "rank_list", each appended to its own list.
            JSONArray topics = jsonObject.optJSONArray("topic_list");
            for (int i = 0; topics != null && i < topics.length(); i++) {
                topicList.add(new CategoryTopicBean().parseJSON(topics.optJSONObject(i)));
            }
            JSONArray details = jsonObject.optJSONArray("category_detail");
            for (int i = 0; details != null && i < details.length(); i++) {
                detailList.add(new CategoryDetailItemBean().parseJSON(details.optJSONObject(i)));
            }
            JSONArray ranks = jsonObject.optJSONArray("rank_list");
            for (int i = 0; ranks != null && i < ranks.length(); i++) {
                rankList.add(new CategoryRankBean().parseJSON(ranks.optJSONObject(i)));
            }
            return this;
        }
    }

    /**
     * A sub-category: its title, how many books it holds and a cover of one of them.
     */
    public static class CategoryDetailItemBean extends BaseBean<CategoryDetailItemBean> {
        /**
         * num holds the book count as the server's text, not as a number, and imgUrl is read from
         * "img_url".
         */
        public String categoryId;
        public String title;
        public String num;
        public String imgUrl;

        @Override
        public CategoryDetailItemBean parseJSON(JSONObject jsonObject) {
            categoryId = jsonObject.optString("category_id");
            title = jsonObject.optString("title");
            num = jsonObject.optString("num");
            imgUrl = jsonObject.optString("img_url");
            return this;
        }
    }

    /**
     * A topic of a category: a themed book list, opened like a sub-category.
     */
    public static class CategoryTopicBean extends BaseBean<CategoryTopicBean> {
        /**
         * Read from "topic_id", "title" and "desc"; a missing key gives "".
         */
        public String topicId;
        public String title;
        public String desc;

        @Override
        public CategoryTopicBean parseJSON(JSONObject jsonObject) {
            topicId = jsonObject.optString("topic_id");
            title = jsonObject.optString("title");
            desc = jsonObject.optString("desc");
            return this;
        }
    }

    /**
     * A rank of a category.
     */
    public static class CategoryRankBean extends BaseBean<CategoryRankBean> {
        /**
         * Read from "rank_id" and "title"; a missing key gives "".
         */
        public String rankId;
        public String title;

        @Override
        public CategoryRankBean parseJSON(JSONObject jsonObject) {
            rankId = jsonObject.optString("rank_id");
            title = jsonObject.optString("title");
            return this;
        }
    }
}
