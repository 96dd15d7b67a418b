/*
 * The screen of a batch order, as its presenter drives it.
 */
package m2;

import android.content.Context;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;

import l8.ActivityNavigator;

public interface LotOrderView {

    Context getContext();

    ActivityNavigator getHostActivity();

    void setSerialLotOrderInfo(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean dialogShow, int versionType);

    void setSingleLotOrderInfo(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean dialogShow, String screenTypeFrom);

    void showDataError();
}
