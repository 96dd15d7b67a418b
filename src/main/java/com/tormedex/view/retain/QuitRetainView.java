/*
 * Shows recommended books when the reader is left, of which the user may receive up to a given
 * count. setRecommendData fills recommendBooks as the full pool and shownBooks as the window
 * displayed through RecommendAdapter. The change button rotates unreceived pool entries into that
 * window with wrap-around, so it relies on setRecommendData having run first. Item views report
 * receives back through the adapter's listener, which updates receiveCount and the counter text.
 * Statistics and Sensors events are sent for closing, changing, exposure and every bound row.
 */
package com.tormedex.view.retain;

import a3.BookDao;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import i2.SensorsTracker;
import statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读退出图书推荐view
 */

public class QuitRetainView extends FrameLayout {

    /**
     * shownBooks either aliases recommendBooks, when the pool is no larger than the count, or is a
     * separate list; the replace methods write into it with set, so in the aliasing case they
     * reorder the pool itself.
     */
    public List<QuitReCommandBean.BookInfo> recommendBooks;
    public List<QuitReCommandBean.BookInfo> shownBooks;
    public RecommendAdapter adapter;
    public RecyclerView recyclerView;
    public TextView changeButton;
    public TextView receiveCountView;
    /**
     * initialCount keeps the count passed to setRecommendData and sizes the window, while
     * receiveCount follows the totals reported by item views.
     */
    public int initialCount;
    public int receiveCount;

    public QuitRetainView(Context context) {
        this(context, null);
    }

    public QuitRetainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_quit_retain, this);
        ImageView close = view.findViewById(R.id.iv_quit);
        recyclerView = view.findViewById(R.id.recycler_view);
        changeButton = view.findViewById(R.id.btn_change_quite_retain);
        receiveCountView = view.findViewById(R.id.tv_receive_book_count);

        close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
                reportQuitEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // With receiveCount above zero only unreceived rows are swapped and received ones
                // stay in place; at zero every row is swapped.
                if (receiveCount > 0) {
                    replaceUnreceived();
                } else {
                    replaceAllBooks();
                }
                reportChangeEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void reportQuitEvent() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("lastReadBid", AppContextHolder.lastReadBookId);
        StatisticsManager.getInstance().logClick("ydqtctj", "qx", null, paramMap, null);
    }

    public final void reportChangeEvent() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("lastReadBid", AppContextHolder.lastReadBookId);
        StatisticsManager.getInstance().logClick("ydqtctj", "hyh", null, paramMap, null);
    }

    private void setRetainTextView(int sumCount) {
        receiveCountView.setText(String.valueOf(sumCount));
    }

    public void setRecommendData(ArrayList<QuitReCommandBean.BookInfo> recommendBooks, int receiveCount) {
        this.receiveCount = receiveCount;
        this.initialCount = receiveCount;
        setRetainTextView(receiveCount);
        this.recommendBooks = recommendBooks;
        refreshAddedShelf();

        // For example, 10 books with a count of 3 show the first 3, while 2 books with a count of
        // 3 show the whole pool.
        if (this.recommendBooks.size() <= receiveCount) {
            shownBooks = this.recommendBooks;
        } else {
            shownBooks = new ArrayList<>();
            for (int i = 0; i < initialCount; i++) {
                shownBooks.add(i, this.recommendBooks.get(i));
            }
        }
        setRecyclerViewData(shownBooks);
        SensorsTracker.track("曝光",
                "阅读器退出推荐", "ydqtctj",
                "免费领好书", "免费领好书", "", "", "阅读器退出");
    }

    private void setRecyclerViewData(List<QuitReCommandBean.BookInfo> books) {
        if (adapter == null) {
            adapter = new RecommendAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        adapter.setBooks(books);
        adapter.notifyDataSetChanged();
    }

    public final void refreshAddedShelf() {
        for (QuitReCommandBean.BookInfo recommendBook : recommendBooks) {
            BookInfo bookInfo = BookDao.findBookInfo(getContext(), recommendBook.bookId);
            // added_shelf is true only when a stored record exists with isAddBook equal to 2; a
            // missing record gives false.
            recommendBook.added_shelf = bookInfo != null && bookInfo.isAddBook == 2;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 找到第一个没有领取的位置
     */
    public final int findFirstUnreceivedIndex() {
        // Scans the whole pool rather than the window and returns -1 when every book is received.
        for (int i = 0; i < this.recommendBooks.size(); i++) {
            QuitReCommandBean.BookInfo bookInfo = this.recommendBooks.get(i);
            if (!bookInfo.received) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 找到显示列表中最后一本没有领取的书的位置
     */
    public final int findLastUnreceivedIndex() {

        // Searches the window from its end but returns the book's index in recommendBooks, so
        // rotation continues after the current window; it returns -1 when every shown book is
        // received.
        for (int i = shownBooks.size() - 1; i >= 0; i--) {
            QuitReCommandBean.BookInfo bookInfo = shownBooks.get(i);
            if (!bookInfo.received) {
                return recommendBooks.indexOf(bookInfo);
            }
        }
        return -1;
    }

    /**
     * 点击换一换
     */
    public final void replaceUnreceived() {
        // Trace with a pool of 6 and window [0,1,2] where 1 is received: the start is 2, slot 0
        // gets 3, slot 2 gets 4, giving [3,1,4] when 3 and 4 are unreceived.
        int lastUnreceivedIndex = findLastUnreceivedIndex();
        for (QuitReCommandBean.BookInfo bookInfo : shownBooks) {
            if (!bookInfo.received) { // 在显示列表中找出未领取的书
                lastUnreceivedIndex = nextUnreceivedIndex(lastUnreceivedIndex); // 在全部列表中寻找这本书的替换书
                int i = shownBooks.indexOf(bookInfo);
                shownBooks.set(i, recommendBooks.get(lastUnreceivedIndex));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void replaceAllBooks() {
        int lastUnreceivedIndex = findLastUnreceivedIndex();
        // When every shown book is received, rotation starts from the first unreceived book in the
        // pool instead.
        if (lastUnreceivedIndex == -1) {
            lastUnreceivedIndex = findFirstUnreceivedIndex();
        }
        for (QuitReCommandBean.BookInfo bookInfo : shownBooks) {
            // Every slot is replaced, received or not; a pool of 6 with window [0,1,2] all
            // unreceived becomes [3,4,5], and the next press wraps to [0,1,2].
            lastUnreceivedIndex = nextUnreceivedIndex(lastUnreceivedIndex);
            int i = shownBooks.indexOf(bookInfo);
            shownBooks.set(i, recommendBooks.get(lastUnreceivedIndex));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 循环起来, 找到下一个没领取的book的下标
     */
    public final int nextUnreceivedIndex(int start) {
        // A -1 start passes straight through as -1 with no search.
        if (start == -1) {
            return -1;
        }
        int next = start + 1;
        if (next == recommendBooks.size()) {
            // 循环起来, 注意这里有个坑, 如果每个元素都领取了, 新的i又指向了领取的元素
            next = 0;
        }
        QuitReCommandBean.BookInfo unreceivedBook = recommendBooks.get(next);
        // Received books are skipped by recursing from them, e.g. with 5 books and start 4 the
        // search wraps to 0 and moves to 1 if 0 is received.
        if (unreceivedBook.received) {
            return nextUnreceivedIndex(next);
        }
        return next;
    }


    public final void reportBookShown(QuitReCommandBean.BookInfo bookInfo) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", bookInfo.bookId);
        paramMap.put("lastReadBid", AppContextHolder.lastReadBookId);
        paramMap.put("pageType", "1");
        paramMap.put("showType", "1");
        // This is called from onBindViewHolder, so each rebind after notifyDataSetChanged reports
        // the same book again.
        StatisticsManager.getInstance().trackEvent("ydqtctjbid", paramMap, null);
    }

    public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

        public List<QuitReCommandBean.BookInfo> books;

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(new RetainBookListItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            RetainBookListItemView itemView = (RetainBookListItemView) holder.itemView;
            QuitReCommandBean.BookInfo bookInfo = books.get(position);
            // The current receiveCount is passed to each row, and a fresh listener replaces the
            // old one on every bind, so recycled views report to the current state.
            itemView.bind(bookInfo, receiveCount);
            itemView.setOnActionListener(new RetainBookListItemView.OnBookActionListener() {
                @Override
                public void onReceive(int totalCount) {
                    // The total comes from the item view rather than being incremented here; the
                    // counter and all rows refresh so every row sees the new count.
                    receiveCount = totalCount;
                    setRetainTextView(receiveCount);
                    RecommendAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onUpdate() {
                    RecommendAdapter.this.notifyDataSetChanged();
                }
            });

            //展示埋点
            reportBookShown(bookInfo);
        }

        @Override
        public int getItemCount() {
            // Before setRecommendData runs, books is null and the list shows no rows.
            if (books != null) {
                return books.size();
            }
            return 0;
        }

        public void setBooks(List<QuitReCommandBean.BookInfo> books) {
            this.books = books;
        }

        public class RecommendViewHolder extends RecyclerView.ViewHolder {

            public RecommendViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
