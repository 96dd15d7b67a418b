/*
 * Shows a bubble menu with line, share, copy and note actions beside selected text in a
 * ReaderView, and reports the chosen action to the view's BookListener. showForChars opens it for
 * a fresh run of characters (mode 1), and showForSelection opens it for an existing DzSelection
 * (mode 2). Each one toggles the share views, re-measures the layout, sets the label and mode,
 * then places the popup. A click dismisses the menu, builds the text and range from either the
 * stored selection or the view's selected chars, and forwards them through notifyPopClick.
 */
package app.reader.select;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dz.reader.R;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.widget.BubbleLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import book.BookListener;
import text.TextChar;

public class SelectionPopup extends PopupWindow implements View.OnClickListener {

    public ReaderView readerView;

    /**
     * Measured size of contentLayout, refreshed by measureView. positionPopup reads both values,
     * so they must be measured again after any visibility change.
     */
    public int popupHeight;

    public int popupWidth;

    public BubbleLinearLayout contentLayout;

    public TextView lineButton;

    public TextView shareButton;

    public ImageView shareIcon;

    /**
     * Set only by showForSelection, and read by onClick only when mode is not 1.
     */
    public DzSelection selection;

    /**
     * Set to 1 by showForChars and 2 by showForSelection. It picks the line label, the code the
     * line button reports, and where onClick gets its text.
     */
    public int mode;

    public SelectionPopup(ReaderView readerView) {
        super(readerView.getContext());
        this.readerView = readerView;


        // Inflated without a parent, so measureView sizes it with unspecified specs before the
        // popup has a window.
        contentLayout = (BubbleLinearLayout) LayoutInflater.from(readerView.getContext()).inflate(R.layout.pop_select, null);
        measureView(contentLayout);
        setContentView(contentLayout);

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        lineButton = (TextView) contentLayout.findViewById(R.id.textView_line);
        shareButton = (TextView) contentLayout.findViewById(R.id.textView_share);
        shareIcon = (ImageView) contentLayout.findViewById(R.id.imageView_share);
        lineButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        contentLayout.findViewById(R.id.textView_copy).setOnClickListener(this);
        contentLayout.findViewById(R.id.textView_note).setOnClickListener(this);
    }

    public final void notifyPopClick(int viewid, DzFile doc, String text, String chapterId, long b, long e) {
        BookListener readerListener = this.readerView.getReaderListener();
        if (readerListener == null) {
            return;
        }

        // The last argument identifies the chosen menu action
        if (viewid == R.id.textView_line) {
            // The line button reports 1 in mode 1 and 5 otherwise, while share, copy and note
            // report 2, 3 and 4. Any other id reports nothing.
            readerListener.onPopClick(doc, text, chapterId, b, e, mode == 1 ? 1 : 5);
        } else if (viewid == R.id.textView_share) {
            readerListener.onPopClick(doc, text, chapterId, b, e, 2);
        } else if (viewid == R.id.textView_copy) {
            readerListener.onPopClick(doc, text, chapterId, b, e, 3);
        } else if (viewid == R.id.textView_note) {
            readerListener.onPopClick(doc, text, chapterId, b, e, 4);
        }
    }

    public final void positionPopup(TextChar start, TextChar end) {
        if (start == null || end == null) {
            return;
        }

        // Centred horizontally. For example, a view width of 1080 and a popup width of 400 give
        // left = 340.
        int left = (readerView.getViewWidth() - popupWidth) / 2;
        int arrow = 30;
        int margin = 0;

        // Try positioning below the selection first...
        if (end.bottom + (popupHeight * 1.5f) < readerView.getViewHeight()) {
            contentLayout.setArrowDown(false);
            showAtLocation(readerView.getMainView(), Gravity.NO_GRAVITY, left, (int) end.bottom + margin + arrow);
            return;
        }

        // No room below, so try to display above
        if (start.top - (popupHeight * 1.5f) > 0) {
            contentLayout.setArrowDown(true);
            showAtLocation(readerView.getMainView(), Gravity.NO_GRAVITY, left, (int) (start.top - margin - arrow - popupHeight));
            return;
        }

        // No room below or above, display at the vertical middle
        contentLayout.setArrowDown(false);
        showAtLocation(readerView.getMainView(), Gravity.NO_GRAVITY, left, readerView.getViewHeight() / 2);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissed first, so every click closes the menu even when an early return below skips
        // reporting.
        dismiss();

        int id = v.getId();

        if (mode != 1) {
            DzFile dzFile = readerView.getDocument();

            if (dzFile == null) {
                // Each early return calls the tracking helper itself, because the call at the end
                // of the method is then skipped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            DzSelection sel = this.selection;
            if (sel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            notifyPopClick(id, dzFile, sel.text, sel.chapterId, sel.startPosition, sel.endPosition);

            readerView.scheduleLayout();
        } else {
            // Mode 1 joins the text of the view's current chars. The range runs from the first
            // char's position to the last one's, and chapterId is passed empty.
            List<TextChar> selList = readerView.getSelectedChars();
            if (selList.size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            TextChar start = selList.get(0);
            TextChar end = selList.get(selList.size() - 1);
            StringBuilder selBuffer = new StringBuilder();
            for (TextChar ch : selList) {
                ch.appendText(selBuffer);
            }

            notifyPopClick(id, readerView.getDocument(), selBuffer.toString(), "", start.position, end.position);


            readerView.scheduleLayout();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void measureView(View view) {
        if (view == null) {
            return;
        }

        // Measure the view's size
        int base = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(base, base);

        // Save results
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
    }

    public final void updateLabel(int mode) {
        this.mode = mode;
        // Any mode other than 2 shows the line label, and mode 2 shows the clear label.
        if (mode != 2) {
            lineButton.setText(readerView.getContext().getResources().getString(R.string.reader_popup_menu_line));
        } else {
            lineButton.setText(readerView.getContext().getResources().getString(R.string.reader_popup_menu_clear));
        }
    }

    public void showForChars(TextChar start, TextChar end) {
        if (isShowing()) {
            dismiss();
        }

        BookListener readerListener = readerView.getReaderListener();
        // Share views are toggled before measuring, so popupWidth and popupHeight match what will
        // actually be shown.
        if (readerListener.getShareSupport()) {
            shareIcon.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);


            measureView(contentLayout);
        } else {
            shareIcon.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            measureView(contentLayout);
        }
        updateLabel(1);

        positionPopup(start, end);
    }

    public void showForSelection(DzSelection sel) {
        // Stored before anything else so that getSelectionChars below and a later onClick both use
        // it.
        this.selection = sel;
        if (isShowing()) {
            dismiss();
        }

        BookListener readerListener = readerView.getReaderListener();
        if (readerListener.getShareSupport()) {
            shareIcon.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            measureView(contentLayout);
        } else {
            shareIcon.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            measureView(contentLayout);
        }

        updateLabel(2);

        TextChar[] selChars = readerView.getSelectionChars(selection);
        positionPopup(selChars[0], selChars[1]);
    }
}
