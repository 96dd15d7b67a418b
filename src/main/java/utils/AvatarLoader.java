/*
 * Shows the stored account's avatar (its url in the settings), or the default avatar.
 */
package utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks.R;

public class AvatarLoader {

    public static void loadAvatar(Activity activity, ImageView imageView) {
        // Glide refuses loads for a destroyed activity; skipping finishing ones avoids starting a
        // load that could not be shown.
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        String url = ConfigHelper.getInstance(activity).getAvatarUrl();
        // An empty url shows the default avatar at once; otherwise the default shows while loading
        // and stays if the load fails.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_default_avatar);
        } else {
            Glide.with(activity).load(url).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(imageView);
        }
    }
}
