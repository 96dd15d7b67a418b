/*
 * The recharge retention page's bridge (window.rrwl): the page's script asks where the shown marker
 * is and reports how its recharge ended; the view answers on the main thread.
 */
package v3;

import android.webkit.JavascriptInterface;

import com.tormedex.view.recharge.wlview.RechargeWlView;

public class RechargeJsInterface {

    public RechargeWlView view;

    public RechargeJsInterface(RechargeWlView view) {
        this.view = view;
    }

    /**
     * The shown marker's type and place, as JSON.
     */
    @JavascriptInterface
    public String getNativeViewPoint() {
        return view.getNativeViewPoint();
    }

    @JavascriptInterface
    public void onRechargeSuccess(final int code) {
        view.post(() -> view.onRechargeSuccess(code));
    }

    /**
     * The page's recharge was cancelled or failed; code 1 keeps the user on the screen.
     */
    @JavascriptInterface
    public void onRechargeCancel(final int code) {
        view.post(() -> view.onRechargeCancel(code));
    }
}
