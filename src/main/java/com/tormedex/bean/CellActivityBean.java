/*
 * Holds one activity entry read from a JSON object: parseJSON copies seven keys into the public
 * fields and returns the same instance. The cursor, toJSON and ContentValues conversions all
 * return null, so this bean is only ever filled from JSON.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 活动信息
 */

public class CellActivityBean extends BaseBean<CellActivityBean> {

    //活动id
    public String actId;
    //奖励
    public int award;
    //目标书籍ids
    public String productIds;
    //提示语
    public String msg;
    //活动icon
    public String img;
    //显示时间
    public int showTime;
    //action_name
    public String actionName;

    @Override
    public CellActivityBean parseJSON(JSONObject jsonObject) {
        // A null input yields null rather than an empty bean. Missing keys instead become empty
        // strings or zero through optString and optInt.
        if (jsonObject == null) {
            return null;
        }
        actId = jsonObject.optString("act_id");
        award = jsonObject.optInt("award");
        productIds = jsonObject.optString("product_ids");
        msg = jsonObject.optString("msg");
        img = jsonObject.optString("img");
        showTime = jsonObject.optInt("show_time");
        actionName = jsonObject.optString("action_name");
        return this;
    }

    @Override
    public CellActivityBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
