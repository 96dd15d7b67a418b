/*
 * A ranking's second-level entries as a column of names; the selected one stands out, and a tap
 * selects the entry and tells the listener.
 */
package d1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * selectedPosition is an index into list and decides which row is drawn selected.
 */
public class RankSecondAdapter extends RecyclerView.Adapter<RankSecondAdapter.Holder> {

    public interface OnSecondClickListener {
        void onSecondClick(RankTopResBeanInfo.RandSecondBean bean);
    }

    public Context context;
    public List<RankTopResBeanInfo.RandSecondBean> list = new ArrayList<>();
    /**
     * Set by setData and by each tap.
     */
    public int selectedPosition;
    public OnSecondClickListener listener;

    public RankSecondAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy; a selected index outside the list marks no row.
     */
    public void setData(List<RankTopResBeanInfo.RandSecondBean> data, int selected) {
        list = data;
        selectedPosition = selected;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSecondClickListener(OnSecondClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rank_second, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RankTopResBeanInfo.RandSecondBean bean = list.get(position);
        holder.nameView.setText(bean.name);
        // setSelected lets the row's background and text follow their selected state.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time; the full redraw clears the old mark and sets the
                // new one.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    // Called after the mark has moved, with the entry captured when the row was
                    // bound.
                    listener.onSecondClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_rank_second);
        }
    }
}
