/*
 * The "pub" envelope of every server reply: status "0" means the call went through.
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class PublicResBean extends BaseBean<PublicResBean> {

    public String status;
    public String msg;

    public String getStatus() {
        return status;
    }

    @Override
    public PublicResBean parseJSON(JSONObject jsonObject) {
        status = jsonObject.optString("status", null);
        msg = jsonObject.optString("msg");
        return this;
    }
}
