/*
 * The VIP benefits of the purchase page, each a VipQyItemView that hands its taps to the
 * presenter.
 */
package recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.VipQyInfo;
import com.tormedex.view.vip.VipQyItemView;

import java.util.ArrayList;
import java.util.List;

import presenter.VipPresenter;

/**
 * Shows the purchase page's VIP benefits as a list, one VipQyItemView per VipQyInfo. addItems
 * appends entries and setVipPresenter stores the presenter; both then rebind every row. Each bind
 * gives its row the current presenter, which handles that row's taps, and then the entry's data.
 */
public class VipQyAdapter extends RecyclerView.Adapter<VipQyAdapter.QyHolder> {

    public Context context;
    public VipPresenter vipPresenter;
    public List<VipQyInfo> items = new ArrayList<>();

    public VipQyAdapter(Context context) {
        this.context = context;
    }

    public void setVipPresenter(VipPresenter vipPresenter) {
        this.vipPresenter = vipPresenter;
        // Rows already bound still hold the old presenter (or null); rebinding every row passes
        // them the new one.
        notifyDataSetChanged();
    }

    public void addItems(List<VipQyInfo> infos) {
        // Appends rather than replaces, so passing the same list twice shows each benefit twice.
        items.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public QyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QyHolder(new VipQyItemView(context));
    }

    @Override
    public void onBindViewHolder(QyHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever wraps a VipQyItemView.
        VipQyItemView view = (VipQyItemView) holder.itemView;
        view.setVipPresenter(vipPresenter);
        view.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class QyHolder extends RecyclerView.ViewHolder {
        public QyHolder(VipQyItemView itemView) {
            super(itemView);
        }
    }
}
