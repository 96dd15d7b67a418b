/*
 * One pay way of the VIP purchase page: its name, logo and an optional tip.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class SuperPayWayBean {

    public String id;
    public String name;
    public String icon;
    public String typeTips;
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public SuperPayWayBean parseJSON(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        icon = json.optString("icon");
        typeTips = json.optString("typeTips");
        return this;
    }
}
