/*
 * Backs a RecyclerView with a list of RechargeWealInfo, showing one SuperWealDetailView per row.
 * addItems replaces the whole list and refreshes every row. Each holder casts its item view once
 * and binds the row's info into it.
 */
package app.recharge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeWealInfo;
import com.tormedex.view.recharge.superweal.SuperWealDetailView;

import java.util.ArrayList;
import java.util.List;

public class RechargeWealAdapter extends RecyclerView.Adapter<RechargeWealAdapter.RechargeWealViewHolder> {

    /**
     * Public and mutable. A direct change needs notifyDataSetChanged afterwards so that
     * getItemCount matches what is drawn.
     */
    public List<RechargeWealInfo> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RechargeWealViewHolder holder, int position) {
        // A position past the list or a null entry leaves the recycled view showing whatever it
        // last bound.
        if (position < items.size()) {
            RechargeWealInfo info = items.get(position);

            if (info != null) {
                holder.bind(info);
            }
        }
    }

    public void addItems(List<RechargeWealInfo> list) {
        // Clears first, so only the new list is shown. A null list makes addAll throw after the
        // old items are already gone.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RechargeWealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored.
        return new RechargeWealViewHolder(new SuperWealDetailView(parent.getContext()));
    }

    public class RechargeWealViewHolder extends RecyclerView.ViewHolder {

        public SuperWealDetailView view;

        public RechargeWealViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a SuperWealDetailView.
            view = (SuperWealDetailView) itemView;
        }

        public void bind(RechargeWealInfo info) {
            if (view != null) {
                view.bindData(info);
            }
        }
    }
}
