/*
 * Parses the end-of-chapter response. Once the base class reports success, every field is read
 * from the pri object. That covers recommended book lists, a single book, a video ad status, a
 * recharge template, a reading-reward bean, free-reading settings and the speech flag. Each nested
 * part is delegated to its own bean's parser. Missing recharge, reward and video parts therefore
 * end up as null fields.
 */
package com.tormedex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节末端返回数据
 */

public class ChapterBusinessInfo extends PublicBean<ChapterBusinessInfo> {

    public ArrayList<BookSimpleBean> mBookSimpleBeans;
    public BookSimpleBean book;
    // 活动类型
    public int showType;
    // 文字右侧按钮
    public String show_text;

    public int marketStatus;

    // 文章尾部自动充值领卡数据
    public CellRechargeBean mCellRechargeBean;
    // 领卡并且看书 看书介绍
    public ArrayList<BookSimpleBean> pageCenterBooks;
    // 标题文字
    public String prompt_tips;
    // 标题文字类型
    public int prompt_tips_type;
    // 看书送零钱
    public ChapterAwardVo chapterAwardVo;

    public ChapterBusinessVideo video;
    public int pageCenterShow;
    public int pageCenterIndex;

    /**
     * 章末免费阅读时间
     */
    public long freeReadingTime;

    /**
     * 章末组件展示文案
     */
    public String chaptersFreeDesc;

    public int ttsEnable;//是否能语音，1能

    public int lotChapterIndex;//批量订购起始章节，0无

    /**
     * True only when ttsEnable is exactly 1. Any other value, including the 0 given for a missing
     * key, means disabled.
     */
    public boolean isTtsEnable() {
        return ttsEnable == 1;
    }

    @Override
    public ChapterBusinessInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject priObject = jsonObject.optJSONObject("pri");
            if (priObject != null) {
                // marketStatus and showType default to -1, not 0, when absent, so a 0 from the
                // server stays distinguishable.
                marketStatus = priObject.optInt("marketStatus", -1);
                show_text = priObject.optString("show_text");
                showType = priObject.optInt("showType", -1);
                JSONObject jsonObjectBook = priObject.optJSONObject("book_info");
                JSONArray jsonArrayBook = priObject.optJSONArray("book_list");
                // The loop adds whatever BookSimpleBean.parseJSON returns for each index. Entries
                // that are not objects are passed in as null rather than skipped. An absent or
                // empty array leaves the list null.
                if (jsonArrayBook != null && jsonArrayBook.length() > 0) {
                    mBookSimpleBeans = new ArrayList<>();
                    for (int i = 0; i < jsonArrayBook.length(); i++) {
                        BookSimpleBean bookSimpleBean = new BookSimpleBean();
                        bookSimpleBean = bookSimpleBean.parseJSON(jsonArrayBook.optJSONObject(i));
                        mBookSimpleBeans.add(bookSimpleBean);
                    }
                }
                book = new BookSimpleBean().parseJSON(jsonObjectBook);
                JSONObject jsonObjectVideo = priObject.optJSONObject("video_ad");
                pageCenterShow = priObject.optInt("page_center_show");
                pageCenterIndex = priObject.optInt("page_center_index");
                // ChapterBusinessVideo.parseJSON returns null for a missing video_ad, so video
                // must be null-checked before calling isEnabled.
                video = new ChapterBusinessVideo().parseJSON(jsonObjectVideo);
                // 领卡看书中的book
                JSONArray pageCenterArray = priObject.optJSONArray("page_center_rcb");
                if (pageCenterArray != null && pageCenterArray.length() > 0) {
                    pageCenterBooks = new ArrayList<>();
                    for (int i = 0; i < pageCenterArray.length(); i++) {
                        BookSimpleBean bookSimpleBean = new BookSimpleBean();
                        bookSimpleBean = bookSimpleBean.parseJSON(pageCenterArray.optJSONObject(i));
                        pageCenterBooks.add(bookSimpleBean);
                    }
                }
                JSONObject jsonObjectCellRecharge = priObject.optJSONObject("cellRecharge");
                // The recharge template uses parse, and its type decides whether it carries book
                // data or expiry durations.
                if (jsonObjectCellRecharge != null) {
                    mCellRechargeBean = new CellRechargeBean().parse(jsonObjectCellRecharge);
                }
                JSONObject jsonObjectChapterAward = priObject.optJSONObject("chapterAwardVo");
                if (jsonObjectChapterAward != null) {
                    chapterAwardVo = new ChapterAwardVo();
                    chapterAwardVo = chapterAwardVo.parseJSON(jsonObjectChapterAward);
                }
                prompt_tips = priObject.optString("prompt_tips");
                prompt_tips_type = priObject.optInt("prompt_tips_type");

                // optLong gives 0 when freeReadingTime is absent.
                freeReadingTime = priObject.optLong("freeReadingTime");
                chaptersFreeDesc = priObject.optString("chaptersFreeDesc");
                ttsEnable = priObject.optInt("tts_enable");
                lotChapterIndex = priObject.optInt("lot_chapter_index");
            }
        }
        return this;
    }
}
