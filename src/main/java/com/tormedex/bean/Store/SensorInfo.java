/*
 * The recommendation ids that the server attaches to a recommended item, logged with its
 * exposures and clicks.
 */
package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class SensorInfo extends BaseBean<SensorInfo> {

    public String expId;
    public String strategyId;
    public String retrieveId;
    public String logId;

    @Override
    public SensorInfo parseJSON(JSONObject jsonObject) {
        expId = jsonObject.optString("expId");
        strategyId = jsonObject.optString("strategyId");
        retrieveId = jsonObject.optString("retrieveId");
        logId = jsonObject.optString("logId");
        return this;
    }
}
