/*
 * Even gaps (8dp) between the cells of a grid of spanCount columns.
 */
package c4;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import utils.DensityUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int space;

    public GridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.space = DensityUtil.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is no longer in the adapter reports NO_POSITION (-1), and it gets no
        // offsets.
        if (position < 0) {
            return;
        }
        // Column c gets space*c/spanCount on its left and space-space*(c+1)/spanCount on its
        // right. Facing sides of neighbours then add up to space, and outer edges get 0. With
        // spanCount 3 and space 24, columns 0, 1 and 2 get left/right of 0/16, 8/8 and 16/0.
        int column = position % spanCount;
        outRect.left = space * column / spanCount;
        outRect.right = space - space * (column + 1) / spanCount;
        outRect.bottom = space;
    }
}
