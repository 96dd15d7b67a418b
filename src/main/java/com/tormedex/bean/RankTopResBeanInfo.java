/*
 * A ranking reply: the named rankings (tops), each with its second-level entries, the time the
 * rankings were updated, and, for a book request, one page of the entry's books and whether
 * another page follows.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RankTopResBeanInfo extends PublicBean<RankTopResBeanInfo> {

    public List<RandTopBean> rankTopResBean = new ArrayList<>();
    public String utime;
    public List<BookSimpleBean> rankBooks = new ArrayList<>();
    public boolean more;

    public boolean isContainsTops() {
        return !rankTopResBean.isEmpty();
    }

    public boolean isMoreData() {
        return more;
    }

    @Override
    public RankTopResBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri == null) {
            return this;
        }
        utime = pri.optString("utime");
        more = pri.optBoolean("more");
        JSONArray tops = pri.optJSONArray("tops");
        for (int i = 0; tops != null && i < tops.length(); i++) {
            rankTopResBean.add(new RandTopBean().parseJSON(tops.optJSONObject(i)));
        }
        JSONArray books = pri.optJSONArray("books");
        for (int i = 0; books != null && i < books.length(); i++) {
            rankBooks.add(new BookSimpleBean().parseJSON(books.optJSONObject(i)));
        }
        return this;
    }

    /**
     * A named ranking; style names the page that shows it ("6", "7", else the plain one).
     */
    public static class RandTopBean extends BaseBean<RandTopBean> {
        public String id;
        public String name;
        public String style;
        public ArrayList<RandSecondBean> rankSecondResBeans = new ArrayList<>();

        @Override
        public RandTopBean parseJSON(JSONObject jsonObject) {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            style = jsonObject.optString("style");
            JSONArray seconds = jsonObject.optJSONArray("seconds");
            for (int i = 0; seconds != null && i < seconds.length(); i++) {
                rankSecondResBeans.add(new RandSecondBean().parseJSON(seconds.optJSONObject(i)));
            }
            return this;
        }
    }

    /**
     * A second-level entry of a ranking (day, week, month...).
     */
    public static class RandSecondBean extends BaseBean<RandSecondBean> {
        public String id;
        public String name;

        @Override
        public RandSecondBean parseJSON(JSONObject jsonObject) {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            return this;
        }
    }
}
