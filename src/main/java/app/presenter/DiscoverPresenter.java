/*
 * Fetches discover content for a DiscoverUI on each init or loadData call. The request runs inside
 * subscribe. The observer shows a loading dialog on start, then picks the fail view, the content
 * or the no-data view from the reply. destroy clears the subscription kept under getDiscoverInfo.
 */
package app.presenter;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.lib.utils.ALog;

import b1.AppContextHolder;
import f2.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import net.BookApi;
import ui.DiscoverUI;

public class DiscoverPresenter implements Presenter {
    private DiscoverUI view;

    public DiscoverPresenter(DiscoverUI view) {
        this.view = view;
    }

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the last reply that passed both checks in onNext.
     */
    private DiscoverInfo discoverInfo;

    @Override
    public void loadData() {
        loadDiscoverInfo();
    }

    private void loadDiscoverInfo() {
        Observable<DiscoverInfo> observable = Observable.create(new ObservableOnSubscribe<DiscoverInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DiscoverInfo> emitter) {
                DiscoverInfo discoverInfo = null;
                try {
                    // Uses the application context from AppContextHolder rather than one taken
                    // from the view.
                    discoverInfo = BookApi.getInstance(AppContextHolder.getContext()).getDiscoverInfo();
                } catch (Exception e) {
                    ALog.c(e);
                    emitter.onError(e);
                    // RxJava 2 takes no null after the error: it would be thrown on the main thread.
                    return;
                }
                emitter.onNext(discoverInfo);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<DiscoverInfo> observer = new DisposableObserver<DiscoverInfo>() {
            @Override
            public void onStart() {
                view.showLoadDataDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable t) {
                view.showLoadFailView();
            }

            @Override
            public void onNext(DiscoverInfo tempDiscoverInfo) {
                view.dismissLoadDataDialog();
                // A null reply or one without data shows the fail view. A reply with data but
                // isSuccess false shows the no-data view. Only a reply that passes both checks is
                // kept and shown.
                if (tempDiscoverInfo == null || !tempDiscoverInfo.isExistData()) {
                    view.showLoadFailView();
                } else {
                    if (tempDiscoverInfo != null && tempDiscoverInfo.isSuccess() && tempDiscoverInfo.isExistData()) {
                        discoverInfo = tempDiscoverInfo;
                        view.setDiscoverInfo(tempDiscoverInfo);
                    } else {
                        view.showNoDataView();
                    }
                }
            }
        };
        observable.subscribe(observer);
        disposables.add("getDiscoverInfo", observer);

    }

    @Override
    public void destroy() {
        disposables.dispose();
    }

    @Override
    public void init() {
        // init and loadData start the same request, so calling both fetches twice.
        loadDiscoverInfo();
    }
}
