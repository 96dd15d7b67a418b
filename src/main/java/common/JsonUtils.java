/*
 * Writes maps (of maps and plain values) as JSON text.
 */
package common;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    public static String toJson(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
