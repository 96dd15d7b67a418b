/*
 * Web pages of the personal centre whose addresses the server gives with the user's info.
 */
package o2;

import utils.ConfigHelper;

public class UrlHelper {

    /**
     * The points exchange page; "" when the server offers none.
     */
    public static String getExchangeUrl() {
        return ConfigHelper.getInstance().getString("dz.exchange.url");
    }

    public static String getGrowCenterUrl() {
        return ConfigHelper.getInstance().getString("dz.grow.center.url");
    }
}
