/*
 * The reader's own view (ReaderView): lays a chapter's text out into pages of TextChar in the
 * stored font size, shows them through the page turn the settings name (AnimView), turns on a
 * drag or a tap on a side, and selects text on a long press (SelectionController). A chapter may
 * end with a page of its own that shows the chapter-end view.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.reader.select.ReaderView;
import book.BookListener;
import page.curl.CurlAnimation;
import page.curl.NoneAnimation;
import page.curl.PageAnimation;
import page.curl.ScrollAnimation;
import page.curl.ShiftAnimation;
import selection.RenderManager;
import selection.SelectionController;
import settings.PageSize;
import settings.ReaderSettings;
import text.TextChar;
import text.TtsSection;
import widget.AnimView;
import widget.PageContainer;

/**
 * Lays a chapter's text out into pages of positioned characters, caches them on each DzFile, and
 * hands the page to show to PageContainer, which AnimView draws through the PageAnimation built
 * for the anim style. Nothing is laid out until onSizeChanged has built the PageSize; a
 * loadDocument before that only records the chapter and position. A long press starts text
 * selection, a drag past the touch slop feeds the animation, and a tap turns by side or tells the
 * BookListener. Drawn lines are matched to characters by position in the chapter's content.
 */
public class DzReaderView extends FrameLayout implements ReaderView {

    public DzFile document;
    /**
     * The position to open at when the container is not yet showing the document; onSizeChanged
     * falls back to it.
     */
    public long openPosition;
    /**
     * Null until the view first has a non-zero size; loadDocument, setAnimStyle and hasContent all
     * wait on it.
     */
    public PageSize pageSize;
    public RenderManager renderManager = new RenderManager();
    public PageContainer container = new PageContainer(this, renderManager);
    public AnimView animView;
    public SelectionController selection;
    /**
     * Null until the first sizing, so onTouchEvent refuses every touch until then.
     */
    public PageAnimation animation;
    public int animStyle;
    public BookListener listener;
    /** The chapter-end view of each chapter whose end the server gave. */
    public Map<DzFile, View> chapterEndViews = new HashMap<>();
    public View chapterBlockView;
    public Bitmap cover;
    public TtsSection ttsSection;
    public boolean touchEnabled = true;
    public int layoutStyle;
    public int colorStyle;

    /** The touch under way: where it went down, whether it drags a page or selects text. */
    public int downX, downY;
    /**
     * dragging turns true once a move passes the touch slop; selecting is true while
     * SelectionController owns the gesture.
     */
    public boolean dragging, selecting;
    /**
     * A copy from MotionEvent.obtain, because the delayed longPress runs after the original event
     * has been recycled by dispatch.
     */
    public MotionEvent downEvent;
    /**
     * Posted on a down after the long-press timeout and removed on a drag, a lift, a cancel, any
     * other action and in releaseResources; once it runs, later moves grow the selection.
     */
    public Runnable longPress = () -> {
        selecting = true;
        selection.onPressSelect(downEvent, downX, downY);
    };

    public DzReaderView(Context context) {
        super(context);
        animView = new AnimView(context);
        // The first child, so chapter-end views added later draw above the pages.
        addView(animView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only stored here; the animation itself is built once a size is known.
        animStyle = ReaderSettings.getInstance(context).getAnimStyle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The first character of the page shown becomes the reopen position, so a resize keeps
            // the reader at the same text; on the chapter-end page there are no characters, and
            // Long.MAX_VALUE sends loadDocument's search to the last text page.
            long position = openPosition;
            if (container.file != null && container.file == document) {
                List<TextChar> shown = shownChars();
                position = shown.isEmpty() ? Long.MAX_VALUE : shown.get(0).position;
            }
            pageSize = new PageSize(getContext(), w, h);
            renderManager.setSize(pageSize);
            // A new controller each sizing, made before setAnimStyle so the new animation is
            // handed to AnimView together with it.
            selection = new SelectionController(this);
            setAnimStyle(animStyle);
            if (document != null) {
                // Pages cached on the document and every chapter linked before and after it were
                // laid out for the old size; clearing them makes pagesOf lay them out again on
                // demand.
                for (DzFile file = document; file != null; file = file.previous) {
                    file.pages = null;
                }
                for (DzFile file = document.next; file != null; file = file.next) {
                    file.pages = null;
                }
                loadDocument(document, position);
            }
        }
    }

    /**
     * Shows the chapter at the page that holds the position.
     */
    public void loadDocument(DzFile dzFile, long position) {
        // Recorded even before sizing, so the first onSizeChanged opens this chapter at this
        // position.
        document = dzFile;
        openPosition = position;
        if (pageSize == null) {
            return;
        }
        int page = 0;
        List<List<TextChar>> pages = pagesOf(dzFile);
        // Stops at the first page whose last character is at or past the position, or at the last
        // page. Example: pages ending at 300, 620 and 900 with position 450 give page 1; 950 or
        // Long.MAX_VALUE give page 2. Title characters carry position -1, so a page of title alone
        // is passed over for any position from 0.
        while (page < pages.size() - 1 && pages.get(page).get(pages.get(page).size() - 1).position < position) {
            page++;
        }
        container.show(dzFile, page);
        animView.invalidate();
    }

    public List<List<TextChar>> pagesOf(DzFile file) {
        // Lays out on first use and caches on the file; needs pageSize, which layoutPages reads.
        if (file.pages == null) {
            file.pages = layoutPages(file);
        }
        return file.pages;
    }

    /**
     * The chapter's pages, with its end page where a chapter-end view is set for it.
     */
    public int pageCount(DzFile file) {
        return pagesOf(file).size() + (chapterEndViews.containsKey(file) ? 1 : 0);
    }

    /**
     * Lays out the title, then each paragraph (a line of the text) indented by two characters,
     * line by line within the paddings, page by page.
     */
    public List<List<TextChar>> layoutPages(DzFile file) {
        // Two passes share one running page list and y: pass 0 sets the title at titleSize, type 1
        // and position -1; pass 1 sets the content at textSize, type 0, so the text starts under
        // the title on the same page.
        List<List<TextChar>> pages = new ArrayList<>();
        List<TextChar> page = new ArrayList<>();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float right = pageSize.width - pageSize.rightPadding;
        float bottom = pageSize.height - pageSize.bottomPadding;
        float y = pageSize.topPadding;
        String title = file.chapterName;
        String text = file.content;
        for (int part = 0; part < 2; part++) {
            paint.setTextSize(part == 0 ? pageSize.titleSize : pageSize.textSize);
            float lineHeight = paint.getFontSpacing();
            String[] paragraphs = (part == 0 ? title : text).split("\n");
            // Each paragraph adds its length plus one for its newline, so a character's position
            // is its index in content. Example: in "ab\ncd", 'c' gets 3 + 0 = 3.
            long position = 0;
            for (String paragraph : paragraphs) {
                // Only a paragraph's first line is indented, by the width of two ideographic
                // spaces; wrapped lines start at the left padding.
                float x = pageSize.leftPadding + (part == 0 ? 0 : paint.measureText("\u3000\u3000"));
                for (int i = 0; i < paragraph.length(); i++) {
                    String ch = paragraph.substring(i, i + 1);
                    float width = paint.measureText(ch);
                    // A character that would pass the right edge goes to a new line; if that line
                    // cannot fit above the bottom, the page closes and the character opens the
                    // next page at the top.
                    if (x + width > right) {
                        x = pageSize.leftPadding;
                        y += lineHeight + pageSize.lineSpace;
                    }
                    if (y + lineHeight > bottom) {
                        pages.add(page);
                        page = new ArrayList<>();
                        y = pageSize.topPadding;
                    }
                    page.add(new TextChar(ch, part == 0 ? -1 : position + i, part == 0 ? 1 : 0, x, y, width, lineHeight));
                    x += width;
                }
                position += paragraph.length() + 1;
                // Paragraphs are spaced by twice the line space.
                y += lineHeight + pageSize.lineSpace * 2;
            }
        }
        // The last page is added even when empty, so every laid-out chapter has at least one page.
        pages.add(page);
        return pages;
    }

    /**
     * The container moved to a page: a page of another chapter makes it the document (the
     * listener is told), and the chapter-end view shows on its chapter's end page alone.
     */
    public void onPageShown(DzFile file, int page) {
        // Any page change drops the current selection.
        if (selection != null) {
            selection.clearSelection();
        }
        // A page of another chapter makes it the document; setReaderListener must have been called
        // first, as the listener is told here.
        if (file != document) {
            document = file;
            listener.onChapterChange(file);
        }
        for (Map.Entry<DzFile, View> end : chapterEndViews.entrySet()) {
            // The end page's index equals the text page count; every other chapter-end view, of
            // this chapter or another, is hidden.
            end.getValue().setVisibility(end.getKey() == file && page == pagesOf(file).size() ? VISIBLE : GONE);
        }
        animView.invalidate();
    }

    /**
     * A drag that starts on the chapter-end view turns the page too; its taps stay its own.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down is never taken from a child, so the chapter-end view keeps its taps; a move
        // past the slop is taken, and later moves reach onTouchEvent with dragging false, so the
        // first of them starts the page turn.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            dragging = false;
            return false;
        }
        return animation != null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - downX, event.getY() - downY) > animation.touchSlop;
    }

    /**
     * A long press selects (then a drag grows the selection and lifting shows its menu); a drag
     * turns the page; a tap on the left or right third turns back or on, one between tells the
     * listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means no later event of the gesture comes here.
        if (!touchEnabled || animation == null || !hasContent()) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The controller decides whether this down continues a selection; if so the moves
                // and the lift go to it and no long press is posted.
                selecting = selection.onTouchDown(event, x, y);
                downEvent = MotionEvent.obtain(event);
                if (!selecting && getLongPressEnabled()) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    selection.onTouchMove(event, x, y);
                } else if (dragging || Math.hypot(x - downX, y - downY) > animation.touchSlop) {
                    removeCallbacks(longPress);
                    if (!dragging) {
                        dragging = true;
                        animation.onTouchDown(event, downX, downY);
                    }
                    animation.onTouchMove(event, downX, downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (selecting) {
                    selecting = false;
                    // A lift the controller does not take as the end of a selection is handed to
                    // it as a tap.
                    if (!selection.onTouchUp(event, x, y)) {
                        selection.onTap(event, x, y);
                    }
                } else if (dragging) {
                    animation.onTouchUp(event, downX, downY);
                } else if (!selection.onImageClick(event, x, y)) {
                    if (x > getWidth() * 2 / 3) {
                        animation.onSwipeNext(event, downX, downY);
                    } else if (x < getWidth() / 3) {
                        animation.onSwipePrev(event, downX, downY);
                    } else {
                        listener.onMenuAreaClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                // A cancelled drag still ends through onTouchUp, so the animation gets its end of
                // gesture; a selection under way is simply dropped.
                if (dragging) {
                    dragging = false;
                    animation.onTouchUp(event, downX, downY);
                }
                selecting = false;
                return true;
            default:
                removeCallbacks(longPress);
                return true;
        }
    }

    public List<TextChar> shownChars() {
        // Empty on the chapter-end page, whose index is past the text pages, and when nothing is
        // shown.
        if (container.file == null || container.page >= pagesOf(container.file).size()) {
            return Collections.emptyList();
        }
        return pagesOf(container.file).get(container.page);
    }

    @Override
    public DzSelection selectionAtChar(TextChar tc) {
        // The first line in the chapter whose inclusive range holds the character's position.
        for (DzSelection line : document.selections) {
            if (line.contains(tc.position)) {
                return line;
            }
        }
        return null;
    }

    @Override
    public DzSelection selectionBetween(TextChar start, TextChar end) {
        for (DzSelection line : document.selections) {
            // Only a line with exactly these ends matches.
            if (line.startPosition == start.position && line.endPosition == end.position) {
                return line;
            }
        }
        return null;
    }

    /**
     * The characters of the page shown from the focus to the one at (x, y), or to the nearest one
     * before it, in page order.
     */
    @Override
    public List<TextChar> getCharsInRange(TextChar focus, int x, int y) {
        // to ends at the last character whose top is at or above y and that starts at or left of
        // x, or whose line lies wholly above y; a point in the left margin thus picks the last
        // character of the line before. A copy of the range is returned, so changes to it leave
        // the cached page alone; null when the focus is not on this page or the point is above
        // every character.
        List<TextChar> chars = shownChars();
        int from = chars.indexOf(focus);
        int to = -1;
        for (int i = 0; i < chars.size(); i++) {
            TextChar ch = chars.get(i);
            if (ch.top <= y && (ch.left <= x || ch.bottom <= y)) {
                to = i;
            }
        }
        if (from < 0 || to < 0) {
            return null;
        }
        return new ArrayList<>(chars.subList(Math.min(from, to), Math.max(from, to) + 1));
    }

    @Override
    public TextChar getCharAt(int x, int y) {
        for (TextChar ch : shownChars()) {
            // The box is half-open, so a point on a shared edge hits only one character.
            if (ch.left <= x && x < ch.getRight() && ch.top <= y && y < ch.bottom) {
                return ch;
            }
        }
        return null;
    }

    @Override
    public TtsSection getSectionAt(int position) {
        return null;
    }

    @Override
    public TtsSection getSectionAfter(TtsSection section) {
        return null;
    }

    @Override
    public void clearSelection() {
        selection.clearSelection();
    }

    @Override
    public void setScale(float scaleFactor) {
        animation.onSettingChanged(scaleFactor);
    }

    @Override
    public boolean matchesText(String sepcialCode) {
        // A plain substring test on the whole chapter content.
        return document != null && document.content.contains(sepcialCode);
    }

    @Override
    public boolean isCharInSection(TtsSection section, TextChar ch) {
        return false;
    }

    @Override
    public boolean setTouchEnabled(boolean enabled) {
        // The old value is returned so the caller can put it back.
        boolean was = touchEnabled;
        touchEnabled = enabled;
        return was;
    }

    /**
     * The first and last characters of the page shown within the line.
     */
    @Override
    public TextChar[] getSelectionChars(DzSelection sel) {
        // ends[0] is the first and ends[1] the last text character of the line on this page; both
        // stay null when the line is not on it. Example: a line over 100–250 on a page covering
        // 180–400 gives 180 and 250.
        TextChar[] ends = new TextChar[2];
        for (TextChar ch : shownChars()) {
            if (sel.contains(ch.position) && ch.type == 0) {
                ends[0] = ends[0] == null ? ch : ends[0];
                ends[1] = ch;
            }
        }
        return ends;
    }

    @Override
    public String getCharText(TextChar ch) {
        return ch.text;
    }

    @Override
    public void redraw() {
        container.redraw();
        animView.invalidate();
    }

    @Override
    public void setPageIndex(int droppedIndex) {
        container.show(document, droppedIndex);
    }

    /**
     * Keeps the line in its chapter and draws it.
     */
    @Override
    public void setSelection(DzSelection sel) {
        // Kept on the DzFile, so it stays with that chapter while the chapter object is linked.
        document.selections.add(sel);
        redraw();
    }

    /**
     * From the character to the end of its sentence on the page shown.
     */
    @Override
    public List<TextChar> getCharsFrom(TextChar ch) {
        List<TextChar> chars = shownChars();
        int end = chars.indexOf(ch);
        // Walks forward to a character among 。！？, included, or to the page end; null when the
        // character is not on this page.
        while (end >= 0 && end < chars.size() - 1 && !"。！？".contains(chars.get(end).text)) {
            end++;
        }
        return end < 0 ? null : new ArrayList<>(chars.subList(chars.indexOf(ch), end + 1));
    }

    @Override
    public void recycle() {
        releaseResources();
    }

    @Override
    public void showSelection(DzSelection sel) {
        selection.getMenu().showForSelection(sel);
    }

    @Override
    public boolean isScrolling() {
        return !animView.getScroller().isFinished();
    }

    @Override
    public boolean isAnimating() {
        return isScrolling() || (animation != null && animation.state != 0);
    }

    @Override
    public boolean hasContent() {
        return document != null && pageSize != null;
    }

    @Override
    public void prepare() {
        container.beginTurn();
    }

    /**
     * After a menu action: the selection goes and the page is drawn again with its lines.
     */
    @Override
    public void scheduleLayout() {
        // Called after a menu action on the selection.
        selection.clearSelection();
        redraw();
    }

    @Override
    public DzFile getDocument() {
        return document;
    }

    @Override
    public boolean isLoading() {
        return document == null;
    }

    @Override
    public void updateView() {
        redraw();
    }

    @Override
    public void loadDocument(DzFile dzFile) {
        // Position 0 opens the first page holding text, past any page of title alone.
        loadDocument(dzFile, 0);
    }

    @Override
    public void releaseResources() {
        // The pending long press is removed so it cannot fire afterwards.
        removeCallbacks(longPress);
        if (animation != null) {
            animation.onDestroy();
        }
    }

    @Override
    public void pause() {
        if (animation != null) {
            animation.onPause();
        }
    }

    @Override
    public void advancePage() {
        container.goNext(false);
    }

    /**
     * Shows the view on the document's end page, a page added after its text.
     */
    @Override
    public void setChapterEndBlockView(View view) {
        // Keyed by the current document; a view already set for it is removed first, and the map
        // entry adds an end page to that chapter's pageCount.
        View old = chapterEndViews.put(document, view);
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (container.file != null) {
            // Visibility is applied again at once, since the page shown may now be the new end
            // page.
            onPageShown(container.file, container.page);
            container.redraw();
        }
    }

    @Override
    public RenderManager getRenderManager() {
        return renderManager;
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    public List<TextChar> getSelectedChars() {
        return selection.getItems();
    }

    @Override
    public void setLayoutStyle(int pageMode) {
        layoutStyle = pageMode;
    }

    @Override
    public void setChapterBlockView(View view) {
        chapterBlockView = view;
    }

    /**
     * 0 none, 1 curl, 3 shift, 4 scroll, 5 slide.
     */
    @Override
    public void setAnimStyle(int animStyle) {
        // Stored even before sizing; onSizeChanged calls this again once there is a size to build
        // the animation for.
        this.animStyle = animStyle;
        if (pageSize == null) {
            return;
        }
        if (animation != null) {
            // The old animation is destroyed before the new one replaces it.
            animation.onDestroy();
        }
        switch (animStyle) {
            case PageAnimation.MODE_NONE:
                animation = new NoneAnimation(this);
                break;
            case 3:
                animation = new ShiftAnimation(this);
                break;
            case PageAnimation.MODE_SCROLL:
            case PageAnimation.MODE_SLIDE:
                // Scroll and slide share one animation class; the flag is true for scroll.
                animation = new ScrollAnimation(this, animStyle == PageAnimation.MODE_SCROLL);
                break;
            default:
                // Curl covers its own style and any value not named above.
                animation = new CurlAnimation(this);
                break;
        }
        animView.setPageAnimation(animation, selection);
    }

    @Override
    public void setColorStyle(int colorStyle) {
        this.colorStyle = colorStyle;
    }

    @Override
    public BookListener getReaderListener() {
        return listener;
    }

    @Override
    public void setCopyrightImg(Bitmap framedCoverBitmap) {
        cover = framedCoverBitmap;
    }

    @Override
    public PageContainer getReaderContainer() {
        return container;
    }

    @Override
    public AnimView getReaderAnim() {
        return animView;
    }

    @Override
    public TtsSection getCurrentTtsSection() {
        return ttsSection;
    }

    @Override
    public void setCurrentTtsSection(TtsSection ttsSection) {
        this.ttsSection = ttsSection;
    }

    @Override
    public void setSpeed(int speed) {
        animation.onSettingChanged(speed);
    }

    @Override
    public void stop() {
        releaseResources();
    }

    @Override
    public void setReaderListener(BookListener listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap getCover() {
        return cover;
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public TtsSection getTtsSection() {
        return ttsSection;
    }

    /**
     * The automatic turns move the page under the finger: no selection there.
     */
    @Override
    public boolean getLongPressEnabled() {
        // Long press is off for the shift and scroll styles.
        return animStyle != 3 && animStyle != PageAnimation.MODE_SCROLL;
    }
}
