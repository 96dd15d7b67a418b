/*
 * The main screen's shelf tab: the books on the shelf (the book table's books with isAddBook 2),
 * shown again whenever the marketing books are stored (the sticky message 410012). A book opens
 * in the reader at the chapter it was at.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import a3.BookDao;
import utils.ImageLoader;

public class MainShelfFragment extends AbsFragment {

    public static final int CODE_SHELF_REFRESH = 410012;

    public RecyclerView booksView;
    public ShelfBookAdapter bookAdapter;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_shelf, container, false);
    }

    @Override
    public void initView(View view) {
        booksView = view.findViewById(R.id.recyclerview_shelf_books);
        booksView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        booksView.setNestedScrollingEnabled(false);
        bookAdapter = new ShelfBookAdapter();
        booksView.setAdapter(bookAdapter);
    }

    @Override
    public void initData(View view) {
        loadBooks();
        EventBusUtils.registerSticky(this);
    }

    @Override
    public void setListener(View view) {
    }

    public void loadBooks() {
        bookAdapter.books = BookDao.findShelfBooks(getContext());
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == CODE_SHELF_REFRESH && getView() != null) {
            loadBooks();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the book in the reader at its chapter (its first one where none is kept).
     */
    public void openBook(BookInfo book) {
        CatelogInfo catalog = book.currentCatelogId == null ? null : BookDao.findCatalog(getContext(), book.currentCatelogId);
        if (catalog == null) {
            catalog = new CatelogInfo();
            catalog.bookid = book.bookid;
        }
        catalog.openFrom = "sj";
        ReaderUtils.intoReader(getActivity(), catalog, catalog.currentPos);
    }

    @Override
    public String getTagName() {
        return "MainShelfFragment";
    }

    public class ShelfBookAdapter extends RecyclerView.Adapter<ShelfBookAdapter.BookHolder> {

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
