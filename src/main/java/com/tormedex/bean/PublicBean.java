/*
 * A server reply: its "pub" envelope in publicBean; subclasses read their own data from "pri".
 */
package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class PublicBean<T> extends BaseBean<T> {

    public PublicResBean publicBean;

    /**
     * Whether the server took the call (pub status "0").
     */
    public boolean isSuccess() {
        return publicBean != null && "0".equals(publicBean.getStatus());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseJSON(JSONObject jsonObject) {
        JSONObject pub = jsonObject == null ? null : jsonObject.optJSONObject("pub");
        if (pub != null) {
            publicBean = new PublicResBean().parseJSON(pub);
        }
        return (T) this;
    }
}
