/*
 * Sharing from the app's pages to QQ through its SDK.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareSupport {

    public static boolean isSupported(Context context) {
        return Tencent.createInstance(context.getString(R.string.qq_app_id), context).isQQInstalled(context);
    }

    /**
     * Shares the link to QQ; the listener hears how it went.
     */
    public static void shareToQQ(Activity activity, String title, String text, String url, String imageUrl, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        Tencent.createInstance(activity.getString(R.string.qq_app_id), activity).shareToQQ(activity, params, listener);
    }
}
