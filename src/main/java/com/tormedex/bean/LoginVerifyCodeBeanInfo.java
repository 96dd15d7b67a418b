/*
 * Reply to an SMS code request: result "1" when the code was sent, with the server's message.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class LoginVerifyCodeBeanInfo extends PublicBean<LoginVerifyCodeBeanInfo> {

    public String result;
    public String message;

    @Override
    public LoginVerifyCodeBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        if (pri != null) {
            result = pri.optString("result");
            message = pri.optString("message");
        }
        return this;
    }
}
