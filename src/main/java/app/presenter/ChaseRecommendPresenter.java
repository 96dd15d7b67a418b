/*
 * Drives a paged list of recommended books for one module id read from the host activity's intent.
 * readIntent must run first: it stores moduleId and the title, and finishes the page when moduleId
 * is empty. refresh resets to page 1 and nextPage advances one page; both end in loadRecommend,
 * which asks for pageSize 20 items per page. A failed load-more rolls pageIndex back, so the same
 * page is asked for again next time. dispose clears the kept subscription.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.lib.utils.ALog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import a3.NetworkUtil;
import f2.CompositeDisposable;
import net.BookApi;
import statistics.StatisticsManager;
import ui.ChaseRecommendMoreUI;

import java.util.HashMap;
import java.util.Map;

public class ChaseRecommendPresenter {

    private ChaseRecommendMoreUI view;

    public ChaseRecommendPresenter(ChaseRecommendMoreUI view) {
        this.view = view;
    }

    private String moduleId;
    private String moreName;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One-based page counter. The request reads it inside subscribe, so the value after nextPage's
     * increment is sent, e.g. "2" for the second page.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 20;

    public void nextPage() {
        // Incremented before the request. loadRecommend undoes it on failure, e.g. 3 goes back to
        // 2, so the next nextPage asks for page 3 again.
        ++pageIndex;
        loadRecommend(false, true);
    }

    /**
     * 获取数据.
     */
    public void readIntent() {
        Intent intent = view.getHostActivity().getIntent();
        if (intent != null) {
            moduleId = intent.getStringExtra("search_recommend_moduleid");
            moreName = intent.getStringExtra("search_recommend_more_name");
            if (TextUtils.isEmpty(moduleId)) {

                view.myFinish();
            } else {
                // The title changes only when the extra is non-empty; otherwise the view keeps its
                // own.
                if (!TextUtils.isEmpty(moreName)) {
                    view.setMyTitle(moreName);
                }
            }
        }
    }

    public void reportClick() {
        Map<String, String> custom = new HashMap<>();
        // Logs moduleId under bid. If readIntent found no id, the value is null.
        custom.put("bid", moduleId);
        StatisticsManager.getInstance().logEvent(view.getHostActivity(), custom, null);
    }

    public void refresh(boolean isUserInto) {
        // The list restarts at page 1. isUserInto decides whether the progress view shows and
        // whether a failure shows the fail view.
        pageIndex = 1;
        loadRecommend(isUserInto, false);
    }

    /**
     * 获取数据.
     *
     * @param isRefresh  isRefresh
     * @param isLoadMore isLoadMore
     */
    public void loadRecommend(final boolean isRefresh, final boolean isLoadMore) {
        if (!NetworkUtil.isNetworkConnected(view.getContext())) {
            // With no network, no request is made. A first load or refresh shows the fail view,
            // while a load-more only shows net_work_notuse.
            if (!isLoadMore) {
                view.setLoadFail();
            } else {
                view.showMessage(R.string.net_work_notuse);
            }
            return;
        }

        Observable<RecommendBook> observable = Observable.create(new ObservableOnSubscribe<RecommendBook>() {
            @Override
            public void subscribe(ObservableEmitter<RecommendBook> emitter) throws Exception {
                try {
                    RecommendBook recommendBook = BookApi.getInstance(view.getContext()).getChaseRecommendBooks(moduleId, pageIndex + "", pageSize + "");
                    emitter.onNext(recommendBook);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.c(e);
                    // A thrown request is passed to onError rather than onNext, so it takes the
                    // onError path below.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<RecommendBook> observer = new DisposableObserver<RecommendBook>() {
            @Override
            public void onStart() {
                if (isRefresh) {
                    view.showLoadProgresss();
                }
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable t) {
                if (isRefresh) {
                    view.setLoadFail();
                }
                if (isLoadMore) {
                    // Only load-more undoes its page increment; refresh already set pageIndex to
                    // 1.
                    --pageIndex;
                    view.showMessage(R.string.net_work_notuse);
                }
                view.setPullRefreshComplete();
            }

            @Override
            public void onNext(RecommendBook recommendBook) {
                // The progress view is dismissed here and again in onComplete.
                // setPullRefreshComplete runs after every reply, successful or not.
                view.dismissProgress();
                if (recommendBook != null && recommendBook.isSuccess()) {
                    // isLoadMore tells the view whether this page came from nextPage.
                    view.setChaseRecommendMoreInfo(recommendBook, isLoadMore);
                } else {
                    if (isRefresh) {
                        view.setLoadFail();
                    }
                    if (isLoadMore) {
                        --pageIndex;
                    }
                }
                view.setPullRefreshComplete();
            }
        };
        observable.subscribe(observer);
        disposables.add("getChaseRecommendBooksInfo", observer);
    }

    public void dispose() {
        disposables.dispose();
    }
}
