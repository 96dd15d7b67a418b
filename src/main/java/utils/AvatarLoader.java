/*
 * Shows the logged-in user's picture.
 */
package utils;

import android.app.Activity;
import android.widget.ImageView;

import com.dianzhong.dxks.R;

public class AvatarLoader {

    /**
     * The picture at the stored avatar address, the default avatar while it loads or without one.
     */
    public static void loadAvatar(Activity activity, ImageView imageView) {
        ImageLoader.getInstance().loadImage(activity, imageView, ConfigHelper.getInstance(activity).getString(ConfigHelper.KEY_USER_AVATAR), R.drawable.shape_avatar);
    }
}
