/*
 * Reply to a login by phone code: status 1 logged in as userId with the phone, 2 the account userId
 * is pending deletion, else refused with the server's message.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class LoginPhoneBeanInfo extends PublicBean<LoginPhoneBeanInfo> {

    public int status;
    public String msg;
    public String userId;
    public String phone;

    @Override
    public LoginPhoneBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            status = pri.optInt("status");
            msg = pri.optString("msg");
            userId = pri.optString("userId");
            phone = pri.optString("phone");
        }
        return this;
    }
}
