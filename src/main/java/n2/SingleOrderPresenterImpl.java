/*
 * The one-chapter order's work: reads the book and chapter from the intent, loads the chapter's
 * price and the balance from the server into the panel, buys the chapter from the balance or
 * opens the recharge screen where it falls short, and loads anew on return from it.
 */
package n2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.service.OrderRetainManager;

import net.BookApi;

import org.json.JSONObject;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import m2.SingleOrderView;
import n8.ToastHelper;

/**
 * Presents the one-chapter order screen for a SingleOrderView whose context is the hosting
 * Activity. readIntent must run before initState, loadSingleOrderInfo and buy, since they all read
 * params.
 */
public class SingleOrderPresenterImpl implements SingleOrderPresenter {

    public static final String EXTRA_PARAMS = "params";

    public SingleOrderView view;
    public HashMap<String, String> params;
    public PaySingleOrderBeanInfo orderInfo;
    /**
     * Only buy sets this, when the balance falls short. initState and checkOrderResult clear it,
     * so one return from the recharge screen triggers one reload.
     */
    public boolean wentToRecharge;
    public boolean resumed;
    /**
     * Holds the code and the reason joined by a colon, for example cancelOrder(2, "closed") gives
     * "2:closed".
     */
    public String cancelReason;
    /**
     * Holds both network calls so that onDestroy can dispose of them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public SingleOrderPresenterImpl(SingleOrderView view) {
        this.view = view;
    }

    /**
     * Opens the order of the book's chapter (from 1), as the reader does where a chapter needs
     * paying.
     */
    public static void launch(Context context, String bookId, int chapterIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterIndex", String.valueOf(chapterIndex));
        Intent intent = new Intent(context, SingSingleOrderActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start the screen from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readIntent() {
        // params stays null when the intent has no such extra, and the later params.get calls
        // would then throw NullPointerException.
        params = (HashMap<String, String>) ((Activity) view.getContext()).getIntent().getSerializableExtra(EXTRA_PARAMS);
    }

    @Override
    public void initConfig() {
        EventBusUtils.register(view.getHostActivity());
    }

    @Override
    public void initState() {
        wentToRecharge = false;
        cancelReason = null;
        // Runs after readIntent, because it reads both values from params.
        OrderRetainManager.getInstance().hold(params.get("bookId"), params.get("chapterIndex"));
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    public JSONObject chapter() throws Exception {
        // chapterIndex is sent as a number, so "3" goes out as 3. A non-numeric value throws
        // NumberFormatException inside the callables, and that error reaches their error handlers.
        return new JSONObject().put("bookId", params.get("bookId")).put("chapterIndex", Integer.parseInt(params.get("chapterIndex")));
    }

    @Override
    public void loadSingleOrderInfo() {
        final Context context = view.getContext();
        // The post and the parse run on an IO thread, and the result is handled on the main
        // thread, where the view may be touched.
        disposables.add(Single.fromCallable(() -> new PaySingleOrderBeanInfo().parseJSON(BookApi.getInstance(context)
                .post("order/single/info", chapter())))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(info -> {
                    // Only status "0" counts as success. A missing publicBean or any other status
                    // shows the data error and keeps the earlier orderInfo.
                    if (info.publicBean == null || !"0".equals(info.publicBean.getStatus())) {
                        view.showDataError();
                        return;
                    }
                    // orderInfo is set only after a successful load. buy returns early while it is
                    // null, so a tap before the first load finishes does nothing.
                    orderInfo = info;
                    view.setViewOrderInfo(info, true);
                }, error -> view.showDataError()));
    }

    @Override
    public void buy() {
        if (orderInfo == null) {
            return;
        }
        if (!orderInfo.isEnough()) {
            wentToRecharge = true;
            RechargeListActivity.launch(view.getContext());
            return;
        }
        final Activity activity = (Activity) view.getContext();
        disposables.add(Single.fromCallable(() -> BookApi.getInstance(activity).post("order/single/pay", chapter()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(reply -> {
                    // A missing "pub" makes the toast text "", which showToast skips. Otherwise
                    // the server's "msg" is shown.
                    JSONObject pub = reply.optJSONObject("pub");
                    if (pub == null || !"0".equals(pub.optString("status"))) {
                        ToastHelper.showToast(pub == null ? "" : pub.optString("msg"));
                        return;
                    }
                    ToastHelper.showToast(activity.getString(R.string.str_order_success, 1));
                    // The result is set before the screen finishes, so the caller receives
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    view.finishWithParam(true);
                }, error -> ToastHelper.showToast(R.string.string_nonetconnect)));
    }

    @Override
    public void cancelOrder(int code, String reason) {
        cancelReason = code + ":" + reason;
        ((Activity) view.getContext()).setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void cancelOrderWithFlags(int code, String reason, boolean notify, boolean finish, boolean anim) {
        cancelOrder(code, reason);
        if (finish) {
            view.finishWithParam(anim);
        }
    }

    @Override
    public void updateResumeState() {
        resumed = true;
    }

    @Override
    public void refreshViewState() {
    }

    /**
     * Back from the recharge screen, the balance may have changed: the order is loaded anew.
     */
    @Override
    public void checkOrderResult() {
        // The flag is cleared before reloading. Later calls then do nothing until buy sends the
        // user to recharge again.
        if (wentToRecharge) {
            wentToRecharge = false;
            refreshOrderInfo();
        }
    }

    @Override
    public boolean isNeedRefresh() {
        // Turns true after the first successful load and stays true after that.
        return orderInfo != null;
    }

    @Override
    public void refreshOrderInfo() {
        loadSingleOrderInfo();
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending callbacks from reaching the view after the screen is
        // destroyed.
        disposables.dispose();
        EventBusUtils.unregister(view.getHostActivity());
    }
}
