/*
 * Fetches discover content for a DiscoverUI on each init or loadData call. The request runs inside
 * subscribe. The observer shows a loading dialog on start, then picks the fail view, the content
 * or the no-data view from the reply. destroy clears the subscription kept under getDiscoverInfo.
 */
package app.presenter;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.lib.utils.ALog;

import disposable.DisposableManager;
import global.AppContextHolder;
import net.BookApi;
import ui.DiscoverUI;

public class DiscoverPresenter implements Presenter {
    private DiscoverUI view;

    public DiscoverPresenter(DiscoverUI view) {
        this.view = view;
    }

    private DisposableManager disposables = new DisposableManager();
    /**
     * Holds the last reply that passed both checks in onNext.
     */
    private DiscoverInfo discoverInfo;

    @Override
    public void loadData() {
        loadDiscoverInfo();
    }

    private void loadDiscoverInfo() {
        ia.n_2<DiscoverInfo> observable = ia.n_2.a(new ia.p_2<DiscoverInfo>() {
            @Override
            public void subscribe(ia.o_2<DiscoverInfo> emitter) {
                DiscoverInfo discoverInfo = null;
                try {
                    // Uses the application context from AppContextHolder rather than one taken
                    // from the view.
                    discoverInfo = BookApi.getInstance(AppContextHolder.getContext()).getDiscoverInfo();
                } catch (Exception e) {
                    ALog.c(e);
                    emitter.onError(e);
                }
                emitter.onNext(discoverInfo);
                emitter.onComplete();
            }
        }).a(ka.a_2.a()).b(gb.a_2.b());
        db.b_2<DiscoverInfo> observer = new db.b_2<DiscoverInfo>() {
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
        observable.b(observer);
        disposables.add("getDiscoverInfo", observer);

    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    @Override
    public void init() {
        // init and loadData start the same request, so calling both fetches twice.
        loadDiscoverInfo();
    }
}
