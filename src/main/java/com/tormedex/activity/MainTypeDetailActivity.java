/*
 * A category's books, opened from a category screen with the category's title and id (or its VIP
 * books, the VIP library, from the store's VIP书库): a title bar and the list of its books from the
 * server, a page at a time as the list reaches its end; a tap on a book opens its detail. Without
 * an answer the default view shows, whose retry loads again.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.CategoryBooksInfo;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import b1.BaseActivity;
import net.BookApi;
import utils.ImageLoader;

/**
 * Loading starts in initData with page 1. Each later page comes from the scroll listener at the
 * list's end or from the default view's retry, and every answered page is appended to the
 * adapter's list.
 */
public class MainTypeDetailActivity extends BaseActivity {

    public DianZhongCommonTitle mCommonTitle;
    public RecyclerView recyclerView;
    public DianzhongDefaultView defaultView;
    /**
     * Created with the activity, so its book list exists before any page arrives; it keeps growing
     * across pages and is never cleared.
     */
    public BookAdapter adapter = new BookAdapter();
    public String categoryId;
    public String title;
    public boolean vip;
    /**
     * The last page loaded; lastPage once a page came back empty.
     */
    public int page;
    /**
     * Set from the latest answered page only; once set, further loads from scrolling stop.
     */
    public boolean lastPage;
    /**
     * True while a request is out. The scroll listener skips loading then, so repeated scroll
     * events at the bottom start one request, not several.
     */
    public boolean loading;

    public static void launch(Context context, String title, String categoryId) {
        context.startActivity(intent(context, title, categoryId));
    }

    /**
     * The VIP library: the VIP books of the category, of every category where it is "".
     */
    public static void launchVip(Context context, String title, String categoryId) {
        // Adds the "vip" extra that initData reads and passes on to getCategoryBooks; the plain
        // launch leaves it unset, which reads as false.
        context.startActivity(intent(context, title, categoryId).putExtra("vip", true));
    }

    public static Intent intent(Context context, String title, String categoryId) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        intent.putExtra("categoryId", categoryId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_type_detail);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        defaultView = findViewById(R.id.defaultview_nonet);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        categoryId = getIntent().getStringExtra("categoryId");
        vip = getIntent().getBooleanExtra("vip", false);
        mCommonTitle.setTitle(title);
        // page starts at 0, so the first request asks for page 1.
        loadPage(1);
    }

    @Override
    public void setListener() {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                // The default view shows only while the list is empty, and page advances only on
                // an answered request, so here page is still 0 and the retry asks for page 1
                // again.
                loadPage(page + 1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // when its end is in view.
                if (!recyclerView.canScrollVertically(1) && !lastPage && !loading) {
                    loadPage(page + 1);
                }
            }
        });
    }

    public void loadPage(final int next) {
        loading = true;
        Observable.create(new ObservableOnSubscribe<CategoryBooksInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CategoryBooksInfo> emitter) throws Exception {
                // Runs on an io thread; an exception from getCategoryBooks reaches the error
                // consumer below instead of onNext.
                emitter.onNext(BookApi.getInstance(MainTypeDetailActivity.this).getCategoryBooks(categoryId, vip, next));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CategoryBooksInfo>() {
            @Override
            public void accept(CategoryBooksInfo info) {
                loading = false;
                // page takes the requested number rather than being incremented, so it always
                // names the last page that came back.
                page = next;
                // An empty page marks the end and the scroll listener stops asking; its empty list
                // adds nothing to the adapter.
                lastPage = info.bookList.isEmpty();
                adapter.books.addAll(info.bookList);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                loading = false;
                // With books already shown, a failed page leaves them in place and shows nothing.
                // loading is cleared above, so the next scroll at the end asks for the same page
                // again.
                if (adapter.books.isEmpty()) {
                    defaultView.setImageviewMark(R.drawable.ic_default_nonet);
                    defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
                    defaultView.setTextviewOper(getString(R.string.string_reference));
                    defaultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "MainTypeDetailActivity";
    }

    /**
     * The category's books: cover, title, author and introduction; a tap opens the book.
     */
    public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds every page's books in order of arrival; an adapter position indexes straight into
         * it.
         */
        public List<ClassifyBook> books = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_book, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // final so the click listener below can capture the bound book; each bind replaces the
            // listener a reused row had before.
            final ClassifyBook book = books.get(position);
            ((TextView) holder.itemView.findViewById(R.id.textview_title)).setText(book.bookName);
            ((TextView) holder.itemView.findViewById(R.id.textview_author)).setText(book.author);
            ((TextView) holder.itemView.findViewById(R.id.textview_intro)).setText(book.introduction);
            ImageLoader.getInstance().loadImage(MainTypeDetailActivity.this, (ImageView) holder.itemView.findViewById(R.id.imageview), book.coverWap);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.launch(MainTypeDetailActivity.this, book.bookId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }
}
