/*
 * Wraps a small-recharge response. After the base class reads the common part, a success result
 * lets it pull the cellRecharge item, the activity entry and a url from the pri object.
 * getReadExpireTime then exposes the recharge item's expiry duration, or -1 when there is no item.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 小额充值
 */

public class CellRechargeInfo extends PublicBean<CellRechargeInfo> {

    public CellRechargeBean cellRecharge;
    //活动信息
    public CellActivityBean cellActivity;
    public String url;

    @Override
    public CellRechargeInfo parseJSON(JSONObject jsonObject) {
        // The base class parses first. The nested objects are read only when isSuccess then
        // reports true and pri is present.
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject priObject = jsonObject.optJSONObject("pri");
            if (priObject != null) {
                JSONObject cellRechargeObject = priObject.optJSONObject("cellRecharge");
                CellRechargeBean cellRechargeBean = new CellRechargeBean();
                // Both nested parsers return null for a missing key, so cellRecharge and
                // cellActivity may be null even on success.
                cellRecharge = cellRechargeBean.parse(cellRechargeObject);
                JSONObject jsonObjectActivity = priObject.optJSONObject("activity");
                CellActivityBean cellActivityBean = new CellActivityBean();
                cellActivity = cellActivityBean.parseJSON(jsonObjectActivity);
                url = priObject.optString("url");
            }
        }
        return this;
    }

    /**
     * Returns -1 when no recharge item was parsed, matching the bean's own default for items that
     * are not type 32.
     */
    public int getReadExpireTime() {
        if (cellRecharge != null) {
            return cellRecharge.readExpireDuration;
        }
        return -1;
    }
}
