/*
 * An order of a category channel's books (by popularity, newest, ...), one of its filter bar.
 */
package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class ClassifyRank extends BaseBean<ClassifyRank> {

    public String id;
    public String name;
    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public ClassifyRank parseJSON(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        return this;
    }
}
