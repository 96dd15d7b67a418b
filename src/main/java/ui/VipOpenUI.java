/*
 * The VIP purchase screen as its item views and presenter see it (PersonOpenVIpActivity).
 */
package ui;

import android.app.Activity;

import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipOpenResultBean;

public interface VipOpenUI {

    /**
     * A VIP package was tapped.
     */
    void onVipItemClick(VipOpenListBeanInfo.VipOpenListBean bean);

    /**
     * The super-VIP package at position was tapped.
     */
    void setSelection(int position);

    /**
     * A pay way that was not selected was tapped.
     */
    void onPayWayClick(SuperPayWayBean bean);

    /**
     * The page's info from the server; null until it came.
     */
    VipOpenListBeanInfo getVipOpenInfo();

    void setVipOpenInfo(VipOpenListBeanInfo info);

    void showMessage(String message);

    void showSuccess(VipOpenResultBean result);

    Activity getActivity();
}
