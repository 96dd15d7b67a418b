/*
 * Opens the personal centre's pages that the server serves: messages, reading time, sign-in and
 * any page by its address.
 */
package f4;

import android.content.Context;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConfigHelper;

public class NavigationHelper {

    private static final NavigationHelper INSTANCE = new NavigationHelper();

    public static NavigationHelper getInstance() {
        return INSTANCE;
    }

    public void openMessageCenter(Context context) {
        openPage(context, "messages", R.string.str_person_messages);
    }

    public void openReadTime(Context context) {
        openPage(context, "readTime", R.string.str_person_read_time);
    }

    /**
     * The sign-in page, opened from a place (module and page name) of the app.
     */
    public void openSign(String module, String pageName, Context context) {
        openPage(context, "sign", R.string.str_person_sign);
    }

    /**
     * A web page; type 2 is the gift centre.
     */
    public void openWeb(Context context, int type, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(context, url, context.getString(type == 2 ? R.string.str_person_gift : R.string.app_name));
        }
    }

    /**
     * Opens the personal centre's web page of that name, at the address the server gave with the
     * user's info; nothing when it gave none.
     */
    public void openPage(Context context, String name, int titleId) {
        if (context == null) {
            return;
        }
        String url = "";
        try {
            String pages = ConfigHelper.getInstance(context).getString("dz.person.pages");
            url = new JSONObject(TextUtils.isEmpty(pages) ? "{}" : pages).optString(name);
        } catch (JSONException e) {
            // stored from a JSON object
        }
        if (!TextUtils.isEmpty(url)) {
            CenterDetailActivity.show(context, url, context.getString(titleId));
        }
    }
}
