/*
 * Opens the app's page in an app market.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class MarketLauncher {

    /**
     * Opens the package's page in the first of the market apps that takes it; false when none does.
     */
    public static boolean launchMarket(Context context, String packageName, List<String> marketApps) {
        for (String market : marketApps) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage(market);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // the next market
            }
        }
        return false;
    }
}
