/*
 * A status of the books (all, serialising, finished), one of a category channel's filter bar.
 */
package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class ClassifyStatus extends BaseBean<ClassifyStatus> {

    public String id;
    public String name;
    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public ClassifyStatus parseJSON(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        return this;
    }
}
