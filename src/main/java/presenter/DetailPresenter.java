/*
 * Works the book detail screen: loads the book's detail from the server, swaps the recommended
 * book, and keeps the book in the device's book table when the reader reads it or adds it to the
 * shelf (isAddBook 1: read, 2: on the shelf).
 */
package presenter;

import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.concurrent.Callable;

import a3.BookDao;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import n8.ToastHelper;
import net.BookApi;
import utils.ConfigHelper;

public class DetailPresenter {

    public BookDetailActivity activity;
    public String bookId;
    public BookInfoResBeanInfo bookInfo;
    public CompositeDisposable disposables = new CompositeDisposable();

    public DetailPresenter(BookDetailActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    /**
     * A reply without the book, like a failed request, shows the no-network view.
     */
    public void loadDetail() {
        request(() -> BookApi.getInstance(activity).getBookDetail(bookId), info -> {
            if (info.bookDetailInfoResBean == null) {
                activity.showNoNetView();
            } else {
                bookInfo = info;
                activity.showDetail(info);
            }
        }, error -> activity.showNoNetView());
    }

    /**
     * Asks the server for the book recommended after the one shown.
     */
    public void switchRecommendBook(BookInfoResBeanInfo.OtherBook otherBook) {
        request(() -> BookApi.getInstance(activity).changeRecommendBook(bookId, otherBook.getOtherId()), info -> {
            if (!info.otherBookList.isEmpty()) {
                activity.showRecommendBook(info.otherBookList.get(0));
            }
        }, error -> ToastHelper.showToast(R.string.string_nonetconnect));
    }

    /**
     * The cover opens the book, as the read button does.
     */
    public void onCoverClick() {
        readBook();
    }

    /**
     * A VIP has nothing to buy: the tip stays text only.
     */
    public boolean shouldDisableVipTipsClick() {
        return ConfigHelper.getInstance(activity).isVip();
    }

    public void readBook() {
        storeBook(1);
        CatelogInfo catelogInfo = new CatelogInfo();
        catelogInfo.bookid = bookId;
        catelogInfo.catelogid = "";
        ReaderUtils.intoReader(activity, catelogInfo, 0);
    }

    public void addToShelf() {
        storeBook(2);
    }

    /**
     * Keeps the book in the table; a book on the shelf stays there when it is read.
     */
    public void storeBook(int isAddBook) {
        if (bookInfo == null) {
            return;
        }
        BookInfo book = BookDao.findBookInfo(activity, bookId);
        if (book == null) {
            book = new BookInfo();
            book.bookid = bookId;
        }
        book.bookname = bookInfo.bookDetailInfoResBean.bookName;
        book.isAddBook = Math.max(book.isAddBook, isAddBook);
        BookDao.insertBookInfo(activity, book);
        activity.showBookState(book);
    }

    /**
     * The stored book, or null when the reader has neither read nor shelved it.
     */
    public BookInfo getStoredBook() {
        return TextUtils.isEmpty(bookId) ? null : BookDao.findBookInfo(activity, bookId);
    }

    public <T> void request(Callable<T> call, Consumer<T> onResult, Consumer<Throwable> onError) {
        disposables.add(Observable.fromCallable(call).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onResult, onError));
    }

    public void destroy() {
        disposables.clear();
    }
}
