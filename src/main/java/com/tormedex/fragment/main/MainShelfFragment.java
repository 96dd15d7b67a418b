/*
 * The main screen's shelf tab: the top the server gives (banners, up to four tabs, up to five hot
 * words) and its small-recharge cell, then the books on the shelf (the book table's books with isAddBook 2), shown again
 * whenever the marketing books are stored (the sticky message 410012). A book opens in the reader
 * at the chapter it was at.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.shelf.ShelfTopViewHotAdapter;
import com.tormedex.activity.shelf.ShelfTopViewPagerAdapter;
import com.tormedex.activity.shelf.ShelfTopViewTabAdapter;
import com.tormedex.bean.BookShelfTopInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.shelf.SelfTopAdapterLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import a3.BookDao;
import net.BookApi;
import utils.ImageLoader;

/**
 * The lifecycle hooks split the work: initView builds the four lists and finds the cell, initData
 * fills them, and the two destroy hooks undo the loads and the event registration in that order.
 */
public class MainShelfFragment extends AbsFragment {

    /**
     * Compared in onEventMainThread, where a message with any other request code is ignored.
     */
    public static final int CODE_SHELF_REFRESH = 410012;

    /**
     * These view fields are set in initView and are null before it runs; loadTop, loadCell and
     * loadBooks all use them.
     */
    public RecyclerView booksView;
    public ShelfTopViewPagerAdapter bannerAdapter;
    public ShelfTopViewTabAdapter tabAdapter;
    public ShelfTopViewHotAdapter hotAdapter;
    public View cellLayout;
    public ShelfBookAdapter bookAdapter;
    /**
     * Holds each server subscription made by load; clearing it in onDestroyView disposes answers
     * still pending, and RxJava's clear leaves the container usable for a view made again later.
     */
    private final CompositeDisposable loads = new CompositeDisposable();

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_shelf, container, false);
    }

    @Override
    public void initView(View view) {
        booksView = view.findViewById(R.id.recyclerview_shelf_books);
        booksView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The grid does not take nested scrolls itself, leaving scrolling to what contains it.
        booksView.setNestedScrollingEnabled(false);
        // loadBooks writes bookAdapter.books, so the adapter must exist before initData calls it.
        bookAdapter = new ShelfBookAdapter();
        booksView.setAdapter(bookAdapter);
        RecyclerView banners = view.findViewById(R.id.recyclerview_shelf_banners);
        banners.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bannerAdapter = new ShelfTopViewPagerAdapter(getContext());
        banners.setAdapter(bannerAdapter);
        RecyclerView tabs = view.findViewById(R.id.recyclerview_shelf_tabs);
        // Four columns, so four tabs fill one row.
        tabs.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tabAdapter = new ShelfTopViewTabAdapter(getContext());
        tabs.setAdapter(tabAdapter);
        RecyclerView hotWords = view.findViewById(R.id.recyclerview_shelf_hot);
        hotWords.setLayoutManager(new SelfTopAdapterLinearLayoutManager(getContext(), false));
        hotAdapter = new ShelfTopViewHotAdapter(getContext());
        hotWords.setAdapter(hotAdapter);
        // The cell stays as the layout leaves it until loadCell makes it visible; nothing here
        // hides it again.
        cellLayout = view.findViewById(R.id.layout_shelf_cell);
    }

    @Override
    public void initData(View view) {
        // The books come from the database on the calling thread, so the shelf fills before either
        // server answer arrives.
        loadBooks();
        EventBusUtils.registerSticky(this);
        // The top and the cell are fetched independently: either may answer first, and a failure
        // of one leaves the other untouched.
        loadTop();
        loadCell();
    }

    /**
     * The shelf's top from the server; without it the top stays empty.
     */
    public void loadTop() {
        load(new Callable<BookShelfTopInfo>() {
            @Override
            public BookShelfTopInfo call() throws Exception {
                return BookApi.getInstance(getContext()).getShelfTop();
            }
        }, new Consumer<BookShelfTopInfo>() {
            @Override
            public void accept(BookShelfTopInfo top) {
                // After adding items, each adapter is told to redraw.
                bannerAdapter.addItems(top.banners);
                bannerAdapter.notifyDataSetChanged();
                tabAdapter.addItems(top.tabs);
                tabAdapter.notifyDataSetChanged();
                hotAdapter.addItems(top.hotWords);
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The small-recharge cell from the server, with the read expiry of its item where it has one;
     * without a cell nothing shows.
     */
    public void loadCell() {
        load(new Callable<CellRechargeInfo>() {
            @Override
            public CellRechargeInfo call() throws Exception {
                return BookApi.getInstance(getContext()).getCellRecharge();
            }
        }, new Consumer<CellRechargeInfo>() {
            @Override
            public void accept(CellRechargeInfo info) {
                // Returning here skips setVisibility, so without a cell the layout keeps its own
                // visibility.
                if (info.cellRecharge == null) {
                    return;
                }
                cellLayout.setVisibility(View.VISIBLE);
                setText(R.id.textview_cell_title, info.cellRecharge.getTitle());
                setText(R.id.textview_cell_message, info.cellRecharge.getMessage());
                setText(R.id.textview_cell_button, info.cellRecharge.getButtonName());
                // Only a positive expiry is shown: 3 is formatted into str_cell_read_expire, while
                // 0 or less leaves the text empty.
                setText(R.id.textview_cell_expire, info.getReadExpireTime() > 0 ? getString(R.string.str_cell_read_expire, info.getReadExpireTime()) : "");
                setText(R.id.textview_cell_activity, info.cellActivity == null ? "" : info.cellActivity.msg);
            }
        });
    }

    /**
     * Finds the id inside cellLayout, so it works only after initView has set that field.
     */
    private void setText(int id, String text) {
        ((TextView) cellLayout.findViewById(id)).setText(text);
    }

    /**
     * Asks the server off the main thread and shows the answer on it; a failed call shows nothing.
     */
    public <T> void load(Callable<T> call, Consumer<T> show) {
        // The call runs on an io thread and show runs on the main thread; a null from the callable
        // also ends in the error consumer, because RxJava 2 does not pass null on.
        loads.add(Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(show, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // The error is only printed, so the views keep whatever they showed before.
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void setListener(View view) {
    }

    public void loadBooks() {
        // The list is replaced outright; the adapter reads it at bind time, so the redraw must
        // follow.
        bookAdapter.books = BookDao.findShelfBooks(getContext());
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // The fragment stays registered until onDestroy, so an event can arrive after
        // onDestroyView; the getView check stops a reload into views that are gone.
        if (message.getRequestCode() == CODE_SHELF_REFRESH && getView() != null) {
            loadBooks();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing before super keeps answers still in flight from writing into views being torn
        // down.
        loads.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerSticky in initData.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the book in the reader at its chapter (its first one where none is kept).
     */
    public void openBook(BookInfo book) {
        // The lookup is skipped when no chapter id is kept, and it can also find nothing; both
        // cases end in the new catalog below.
        CatelogInfo catalog = book.currentCatelogId == null ? null : BookDao.findCatalog(getContext(), book.currentCatelogId);
        if (catalog == null) {
            // Only bookid is set, so the reader gets the other fields, currentPos included, at
            // their defaults.
            catalog = new CatelogInfo();
            catalog.bookid = book.bookid;
        }
        // Set on found and new catalogs alike, so the reader always knows where it was opened
        // from.
        catalog.openFrom = "sj";
        ReaderUtils.intoReader(getActivity(), catalog, catalog.currentPos);
    }

    @Override
    public String getTagName() {
        return "MainShelfFragment";
    }

    /**
     * An inner, non-static class, so binds can call getContext and openBook.
     */
    public class ShelfBookAdapter extends RecyclerView.Adapter<ShelfBookAdapter.BookHolder> {

        /**
         * Must not be null: getItemCount calls size on it, and loadBooks swaps in a new list.
         */
        public List<BookInfo> books = new ArrayList<>();

        @Override
        public int getItemCount() {
            return books.size();
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_book, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BookHolder holder, int position) {
            // The final book is captured by the listener; the listener is set again on each bind,
            // so a recycled holder opens the book it now shows.
            final BookInfo book = books.get(position);
            holder.name.setText(book.bookname);
            ImageLoader.getInstance().loadImage(getContext(), holder.cover, book.coverurl);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(book);
                }
            });
        }

        /**
         * Finds its two views once per created cell, so binds only set their content.
         */
        public class BookHolder extends RecyclerView.ViewHolder {

            public ImageView cover;
            public TextView name;

            public BookHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.imageview_book_cover);
                name = itemView.findViewById(R.id.textview_book_name);
            }
        }
    }
}
