/*
 * A sub-category of a category channel's filter bar.
 */
package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class ClassifyLevelTwo extends BaseBean<ClassifyLevelTwo> {

    public String id;
    public String name;
    public boolean checked;

    /**
     * The "全部" tag that stands first and filters nothing out; it starts checked.
     */
    public static ClassifyLevelTwo generateDefaultTag() {
        ClassifyLevelTwo tag = new ClassifyLevelTwo();
        tag.id = "";
        tag.name = "全部";
        tag.checked = true;
        return tag;
    }

    @Override
    public ClassifyLevelTwo parseJSON(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        return this;
    }
}
