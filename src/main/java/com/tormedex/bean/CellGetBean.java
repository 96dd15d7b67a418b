/*
 * Reads a code and msg pair from a JSON object into public fields and returns the same instance. A
 * null object returns null, and missing keys become zero and an empty string.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class CellGetBean extends BaseBean<CellGetBean> {

    public int code;
    public String msg;

    @Override
    public CellGetBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        code = jsonObject.optInt("code");
        msg = jsonObject.optString("msg");
        return this;
    }

    /**
     * The cursor, JSON and ContentValues conversions all return null, so only parseJSON fills this
     * bean.
     */
    @Override
    public CellGetBean cursorToBean(Cursor cursor) {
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
