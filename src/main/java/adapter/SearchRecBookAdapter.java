/*
 * The recommended books of a search block, a batch of four at a time; changeBooks shows the next
 * batch, after the last the first again. Each item reports where it shows (page, column) for the
 * statistics.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.search.SearchRecBookItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchRecBookAdapter extends RecyclerView.Adapter<SearchRecBookAdapter.Holder> {

    /**
     * The count of books in one batch and the step changeBooks moves start by.
     */
    public static final int BATCH = 4;

    public Context context;
    public List<BookDetailInfoResBean> books = new ArrayList<>();
    /** Index in books of the first book shown. */
    public int start = 0;
    public boolean searchPage;
    public boolean haveSearchResult;
    public String columnTitle = "";
    public int columnPos;

    public SearchRecBookAdapter(Context context) {
        this.context = context;
    }

    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    /**
     * Appends without moving start, so the batch shown stays and a later changeBooks can reach the
     * new books.
     */
    public void addItems(List<BookDetailInfoResBean> items) {
        books.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * With 10 books start goes 0, 4, 8, then back to 0; with 8 books 0, 4, 0; with none it returns
     * to 0 at once.
     */
    public void changeBooks() {
        start += BATCH;
        if (start >= books.size()) {
            start = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Rows in the batch: the rest of the list, at most four. With 10 books and start 8 that is
        // min(4, 2) = 2 rows.
        return Math.min(BATCH, books.size() - start);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new SearchRecBookItemView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The page settings are set again on each bind, as a recycled item may carry those of an
        // earlier bind and the setters may have changed them since.
        SearchRecBookItemView item = (SearchRecBookItemView) holder.itemView;
        item.setSearchPage(searchPage);
        item.setHaveSearchResult(haveSearchResult);
        item.setColumn_title(columnTitle);
        item.setColumn_Pos(columnPos);
        // The book's index in the whole list is passed, so the place counts across batches: the
        // second row with start 4 reports 5.
        item.bindData(books.get(start + position), start + position);
    }

    /**
     * Holds nothing but the item view; binding casts itemView back to it.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(SearchRecBookItemView itemView) {
            super(itemView);
        }
    }
}
