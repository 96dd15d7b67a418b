/*
 * Drives a category channel (ClassifyChannelView): its list of books under the filter bar header,
 * loaded a page at a time from the server with the filter bar's choices (ClassifyParams); a change
 * of the filter bar loads the list again from its first page.
 */
package app.presenter;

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
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import b1.AppContextHolder;
import f2.CompositeDisposable;
import k1.ClassifyParams;
import m2.ClassifyChannelView;
import net.BookApi;
import utils.ImageLoader;

/**
 * Holds the list's state: params carries the filter choices and the last page loaded, adapter the
 * rows, and disposables the running request. setClassifyParams and setListView must be called
 * before setHeaderData, which reads params and the list's context.
 */
public class ClassifyChannelPresenter {

    /**
     * The what of setBookList: the list's first page, or a page added below.
     */
    public static final int FIRST_PAGE = 17;
    /**
     * This class only checks for equality with FIRST_PAGE; any other what is treated as a page
     * added below.
     */
    public static final int NEXT_PAGE = 18;

    public ClassifyChannelView view;
    public ClassifyParams params;
    public PullLoadMoreRecyclerViewLinearLayout listView;
    public ClassifyHeaderView headerView;
    /**
     * Created with the presenter, so the list has an adapter as soon as setListView attaches it,
     * before any header or page exists.
     */
    public BookListAdapter adapter = new BookListAdapter();
    public CompositeDisposable disposables = new CompositeDisposable();
    public String categoryPos;

    public ClassifyChannelPresenter(ClassifyChannelView view) {
        this.view = view;
    }

    public void setClassifyParams(ClassifyParams params) {
        this.params = params;
    }

    public void setListView(PullLoadMoreRecyclerViewLinearLayout listView) {
        this.listView = listView;
        // Once attached, the adapter shows no rows until a header or books arrive.
        listView.setAdapter(adapter);
    }

    /**
     * Makes the filter bar header from the channel's sub-categories, orders and statuses; the
     * checked ones are the first choices.
     */
    public void setHeaderData(ArrayList<ClassifyLevelTwo> categoryList, ArrayList<ClassifyRank> rankList, ArrayList<ClassifyStatus> statusList,
                              String categoryId, String categoryName, String categoryPos) {
        this.categoryPos = categoryPos;
        // The first checked item of each list becomes the starting filter, so the first request
        // already uses the header's choices; a list with none checked gives "".
        params.subId = firstChecked(categoryList);
        params.rankId = firstChecked(rankList);
        params.status = firstChecked(statusList);
        // The header is made with the list view's context, so setListView must have run before
        // this.
        headerView = new ClassifyHeaderView(listView.getContext());
        headerView.bindData(categoryList, rankList, statusList, new ClassifyHeaderView.OnFilterListener() {
            @Override
            public void onFilterChanged(int type, String id) {
                // Any type other than sub-category or rank is taken as the status filter.
                if (type == ClassifyHeaderView.FILTER_SUB_CATEGORY) {
                    params.subId = id;
                } else if (type == ClassifyHeaderView.FILTER_RANK) {
                    params.rankId = id;
                } else {
                    params.status = id;
                }
                // A filter change always reloads from page 1, with the same category and the
                // updated choice, and then tells the view that the header changed.
                requestBooks(params.categoryId);
                view.onHeaderViewUpdated(headerView);
            }
        });
        // Giving the adapter the header makes headerCount 1, which moves every book row down by
        // one position.
        adapter.headerView = headerView;
        adapter.notifyDataSetChanged();
        view.onHeaderViewCreated(headerView);
    }

    /**
     * The id of the list's first checked item, "" when none is.
     */
    public static String firstChecked(List<?> list) {
        // The null check sits in the loop condition, so a null list falls through to "" just as an
        // empty list does, or one with nothing checked. For example, ranks [A unchecked, B
        // checked, C checked] give B's id. Items of other types are skipped.
        for (int i = 0; list != null && i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof ClassifyLevelTwo && ((ClassifyLevelTwo) item).checked) {
                return ((ClassifyLevelTwo) item).id;
            } else if (item instanceof ClassifyRank && ((ClassifyRank) item).checked) {
                return ((ClassifyRank) item).id;
            } else if (item instanceof ClassifyStatus && ((ClassifyStatus) item).checked) {
                return ((ClassifyStatus) item).id;
            }
        }
        return "";
    }

    /**
     * Shows a page: FIRST_PAGE in place of the list, NEXT_PAGE below it.
     */
    public void bindBookList(int what, ArrayList<ClassifyBook> list) {
        // A first page replaces the rows and clears the empty flag, so the empty row from a
        // previous filter goes away when books come back.
        if (what == FIRST_PAGE) {
            adapter.books.clear();
            adapter.empty = false;
        }
        // A null list still refreshes the list, so for FIRST_PAGE it leaves the list cleared.
        if (list != null) {
            adapter.books.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the category's list again from its first page.
     */
    public void requestBooks(String categoryId) {
        // Setting categoryId here means later loadMoreBooks calls and filter changes reuse this
        // category.
        params.categoryId = categoryId;
        load(1, FIRST_PAGE);
    }

    public void loadMoreBooks() {
        // The loading row shows below the books until handleStopLoad clears the flag.
        adapter.loading = true;
        adapter.notifyDataSetChanged();
        // Asks for the page after the last one that returned books; for example, once pages 1 and
        // 2 have loaded, params.page is 2 and this asks for 3.
        load(params.page + 1, NEXT_PAGE);
    }

    /**
     * An empty first page shows the empty view; an empty next page means no more; a failed first
     * page shows the default view.
     */
    public void load(final int page, final int what) {
        // The request runs on an io thread and its result is handled on the main thread; it is
        // held under the key "books" in disposables, which destroy disposes.
        disposables.add("books", Observable.create(new ObservableOnSubscribe<CategoryBooksInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CategoryBooksInfo> emitter) throws Exception {
                // The filter fields are copied into a new ClassifyParams when the request starts,
                // so later changes to params don't change a request already sent; page comes from
                // the argument.
                ClassifyParams request = new ClassifyParams();
                request.categoryId = params.categoryId;
                request.subId = params.subId;
                request.rankId = params.rankId;
                request.status = params.status;
                request.page = page;
                emitter.onNext(BookApi.getInstance(AppContextHolder.getContext()).getClassifyBooks(request));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CategoryBooksInfo>() {
            @Override
            public void accept(CategoryBooksInfo info) {
                // Only a first-page answer switches the view to its content view; a later page
                // leaves the view as it is.
                if (what == FIRST_PAGE) {
                    view.showView();
                }
                if (info.bookList.isEmpty()) {
                    if (what == FIRST_PAGE) {
                        // An empty first page still clears the old books, so rows from an earlier
                        // filter don't stay under the empty view.
                        bindBookList(FIRST_PAGE, info.bookList);
                        view.showEmpty();
                    } else {
                        // An empty next page leaves params.page unchanged.
                        view.noMore();
                    }
                } else {
                    // params.page moves only when a page returns books, so a failed or empty next
                    // page is asked for again on the next loadMoreBooks: with page 2 loaded, a
                    // failed request for 3 leaves page at 2, and the retry asks for 3 again.
                    params.page = page;
                    view.setBookList(what, info.bookList);
                }
                // Called on each success path, and again on failure below, so the view's loading
                // state ends whatever the answer.
                view.stopLoad();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Only a failed first page shows the error view; a failed next page keeps the
                // books already shown.
                if (what == FIRST_PAGE) {
                    view.onError();
                }
                view.stopLoad();
            }
        }));
    }

    /**
     * The empty row below the filter bar, which stays to choose another filter.
     */
    public void handleEmpty() {
        // Sets the flag that makes the adapter add one row after the books; if both flags are set,
        // this row takes the place of the loading row.
        adapter.empty = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the loading row below the list.
     */
    public void handleStopLoad() {
        // With empty also false, this removes the extra row and lowers getItemCount by one.
        adapter.loading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * The list binds covers as its rows show, so nothing waits for the scroll to rest.
     */
    public void onScrollIdle() {
    }

    public String getPageId() {
        return "classify_channel";
    }

    public void destroy() {
        disposables.dispose();
    }

    /**
     * The header, the books, then the empty row or the loading row.
     */
    public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The row types are one header row, the book rows, and one closing row that is either the
         * empty row or the loading row.
         */
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_BOOK = 1;
        public static final int TYPE_EMPTY = 2;
        public static final int TYPE_LOADING = 3;

        public View headerView;
        public List<ClassifyBook> books = new ArrayList<>();
        public boolean empty;
        public boolean loading;

        /**
         * The header row exists only after setHeaderData has given the adapter a header view.
         */
        public int headerCount() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Adds one row when empty or loading is set; for example, a header, 3 books and
            // loading give 5 rows: 0 is the header, 1 to 3 are the books and 4 is the loading row.
            return headerCount() + books.size() + (empty || loading ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (position < headerCount() + books.size()) {
                return TYPE_BOOK;
            }
            // Only one row can follow the books, and empty takes priority over loading.
            return empty ? TYPE_EMPTY : TYPE_LOADING;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == TYPE_HEADER) {
                // The header row is an empty FrameLayout; the header view itself is put into it at
                // bind time.
                itemView = new android.widget.FrameLayout(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (viewType == TYPE_BOOK) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_book, parent, false);
            } else {
                // The empty and loading rows share the page_loading_footer layout and differ only
                // in how they are bound.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_loading_footer, parent, false);
            }
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                android.widget.FrameLayout frame = (android.widget.FrameLayout) holder.itemView;
                // A view can have only one parent, so a header still held by an older frame is
                // removed from it before it is added to this one; if it is already in this frame,
                // nothing changes.
                if (headerView.getParent() != frame) {
                    if (headerView.getParent() != null) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    frame.addView(headerView);
                }
            } else if (type == TYPE_BOOK) {
                // Book positions are offset by the header count, so with a header, position 1 is
                // books.get(0).
                final ClassifyBook book = books.get(position - headerCount());
                ((TextView) holder.itemView.findViewById(R.id.textview_title)).setText(book.bookName);
                ((TextView) holder.itemView.findViewById(R.id.textview_author)).setText(book.author);
                ((TextView) holder.itemView.findViewById(R.id.textview_intro)).setText(book.introduction);
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), (ImageView) holder.itemView.findViewById(R.id.imageview), book.coverWap);
                // The listener is set on each bind, so a recycled row opens the detail of the book
                // it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookDetailActivity.launch(v.getContext(), book.bookId);
                    }
                });
            } else {
                // The spinner shows only on the loading row; the empty row hides it and shows a
                // different text.
                holder.itemView.findViewById(R.id.loadding).setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
                ((TextView) holder.itemView.findViewById(R.id.textview)).setText(type == TYPE_LOADING
                        ? R.string.str_loading_more : R.string.str_no_consumption_record);
            }
        }
    }
}
