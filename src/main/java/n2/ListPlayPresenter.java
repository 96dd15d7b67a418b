/*
 * Loads the video list from the server a page at a time for its ListPlayView, and registers the
 * view's screen on the app's event bus until release. Page one that holds no video shows the
 * empty view and a failed page one the no-network view; a failed next page only ends the list's
 * wait, so the next scroll asks for it again.
 */
package n2;

import com.tormedex.bean.VideoFlowBean;
import com.tormedex.event.EventBusUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import a3.NetworkUtil;
import b1.AppContextHolder;
import m2.ListPlayView;
import net.BookApi;

public class ListPlayPresenter {

    public ListPlayView view;
    public Disposable disposable;
    /**
     * The book whose video the list starts with; null or "" for the server's own order.
     */
    public String firstBookId;
    /**
     * The last page loaded.
     */
    public int page;
    public boolean isLoadingMore;

    public ListPlayPresenter(ListPlayView view) {
        this.view = view;
        EventBusUtils.register(view);
    }

    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    /**
     * The list from its first page, starting with the book's video.
     */
    public void loadData(String bookId) {
        firstBookId = bookId;
        fetchData(true);
    }

    /**
     * Page one when refresh, else the page after the last one loaded.
     */
    public void fetchData(final boolean refresh) {
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            view.showNoNetView();
            view.stopReference();
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        final int nextPage = refresh ? 1 : page + 1;
        Observable.create(new ObservableOnSubscribe<VideoFlowBean>() {
            @Override
            public void subscribe(ObservableEmitter<VideoFlowBean> emitter) throws Exception {
                emitter.onNext(BookApi.getInstance(AppContextHolder.getContext()).getVideoFlow(firstBookId, nextPage));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VideoFlowBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(VideoFlowBean bean) {
                isLoadingMore = false;
                view.stopReference();
                if (bean.publicBean == null || !"0".equals(bean.publicBean.getStatus())) {
                    onError(new IllegalStateException(bean.publicBean == null ? "" : bean.publicBean.msg));
                    return;
                }
                if (refresh && bean.list.isEmpty()) {
                    view.showEmptyView();
                    return;
                }
                page = nextPage;
                view.setVideoFlowData(bean, refresh);
                view.setLoadMore(bean.hasMore);
            }

            @Override
            public void onError(Throwable e) {
                isLoadingMore = false;
                view.stopReference();
                if (refresh) {
                    view.showNoNetView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
        EventBusUtils.unregister(view);
    }
}
