/*
 * Loads a ranking entry's books from the server a page at a time. Page one that holds no book
 * shows the empty view, a failed page one the no-network view; a failed next page only ends the
 * list's loading, so the next scroll asks for it again.
 */
package app.presenter;

import com.tormedex.bean.RankTopResBeanInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import b1.AppContextHolder;
import m2.RankChildView;
import net.BookApi;

public class RankChildPresenterImpl implements RankChildPresenter {

    public RankChildView view;
    public Disposable disposable;
    /**
     * The last page loaded of the entry.
     */
    public int page;

    public RankChildPresenterImpl(RankChildView view) {
        this.view = view;
    }

    @Override
    public void loadBooks(final String topId, final String secondId, final boolean isLoadMore) {
        // A new entry's page one drops the answer still awaited for the one before.
        destroy();
        final int nextPage = isLoadMore ? page + 1 : 1;
        Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> emitter) throws Exception {
                emitter.onNext(BookApi.getInstance(AppContextHolder.getContext()).getRankBooks(topId, secondId, nextPage, view.getStoreRankMark()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RankTopResBeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(RankTopResBeanInfo info) {
                if (!isLoadMore && info.rankBooks.isEmpty()) {
                    view.showEmpty();
                    return;
                }
                page = nextPage;
                view.setRankTopInfo(info);
                view.setBookList(info.rankBooks, isLoadMore);
                view.showView();
                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                if (isLoadMore) {
                    view.stopLoadMore();
                } else {
                    view.onError();
                }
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
