/*
 * Rows of books (cover, name, author, introduction); a tap opens the book's detail.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;

import java.util.ArrayList;
import java.util.List;

import utils.ImageLoader;

/**
 * The rows follow the books list; updateData changes it and redraws every row, so a row never
 * shows a book the list no longer holds.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.Holder> {

    public Activity activity;
    public List<BookDetailInfoResBean> books = new ArrayList<>();

    public BookListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * replace: the books take the place of those shown; else they follow them.
     */
    public void updateData(List<BookDetailInfoResBean> list, boolean replace) {
        // With 10 books shown, updateData of 5 with replace true leaves 5 rows, with replace false
        // 15; an empty list with replace true empties the page.
        if (replace) {
            books.clear();
        }
        books.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the activity, not the parent's context; attachToRoot is false because the
        // RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.view_commen_single_book, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener keeps this bound book.
        final BookDetailInfoResBean book = books.get(position);
        holder.name.setText(book.bookName);
        holder.author.setText(book.author);
        holder.intro.setText(book.introduction);
        ImageLoader.getInstance().loadImage(activity, holder.cover, book.coverWap);
        // A listener is set on each bind, so a recycled row opens the book it shows now and not
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity.launch(activity, book.bookId);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView author;
        public TextView intro;

        public Holder(View itemView) {
            super(itemView);
            // The ids come from view_commen_single_book; binding writes to all four views, so the
            // layout must keep each of them.
            cover = itemView.findViewById(R.id.imageview);
            name = itemView.findViewById(R.id.textview_name);
            author = itemView.findViewById(R.id.textview_author);
            intro = itemView.findViewById(R.id.textview_intro);
        }
    }
}
