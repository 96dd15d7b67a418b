/*
 * Draws the reader's pages into two bitmaps of the view's size: the page shown (current) and the
 * page a turn goes to (next), which is ready once the container has drawn it.
 */
package selection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.List;

import settings.PageSize;
import text.TextChar;

public class RenderManager {

    public Bitmap currentBitmap;
    public Bitmap nextBitmap;
    public boolean ready;
    /** Set by the page turns that draw a curl over the pages; the others draw the bitmaps as they are. */
    public boolean enabled;
    public PageSize pageSize;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setSize(PageSize pageSize) {
        this.pageSize = pageSize;
        currentBitmap = Bitmap.createBitmap(pageSize.width, pageSize.height, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(pageSize.width, pageSize.height, Bitmap.Config.ARGB_8888);
        ready = false;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The next page becomes the one shown.
     */
    public void swap() {
        Bitmap shown = currentBitmap;
        currentBitmap = nextBitmap;
        nextBitmap = shown;
        ready = false;
    }

    /**
     * Draws the page (an index past the chapter's text is its end page, left blank for the
     * chapter-end view) with the chapter's name above and the page's number below.
     */
    public void drawPage(Bitmap bitmap, DzFile file, int page, int pageCount) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(pageSize.backgroundColor);
        paint.setColor(pageSize.textColor);
        paint.setTextSize(pageSize.textSize * 0.6f);
        canvas.drawText(file.chapterName, pageSize.leftPadding, pageSize.topPadding * 0.6f, paint);
        canvas.drawText((page + 1) + "/" + pageCount, pageSize.leftPadding, pageSize.height - pageSize.bottomPadding * 0.3f, paint);
        if (page >= file.pages.size()) {
            return;
        }
        List<TextChar> chars = file.pages.get(page);
        for (TextChar ch : chars) {
            paint.setTextSize(ch.type == 1 ? pageSize.titleSize : pageSize.textSize);
            canvas.drawText(ch.text, ch.left, ch.top - paint.ascent(), paint);
            for (DzSelection line : file.selections) {
                if (line.contains(ch.position) && ch.type == 0) {
                    canvas.drawRect(ch.left, ch.bottom - 3, ch.getRight(), ch.bottom, paint);
                }
            }
        }
    }
}
