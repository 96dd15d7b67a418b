/*
 * The batch order's work: reads the book and first chapter from the intent, loads the batches
 * from the server and hands them to the panel the server asks for, buys the chosen batch from the
 * balance or opens the recharge screen where it falls short, and loads anew on return from it.
 */
package n2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import net.BookApi;

import org.json.JSONObject;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import m2.LotOrderView;
import n8.ToastHelper;

/**
 * readIntent must run before loadLotOrderInfo or buy, since both read bookId and chapterIndex from
 * the params map it fills. A buy whose action is "3" sets wentToRecharge, and checkOrderResult
 * consumes that flag on return to reload the batches. Every request goes into one
 * CompositeDisposable, which onDestroy disposes. initConfig registers the host activity on the
 * event bus and onDestroy unregisters it, so the two calls come as a pair. orderInfo is set only
 * by a successful load and is what isNeedRefresh reports on.
 */
public class LotOrderPresenterImpl implements LotOrderPresenter {

    /**
     * Key under which launch stores the parameter map and readIntent reads it back.
     */
    public static final String EXTRA_PARAMS = "params";

    public LotOrderView view;
    public HashMap<String, String> params;
    public PayLotOrderPageBeanInfo orderInfo;
    /**
     * Set by buy when it opens recharge; checkOrderResult clears it and reloads once.
     */
    public boolean wentToRecharge;
    public boolean resumed;
    /**
     * Written by cancelOrder as code, colon, reason: code 2 with reason "back" gives "2:back".
     * initState resets it to null.
     */
    public String cancelReason;
    /**
     * Holds the load and pay requests, so onDestroy can stop any that are still running.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public LotOrderPresenterImpl(LotOrderView view) {
        this.view = view;
    }

    /**
     * Opens the batch order of the book from the chapter (from 1), as the reader does.
     */
    public static void launch(Context context, String bookId, int chapterIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterIndex", String.valueOf(chapterIndex));
        Intent intent = new Intent(context, SingLotOrderPageActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        // A context that is not an Activity, such as the application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readIntent() {
        // The view's context must be the hosting Activity, or the cast throws. The map holds
        // bookId and chapterIndex as strings.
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
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public void loadLotOrderInfo() {
        final Context context = view.getContext();
        // The request runs on the io thread and its result arrives on the main thread. A missing
        // or non-numeric chapterIndex makes the callable throw, which reaches the error handler
        // and so showDataError.
        disposables.add(Single.fromCallable(() -> new PayLotOrderPageBeanInfo().parseJSON(BookApi.getInstance(context)
                .post("order/lot/info", new JSONObject().put("bookId", params.get("bookId"))
                        .put("chapterIndex", Integer.parseInt(params.get("chapterIndex"))))))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(info -> {
                    // A status other than "0", or no public part at all, is treated like a failed
                    // request.
                    if (info.publicBean == null || !"0".equals(info.publicBean.getStatus())) {
                        view.showDataError();
                        return;
                    }
                    // Kept so that isNeedRefresh reports true once any load has succeeded.
                    orderInfo = info;
                    // Version 2 sells the rest of the book as a whole.
                    if (info.versionType == 2) {
                        // launch puts no "from" entry, so a screen opened through it passes null
                        // here.
                        view.setSingleLotOrderInfo(info, true, params.get("from"));
                    } else {
                        view.setSerialLotOrderInfo(info, true, info.versionType);
                    }
                }, error -> view.showDataError()));
    }

    @Override
    public void buy(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
        if (lotOrderBean == null) {
            return;
        }
        // Action "3" takes the recharge path instead of paying.
        if (TextUtils.equals("3", lotOrderBean.action)) {
            wentToRecharge = true;
            RechargeListActivity.launch(view.getContext());
            return;
        }
        final Activity activity = (Activity) view.getContext();
        // The batch size sent as count is the bean's afterNum.
        disposables.add(Single.fromCallable(() -> BookApi.getInstance(activity).post("order/lot/pay",
                new JSONObject().put("bookId", params.get("bookId")).put("chapterIndex", Integer.parseInt(params.get("chapterIndex")))
                        .put("count", lotOrderBean.afterNum)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(reply -> {
                    JSONObject pub = reply.optJSONObject("pub");
                    // A refused order shows the server's msg, or an empty toast when "pub" is
                    // missing, and leaves the screen open.
                    if (pub == null || !"0".equals(pub.optString("status"))) {
                        ToastHelper.showToast(pub == null ? "" : pub.optString("msg"));
                        return;
                    }
                    // The toast shows the count from the reply's "pri" part. RESULT_OK then tells
                    // the caller that the order went through before the screen closes.
                    ToastHelper.showToast(activity.getString(R.string.str_order_success, reply.getJSONObject("pri").optInt("count")));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }, error -> ToastHelper.showToast(R.string.string_nonetconnect)));
    }

    @Override
    public void cancelOrder(int code, String reason) {
        cancelReason = code + ":" + reason;
        Activity activity = (Activity) view.getContext();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        // Called after finish with 0 and 0, so the screen closes without a transition animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void updateResumeState() {
        resumed = true;
    }

    @Override
    public void refreshViewState() {
    }

    /**
     * Back from the recharge screen, the balance may have changed: the batches are loaded anew.
     */
    @Override
    public void checkOrderResult() {
        // The flag is cleared before reloading, so only the first return after a recharge triggers
        // a reload.
        if (wentToRecharge) {
            wentToRecharge = false;
            refreshOrderInfo();
        }
    }

    @Override
    public boolean isNeedRefresh() {
        return orderInfo != null;
    }

    @Override
    public void refreshOrderInfo() {
        loadLotOrderInfo();
    }

    @Override
    public void onDestroy() {
        // Stops pending requests so that their callbacks no longer reach the destroyed view.
        disposables.dispose();
        EventBusUtils.unregister(view.getHostActivity());
    }
}
