/*
 * Where the reader is in the book: the chapter and page shown, drawn into the render manager's
 * current bitmap, and the page beside it (the same chapter's, else the first or last page of the
 * chapter before or after), drawn into its next bitmap when a turn asks for it.
 */
package widget;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderView;

import selection.RenderManager;

public class PageContainer {

    public DzReaderView view;
    public RenderManager renderManager;
    public DzFile file;
    public int page;

    public PageContainer(DzReaderView view, RenderManager renderManager) {
        this.view = view;
        this.renderManager = renderManager;
    }

    public void show(DzFile file, int page) {
        this.file = file;
        this.page = page;
        redraw();
        view.onPageShown(file, page);
    }

    public void redraw() {
        if (file != null) {
            renderManager.drawPage(renderManager.getCurrentBitmap(), file, page, view.pageCount(file));
        }
    }

    /**
     * The chapter and page beside the one shown, or null at the book's first or last page.
     */
    public Object[] beside(boolean prev) {
        if (file == null) {
            return null;
        }
        if (prev) {
            if (page > 0) {
                return new Object[]{file, page - 1};
            }
            return file.previous == null ? null : new Object[]{file.previous, view.pageCount(file.previous) - 1};
        }
        if (page < view.pageCount(file) - 1) {
            return new Object[]{file, page + 1};
        }
        return file.next == null ? null : new Object[]{file.next, 0};
    }

    /**
     * Draws the page beside into the next bitmap; false where there is none.
     */
    public boolean turn(boolean prev) {
        Object[] target = beside(prev);
        if (target != null) {
            DzFile targetFile = (DzFile) target[0];
            renderManager.drawPage(renderManager.getNextBitmap(), targetFile, (Integer) target[1], view.pageCount(targetFile));
        }
        renderManager.setReady(target != null);
        return target != null;
    }

    /**
     * Moves to the page beside (before it where prev); false where there is none.
     */
    public boolean goNext(boolean prev) {
        Object[] target = beside(prev);
        if (target == null) {
            return false;
        }
        turn(prev);
        renderManager.swap();
        file = (DzFile) target[0];
        page = (Integer) target[1];
        view.onPageShown(file, page);
        return true;
    }

    /**
     * A turn taken back: the page shown stays.
     */
    public boolean goPrev(boolean autoTurn) {
        renderManager.setReady(false);
        view.postInvalidate();
        return true;
    }

    /**
     * A new turn starts with no page beside drawn.
     */
    public void beginTurn() {
        renderManager.setReady(false);
    }

    /**
     * The page beside, once drawn, stays ready until the turn is done.
     */
    public void endTurn() {
        // nothing to release
    }
}
