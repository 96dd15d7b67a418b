/*
 * What the analytics know of this install, added to the app's own statistics events.
 */
package utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class SensorsInfoUtils {

    /**
     * The analytics' id of this install.
     */
    public static String getLogInfo() {
        return SensorsDataAPI.sharedInstance().getDistinctId();
    }
}
