/*
 * The account of this device on the app's server: a device without a user id asks the server for
 * one and keeps it in the settings.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import net.BookApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import g2.ThreadUtils;
import utils.ConfigHelper;

public class UserApi {

    private static final UserApi INSTANCE = new UserApi();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the user id in the background; done, if given, runs there once it is known.
     */
    public void requestUserId(final Context context, final Runnable done) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                requestUserIdSync(new HashMap<String, String>(), context, false);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /**
     * Asks for the user id with the given parameters and keeps it; the id, or "" when the server
     * gave none. With force, asks even when the device has an id already.
     */
    public String requestUserIdSync(HashMap<String, String> params, Context context, boolean force) {
        ConfigHelper config = ConfigHelper.getInstance(context);
        if (!force && !TextUtils.isEmpty(config.getUserId())) {
            return config.getUserId();
        }
        try {
            JSONObject reply = BookApi.getInstance(context).post("user/register", new JSONObject((Map<String, String>) params));
            JSONObject pri = reply.optJSONObject("pri");
            String userId = pri == null ? "" : pri.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                config.putString(ConfigHelper.KEY_USER_ID, userId);
            }
            return userId;
        } catch (Exception e) {
            ALog.c(e);
            return "";
        }
    }
}
