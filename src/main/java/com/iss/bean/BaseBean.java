/*
 * Base of the app's beans: each reads itself from the server's JSON and may be stored in and read
 * back from the database.
 */
package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;

public abstract class BaseBean<T> implements Serializable {

    public abstract T parseJSON(JSONObject jsonObject);

    public T cursorToBean(Cursor cursor) {
        return null;
    }

    public JSONObject toJSON() {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }
}
