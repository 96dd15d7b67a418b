/*
 * The rank cards of the store's phb section, one RankBookItem per ranking of the template.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.RankBookItem;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * One RankBookItem per item, each bound with the shared template and its place in the list.
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {

    public TempletPresenter2 presenter;
    public int rankType;
    public List<SubTempletInfo> items = new ArrayList<>();
    public TempletInfo templet;

    public RankAdapter(TempletPresenter2 presenter, int rankType) {
        this.presenter = presenter;
        this.rankType = rankType;
    }

    public void setData(List<SubTempletInfo> items, TempletInfo templet) {
        // A null list becomes an empty one, so no card is shown and getItemCount returns 0.
        this.items = items == null ? new ArrayList<SubTempletInfo>() : items;
        this.templet = templet;
        notifyDataSetChanged();
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The presenter reaches each card at creation, so binding passes only data.
        return new RankHolder(new RankBookItem(parent.getContext(), presenter));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        ((RankBookItem) holder.itemView).bindData(items.get(position), templet, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports the same view type, so all cards share one pool of recycled
        // RankBookItems and onCreateViewHolder never looks at viewType.
        return 26;
    }

    /**
     * Holds nothing but the card; binding casts itemView back to it.
     */
    public static class RankHolder extends RecyclerView.ViewHolder {

        public RankHolder(RankBookItem itemView) {
            super(itemView);
        }
    }
}
