/*
 * The rows of a coupon list: each coupon's amount, title and condition, and a label saying what
 * the list's coupons are (type 1 unused, 2 used, 3 expired).
 */
package com.tormedex.activity.person;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sets the status label and the dimming for every row. It is read as type - 1 into
     * coupon_status, so it must be at least 1 and no more than that array's length.
     */
    public int type;
    public List<CouponBean> list = new ArrayList<>();

    public CouponListAdapter(int type) {
        this.type = type;
    }

    /**
     * The coupons loaded so far take the place of those shown.
     */
    public void addItems(List<CouponBean> items, boolean hasMore) {
        // The list is cleared and then refilled, so callers must pass every coupon loaded so far,
        // not only the newest page.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Rows look up
        // their text views on each bind instead of keeping references to them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position comes from the RecyclerView and is always below list.size().
        CouponBean coupon = list.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_price)).setText(view.getContext().getString(R.string.str_coupon_price, coupon.price));
        ((TextView) view.findViewById(R.id.tv_title)).setText(coupon.title);
        ((TextView) view.findViewById(R.id.tv_condition)).setText(coupon.limitPrice > 0
                ? view.getContext().getString(R.string.str_coupon_limit, coupon.limitPrice) : view.getContext().getString(R.string.str_coupon_no_limit));
        ((TextView) view.findViewById(R.id.tv_status)).setText(view.getResources().getStringArray(R.array.coupon_status)[type - 1]);
        // Alpha is set on every bind because recycled row views carry over the last value. Type 1
        // draws at full opacity, while types 2 and 3 draw at 0.5.
        view.setAlpha(type == 1 ? 1f : 0.5f);
    }
}
