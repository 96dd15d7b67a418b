/*
 * The work of the batch order screen.
 */
package n2;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;

import java.util.HashMap;

public interface LotOrderPresenter {

    void readIntent();

    void initConfig();

    void initState();

    HashMap<String, String> getParams();

    void loadLotOrderInfo();

    /**
     * Buys the batch, or opens the recharge screen where the balance does not cover it.
     */
    void buy(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean);

    void cancelOrder(int code, String reason);

    void updateResumeState();

    void refreshViewState();

    void checkOrderResult();

    boolean isNeedRefresh();

    void refreshOrderInfo();

    void onDestroy();
}
