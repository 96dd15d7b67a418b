/*
 * Statistics of a cell (a recharge or activity offer shown among a page's items): its exposure
 * and its click, with the page and the place it shows in.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import com.tormedex.bean.CellRechargeBean;

import statistics.StatisticsManager;

public class TrackUtils {

    public static void trackShow(Context context, String page, String pageName, String module, String moduleName, CellRechargeBean cell) {
        log("1", page, pageName, module, moduleName, cell);
    }

    public static void trackEvent(Activity activity, String page, String pageName, String module, String moduleName, CellRechargeBean cell) {
        log("2", page, pageName, module, moduleName, cell);
    }

    private static void log(String action, String page, String pageName, String module, String moduleName, CellRechargeBean cell) {
        StatisticsManager.getInstance().logModuleEvent(page, action, page, pageName, "0", module, moduleName, "",
                cell == null ? "" : cell.getActionId(), cell == null ? "" : cell.getTitle(), "0", "3",
                SensorsInfoUtils.getSensorsInfo());
    }
}
