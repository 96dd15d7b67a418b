/*
 * A book recommended on leaving the reader: its name and author, and a button that receives it
 * onto the shelf while the count left to receive allows.
 */
package com.tormedex.view.retain;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.database.bean.BookInfo;

import a3.BookDao;
import n8.ToastHelper;

/**
 * A card from item_retain_book. bind gives it the book and the count the user may still receive. A
 * button tap runs receive, which reports through the listener.
 */
public class RetainBookListItemView extends FrameLayout {

    /**
     * Callbacks to the host: onReceive gets the count left after a receive, and onUpdate is never
     * called from this class.
     */
    public interface OnBookActionListener {
        void onReceive(int totalCount);

        void onUpdate();
    }

    public TextView nameView;
    public TextView authorView;
    public TextView receiveButton;
    public QuitReCommandBean.BookInfo book;
    /**
     * How many more books the user may receive, as given by the last bind; receive does not lower
     * it.
     */
    public int receiveCount;
    public OnBookActionListener listener;

    public RetainBookListItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_retain_book, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nameView = findViewById(R.id.tv_book_name);
        authorView = findViewById(R.id.tv_book_author);
        receiveButton = findViewById(R.id.tv_receive);
        // A button tap runs receive.
        receiveButton.setOnClickListener(v -> receive());
    }

    public void bind(QuitReCommandBean.BookInfo book, int receiveCount) {
        this.book = book;
        this.receiveCount = receiveCount;
        nameView.setText(book.bookName);
        authorView.setText(book.author);
        // Received takes precedence over on shelf, so a book with both flags shows the received
        // label.
        receiveButton.setText(book.received ? R.string.str_retain_received
                : book.added_shelf ? R.string.str_retain_on_shelf : R.string.str_retain_receive);
        // The button is enabled only for a book that is neither received nor on the shelf.
        receiveButton.setEnabled(!book.received && !book.added_shelf);
    }

    public void setOnActionListener(OnBookActionListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the book on the shelf (book table, isAddBook 2) and tells the count left.
     */
    public void receive() {
        // With a count of zero or less, the user gets a toast and nothing is written.
        if (receiveCount <= 0) {
            ToastHelper.showToast(R.string.str_retain_no_more);
            return;
        }
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = book.bookId;
        bookInfo.bookname = book.bookName;
        bookInfo.isAddBook = 2;
        BookDao.insertOrUpdateBook(getContext(), bookInfo);
        // The flags are set on the shared bean, so a later bind shows the received label and
        // disables the button. This card's button is not redrawn here.
        book.received = true;
        book.added_shelf = true;
        // A listener must be set before the tap. For example, with receiveCount 3 the listener
        // gets onReceive(2).
        listener.onReceive(receiveCount - 1);
    }
}
