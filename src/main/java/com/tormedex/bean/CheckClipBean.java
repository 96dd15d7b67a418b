/*
 * Reads a tips text and a status flag from the pri object after the base class parses the
 * response.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class CheckClipBean extends PublicBean {
    public String tips;
    public int status; //状态，0代表不切包可处理，1代表要切包

    @Override
    public CheckClipBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject dataObj = jsonObject.optJSONObject("pri");
        if (dataObj != null) {
            this.tips = dataObj.optString("tips");
            // If pri is present but status is missing, status defaults to 1. Without pri it stays
            // 0.
            status = dataObj.optInt("status", 1);
        }
        return this;

    }
}
