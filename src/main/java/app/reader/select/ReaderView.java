/*
 * Declares the reader page view that selection and read-aloud code work with. It maps touch points
 * and positions to TextChar and TtsSection, and turns characters into DzSelection ranges. It also
 * exposes the document, listener, size, rendering and animation parts, along with paging, styling
 * and lifecycle calls.
 */
package app.reader.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.List;

import text.TextChar;
import text.TtsSection;

import selection.RenderManager;

import widget.AnimView;
import widget.PageContainer;

import book.BookListener;

public interface ReaderView {

    DzSelection selectionAtChar(TextChar tc);

    DzSelection selectionBetween(TextChar start, TextChar end);

    List<TextChar> getCharsInRange(TextChar focus, int before, int after);

    /**
     * SelectionPopup places itself by comparing TextChar top and bottom with getViewHeight and
     * getViewWidth, so these share one pixel space.
     */
    TextChar getCharAt(int x, int y);

    TtsSection getSectionAt(int position);

    TtsSection getSectionAfter(TtsSection section);

    void clearSelection();

    void setScale(float scaleFactor);

    boolean matchesText(String sepcialCode);

    boolean isCharInSection(TtsSection section, TextChar ch);

    boolean setTouchEnabled(boolean enabled);

    /**
     * SelectionPopup reads elements 0 and 1 of the result as the start and end characters, so the
     * array must hold at least two entries.
     */
    TextChar[] getSelectionChars(DzSelection sel);

    String getCharText(TextChar ch);

    void redraw();

    void setPageIndex(int droppedIndex);

    void setSelection(DzSelection sel);

    List<TextChar> getCharsFrom(TextChar ch);

    void recycle();

    void showSelection(DzSelection sel);

    boolean isScrolling();

    boolean isAnimating();

    boolean hasContent();

    void prepare();

    /**
     * SelectionPopup calls this after every menu click it reports.
     */
    void scheduleLayout();

    DzFile getDocument();

    boolean isLoading();

    void updateView();

    void loadDocument(DzFile dzFile);

    void releaseResources();

    void pause();

    Context getContext();

    void advancePage();

    void setChapterEndBlockView(View view);

    RenderManager getRenderManager();

    int getViewWidth();

    View getMainView();

    /**
     * SelectionPopup calls size() on the result without a null check, so an empty selection must
     * come back as an empty list, not null.
     */
    List<TextChar> getSelectedChars();

    void setLayoutStyle(int pageMode);

    void postInvalidate();

    void setChapterBlockView(View view);

    void setAnimStyle(int animStyle);

    void setColorStyle(int colorStyle);

    /**
     * SelectionPopup's show methods call getShareSupport on the result without a null check,
     * although its click path tolerates null.
     */
    BookListener getReaderListener();

    void setCopyrightImg(Bitmap framedCoverBitmap);

    PageContainer getReaderContainer();

    AnimView getReaderAnim();

    TtsSection getCurrentTtsSection();

    void setCurrentTtsSection(TtsSection ttsSection);

    void setSpeed(int speed);

    void stop();

    void setReaderListener(BookListener listener);

    Bitmap getCover();

    int getViewHeight();

    TtsSection getTtsSection();

    boolean getLongPressEnabled();
}
