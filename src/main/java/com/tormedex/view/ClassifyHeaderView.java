/*
 * The header of a category channel's list: its filter bar, one row of tags each for the
 * sub-categories, the orders and the statuses, one tag of each row chosen. The bar (the suspend
 * view) can be taken out to be pinned above the list and put back.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;

import java.util.ArrayList;
import java.util.List;

public class ClassifyHeaderView extends LinearLayout {

    public static final int FILTER_SUB_CATEGORY = 0;
    public static final int FILTER_RANK = 1;
    public static final int FILTER_STATUS = 2;

    public LinearLayout filterLayout;
    public OnFilterListener listener;

    public ClassifyHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        filterLayout = new LinearLayout(context);
        filterLayout.setOrientation(VERTICAL);
        filterLayout.setBackgroundResource(R.color.white);
        addView(filterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The rows of the filter bar, each starting on its checked tag (else its first); empty lists
     * give no row.
     */
    public void bindData(ArrayList<ClassifyLevelTwo> categoryList, ArrayList<ClassifyRank> rankList, ArrayList<ClassifyStatus> statusList,
                         OnFilterListener filterListener) {
        listener = filterListener;
        filterLayout.removeAllViews();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int checked = 0;
        for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
            ids.add(categoryList.get(i).id);
            names.add(categoryList.get(i).name);
            checked = categoryList.get(i).checked && checked == 0 ? i : checked;
        }
        addRow(FILTER_SUB_CATEGORY, ids, names, checked);
        ids = new ArrayList<>();
        names = new ArrayList<>();
        checked = 0;
        for (int i = 0; rankList != null && i < rankList.size(); i++) {
            ids.add(rankList.get(i).id);
            names.add(rankList.get(i).name);
            checked = rankList.get(i).checked && checked == 0 ? i : checked;
        }
        addRow(FILTER_RANK, ids, names, checked);
        ids = new ArrayList<>();
        names = new ArrayList<>();
        checked = 0;
        for (int i = 0; statusList != null && i < statusList.size(); i++) {
            ids.add(statusList.get(i).id);
            names.add(statusList.get(i).name);
            checked = statusList.get(i).checked && checked == 0 ? i : checked;
        }
        addRow(FILTER_STATUS, ids, names, checked);
    }

    public void addRow(final int type, final List<String> ids, List<String> names, int checked) {
        if (ids.isEmpty()) {
            return;
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        final LinearLayout row = new LinearLayout(getContext());
        scrollView.addView(row);
        for (int i = 0; i < ids.size(); i++) {
            final int index = i;
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_classify_filter_tag, row, false);
            tag.setText(names.get(i));
            tag.setSelected(i == checked);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        return;
                    }
                    for (int j = 0; j < row.getChildCount(); j++) {
                        row.getChildAt(j).setSelected(j == index);
                    }
                    if (listener != null) {
                        listener.onFilterChanged(type, ids.get(index));
                    }
                }
            });
            row.addView(tag);
        }
        filterLayout.addView(scrollView);
    }

    /**
     * The height of the filter bar's rows.
     */
    public int getAllRecyclerViewHeight() {
        return filterLayout.getHeight();
    }

    /**
     * Takes the filter bar out of the header (which keeps its height) for pinning.
     */
    public View getSuspendView() {
        if (filterLayout.getParent() == this) {
            setMinimumHeight(getHeight());
            removeView(filterLayout);
        }
        return filterLayout;
    }

    /**
     * Puts the filter bar back into the header.
     */
    public void restoreSuspendView() {
        if (filterLayout.getParent() != this) {
            if (filterLayout.getParent() != null) {
                ((ViewGroup) filterLayout.getParent()).removeView(filterLayout);
            }
            addView(filterLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setMinimumHeight(0);
        }
    }

    public interface OnFilterListener {
        /**
         * The tag id of the row type (FILTER_SUB_CATEGORY, FILTER_RANK, FILTER_STATUS) was chosen.
         */
        void onFilterChanged(int type, String id);
    }
}
