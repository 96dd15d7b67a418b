/*
 * The first-run guide's book covers as the server's config gives them: the male and the female
 * panel's cover addresses.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReadLabelBeanInfo extends BaseBean<ReadLabelBeanInfo> {

    public List<String> manImgs = new ArrayList<>();
    public List<String> womanImgs = new ArrayList<>();

    @Override
    public ReadLabelBeanInfo parseJSON(JSONObject jsonObject) {
        manImgs = strings(jsonObject.optJSONArray("manImgs"));
        womanImgs = strings(jsonObject.optJSONArray("womanImgs"));
        return this;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
