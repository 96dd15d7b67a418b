/*
 * Builds an error report of a type (a description and extended parameters) and sends it to the
 * server's error log in the background.
 */
package j2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import b1.AppContextHolder;
import net.BookApi;
import g2.ThreadUtils;

public class ReportBuilder {

    public final JSONObject report = new JSONObject();
    public final JSONObject extend = new JSONObject();

    private ReportBuilder(String type) {
        put(report, "type", type);
    }

    public static ReportBuilder create(String type) {
        return new ReportBuilder(type);
    }

    public ReportBuilder setErrorDes(String des) {
        put(report, "des", des);
        return this;
    }

    public ReportBuilder addExtendParam(String key, String value) {
        put(extend, key, value);
        return this;
    }

    public ReportBuilder addExtendParams(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            put(extend, param.getKey(), param.getValue());
        }
        return this;
    }

    public void report() {
        put(report, "extend", extend);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApi.getInstance(AppContextHolder.get()).reportError(report);
                } catch (Exception e) {
                    // a report that can't be sent is dropped
                }
            }
        });
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a string key
        }
    }
}
