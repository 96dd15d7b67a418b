/*
 * The store's colour state that its banners set and the VIP tab's search bar follows: the bar
 * colour and the VIP status (1 member colours, 2 the bar colour only, 3 the plain bar).
 */
package utils;

import android.content.Context;
import android.graphics.Color;

public class StyleConfigHelper {

    private static StyleConfigHelper instance;

    public int barColor = Color.WHITE;
    public int vipStatus = 3;

    public static synchronized StyleConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StyleConfigHelper();
        }
        return instance;
    }

    public int getBarColor() {
        return barColor;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setMode(int status) {
        vipStatus = status;
    }

    public void setStoreColor(int color) {
        barColor = color;
    }
}
