/*
 * All comments of a book, a page at a time: a list scrolled or laid out with its end in sight asks
 * for the next. Opened from the detail's comment preview and score with the book's id and name.
 */
package com.tormedex.activity.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.comment.BookCommentListBean;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;

import b1.BaseActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import l3.CommentAdapter;
import n8.ToastHelper;
import net.BookApi;

public class BookCommentMoreActivity extends BaseActivity {

    public DianZhongCommonTitle mCommonTitle;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public CommentAdapter adapter;
    public String bookId;
    public String bookName;
    /** The last page loaded, and whether more follow it. */
    public int page;
    /**
     * Starts true so that the first loadNextPage is not turned away.
     */
    public boolean hasMore = true;
    public boolean loading;
    /**
     * Holds each page request so onDestroy can dispose them and no answer reaches the views of a
     * destroyed screen.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment_more);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.tv_comment_empty);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("tag_book_id");
        bookName = getIntent().getStringExtra("tag_book_name");
        mCommonTitle.setTitle(getString(R.string.str_book_comment_title, bookName));
        adapter = new CommentAdapter(this);
        // The adapter starts empty; pages are appended through addData.
        adapter.setData(new ArrayList<>(), bookId, bookName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadNextPage();
    }

    @Override
    public void setListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    // Called for every scroll event at the end; the guard in loadNextPage keeps
                    // this to one request at a time.
                    loadNextPage();
                }
            }
        });
    }

    public void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // page is not advanced here, only in showPage, so a failed request leaves it unchanged and
        // the next try asks for the same page.
        final int next = page + 1;
        disposables.add(Observable.fromCallable(() -> BookApi.getInstance(this).getBookComments(bookId, next))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPage, error -> {
                    loading = false;
                    ToastHelper.showToast(R.string.string_nonetconnect);
                }));
    }

    public void showPage(BookCommentListBean list) {
        loading = false;
        // The loading guard allows one request at a time, so this increment lands on the same
        // number as next.
        page++;
        adapter.addData(list.commentList);
        // Compares the items the adapter now holds with the server's total: with a total of 25 and
        // pages of 10, 10 and 5, the third page makes the count 25 and loading stops. An empty
        // answer with total 0 stops it at once.
        hasMore = adapter.getItemCount() < list.total;
        // The empty text shows only while nothing has been loaded.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Requests still out are disposed before the activity tears down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "BookCommentMoreActivity";
    }
}
