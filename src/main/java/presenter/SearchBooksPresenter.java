/*
 * Drives the search results screen: searches the word in place and acts on a result row, adding
 * its book to the shelf or opening the book that is on the shelf already.
 */
package presenter;

import android.content.Context;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchBooksActivity;
import com.tormedex.bean.search.SearchResultInfo;
import com.tormedex.database.bean.BookInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import a3.BookDao;
import n8.ToastHelper;
import net.BookApi;

public class SearchBooksPresenter extends SearchPresenter {

    public SearchBooksActivity booksView;

    public SearchBooksPresenter(SearchBooksActivity view) {
        super(view);
        booksView = view;
    }

    public Context getContext() {
        return booksView;
    }

    @Override
    public void showResult(final String keyword) {
        Observable.create(new ObservableOnSubscribe<SearchResultInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchResultInfo> emitter) throws Exception {
                emitter.onNext(BookApi.getInstance(booksView).search(keyword));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchResultInfo>() {
            @Override
            public void accept(SearchResultInfo info) {
                booksView.showResult(info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                booksView.showNoNetView();
            }
        });
    }

    /**
     * The book is on the shelf: opens it.
     */
    public void addBook(BookInfo bookInfo) {
        BookDetailActivity.launch(booksView, bookInfo.bookid);
    }

    /**
     * Puts the book on the shelf; its row then offers to read it.
     */
    public void addBookById(String bookId, boolean isComic) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = bookId;
        bookInfo.isAddBook = 2;
        BookDao.insertOrUpdateBook(booksView, bookInfo);
        ToastHelper.showToast("已加入书架");
        booksView.refreshShelfState();
    }
}
