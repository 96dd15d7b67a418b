/*
 * The common parameters that go with each request to the app's server and with its web pages:
 * the account, the app and the device's clock; with device, also the device's model and Android
 * version.
 */
package api;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import utils.ConfigHelper;

public class PublicParams {

    public static HashMap<String, String> build(Context context, boolean device) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ConfigHelper.getInstance(context).getUserId());
        params.put("pname", context.getPackageName());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        if (device) {
            params.put("model", Build.MODEL);
            params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        }
        return params;
    }
}
