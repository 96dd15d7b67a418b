/*
 * Gaps between the cells of a grid: spaceWidth on the right of each cell and spaceHeight below it.
 */
package h3;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spaceWidth;
    public int spaceHeight;

    public GridSpaceItemDecoration(int spaceWidth, int spaceHeight) {
        this.spaceWidth = spaceWidth;
        this.spaceHeight = spaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spaceWidth;
        outRect.bottom = spaceHeight;
    }
}
