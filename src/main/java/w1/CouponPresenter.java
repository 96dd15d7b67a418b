/*
 * Loads coupons from the server for a CouponView. Given a status, it pages through the account's
 * coupons of that status ("0" unused, "1" used, "2" expired): the first page, or the next one
 * after setLoadMore(true), the view getting all those loaded so far. Given none, it loads the
 * share coupons screen (load): its countdown and the coupons on offer.
 */
package w1;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import f2.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import n8.ToastHelper;
import net.BookApi;
import x1.CouponView;

public class CouponPresenter {

    public CouponView view;
    public String status;
    public boolean loadMore;
    /**
     * The next page to ask for, from 1.
     */
    public int page = 1;
    public List<CouponBean> coupons = new ArrayList<>();
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CouponPresenter(CouponView view, String status) {
        this.view = view;
        this.status = status;
    }

    public CouponPresenter(CouponView view) {
        this.view = view;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Asks for the next page while loading more, else for the first. refresh: the user asked for
     * the reload (pull, retry); either way the reply replaces what the first page showed.
     */
    public void requestData(boolean refresh) {
        final int asked = loadMore ? page : 1;
        compositeDisposable.add("requestData", Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) {
                try {
                    emitter.onNext(pri(BookApi.getInstance(view.getContext()).getCoupons(status, asked)));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject pri) {
                if (asked == 1) {
                    coupons.clear();
                }
                JSONArray list = pri.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    coupons.add(new CouponBean().parseJSON(list.optJSONObject(i)));
                }
                page = asked + 1;
                view.dismissLoading();
                view.stopLoadMore();
                if (coupons.isEmpty()) {
                    view.showEmptyView();
                    return;
                }
                boolean hasMore = pri.optBoolean("hasMore");
                view.setCouponList(new ArrayList<>(coupons), hasMore);
                view.setHasMore(hasMore);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.dismissLoading();
                view.stopLoadMore();
                view.showNoNetView();
            }
        }));
    }

    /**
     * The reply's "pri"; a reply the server turned down fails with its message.
     */
    public static JSONObject pri(JSONObject reply) throws JSONException {
        JSONObject pub = reply.getJSONObject("pub");
        if (!"0".equals(pub.optString("status"))) {
            throw new JSONException(pub.optString("msg"));
        }
        return reply.getJSONObject("pri");
    }

    public void destroy() {
        compositeDisposable.dispose();
    }

    /**
     * The share coupons screen's countdown and coupons.
     */
    public void load() {
        compositeDisposable.add("load", Observable.fromCallable(new Callable<CouponsBean>() {
            @Override
            public CouponsBean call() throws Exception {
                return BookApi.getInstance(view.getContext()).getShareCoupons();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CouponsBean>() {
            @Override
            public void accept(CouponsBean bean) {
                view.showRefreshing(false);
                if (bean.isSuccess()) {
                    view.onCouponsLoaded(bean);
                } else {
                    view.showNetworkError();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.showRefreshing(false);
                view.showNetworkError();
            }
        }));
    }

    /**
     * Takes the coupon on offer; the server's message shows and the coupons reload.
     */
    public void getBonus(final CouponItem item) {
        act(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return BookApi.getInstance(view.getContext()).getBonus(item.sclId).msg;
            }
        });
    }

    /**
     * Applies to share the coupon taken; the server's message shows and the coupons reload.
     */
    public void applyShareBonus(final CouponItem item) {
        act(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return BookApi.getInstance(view.getContext()).applyShareBonus(item.sclId).msg;
            }
        });
    }

    public void act(Callable<String> call) {
        compositeDisposable.add("act", Observable.fromCallable(call).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) {
                        ToastHelper.showToast(msg);
                        load();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastHelper.showToast(R.string.net_work_notuse);
                    }
                }));
    }

    public void release() {
        destroy();
    }
}
