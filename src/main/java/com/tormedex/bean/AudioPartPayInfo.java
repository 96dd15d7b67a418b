/*
 * The server's answer to a voice's use or purchase: payStatus 0 failed (payMsg says why), 1 the
 * voice may be used, 2 it must be bought (userStatus 1: the balance covers it), 3 the balance is
 * short; id is the voice.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class AudioPartPayInfo extends PublicBean<AudioPartPayInfo> {

    public int payStatus;
    public int userStatus;
    public String payMsg;
    public String id;

    @Override
    public AudioPartPayInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject == null ? null : jsonObject.optJSONObject("pri");
        if (pri != null) {
            payStatus = pri.optInt("payStatus");
            userStatus = pri.optInt("userStatus");
            payMsg = pri.optString("payMsg");
            id = pri.optString("id");
        }
        return this;
    }
}
