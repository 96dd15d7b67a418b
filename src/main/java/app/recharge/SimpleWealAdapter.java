/*
 * Feeds RechargeWealInfo rows to a RecyclerView, drawing each one in a SuperWealSimpleView.
 * addItems swaps in a new list and redraws all rows, and each holder keeps its cast view to bind
 * info into.
 */
package app.recharge;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeWealInfo;
import com.tormedex.view.recharge.superweal.SuperWealSimpleView;

import java.util.ArrayList;
import java.util.List;

public class SimpleWealAdapter extends RecyclerView.Adapter<SimpleWealAdapter.SimpleWealViewHolder> {

    /**
     * Exposed publicly. Editing it directly needs notifyDataSetChanged so that the row count and
     * the drawn rows stay in step.
     */
    public List<RechargeWealInfo> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull SimpleWealViewHolder holder, int position) {
        // Out-of-range positions and null entries are skipped, so the reused view keeps its
        // previous content.
        if (position < items.size()) {
            RechargeWealInfo info = items.get(position);
            if (info != null) {
                holder.bind(info);
            }
        }
    }


    public void addItems(List<RechargeWealInfo> list) {
        // The old items are dropped before the copy, and an empty list leaves zero rows. Passing
        // null throws from addAll with the list already cleared.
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
    public SimpleWealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is created the same way, whatever the viewType.
        return new SimpleWealViewHolder(new SuperWealSimpleView(parent.getContext()));
    }

    public class SimpleWealViewHolder extends RecyclerView.ViewHolder {

        public SuperWealSimpleView view;

        public SimpleWealViewHolder(@NonNull View itemView) {
            super(itemView);
            // Safe only for views built by onCreateViewHolder; any other view type would throw
            // here.
            view = (SuperWealSimpleView) itemView;
        }

        public void bind(RechargeWealInfo info) {
            if (view != null) {
                view.bindData(info);
            }
        }
    }
}
