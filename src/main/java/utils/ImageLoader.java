/*
 * Loads images into views through Glide, with the default cover while loading and on failure.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dianzhong.dxks.R;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, 0);
    }

    /**
     * placeholder is the drawable shown while loading and on failure; zero or less means the
     * default cover.
     */
    public void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        int holder = placeholder > 0 ? placeholder : R.drawable.aa_default_icon;
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(holder).error(holder)).into(imageView);
    }

    public void loadImageInActivity(android.app.Activity activity, ImageView imageView, String url) {
        if (!activity.isDestroyed()) {
            loadImage(activity, imageView, url);
        }
    }

    public void loadImageForActivity(Activity activity, ImageView imageView, String url) {
        loadImage(activity, imageView, url, 0);
    }

    /**
     * style is the placeholder drawable, as in loadImage; zero or less means the default cover.
     */
    public void loadImageWithStyle(Context context, ImageView imageView, String url, int style) {
        loadImage(context, imageView, url, style);
    }
}
