/*
 * Where a book was opened from, as the reader's statistics record it with the book (readerFrom).
 */
package utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderFromHelper {

    public static JSONObject build(String page, String pageType, String pageName, String channelPos, String moduleId,
                                   String moduleName, String modulePos, String bookId, String bookName, String bookPos,
                                   String cdFrom) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page).put("page_type", pageType).put("page_name", pageName).put("channel_pos", channelPos)
                    .put("module_id", moduleId).put("module_name", moduleName).put("module_pos", modulePos)
                    .put("book_id", bookId).put("book_name", bookName).put("book_pos", bookPos).put("cd_from", cdFrom);
        } catch (JSONException e) {
            // keys and values are strings
        }
        return json;
    }
}
