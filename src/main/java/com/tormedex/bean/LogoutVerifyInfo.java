/*
 * Reply to the account deletion calls (code check, apply, give up): status 1 on success, with the
 * server's message.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class LogoutVerifyInfo extends PublicBean<LogoutVerifyInfo> {

    public int status;
    public String msg;

    @Override
    public LogoutVerifyInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            status = pri.optInt("status");
            msg = pri.optString("msg");
        }
        return this;
    }
}
