/*
 * Loads the consumption records for IConsumeBookSumView: the book spend records page by page from
 * the server, and, for the other tab's entries, the page of that kind of records (type "3" VIP,
 * "2" activities), which it opens.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.ConsumeBookSumInfo;

import org.json.JSONObject;

import f2.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import n8.ToastHelper;
import net.BookApi;
import views.IConsumeBookSumView;

public class ConsumeBookSumPresenter {

    public IConsumeBookSumView mView;
    /**
     * The next page to ask for, from 1.
     */
    public int page = 1;
    /**
     * Holds the subscriptions of both loads under their keys; release() disposes the whole holder.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ConsumeBookSumPresenter(IConsumeBookSumView view) {
        mView = view;
    }

    /**
     * The first page (refresh) or the next one.
     */
    public void loadBookSum(final boolean refresh) {
        final Activity activity = mView.getActivity();
        // A refresh always asks for page 1, whatever page holds, and only a refresh shows the
        // progress view. Example: a refresh asks for 1 and, on a filled reply, sets page to 2; the
        // next loadMore asks for 2 and sets page to 3.
        final int asked = refresh ? 1 : page;
        if (refresh) {
            mView.showLoadProgress();
        }
        compositeDisposable.add("loadBookSum", Observable.create(new ObservableOnSubscribe<ConsumeBookSumInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeBookSumInfo> emitter) {
                // Exceptions from the fetch are passed to onError by hand. onComplete is never
                // called, since the single onNext is all the consumer needs.
                try {
                    emitter.onNext(BookApi.getInstance(activity).getConsumeBookSum(asked));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConsumeBookSumInfo>() {
            @Override
            public void accept(ConsumeBookSumInfo info) {
                // Both indicators are stopped on every answer, whichever one this load started.
                mView.stopLoadMore();
                mView.dismissLoadProgress();
                // Only status "0" counts as a good answer. A missing publicBean or any other
                // status shows the no-network view and leaves page unchanged.
                if (info.publicBean == null || !"0".equals(info.publicBean.getStatus())) {
                    mView.showNoNetView();
                    return;
                }
                // An empty list ends paging and shows the no-data view, on a load-more as well as
                // on a refresh, without advancing page.
                if (info.list.isEmpty()) {
                    mView.setHasMore(false);
                    mView.showNoDataView();
                    return;
                }
                // page advances only here, from the page that was asked for. A failed or empty
                // load-more therefore asks for the same page again next time.
                page = asked + 1;
                mView.setBookConsumeSum(info.list, refresh);
                mView.setHasMore(info.hasMore);
                // When hasMore is false, the all-loaded tip is shown after the rows are set.
                if (!info.hasMore) {
                    mView.showAllTips();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // A request that throws shows the no-network view, like a refused one, and keeps
                // page as it was.
                mView.stopLoadMore();
                mView.dismissLoadProgress();
                mView.showNoNetView();
            }
        }));
    }

    public void loadMore() {
        loadBookSum(false);
    }

    /**
     * Asks the server for the page of the other records of the type and opens it.
     */
    public void loadOtherData(final String type, final String extend) {
        // The activity is read once here; it is used on the io thread for the request and again to
        // open the page.
        final Activity activity = mView.getActivity();
        compositeDisposable.add("loadOtherData", Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) {
                try {
                    emitter.onNext(BookApi.getInstance(activity).getConsumeOther(type, extend));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject reply) {
                // The page comes from the reply's pri object. A non-empty url opens
                // CenterDetailActivity with pri's title; a missing pri or an empty url shows the
                // no-record toast.
                JSONObject pri = reply.optJSONObject("pri");
                if (pri != null && !TextUtils.isEmpty(pri.optString("url"))) {
                    CenterDetailActivity.show(activity, pri.optString("url"), pri.optString("title"));
                } else {
                    ToastHelper.showToast(R.string.str_no_consumption_record);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // A failed request shows the network-unusable toast instead.
                ToastHelper.showToast(R.string.net_work_notuse);
            }
        }));
    }

    public void release() {
        compositeDisposable.dispose();
    }
}
