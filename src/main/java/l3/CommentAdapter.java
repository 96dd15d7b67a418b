/*
 * The comments of a book in a list, one CommentItemView each.
 */
package l3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.comment.CommentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a book's comments in a RecyclerView, one CommentItemView per row, built in code. setData
 * swaps in the list and the book it belongs to without notifying the view, so the caller must
 * refresh it; addData appends a page to that same list and redraws every row.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {

    public Context context;
    public List<BookCommentInfo> comments = new ArrayList<>();
    public String bookId;
    public String bookName;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BookCommentInfo> comments, String bookId, String bookName) {
        this.comments = comments;
        this.bookId = bookId;
        this.bookName = bookName;
    }

    /**
     * Appends the next page of comments.
     */
    public void addData(List<BookCommentInfo> more) {
        // Appends into the very list setData handed over, so that list must allow adding; before
        // any setData it is the adapter's own empty list.
        comments.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentItemView view = new CommentItemView(context);
        // Each row spans the list's width and takes its view's own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((CommentItemView) holder.itemView).bindData(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(CommentItemView view) {
            super(view);
        }
    }
}
