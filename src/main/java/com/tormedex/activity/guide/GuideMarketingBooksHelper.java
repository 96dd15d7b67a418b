/*
 * A process-wide singleton that fetches marketing books for the bookshelf once, on a background
 * thread, and writes them into the local book and catalog tables. requestType records progress for
 * isError, isStart and isSuccess. Calling breakRequest stops a result from being stored or
 * announced. The data path runs getMarketingBooks, then the fetch, then insertLotMarketingBooks
 * (books, then catalogs), then one readerFrom update per book, and finally a sticky bus event.
 * Each call to getMarketingBooks clears needBreakRequest, so only a break after that call drops its
 * result.
 */
package com.tormedex.activity.guide;

import a3.BookDao;
import utils.ConfigHelper;
import utils.DeviceUtils;
import utils.ListUtils;
import a3.NetworkUtil;
import utils.ReaderFromHelper;
import utils.SensorsInfoUtils;

import android.text.TextUtils;

import b1.AppContextHolder;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.MainShelfFragment;

import g2.ThreadUtils;

import statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

import net.BookApi;

import convert.BookConverter;

public class GuideMarketingBooksHelper {
    public static int CODE_REQUEST_TYPE_DEFAULT = 1;
    public static int CODE_REQUEST_TYPE_START = 2;
    public static int CODE_REQUEST_TYPE_SUCCESS = 3;

    public volatile boolean needBreakRequest;
    public volatile int requestType = CODE_REQUEST_TYPE_DEFAULT;

    public static GuideMarketingBooksHelper instance;

    public static GuideMarketingBooksHelper getInstance() {
        if (instance == null) {
            synchronized (GuideMarketingBooksHelper.class) {
                if (instance == null) {
                    instance = new GuideMarketingBooksHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Also resets the state to DEFAULT, so isError reports true after a break.
     */
    public void breakRequest() {
        needBreakRequest = true;
        requestType = CODE_REQUEST_TYPE_DEFAULT;
    }

    public void getMarketingBooks() {
        // With no network or a limited device, it returns without starting work and leaves
        // requestType unchanged.
        if (!NetworkUtil.isNetworkConnected(AppContextHolder.getContext())) {
            return;
        }
        if (DeviceUtils.isLimited(AppContextHolder.getContext())) {
            return;
        }
        needBreakRequest = false;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Written on the worker thread. An exception thrown by the fetch or by the
                    // inserts is printed and resets the state to DEFAULT.
                    requestType = CODE_REQUEST_TYPE_START;
                    MakeUp231BeanInfo fetchMakeUpBooks = BookApi.getInstance(AppContextHolder.getContext()).fetchMakeUpBooks("", "f7", 2, -1, 0);
                    if (fetchMakeUpBooks.bookShelfActivityBean != null && fetchMakeUpBooks.bookShelfActivityBean.isValid()) {
                        // Checked after the network call, so a break that arrives during the fetch
                        // drops the result. requestType is set back to DEFAULT.
                        if (needBreakRequest) {
                            requestType = CODE_REQUEST_TYPE_DEFAULT;
                            return;
                        }
                        requestType = CODE_REQUEST_TYPE_SUCCESS;
                        GuideMarketingBooksHelper.this.insertLotMarketingBooks(fetchMakeUpBooks);
                        // The loaded flag is set only after the inserts have returned.
                        ConfigHelper.getInstance(AppContextHolder.getContext()).setMarketingLoaded(true);
                    } else {
                        requestType = CODE_REQUEST_TYPE_DEFAULT;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestType = CODE_REQUEST_TYPE_DEFAULT;
                }
            }
        });
    }

    /**
     * DEFAULT is also the initial value, so a request that never started reads the same as a
     * failed or broken one.
     */
    public boolean isError(){
        return requestType == CODE_REQUEST_TYPE_DEFAULT;
    }

    public boolean isStart(){
        return requestType == CODE_REQUEST_TYPE_START;
    }

    public boolean isSuccess(){
        return requestType == CODE_REQUEST_TYPE_SUCCESS;
    }

    /**
     * 插入营销书籍
     *
     * @param makeUp231BeanInfo
     */
    private void insertLotMarketingBooks(MakeUp231BeanInfo makeUp231BeanInfo) {
        if (needBreakRequest) {
            return;
        }
        List<BookInfo> bookList = new ArrayList<>();
        List<CatelogInfo> catalogList = new ArrayList<>();
        // Walks the activities from last to first, so bookList is reversed. For [A, B, C],
        // bookList is [C, B, A], and C gets index 0 in handleMarketingBookReadFrom.
        for (int activities = makeUp231BeanInfo.bookShelfActivityBean.bookActivities.size() - 1; activities >= 0; activities--) {
            BookShelfActivityBean.ActivityItemBean activityItemBean = makeUp231BeanInfo.bookShelfActivityBean.bookActivities.get(activities);
            BookInfo bookInfo = BookConverter.toBookInfo(activityItemBean.chapterList, activityItemBean.bookDetailInfoResBean, true, false);
            bookList.add(bookInfo);
            //build catalog list cache
            if (!ListUtils.isEmpty(activityItemBean.chapterList)) {
                for (int chapters = 0; chapters < activityItemBean.chapterList.size(); chapters++) {
                    BookInfoResBeanInfo.ChapterInfo chapterInfoElement = activityItemBean.chapterList.get(chapters);
                    if (chapterInfoElement != null) {
                        CatelogInfo catalogInfo = BookConverter.toCatalogInfo(chapterInfoElement, activityItemBean.bookDetailInfoResBean.bookId);
                        catalogList.add(catalogInfo);
                    }
                }
            }
        }
        BookDao.insertBookInfoList(AppContextHolder.getContext(), bookList);
        BookDao.insertCatalogList(AppContextHolder.getContext(), catalogList);

        for (int i = 0; i < bookList.size(); i++) {
            BookInfo bookInfo = bookList.get(i);
            handleMarketingBookReadFrom(bookInfo, i);
        }
        // By this point the rows are already written, so a late break suppresses only the shelf
        // notification.
        if (needBreakRequest) {
            return;
        }
        EventBusUtils.sendMessageSticky(MainShelfFragment.CODE_SHELF_REFRESH, "MainShelfFragment", null);
    }

    /**
     * 插入营销书籍的readerFrom数据
     *
     * @param bookInfo bookInfo
     * @param index
     */
    private void handleMarketingBookReadFrom(final BookInfo bookInfo, final int index) {
        // Only marketing books get a readerFrom record; null and ordinary books are skipped.
        if (bookInfo == null || !bookInfo.isMarketBook()) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String cdfrom = "";
                    // marketingType values 1 to 4 map to fixed source codes; any other value
                    // leaves the code empty.
                    if (bookInfo.marketingType == 1) {
                        cdfrom = "5";
                    } else if (bookInfo.marketingType == 2) {
                        cdfrom = "1";
                    } else if (bookInfo.marketingType == 3) {
                        cdfrom = "34";
                    } else if (bookInfo.marketingType == 4) {
                        cdfrom = "35";
                    }
                    // A new BookInfo carrying only bookid and readerFrom is passed to
                    // insertBookInfo.
                    BookInfo oldBook = new BookInfo();
                    oldBook.bookid = bookInfo.bookid;
                    String expId = "";
                    // With an experiment id such as "x", both labels become "sjmarketing_x" and
                    // "书架书籍营销_x"; without one they carry no suffix.
                    if (!TextUtils.isEmpty(bookInfo.getExpId())) {
                        expId = "_" + bookInfo.getExpId();
                    }
                    oldBook.readerFrom = ReaderFromHelper.build("sj", "sj", "书架", "0",
                            "sjmarketing" + expId, "书架书籍营销" + expId, "0", bookInfo.bookid, bookInfo.bookname,
                            index + "", cdfrom).toString();
                    // Logs the same positional values used to build readerFrom, plus the current
                    // analytics data.
                    StatisticsManager.getInstance().logModuleEvent("sj", "1", "sj", "书架", "0",
                            "sjmarketing" + expId, "书架书籍营销" + expId, "0", bookInfo.bookid, bookInfo.bookname,
                            index + "", cdfrom, SensorsInfoUtils.getSensorsInfo());
                    BookDao.insertBookInfo(AppContextHolder.getContext(), oldBook);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
