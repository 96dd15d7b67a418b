/*
 * The ranked books of an entry: place, cover, title, author, introduction and readers. Page one
 * replaces the list, each next page adds to it; a tap tells the listener.
 */
package d1;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.ArrayList;
import java.util.List;

import utils.ImageLoader;

/**
 * Keeps one growing list of books, filled page by page through setBooks and drawn by Holder.
 */
public class RankBookAdapterStyle6 extends RecyclerView.Adapter<RankBookAdapterStyle6.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, BookSimpleBean bookSimpleBean, int position);
    }

    public Activity activity;
    /**
     * Whether each book shows its place in the ranking.
     */
    public boolean showRank;
    /**
     * The ranking the adapter was built for, kept as given.
     */
    public RankTopResBeanInfo.RandTopBean top;
    public List<BookSimpleBean> books = new ArrayList<>();
    /**
     * The entry the books belong to.
     */
    public String sectionName;
    public OnItemClickListener listener;

    public RankBookAdapterStyle6(Activity activity, boolean showRank, RankTopResBeanInfo.RandTopBean top) {
        this.activity = activity;
        this.showRank = showRank;
        this.top = top;
    }

    /**
     * isFirstPage clears before adding, so a refresh replaces the list and later pages append.
     * Example: 20 books plus a next page of 20 gives 40; page one again gives 20. sectionName is
     * overwritten on each call.
     */
    public void setBooks(List<BookSimpleBean> page, boolean isFirstPage, String sectionName) {
        if (isFirstPage) {
            books.clear();
        }
        books.addAll(page);
        this.sectionName = sectionName;
        // Redraws every row, not only the added ones.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_rank_book, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final BookSimpleBean book = books.get(position);
        // GONE hides the place and also frees its space.
        holder.rankView.setVisibility(showRank ? View.VISIBLE : View.GONE);
        // The place is the row position plus 1, so the first row shows 1.
        holder.rankView.setText(String.valueOf(position + 1));
        holder.titleView.setText(book.bookName);
        holder.authorView.setText(book.author);
        holder.introView.setText(book.introduction);
        holder.readersView.setText(book.clickNum);
        ImageLoader.getInstance().loadImage(activity, holder.coverView, book.coverWap);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the position at tap time, which stays right if rows
                    // moved after binding; it is RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    listener.onItemClick(v, book, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView rankView;
        public ImageView coverView;
        public TextView titleView;
        public TextView authorView;
        public TextView introView;
        public TextView readersView;

        public Holder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank_num);
            coverView = itemView.findViewById(R.id.imageview);
            titleView = itemView.findViewById(R.id.textview_title);
            authorView = itemView.findViewById(R.id.textview_author);
            introView = itemView.findViewById(R.id.textview_intro);
            readersView = itemView.findViewById(R.id.textview_readers);
        }
    }
}
