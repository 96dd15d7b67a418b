/*
 * The shelf top's entries (tabs, hot words): each showing and tap is logged, and a tap opens what
 * the entry names: a book's detail (types 3 and 14, the book in action_id) or its web page.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.CellRechargeBean;

import statistics.StatisticsManager;

public class ShelfTrackHelper {

    public static void onItemShow(Context context, String page, String pageName, String module, String moduleName, CellRechargeBean bean) {
        log("1", page, pageName, module, moduleName, bean);
    }

    public static void onItemClick(Activity activity, String page, String pageName, String module, String moduleName, CellRechargeBean bean) {
        log("2", page, pageName, module, moduleName, bean);
        if (bean.getBookInfo() != null) {
            BookDetailActivity.launch(activity, bean.getActionId());
        } else if (!TextUtils.isEmpty(bean.getUrl())) {
            CenterDetailActivity.show(activity, bean.getUrl(), bean.getTitle());
        }
    }

    private static void log(String action, String page, String pageName, String module, String moduleName, CellRechargeBean bean) {
        StatisticsManager.getInstance().logModuleEvent(page, action, page, pageName, "0", module, moduleName,
                String.valueOf(bean.getIndex()), bean.getActionId(), bean.getTitle(), String.valueOf(bean.getIndex()),
                String.valueOf(bean.getType()), SensorsInfoUtils.getSensorsInfo());
    }
}
