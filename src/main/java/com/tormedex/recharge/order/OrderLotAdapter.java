/*
 * Shows a list of lot-order options in a RecyclerView and keeps exactly one row selected. addItem
 * replaces the whole data set and resets the selection to the first row. A tap on a row moves the
 * selection through setSelection, which reports the chosen bean to the listener and redraws every
 * row. The selected row gets the highlighted background and red text and is disabled, while the
 * other rows use the plain style; rows with empty text fields hide those views instead of showing
 * blank text.
 */
package com.tormedex.recharge.order;

import util.ColoredTextBuilder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OrderLotAdapter extends RecyclerView.Adapter<OrderLotAdapter.OrderLotViewHolder> {
    /**
     * Index of the highlighted row; it becomes -1 after an empty list is loaded, because
     * setSelection clamps it to size minus one.
     */
    public int selectIndex = 0;
    public OnItemCheckedListener mListener;
    /**
     * Backing list owned by the adapter; addItem copies the caller's entries into it, so adding to
     * or removing from the caller's list later does not change the rows shown.
     */
    public ArrayList<PayLotOrderPageBeanInfo.LotOrderBean> beanList = new ArrayList<>();

    public OrderLotAdapter() {
    }

    /**
     * Set the listener before calling this, or the first report of row 0 is never delivered.
     */
    public void addItem(List<PayLotOrderPageBeanInfo.LotOrderBean> list) {
        beanList.clear();
        if (list != null && list.size() > 0) {
            beanList.addAll(list);
        }
        setSelection(0);
    }

    private void setSelection(int selectIndex) {
        // Clamps the index to the last row: 5 with three items becomes 2, and an empty list gives
        // -1, which skips the listener below.
        this.selectIndex = Math.min(selectIndex, beanList.size() - 1);
        // an empty list leaves no item to report
        if (mListener != null && this.selectIndex >= 0) {
            mListener.onItemChecked(this.selectIndex, beanList.get(this.selectIndex));
        }
        // A full rebind is needed because both the previous and the new selected row must change
        // style.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderLotViewHolder holder, int position) {
        holder.bindData(position);
        // The selected row is disabled; a disabled view does not fire its click listener, so
        // tapping the selected row again does nothing.
        holder.setEnabled(position != this.selectIndex);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public OrderLotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_lot_item, parent, false);
        return new OrderLotViewHolder(view);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int repositions, PayLotOrderPageBeanInfo.LotOrderBean bean);
    }

    public class OrderLotViewHolder extends RecyclerView.ViewHolder {
        /**
         * Adapter position from the last bind; the click listener is created once per holder and
         * reads this field, so bindData must refresh it on every bind.
         */
        public int position;
        public TextView textView_discount;
        public TextView textView_chapterIndex;
        public TextView textView_price;
        public TextView textView_discountPrice;

        public OrderLotViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_discount = itemView.findViewById(R.id.textView_discount);
            textView_chapterIndex = itemView.findViewById(R.id.textView_chapterIndex);
            textView_price = itemView.findViewById(R.id.textView_price);
            textView_discountPrice = itemView.findViewById(R.id.textView_discountPrice);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    setSelection(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // enabled means the item is not the selected one
        private void setEnabled(boolean enabled) {
            itemView.setEnabled(enabled);
            int bg = enabled ? R.drawable.shape_order_discount_white_bg_unselect : R.drawable.shape_order_discount_white_bg_selected;
            textView_discount.setBackgroundResource(bg);
            // Grey for unselected rows and red for the selected one; the same colour is used for
            // both the discount label and the discount price.
            int color = enabled ? textView_discount.getResources().getColor(R.color.color_3a4a5a) : textView_discount.getResources().getColor(R.color.color_100_ee3333);
            textView_discount.setTextColor(color);
            textView_discountPrice.setTextColor(color);
        }

        private void setText(TextView text, CharSequence content) {
            if (text == null) return;
            // Null or empty content hides the view with GONE so it takes no space; non-empty
            // content sets it back to VISIBLE, which matters because holders are reused.
            if (TextUtils.isEmpty(content)) {
                text.setVisibility(View.GONE);
            } else {
                text.setText(content);
                text.setVisibility(View.VISIBLE);
            }
        }

        public void bindData(int position) {
            this.position = position;
            PayLotOrderPageBeanInfo.LotOrderBean bean = beanList.get(position);
            setText(textView_discount, bean.discount);
            setText(textView_chapterIndex, bean.tips);

            // The builder stays null when there is no total-price tip, and setText treats null as
            // empty and hides the price view.
            ColoredTextBuilder builder = null;
            if (!TextUtils.isEmpty(bean.totalPriceTips)) {
                builder = new ColoredTextBuilder();
                builder.appendText(bean.totalPriceTips);
            }

            setText(textView_price, builder);
            setText(textView_discountPrice, bean.discountTips);
        }

    }
}
