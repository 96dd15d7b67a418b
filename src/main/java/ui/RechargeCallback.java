/*
 * What the recharge screen's parts ask of the screen: the amount chosen, the pay way chosen, the
 * coupon row and the pay bar that follow them.
 */
package ui;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

public interface RechargeCallback {

    /**
     * An amount was tapped: select it.
     */
    void selectMoney(RechargeMoneyBean moneyBean);

    /**
     * The selected amount changed: its coupon row follows it.
     */
    void referenceCouponView(RechargeMoneyBean moneyBean);

    /**
     * The pay bar shows what the amount costs.
     */
    void setPayInfoSaveMoney(RechargeMoneyBean moneyBean);

    boolean showCouponTip();

    void referenceSelectPaywayView(RechargeListBean payWay);

    void intentToTwoLevelPage(RechargeListBean payWay);

    RechargeMoneyBean getSelectMoneyBean();
}
