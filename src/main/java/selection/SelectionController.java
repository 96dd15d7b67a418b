/*
 * Tracks a text selection on a reader page and turns touch gestures into changes to it.
 * onPressSelect vibrates and starts a one-character selection whose character becomes the anchor.
 * Moves and taps replace the selection with readerView.getCharsInRange from the anchor to the
 * touch point. onTouchUp shows the popup menu for the chosen range and drops the anchor.
 * selectedChars, the anchor and the two handles are shared state: refresh pins the handles to the
 * first and last selected characters and requests a redraw, and drawSelection paints from that
 * list.
 */
package selection;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tormedex.reader.model.DzSelection;

import util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import settings.PageSize;
import text.TextChar;

import app.reader.select.ReaderView;
import app.reader.select.SelectionPopup;

public class SelectionController {

    /**
     * Selected characters in the order readerView returned them. The start handle takes the first
     * and the end handle the last; an empty list means nothing is selected.
     */
    public ArrayList<TextChar> selectedChars;
    public SelectionHandle startHandle;
    public SelectionHandle endHandle;
    public Paint handlePaint;
    public Paint highlightPaint;
    public SelectionPopup menu;
    public int lineWidth;
    public Vibrator vibrator;
    public ReaderView readerView;
    /**
     * Fixed end the selection grows from during a drag. Null means no drag is in progress, and
     * onTap, onTouchUp and onTouchMove use that to choose between extending, clearing or ignoring.
     */
    public TextChar anchor;
    /**
     * Set by every move and reset by onPressSelect, so onLongPress can tell whether the finger
     * moved since the press.
     */
    public boolean moved;

    public SelectionController(ReaderView readerView) {
        this.readerView = readerView;
        this.vibrator = (Vibrator) readerView.getContext().getSystemService("vibrator");
        this.selectedChars = new ArrayList<>();
        // One dp in pixels, used as the line width of both handles.
        this.lineWidth = DisplayUtil.dip2px(this.readerView.getContext(), 1.0f);
        int handleSize = DisplayUtil.dip2px(this.readerView.getContext(), 30.0f);
        this.startHandle = new SelectionHandle(this.lineWidth, handleSize, true);
        this.endHandle = new SelectionHandle(this.lineWidth, handleSize, false);
        // PageSize is built from the current view size only to read the fill and highlight colors
        // for the two paints.
        PageSize pageSize = new PageSize(this.readerView.getContext(), this.readerView.getViewWidth(), this.readerView.getViewHeight());
        this.handlePaint = new Paint();
        this.handlePaint.setColor(pageSize.fillColor);
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setStyle(Paint.Style.FILL);
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(pageSize.highlightColor);
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Synchronized like clearSelection and selectItems, since all three rewrite selectedChars. A
     * null character leaves the previous selection and anchor untouched.
     */
    public final synchronized void startSelection(TextChar textChar) {
        if (textChar == null) {
            return;
        }
        this.selectedChars.clear();
        this.selectedChars.add(textChar);
        // The pressed character becomes the anchor, so later moves grow the range from it.
        this.anchor = textChar;
        refresh();
    }

    /**
     * Each move replaces the whole selection with the range from the anchor to the current point
     * rather than appending. moved is set before the checks, so even an ignored move counts as
     * movement for onLongPress.
     */
    public void onTouchMove(MotionEvent motionEvent, int i, int i2) {
        this.moved = true;
        if (!this.readerView.hasContent() || this.anchor == null) {
            return;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        List<TextChar> charsInRange = this.readerView.getCharsInRange(this.anchor, x, y);
        if (charsInRange != null) {
            selectItems(charsInRange);
        }
    }

    /**
     * Handles move only when something is selected. On an empty list they keep their old
     * characters, but drawSelection then skips them. The redraw is posted, so drawing happens on a
     * later pass.
     */
    public void refresh() {
        if (this.selectedChars.size() > 0) {
            this.startHandle.setChar(this.selectedChars.get(0));
            this.endHandle.setChar(this.selectedChars.get(this.selectedChars.size() - 1));
        }
        this.readerView.postInvalidate();
    }

    /**
     * The menu is dismissed first so no popup stays open over a cleared selection. The anchor is
     * left as it is.
     */
    public synchronized void clearSelection() {
        if (isMenuShowing()) {
            dismissMenu();
        }
        this.selectedChars.clear();
        refresh();
    }

    public void dismissMenu() {
        SelectionPopup selectionPopup = this.menu;
        if (selectionPopup != null) {
            selectionPopup.dismiss();
        }
    }

    public void clearEndpoint() {
        this.anchor = null;
    }

    // Touching one handle anchors the selection at the opposite handle.
    public TextChar findItemAt(int i, int i2) {
        // The start handle is tested first, so where both handles overlap, the touch anchors at
        // the end character and drags the start side.
        if (this.startHandle.hitTest(i, i2)) {
            this.anchor = this.endHandle.getChar();
        } else if (this.endHandle.hitTest(i, i2)) {
            this.anchor = this.startHandle.getChar();
        } else {
            // A touch away from both handles clears the anchor, which sends onTap and onTouchUp
            // down their no-drag paths.
            this.anchor = null;
        }
        return this.anchor;
    }

    public TextChar getEndItem() {
        return this.endHandle.getChar();
    }

    public SelectionPopup getMenu() {
        // The popup is created on first use. isMenuShowing and dismissMenu accept a null menu, so
        // they never create one.
        if (this.menu == null) {
            this.menu = new SelectionPopup(this.readerView);
        }
        return this.menu;
    }

    public TextChar getStartItem() {
        return this.startHandle.getChar();
    }

    public boolean isMenuActive() {
        // onImageClick relies on this: a click while a selection or menu exists only clears it and
        // triggers nothing else.
        return isMenuShowing() || selectionSize() > 0;
    }

    public boolean isMenuShowing() {
        SelectionPopup selectionPopup = this.menu;
        return selectionPopup != null && selectionPopup.isShowing();
    }

    /**
     * Checks run in order: clear an active selection, then a type 11 character goes to
     * onImageAreaClick, then a selectable character inside an existing DzSelection opens the menu
     * for that selection. Anything else returns false so the click is not consumed.
     */
    public boolean onImageClick(MotionEvent motionEvent, int i, int i2) {
        if (isMenuActive()) {
            clearSelection();
            return true;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        TextChar touched = this.readerView.getCharAt(x, y);
        if (touched != null && this.readerView.hasContent()) {
            if (touched.type == 11) {
                // The rect spans the character's left to getRight() and its top to top plus
                // height.
                RectF rectF = new RectF();
                rectF.left = touched.left;
                rectF.right = touched.getRight();
                rectF.top = touched.top;
                rectF.bottom = rectF.top + touched.height;
                this.readerView.getReaderListener().onImageAreaClick(this.readerView.getCharText(touched), rectF);
                return true;
            }
            if (touched.selectable) {
                DzSelection selectionAtChar = this.readerView.selectionAtChar(touched);
                if (selectionAtChar != null) {
                    getMenu().showForSelection(selectionAtChar);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onTap(MotionEvent motionEvent, int i, int i2) {
        List<TextChar> charsInRange;
        if (this.anchor == null) {
            // With no anchor the tap is consumed only while a selection exists.
            return selectionSize() != 0;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        TextChar textChar = this.anchor;
        if (textChar != null && (charsInRange = this.readerView.getCharsInRange(textChar, x, y)) != null) {
            selectItems(charsInRange);
        }
        return true;
    }

    public boolean onTouchDown(MotionEvent motionEvent, int i, int i2) {
        if (isMenuShowing()) {
            dismissMenu();
        }
        // Sets the anchor from a handle hit. The event is consumed when a handle was hit or a
        // selection exists, so a down outside the handles with a selection still leads to
        // onTouchUp clearing it.
        findItemAt(i, i2);
        return (this.anchor == null && selectionSize() == 0) ? false : true;
    }

    /**
     * A drag ending shows the menu for either an existing DzSelection between the handles or the
     * raw character range. With no drag, an existing selection is cleared; with nothing selected,
     * false is returned.
     */
    public boolean onTouchUp(MotionEvent motionEvent, int i, int i2) {
        if (this.anchor != null) {
            TextChar startItem = getStartItem();
            TextChar endItem = getEndItem();
            if (startItem != null && endItem != null) {
                DzSelection selectionBetween = this.readerView.selectionBetween(startItem, endItem);
                if (selectionBetween != null) {
                    getMenu().showForSelection(selectionBetween);
                } else {
                    getMenu().showForChars(startItem, endItem);
                }
            } else {
                // Handles without characters mean no range was ever chosen, so the selection is
                // reset instead of showing a menu.
                clearSelection();
            }
            // The anchor is dropped after every drag, so the next tap off the handles does not
            // extend the range.
            clearEndpoint();
            return true;
        }
        if (selectionSize() == 0) {
            return false;
        }
        clearSelection();
        return true;
    }

    @SuppressLint({"MissingPermission"})
    public void onPressSelect(MotionEvent motionEvent, int i, int i2) {
        // Reset here so onLongPress sees only movement since this press.
        this.moved = false;
        if (isMenuShowing()) {
            dismissMenu();
        }
        if (!this.readerView.hasContent()) {
            clearSelection();
            return;
        }
        TextChar charAt = this.readerView.getCharAt(i, i2);
        if (charAt != null) {
            // A failing vibration is ignored so the selection still starts.
            try {
                if (this.vibrator != null) {
                    this.vibrator.vibrate(100L);
                }
            } catch (Exception ignored) {
            }
            startSelection(charAt);
        }
    }

    /**
     * Needs long press enabled and a selection already started by onPressSelect. Without page
     * content a toast is shown instead. If the finger has not moved, the selection grows to
     * everything getCharsFrom returns for the start character, then the menu opens as in
     * onTouchUp, but the anchor is kept.
     */
    public void onLongPress(MotionEvent motionEvent, int i, int i2) {
        if (!this.readerView.getLongPressEnabled()) {
            return;
        }
        if (!this.readerView.hasContent()) {
            Toast.makeText(this.readerView.getContext(), "该模式下不支持长按操作", 0).show();
            return;
        }
        if (selectionSize() == 0) {
            return;
        }
        TextChar startItem = getStartItem();
        if (startItem != null && !this.moved) {
            List<TextChar> charsFrom = this.readerView.getCharsFrom(startItem);
            if (charsFrom != null) {
                selectItems(charsFrom);
            }
        }
        TextChar startItem2 = getStartItem();
        TextChar endItem = getEndItem();
        if (startItem2 != null && endItem != null) {
            DzSelection selectionBetween = this.readerView.selectionBetween(startItem2, endItem);
            if (selectionBetween != null) {
                getMenu().showForSelection(selectionBetween);
            } else {
                getMenu().showForChars(startItem2, endItem);
            }
        }
    }

    public List<TextChar> getItems() {
        // Returns the live list rather than a copy, so caller changes affect selection state and
        // drawing.
        return this.selectedChars;
    }

    public int selectionSize() {
        return this.selectedChars.size();
    }

    // Leading blank characters are dropped from the selection.
    public synchronized void selectItems(List<TextChar> list) {
        this.selectedChars.clear();
        TextChar textChar = list.size() > 0 ? list.get(0) : null;
        while (textChar != null && textChar.isBlank()) {
            // Removal happens on the caller's list itself. Example: [blank, blank, a, b] leaves
            // the selection [a, b] with handles on a and b; an all-blank list gives an empty
            // selection.
            list.remove(textChar);
            textChar = list.size() > 0 ? list.get(0) : null;
        }
        this.selectedChars.addAll(list);
        refresh();
    }

    public void drawSelection(Canvas canvas) {
        if (this.selectedChars.size() > 0) {
            Iterator<TextChar> iterator = this.selectedChars.iterator();
            while (iterator.hasNext()) {
                TextChar next = iterator.next();
                // Every selected character except types 11 and 12 gets a highlight rectangle, and
                // both handles are drawn over the highlights afterwards.
                if (next.type != 11 && next.type != 12) {
                    canvas.drawRect(next.left, next.top, next.getRight(), next.top + next.height, this.highlightPaint);
                }
            }
            this.startHandle.draw(canvas, this.handlePaint);
            this.endHandle.draw(canvas, this.handlePaint);
        }
    }
}
