/*
 * Describes one small-recharge template item. parse fills it from a JSON object and also keeps the
 * raw JSON text next to the extracted fields. The type value drives extra work: type 32 reads
 * expiry settings out of the url string, and types 3 and 14 build a BookInfo from top-level keys.
 * After parsing, isRechargeType and isOrderRetain classify the item by the same type value, and
 * the getters and setters expose the public fields.
 */
package com.tormedex.bean;

import com.tormedex.database.bean.BookInfo;

import org.json.JSONObject;

/**
 * 小额模板书城数据
 */
public class CellRechargeBean extends PublicBean<CellRechargeBean> {

    public static final long serialVersionUID = -1374213012930816606L;

    //iD
    public String actionId;
    //动作str
    public String actionStr;
    //消息内容
    public String message;
    //图片url
    public String imgUrl;
    // 书城配置
    public String setId;
    // 批次号
    public String groupId;
    //模板数据type，32为订阅免疫
    public int type;
    //标题内容
    public String title;
    //链接
    public String url;
    // 数据结果
    public BookInfo bookInfo;
    //位置
    public int index;
    //标签
    public int tag;
    //展示时间
    public int showTime;
    //订阅免疫时间
    public int freeLimitTime = -1;
    //免疫到期时间
    public int readExpireDuration = -1;
    //订阅按钮名称
    public String buttonName;
    /**
     * Whole source object as text, set first in parse so it is kept even when the extracted fields
     * come out empty.
     */
    public String json;
    //话题id
    public String topicId;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getTag() {
        return tag;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActionStr() {
        return actionStr;
    }

    public void setActionStr(String actionStr) {
        this.actionStr = actionStr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Parsing goes through parse rather than parseJSON. A null object returns null and leaves
     * every field as it was.
     */
    public CellRechargeBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {

            json = jsonObject.toString();
            imgUrl = jsonObject.optString("img_url");
            title = jsonObject.optString("title");
            message = jsonObject.optString("message");
            actionStr = jsonObject.optString("action");
            url = jsonObject.optString("url");
            topicId = jsonObject.optString("topic_id");
            actionId = jsonObject.optString("action_id");
            type = jsonObject.optInt("type");
            tag = jsonObject.optInt("tag");
            setId = jsonObject.optString("setId");
            groupId = jsonObject.optString("groupId");
            buttonName = jsonObject.optString("buttonName");
            // For type 32 the url field holds JSON text, not a link. If it fails to parse, the
            // exception is printed and both durations keep -1. Example: url {"free_limit_time":30}
            // gives freeLimitTime 30 and readExpireDuration 0, since the second key is missing.
            if (type == 32) {
                // url 中携带订阅免疫的配置
                try {
                    JSONObject freeLimitJson = new JSONObject(url);
                    freeLimitTime = freeLimitJson.optInt("free_limit_time");
                    readExpireDuration = freeLimitJson.optInt("read_expire_time");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showTime = jsonObject.optInt("show_time");


            // Only types 3 and 14 read book data, and they read it from the top level of the same
            // object. For other types bookInfo keeps its previous value, which is null on a fresh
            // bean, so callers must null-check it.
            if (type == 3 || type == 14) {
                bookInfo = parseBookInfo(jsonObject);
            }
            index = jsonObject.optInt("index");
            return this;
        } else {
            return null;
        }

    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Builds a BookInfo from four keys of the template object itself, not from a nested object.
     * Missing keys become empty strings.
     */
    private BookInfo parseBookInfo(JSONObject states_infoObj) {
        BookInfo bookInfo = new BookInfo();
        String bookname = states_infoObj.optString("bookName");
        String author = states_infoObj.optString("author");
        String introduction = states_infoObj.optString("introduction");
        String coverurl = states_infoObj.optString("coverWap");
        bookInfo.bookname = bookname;
        bookInfo.author = author;
        bookInfo.introduction = introduction;
        bookInfo.coverurl = coverurl;
        return bookInfo;
    }


    /**
     * Lists most fields plus the raw json text. buttonName is not included.
     */
    @Override
    public String toString() {
        return "CellRechargeBean{"
                + "imgUrl='" + imgUrl + '\''
                + ", title='" + title + '\''
                + ", message='" + message + '\''
                + ", actionStr='" + actionStr + '\''
                + ", url='" + url + '\''
                + ", topicId='" + topicId + '\''
                + ", actionId='" + actionId + '\''
                + ", setId='" + setId + '\''
                + ", groupId='" + groupId + '\''
                + ", type=" + type
                + ", bookInfo=" + bookInfo
                + ", index=" + index
                + ", tag=" + tag
                + ", showTime=" + showTime
                + ", freeLimitTime=" + freeLimitTime
                + ", readExpireDuration=" + readExpireDuration
                + ", json='" + json + '\'' + '}';
    }

    /**
     * Types 13, 32 and 33 count as recharge items. Type 32 is also the only type isOrderRetain
     * reports and the only one whose durations are parsed.
     */
    public boolean isRechargeType() {
        return (type == 13 || type == 32 || type == 33);
    }

    public boolean isOrderRetain() {
        return type == 32;
    }
}
