/*
 * Even gaps in a grid of spanCount columns: spacing between columns, topSpacing above every row
 * but the first, and with includeEdge the same gaps at the grid's outer edges.
 */
package s3;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public int topSpacing;
    public boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, int topSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.includeEdge = includeEdge;
    }

    /**
     * The spacing between the items of one row or column (a linear list).
     */
    public SpacingItemDecoration(int spacing) {
        this(0, spacing, 0, false);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (spanCount == 0) {
            if (position < 0 || position >= state.getItemCount() - 1) {
                return;
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                outRect.right = spacing;
            } else {
                outRect.bottom = spacing;
            }
            return;
        }
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        if (position >= spanCount || includeEdge) {
            outRect.top = topSpacing;
        }
    }
}
