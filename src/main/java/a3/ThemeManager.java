/*
 * The store's top colour: style 1 blends it from one banner's colour to the next as the carousel
 * turns (mode 2), and the store's title bar follows it.
 */
package a3;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;

import com.dianzhong.dxks.R;

public class ThemeManager {

    public static ThemeManager instance;

    public Context context;
    public int mode;
    public int storeColor;
    public int[] colors;

    public ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        TypedArray array = this.context.getResources().obtainTypedArray(R.array.store_banner_colors);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        storeColor = ContextCompat.getColor(this.context, R.color.color_100_475793);
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setStoreColor(int color) {
        storeColor = color;
    }

    /**
     * The colour a banner starts from, and the one the next banner ends on, by the banner's
     * place in the carousel.
     */
    public int getStartColor(int position) {
        return colors[Math.abs(position) % colors.length];
    }

    public int getEndColor(int position) {
        return colors[Math.abs(position) % colors.length];
    }
}
