/*
 * The reader's page surface: draws the page turn in progress (a PageAnimation, which runs this
 * view's Scroller) and the text selection over the page shown.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.Scroller;

import page.curl.PageAnimation;
import selection.SelectionController;

public class AnimView extends android.view.View {

    public Scroller scroller;
    public PageAnimation pageAnimation;
    public SelectionController selection;

    public AnimView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public Scroller getScroller() {
        return scroller;
    }

    public void setPageAnimation(PageAnimation pageAnimation, SelectionController selection) {
        if (this.pageAnimation != null) {
            this.pageAnimation.onDestroy();
        }
        scroller.forceFinished(true);
        this.pageAnimation = pageAnimation;
        this.selection = selection;
        invalidate();
    }

    /**
     * Asks for the next frame.
     */
    public void start() {
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (pageAnimation != null) {
            pageAnimation.computeScroll(scroller);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageAnimation == null || pageAnimation.getCurrentBitmap() == null) {
            return;
        }
        pageAnimation.drawPage(canvas);
        if (scroller.isFinished()) {
            selection.drawSelection(canvas);
        }
    }
}
