/*
 * Parses the new-user gift response into a message, worth, welfare configuration id, current day
 * and a list of per-day Gift entries, each with its own status. After parseJSON, isValid tells
 * whether any gift entries exist and getReceiveGiftBean picks the one that can be claimed now.
 * Both read only giftList, so they are meaningful only after parsing.
 */
package com.tormedex.functions.newusergift.bean;

import utils.ListUtils;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新人福利包
 */
public class NewUserGiftBean extends PublicBean<NewUserGiftBean> {

    public String     msg;
    /**
     * 领取福利次数
     */
    public String     worth;
    /**
     * 福利配置ID
     */
    public String     newWelfareId;
    /**
     * 领取到第几天
     */
    public int        currentDay;
    /**
     * 每天福利包气泡
     */
    public ArrayList<Gift> giftList;

    /**
     * 福利包气泡总数不为空
     */
    public boolean isValid() {
        // Checks only giftList; it does not look at currentDay or at any gift status.
        return !ListUtils.isEmpty(giftList);
    }

    @Override

    public NewUserGiftBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // giftList is reset to an empty list first. A failed response, a missing pri object or an
        // empty newWelfareConfigList therefore all leave isValid false, instead of keeping entries
        // from an earlier parse.
        giftList = new ArrayList<>();
        if (isSuccess()) {
            // All payload fields live under pri; missing keys fall back to the optString and
            // optInt defaults, an empty string and 0.
            JSONObject pri = jsonObject.optJSONObject("pri");
            if (pri != null) {
                msg = pri.optString("msg");
                worth = pri.optString("worth");
                newWelfareId = pri.optString("newWelfareId");
                currentDay = pri.optInt("currentDay");
                JSONArray newWelfareConfigListArray = pri.optJSONArray("newWelfareConfigList");
                if (newWelfareConfigListArray != null && newWelfareConfigListArray.length() > 0) {

                    int size = newWelfareConfigListArray.length();
                    giftList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // Null array entries are skipped, so giftList can be shorter than the JSON
                        // array; for example, a three-element array with one null gives two gifts.
                        JSONObject jsonObjectChapterCommentBean = newWelfareConfigListArray.optJSONObject(i);
                        if (jsonObjectChapterCommentBean != null) {
                            Gift itemBean = new Gift().parseJSON(jsonObjectChapterCommentBean);
                            giftList.add(itemBean);
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Returns the first gift in list order whose status is STATUS_CAN_RECEIVE, or null when none
     * qualifies or the list is empty. For example, statuses 3, 0, 0 return the second entry.
     */
    public Gift getReceiveGiftBean() {
        Gift receiveGiftGean = null;
        if (isValid()) {
            for (int i = 0; i < giftList.size(); i++) {
                Gift gift = giftList.get(i);
                if (gift.status == Gift.STATUS_CAN_RECEIVE) {
                    receiveGiftGean = gift;
                    break;
                }
            }
        }
        return receiveGiftGean;
    }

    /**
     * 新人福利包气泡状态
     */
    public static class Gift extends PublicBean<Gift> {

        /**
         * 可领取
         */
        public static final int STATUS_CAN_RECEIVE  = 0;
        /**
         * 已过期
         */
        public static final int STATUS_OUT_OF_DATE  = 1;
        /**
         * 尚未开始
         */
        public static final int STATUS_NOT_BEGIN    = 2;
        /**
         * 已领取
         */
        public static final int STATUS_RECEIVED     = 3;

        public String id;
        /**
         * 第几天
         */
        public int    day;
        /**
         * 解锁章节数
         */
        public int    chapterNum;
        /**
         * 福利类型
         * 0:阅读币
         * 1:VIP卡
         * 2:书币
         * 3:章节卡
         */
        public int    awardType;
        /**
         * 提示信息
         */
        public String tips;
        /**
         * 描述信息
         */
        public String desc;
        /**
         * 0:可领取
         * 1:已过期
         * 2:尚未开始
         * 3:已领取
         */
        public int    status;

        @Override
        public Gift parseJSON(JSONObject jsonObject) {
            super.parseJSON(jsonObject);
            // Null input returns null after the superclass parse; the outer parser never passes
            // null, since it skips null entries.
            if (jsonObject == null) {
                return null;
            }
            id = jsonObject.optString("id");
            day = jsonObject.optInt("day");
            chapterNum = jsonObject.optInt("chapterNum");
            awardType = jsonObject.optInt("awardType");
            tips = jsonObject.optString("tips");
            desc = jsonObject.optString("desc");
            // An absent status key reads as 0, which equals STATUS_CAN_RECEIVE.
            status = jsonObject.optInt("status");
            return this;
        }
    }

}
