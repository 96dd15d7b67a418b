/*
 * Reads the rewards of a reading reward (objects with "name" and "amount").
 */
package util;

import com.tormedex.bean.AwardVo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AwardListParser {

    /**
     * Returns an empty list, never null, for a null or empty array; entries that are not JSON
     * objects are skipped, so the result can be shorter than the array.
     */
    public static List<AwardVo> parseList(JSONArray array) {
        List<AwardVo> awards = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                AwardVo award = new AwardVo();
                // optString gives "" for a missing key, so a reward without a name or amount still
                // appears, with empty text.
                award.name = object.optString("name");
                award.amount = object.optString("amount");
                awards.add(award);
            }
        }
        return awards;
    }
}
