/*
 * Holds the chapter-end video ad setting, read from JSON: a status, a message and expect_time.
 * Only status 2 makes isEnabled true, and a null object parses to null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class ChapterBusinessVideo extends BaseBean<ChapterBusinessVideo> {

    public int status; //1:隐藏广告,2:显示
    public String msg;
    public int expectTime;


    public boolean isEnabled() {
        return status == 2;
    }

    @Override
    public ChapterBusinessVideo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        status = jsonObject.optInt("status");
        msg = jsonObject.optString("msg");
        // Missing keys become 0 or an empty string, so a missing status reads as disabled. The
        // other conversions all return null.
        expectTime = jsonObject.optInt("expect_time");

        return this;
    }

    @Override
    public ChapterBusinessVideo cursorToBean(Cursor cursor) {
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
