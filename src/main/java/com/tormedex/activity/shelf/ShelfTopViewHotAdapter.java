/*
 * Shows up to five hot-word entries from a list of CellRechargeBean as one-line text rows.
 * addItems replaces the backing list, and getItemCount caps the rows RecyclerView asks for at
 * five. onBindViewHolder fills each row's title and hides the divider under the last visible row.
 * It also reports both the show and the click of each entry through ShelfTrackHelper, using fixed
 * shelf and hot-word tags.
 */
package com.tormedex.activity.shelf;

import utils.ShelfTrackHelper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShelfTopViewHotAdapter extends RecyclerView.Adapter<ShelfTopViewHotAdapter.TopViewHolder> {

    public Context mContext;

    public List<CellRechargeBean> listBeans;

    public ShelfTopViewHotAdapter(Context context) {
        this.mContext = context;
        listBeans = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: old entries are cleared first, and a null list leaves the
     * adapter empty. It does not notify the adapter, so the caller must do that for the rows to
     * refresh.
     */
    public void addItems(List<CellRechargeBean> list) {
        if (listBeans != null && listBeans.size() > 0)
            listBeans.clear();
        if (list != null) {
            listBeans.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        if (listBeans != null && listBeans.size() > 0) {
            // For example, 8 entries give 5 rows and 3 entries give 3; entries past the fifth are
            // kept but never bound.
            return Math.min(5, listBeans.size());
        }
        return 0;
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without a parent, so the parent's layout params are not applied to the row
        // root.
        View view = View.inflate(mContext, R.layout.item_view_shelf_top_hot, null);
        return new TopViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TopViewHolder holder, int position) {
        if (listBeans != null && position < listBeans.size()) {
            final CellRechargeBean listBean = listBeans.get(position);
            if (listBean != null) {
                int listSize = listBeans.size();
                // Repeats the cap from getItemCount so the divider disappears on the last row
                // actually shown: with 8 entries it is hidden at position 4, with 3 entries at
                // position 2.
                if (listBeans.size() > 5) {
                    listSize = 5;
                }
                holder.mLine.setVisibility(position == listSize - 1 ? View.GONE : View.VISIBLE);
                holder.mText.setText(listBean.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The cast requires the context given to the constructor to be an
                        // Activity.
                        ShelfTrackHelper.onItemClick((Activity) mContext, "sj", "书架", "hot_word", "热词", listBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Runs on every bind, so a row scrolled back into view is reported as shown again.
                ShelfTrackHelper.onItemShow(mContext, "sj", "书架", "hot_word", "热词", listBean);
            }
        }
    }


    public class TopViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mRoot;
        public TextView mText;
        public View mLine;

        public TopViewHolder(View itemView) {
            super(itemView);

            mRoot = itemView.findViewById(R.id.rl_root);
            mText = itemView.findViewById(R.id.tv_text);
            mLine = itemView.findViewById(R.id.line);
        }
    }
}
