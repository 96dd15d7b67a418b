/*
 * The screen of a one-chapter order, as its presenter drives it.
 */
package m2;

import android.content.Context;

import com.dzorder.netbean.PaySingleOrderBeanInfo;

import l8.ActivityNavigator;
import n2.SingleOrderPresenter;

public interface SingleOrderView {

    Context getContext();

    ActivityNavigator getHostActivity();

    SingleOrderPresenter getPresenter();

    void setViewOrderInfo(PaySingleOrderBeanInfo paySingleOrderBeanInfo, boolean isShow);

    void showDataError();

    /**
     * Closes the screen, sliding the panel out where isNeedAnim.
     */
    void finishWithParam(boolean isNeedAnim);
}
