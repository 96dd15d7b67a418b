/*
 * The read-aloud voices the server offers: each voice (its id, name and preview file) with the tip
 * shown beside it (free, bought, or its price).
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AudioPartListInfo extends PublicBean<AudioPartListInfo> {

    public List<PluginSpeechModel> models = new ArrayList<>();
    public List<String> tips = new ArrayList<>();

    @Override
    public AudioPartListInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject pri = jsonObject == null ? null : jsonObject.optJSONObject("pri");
        JSONArray voices = pri == null ? null : pri.optJSONArray("voices");
        for (int i = 0; voices != null && i < voices.length(); i++) {
            JSONObject voice = voices.optJSONObject(i);
            PluginSpeechModel model = new PluginSpeechModel();
            model.a = voice.optString("id");
            model.b = voice.optString("name");
            model.h = voice.optString("file");
            models.add(model);
            tips.add(voice.optString("tip"));
        }
        return this;
    }

    public boolean contailData() {
        return !models.isEmpty();
    }
}
