/*
 * Loads the rankings from the server for a RankView: the progress while loading, then the
 * rankings, or the failure view when the request fails or holds no ranking.
 */
package n2;

import com.tormedex.bean.RankTopResBeanInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import b1.AppContextHolder;
import m2.RankView;
import net.BookApi;

/**
 * requestRankTop shows the progress, then fetches the rankings on the io thread, passing the
 * view's store rank mark, and delivers the reply on the main thread. Its subscription is kept so
 * that destroy can stop a pending reply from reaching a gone view. The view's setLoadFail gets
 * true for a failed request and false for an answer that holds no ranking.
 */
public class RankPresenterImpl implements RankPresenter {

    public RankView view;
    /**
     * Holds the latest request's subscription, set in onSubscribe.
     */
    public Disposable disposable;

    public RankPresenterImpl(RankView view) {
        this.view = view;
    }

    @Override
    public void requestRankTop(boolean isRetry, final String topId, final String secondId) {
        view.showLoadProgresss();
        Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> emitter) throws Exception {
                // The rank mark is read from the view on the io thread, at the moment of the
                // request.
                emitter.onNext(BookApi.getInstance(AppContextHolder.getContext()).getRankTop(topId, secondId, view.getStoreRankMark()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RankTopResBeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(RankTopResBeanInfo info) {
                view.dismissProgress();
                // An answer without rankings calls setLoadFail with false, which keeps it apart
                // from the failed request in onError that passes true.
                if (info.isContainsTops()) {
                    view.setFirstLoadRankTopInfo(info);
                } else {
                    view.setLoadFail(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadFail(true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
