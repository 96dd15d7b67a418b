/*
 * Parses a follow-up recommendation response. The pri object gives the completion state, a tip and
 * a data array of modules, and each module is parsed by the inner ChaseRecommendBean with its own
 * list of books. The helper methods then report whether the book is finished or still serialized,
 * and whether any module exists.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChaseRecommendBeanInfo extends PublicBean {

    /**
     * 图书是否完结 0:连载 1完结
     */
    public Integer isEnd;
    /**
     * 展示文案
     */
    public String showTips;

    /**
     * 书籍Id
     */
    public String bookId;

    /**
     * 书籍名字
     */
    public String bookName;
    public List<ChaseRecommendBean> recommendBeans;

    @Override
    public ChaseRecommendBeanInfo parseJSON(JSONObject jsonObject) {
        // The base parser runs before the null check, so it receives null too. A non-null object
        // without pri returns with only the base fields set.
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            return null;
        }
        JSONObject priJson = jsonObject.optJSONObject("pri");
        if (priJson == null) {
            return this;
        }
        // A missing is_end becomes 0, which isSerialBook treats as serialized.
        this.isEnd = priJson.optInt("is_end");
        this.showTips = priJson.optString("show_tips");
        JSONArray jsonArray = priJson.optJSONArray("data");
        // A present but empty data array gives an empty list, while an absent one leaves
        // recommendBeans null. isExsitData returns false in both cases. Entries that are not
        // objects are skipped.
        if (jsonArray != null) {
            recommendBeans = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject itJson = jsonArray.optJSONObject(i);
                if (itJson != null) {
                    ChaseRecommendBean bean = new ChaseRecommendBean().parseJSON(itJson);
                    recommendBeans.add(bean);
                }
            }
        }
        return this;
    }


    /**
     * Inner non-static class, so instances are created inside the outer parser, which supplies the
     * enclosing instance.
     */
    public class ChaseRecommendBean extends PublicBean {
        /**
         * 模块名字
         */
        public String name;
        public String logName;
        public Integer bookSize;
        /**
         * 跳转类型，2 为广场页面跳转
         */
        public Integer jumpType;
        /**
         * 跳转地址
         */
        public String url;
        public String moreName;
        public Integer moreType;


        /**
         * 模块中的书籍
         */
        public List<BookSimpleBean> simpleBeans;


        /**
         * jumpType becomes -1 when jump_type is missing, so isBsJump is then false.
         */
        public boolean isBsJump() {
            return jumpType == 2;
        }

        @Override
        public ChaseRecommendBean parseJSON(JSONObject jsonObject) {
            super.parseJSON(jsonObject);
            if (jsonObject == null) {
                return null;
            }
            this.logName = jsonObject.optString("log_name");
            this.name = jsonObject.optString("name");
            // Missing numeric keys become -1 rather than 0. An absent books array leaves
            // simpleBeans null.
            this.bookSize = jsonObject.optInt("book_size", -1);
            this.jumpType = jsonObject.optInt("jump_type", -1);
            this.url = jsonObject.optString("url");
            this.moreName = jsonObject.optString("more_name");
            this.moreType = jsonObject.optInt("more_type", -1);
            JSONArray jsonArray = jsonObject.optJSONArray("books");
            if (jsonArray != null) {
                simpleBeans = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itJson = jsonArray.optJSONObject(i);
                    if (itJson != null) {
                        BookSimpleBean simpleBean = new BookSimpleBean().parseJSON(itJson);
                        simpleBeans.add(simpleBean);
                    }
                }
            }
            return this;
        }
    }

    public boolean isEndBook() {
        return isEnd == 1;
    }

    public boolean isSerialBook() {
        return isEnd == 0;
    }

    public boolean isExsitData() {
        return recommendBeans != null && recommendBeans.size() > 0;
    }
}
