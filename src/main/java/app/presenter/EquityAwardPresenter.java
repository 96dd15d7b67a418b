/*
 * Loads the reward details for a paid order and passes them to an EquityAwardUI. The order id
 * comes from the intent's orderId extra. The request runs inside subscribe, and onNext updates the
 * view and hands any reward items to processAwardBooks. processAwardBooks parses each item's
 * bookList and adds the books through PackBookHelper. A successful reply also schedules an event
 * for RechargeListActivity. The subscription is kept in disposables under loadDataByNet.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;

import book.PackBookHelper;
import f2.CompositeDisposable;
import g2.ThreadUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import net.BookApi;
import ui.EquityAwardUI;

import java.util.List;

public class EquityAwardPresenter {
    private EquityAwardUI view;


    public EquityAwardPresenter(EquityAwardUI view) {
        this.view = view;
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadFromIntent(Intent intent) {
        if (intent != null) {
            // getStringExtra gives null when the extra is missing, and that null is still passed
            // on to the request.
            String orderId = intent.getStringExtra("orderId");
            loadAwardInfo(orderId);
        }
    }

    private void loadAwardInfo(final String orderId) {

        Observable<PaySuccessEquityAwardInfo> observable = Observable.create(new ObservableOnSubscribe<PaySuccessEquityAwardInfo>() {
            public void subscribe(ObservableEmitter<PaySuccessEquityAwardInfo> emitter) {
                PaySuccessEquityAwardInfo paySuccessEquityAwardInfo = null;
                try {
                    paySuccessEquityAwardInfo = BookApi.getInstance(view.getContext()).getPaySuccessEquityAwardInfo(orderId);
                } catch (Exception e) {
                    // A failed request is only logged, so the info stays null and onNext below is
                    // still emitted with it, and the observer's onError path is not used. The null
                    // check in onNext filters this case.
                    ALog.c(e);
                }
                emitter.onNext(paySuccessEquityAwardInfo);
                emitter.onComplete();

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<PaySuccessEquityAwardInfo> observer = new DisposableObserver<PaySuccessEquityAwardInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo) {
                // Nothing happens unless the reply exists and isSuccess is true. The view is
                // updated before the books are processed.
                if (paySuccessEquityAwardInfo != null && paySuccessEquityAwardInfo.isSuccess()) {
                    view.upDataInfo(paySuccessEquityAwardInfo);
                    if (paySuccessEquityAwardInfo.list != null && paySuccessEquityAwardInfo.list.size() > 0) {
                        processAwardBooks(paySuccessEquityAwardInfo.list);
                    }
                    // Sent for every successful reply, even one whose list is empty.
                    notifyRechargeList();
                }
            }
        };
        observable.subscribe(observer);
        disposables.add("loadDataByNet", observer);
    }

    private void notifyRechargeList() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 1500 ms after the reply through ThreadUtils.postDelayed, with a fixed
                // code and target name.
                EventBusUtils.sendMessage(81111125, "RechargeListActivity", null);
            }
        }, 1500);
    }


    private void processAwardBooks(final List<EquityAwardItemInfo> awardItemInfos) {
        if (awardItemInfos != null && awardItemInfos.size() > 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    for (EquityAwardItemInfo awardItemInfo : awardItemInfos) {
                        // Null items and items with an empty bookList are skipped one by one, and
                        // the loop goes on with the rest.
                        if (awardItemInfo != null && !TextUtils.isEmpty(awardItemInfo.bookList)) {
                            // Only items whose type equals 7 are reported with isVipAward true.
                            reportAwardBooks(awardItemInfo.bookList, 7 == awardItemInfo.type);
                        }
                    }
                }
            });
        }
    }


    private void reportAwardBooks(String str, boolean isVipAward) {
        if (!TextUtils.isEmpty(str)) {
            PackBook packBook = new PackBook().parseJSON(str);
            // For such items, every parsed book gets marketStatus 14 before saving. A PackBook
            // whose books list is null skips this loop but is still added.
            if (isVipAward && packBook.books != null) {
                for (PackBook.PackBookInfo packBookInfo : packBook.books) {
                    packBookInfo.book.marketStatus = 14;
                }
            }
            // Every reward book is saved with the same fixed user_rights source strings, whichever
            // item it came from.
            PackBookHelper.addPackBook(packBook, "user_rights", "user_rights", "用户权益赠送", "0", "user_rights", "用户权益赠送", "0");

        }
    }


}
