/*
 * The gift tips of the VIP purchase page, each its picture and title, in a row.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.VipOpenListBeanInfo;

import java.util.ArrayList;
import java.util.List;

import utils.ImageLoader;

/**
 * Shows each tip in items as one row built from item_vip_top_tip, with its title as text and its
 * img loaded into the icon by ImageLoader; the row count is the list's size.
 */
public class VipTopTipAdapter extends RecyclerView.Adapter<VipTopTipAdapter.TipHolder> {

    public Context context;
    /**
     * Starts empty, so the list shows no rows until addItems is called; position n binds
     * items.get(n).
     */
    public List<VipOpenListBeanInfo.VipTopTipBean> items = new ArrayList<>();

    public VipTopTipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds the tips after those held; the caller refreshes the list.
     */
    public void addItems(List<VipOpenListBeanInfo.VipTopTipBean> tips) {
        items.addAll(tips);
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row its layout params from the RecyclerView without
        // attaching it; RecyclerView attaches the row itself.
        return new TipHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_top_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        VipOpenListBeanInfo.VipTopTipBean tip = items.get(position);
        holder.tvTitle.setText(tip.title);
        ImageLoader.getInstance().loadImage(context, holder.ivIcon, tip.img);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TipHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;

        /**
         * Looks up the two views once per holder, so binding a recycled row only sets the text and
         * the image.
         */
        public TipHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.img_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
