/*
 * What the reader view tells its screen: the book's first or last page was passed, a page of
 * another chapter is shown, a menu action on selected text, an image's area or the page's middle
 * tapped.
 */
package book;

import android.graphics.RectF;

import com.tormedex.reader.model.DzFile;

public interface BookListener {

    void onBookStart();

    void onBookEnd();

    void onChapterChange(DzFile dzFile);

    /**
     * action: 1 line, 2 share, 3 copy, 4 note, 5 clear a line.
     */
    void onPopClick(DzFile doc, String text, String chapterId, long start, long end, int action);

    boolean getShareSupport();

    void onImageAreaClick(String text, RectF area);

    /**
     * A tap on the middle third of the page.
     */
    void onMenuAreaClick();
}
