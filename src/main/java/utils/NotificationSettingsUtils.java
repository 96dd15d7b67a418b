/*
 * Opens the system's notification settings of this app.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class NotificationSettingsUtils {

    public static void openNotificationSettings(Activity activity) {
        // On Android 8.0 and later this screen shows one app's notification settings, named by the
        // EXTRA_APP_PACKAGE extra.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // Below 8.0 the intent is replaced by the app details screen, addressed by a package: URI;
        // the extra set above goes with the discarded intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
