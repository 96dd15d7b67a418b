/*
 * Reply to a page of the video list: its videos, each with the book (and the chapter of it) that
 * the video is made from, and whether more pages follow.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoFlowBean extends PublicBean<VideoFlowBean> {

    public List<VideoInfo> list = new ArrayList<>();
    public boolean hasMore;

    @Override
    public VideoFlowBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject.optJSONObject("pri");
        JSONArray videos = pri == null ? null : pri.optJSONArray("list");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            list.add(new VideoInfo().parseJSON(videos.optJSONObject(i)));
        }
        hasMore = pri != null && pri.optBoolean("hasMore");
        return this;
    }

    public static class VideoInfo {
        public String videoId;
        public String title;
        public String videoUrl;
        public String coverUrl;
        public String bookId;
        public String bookName;
        /**
         * The chapter of the book that the video tells; "" when it names none.
         */
        public String chapterId;

        public VideoInfo parseJSON(JSONObject jsonObject) {
            videoId = jsonObject.optString("videoId");
            title = jsonObject.optString("title");
            videoUrl = jsonObject.optString("videoUrl");
            coverUrl = jsonObject.optString("coverUrl");
            bookId = jsonObject.optString("bookId");
            bookName = jsonObject.optString("bookName");
            chapterId = jsonObject.optString("chapterId");
            return this;
        }
    }
}
