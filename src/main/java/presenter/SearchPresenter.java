/*
 * Drives the search screen: loads what it shows before a search (hot words, ranking, recommended
 * blocks, focus carousel) and searches a word, which opens the results screen. An empty word is
 * refused with a toast.
 */
package presenter;

import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.search.SearchBooksActivity;
import com.tormedex.bean.search.SearchHomeInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import n8.ToastHelper;
import net.BookApi;

public class SearchPresenter {

    public SearchActivity view;
    public String searchKeyword = "";

    public SearchPresenter(SearchActivity view) {
        this.view = view;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void loadHome() {
        Observable.create(new ObservableOnSubscribe<SearchHomeInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchHomeInfo> emitter) throws Exception {
                emitter.onNext(BookApi.getInstance(view).getSearchHome());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchHomeInfo>() {
            @Override
            public void accept(SearchHomeInfo info) {
                view.showHome(info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                view.showNoNetView();
            }
        });
    }

    /**
     * Searches the word (trimmed); false when it is empty and nothing is searched.
     */
    public boolean search(String word) {
        String keyword = word == null ? "" : word.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.showToast(R.string.str_search_empty);
            return false;
        }
        searchKeyword = keyword;
        view.setKeyword(keyword);
        showResult(keyword);
        return true;
    }

    public void showResult(String keyword) {
        SearchBooksActivity.launch(view, keyword);
    }
}
