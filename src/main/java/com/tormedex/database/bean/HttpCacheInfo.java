/*
 * A server reply kept on the device under the key of its call, read back when the device is
 * offline.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class HttpCacheInfo extends BaseBean<HttpCacheInfo> {

    public String url;
    public String response;
    public long time;

    @Override
    public HttpCacheInfo parseJSON(JSONObject jsonObject) {
        return this;
    }

    @Override
    public HttpCacheInfo cursorToBean(Cursor cursor) {
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        response = cursor.getString(cursor.getColumnIndexOrThrow("response"));
        time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("response", response);
        values.put("time", time);
        return values;
    }
}
