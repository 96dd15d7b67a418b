/*
 * Reply to the shelf's marketing books: the books in bookShelfActivityBean.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class MakeUp231BeanInfo extends PublicBean<MakeUp231BeanInfo> {

    public BookShelfActivityBean bookShelfActivityBean;

    @Override
    public MakeUp231BeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        JSONObject activity = pri == null ? null : pri.optJSONObject("bookShelfActivity");
        // bookShelfActivityBean stays null when either "pri" or "bookShelfActivity" is missing, so
        // callers must null-check it.
        if (activity != null) {
            bookShelfActivityBean = new BookShelfActivityBean().parseJSON(activity);
        }
        return this;
    }
}
