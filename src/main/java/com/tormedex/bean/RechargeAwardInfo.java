/*
 * What a recharge amount gives besides its coins, as the server describes it.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import java.io.Serializable;

public class RechargeAwardInfo implements Serializable {

    public String giveDesc;

    public RechargeAwardInfo parseJSON(JSONObject json) {
        giveDesc = json.optString("giveDesc");
        return this;
    }
}
