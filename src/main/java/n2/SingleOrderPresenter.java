/*
 * The work of the one-chapter order screen.
 */
package n2;

import java.util.HashMap;

public interface SingleOrderPresenter {

    void readIntent();

    void initConfig();

    void initState();

    HashMap<String, String> getParams();

    void loadSingleOrderInfo();

    /**
     * Buys the chapter, or opens the recharge screen where the balance does not cover it.
     */
    void buy();

    void cancelOrder(int code, String reason);

    /**
     * Cancels the order; finish closes the screen too, with its animation where anim.
     */
    void cancelOrderWithFlags(int code, String reason, boolean notify, boolean finish, boolean anim);

    void updateResumeState();

    void refreshViewState();

    void checkOrderResult();

    boolean isNeedRefresh();

    void refreshOrderInfo();

    void onDestroy();
}
