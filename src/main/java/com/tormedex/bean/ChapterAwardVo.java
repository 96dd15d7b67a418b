/*
 * Holds the reward prompt shown while reading: a tip, an icon, the receive flag and a reward list
 * built by AwardListParser from the awardList array.
 */
package com.tormedex.bean;

import util.AwardListParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 看书送零钱免广告
 *
 */
public class ChapterAwardVo extends PublicBean<ChapterAwardVo> {

    public String tip;
    public String icon;
    //是否领取过奖励 true表示当前可以领取奖励,false表示已领取过
    public boolean receive;
    public List<AwardVo> awardList;

    @Override
    public ChapterAwardVo parseJSON(JSONObject jsonObject) {
        // A null object leaves every field unset but still returns this instance, unlike the beans
        // that return null.
        if (jsonObject != null) {
            tip = jsonObject.optString("tip");
            icon = jsonObject.optString("icon");
            receive = jsonObject.optBoolean("receive");
            awardList = AwardListParser.parseList(jsonObject.optJSONArray("awardList"));
        }
        return this;
    }

}
