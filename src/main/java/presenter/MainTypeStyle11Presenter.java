/*
 * Loads the categories for a category screen: from the server, keeping the reply for offline use
 * under the key "264", or from a kept reply.
 */
package presenter;


import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import a3.BookDao;
import b1.AppContextHolder;
import m2.MainTypeStyleViewContract;
import net.BookApi;
import utils.ConfigHelper;

public class MainTypeStyle11Presenter {

    /**
     * Stored as the url field of the HttpCacheInfo row, so the kept reply is saved under this key
     * and not under a request address.
     */
    public static final String CACHE_KEY = "264";

    public MainTypeStyleViewContract view;
    /**
     * The latest request's subscription, set in onSubscribe and replaced on each request.
     */
    public Disposable disposable;

    public MainTypeStyle11Presenter(MainTypeStyleViewContract view) {
        this.view = view;
    }

    /**
     * Asks the server for the categories of the read preference (null: the stored one).
     */
    public void requestData(final String readPreference) {
        // The loading view shows at once on the calling thread; the fetch itself starts on the io
        // thread.
        view.showLoading();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The preference is resolved on the io thread at subscription time, falling back
                // to ConfigHelper's stored one when none is given.
                String pref = readPreference == null ? ConfigHelper.getInstance().getReadPreference() : readPreference;
                JSONObject reply = BookApi.getInstance(AppContextHolder.getContext()).getCategoryIndex(pref);
                HttpCacheInfo cache = new HttpCacheInfo();
                cache.url = CACHE_KEY;
                cache.response = reply.toString();
                cache.time = System.currentTimeMillis();
                // The raw reply is saved before it is parsed, so even a reply that parseCacheData
                // later rejects is kept. A fetch or save that throws skips the emission and
                // reaches onError.
                BookDao.saveHttpCacheInfo(AppContextHolder.getContext(), cache);
                // The emitted string is the same text that was saved, so fresh and kept replies
                // both go through parseCacheData.
                emitter.onNext(cache.response);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String response) {
                parseCacheData(response);
            }

            @Override
            public void onError(Throwable e) {
                // Any exception from the fetch or the save shows the error view; no kept reply is
                // read on this path.
                view.onError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows the categories of a reply; a reply without categories shows the empty view.
     */
    public void parseCacheData(String response) {
        MainTypeBean bean;
        try {
            // This runs on the main thread for a fresh reply, and for callers passing a kept one.
            // A reply that is not JSON, or that MainTypeBean fails to parse, shows the error view
            // rather than the empty view.
            bean = new MainTypeBean().parseJSON(new JSONObject(response));
        } catch (Exception e) {
            view.onError();
            return;
        }
        if (bean.getCategoryNameList().isEmpty()) {
            view.showEmpty();
        } else {
            view.showView();
            view.showContent(bean);
        }
    }
}
