/*
 * Parses a personal-center response into a PublicResBean from pub and a list of activity entries
 * from the pri array, each entry parsed by the inner CenterInfo class. parseJSON fills this
 * instance's fields and returns it. The cursor, JSON and ContentValues conversions all return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CenterBean extends BaseBean<CenterBean> {
    public static final long serialVersionUID = 1L;
    public List<CenterInfo> listCenterInfos;
    public PublicResBean publicBean;


    public List<CenterInfo> getListCenterInfos() {
        return listCenterInfos;
    }

    public PublicResBean getPublicBean() {
        return publicBean;
    }

    @Override
    public CenterBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject pubObj = jsonObject.optJSONObject("pub");
        if (pubObj != null) {
            PublicResBean infoBean = new PublicResBean();
            // publicBean is assigned before its parse runs, so it is set whenever pub is an
            // object, whatever that parse leaves in it.
            publicBean = infoBean;
            infoBean.parseJSON(pubObj);
        }

        JSONArray array = jsonObject.optJSONArray("pri");
        // An absent or empty pri array leaves listCenterInfos null rather than an empty list.
        // Array entries that are not objects are skipped, so the list can be shorter than the
        // array.
        if (array != null && array.length() > 0) {
            listCenterInfos = new ArrayList<>();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonCollectBooksResultBeans = array.optJSONObject(i);
                if (jsonCollectBooksResultBeans != null) {
                    CenterInfo personCenterBaseBean = new CenterInfo();
                    listCenterInfos.add(personCenterBaseBean.parseJSON(jsonCollectBooksResultBeans));
                }
            }
        }
        return this;
    }


    @Override
    public CenterBean cursorToBean(Cursor cursor) {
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

    /**
     * 个人中心信息
     */
    public class CenterInfo extends BaseBean<CenterInfo> {


        public String getActivityImage() {
            return activityImage;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivitySummary() {
            return activitySummary;
        }

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        //活动图标
        public String activityImage;
        //活动标题
        public String activityName;
        //活动简介
        public String activitySummary;
        //活动开始时间
        public String activityStartTime;
        //活动结束时间
        public String activityEndTime;
        //活动链接
        public String activityHref;


        public String getActivityHref() {
            return activityHref;
        }


        /**
         * There is no null check here; the outer loop only passes non-null objects. Missing keys
         * become empty strings, and the start and end times are kept as text.
         */
        @Override
        public CenterInfo parseJSON(JSONObject jsonObject) {
            activityImage = jsonObject.optString("activityImage");
            activityName = jsonObject.optString("activityName");
            activitySummary = jsonObject.optString("activitySummary");
            activityStartTime = jsonObject.optString("activityStartTime");
            activityEndTime = jsonObject.optString("activityEndTime");
            activityHref = jsonObject.optString("activityHref");
            return this;
        }

        @Override
        public CenterInfo cursorToBean(Cursor cursor) {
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
}
