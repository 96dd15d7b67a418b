/*
 * The amounts of the recharge screen, one card each: the coins it buys, what comes with it and its
 * price. A tap on a card asks the screen to select it; the selected card is marked.
 */
package s3;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import java.util.ArrayList;

import app.recharge.SimpleWealAdapter;
import java.util.List;

import ui.RechargeCallback;

/**
 * Shows the recharge amounts as a list of cards. Each card shows its RechargeMoneyBean's title,
 * subtitle, price and benefits. Entries with view_type 5 get the super layout and all others the
 * normal one. A tap on an unselected card passes its bean to the shared RechargeCallback, which
 * does the selecting. Each card then reads bean.isSelected to mark itself.
 */
public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyViewHolder> {

    /**
     * The display type of the host's attributes: 1 shows the cards without their price line.
     */
    public int type;
    /**
     * Owned by the adapter; addItems replaces its contents in place.
     */
    public List<RechargeMoneyBean> dataList = new ArrayList<>();
    public RechargeCallback listUI;

    public MoneyAdapter(int type) {
        this.type = type;
    }

    public void addItems(List<RechargeMoneyBean> list) {
        // Replaces rather than appends; a null list leaves the screen empty.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller's changes reach the adapter without a notify.
     */
    public List<RechargeMoneyBean> getDataList() {
        return dataList;
    }

    public void setListUI(RechargeCallback listUI) {
        this.listUI = listUI;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * View type 5 is a super VIP amount: a full-width card with its benefits.
     */
    @Override
    public int getItemViewType(int position) {
        // Every view_type other than 5, such as 0, 1 or 7, maps to 0, so only two layouts exist.
        return dataList.get(position).view_type == 5 ? 5 : 0;
    }

    @NonNull
    @Override
    public MoneyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoneyViewHolder(new MoneyItemView(parent.getContext(), viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull MoneyViewHolder holder, int position) {
        holder.view.bindData(dataList.get(position));
    }

    /**
     * Declared as inner classes so that each card reads the adapter's type and listUI at bind or
     * tap time.
     */
    public class MoneyViewHolder extends RecyclerView.ViewHolder {
        public MoneyItemView view;

        public MoneyViewHolder(@NonNull MoneyItemView itemView) {
            super(itemView);
            view = itemView;
        }
    }

    public class MoneyItemView extends LinearLayout implements RechargeSelectMoneyView.SelectableItemView {
        public RechargeMoneyBean bean;
        public TextView titleText;
        public TextView subtitleText;
        public TextView priceText;
        public SimpleWealAdapter wealAdapter;

        public MoneyItemView(Context context, int viewType) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutInflater.from(context).inflate(viewType == 5 ? R.layout.item_recharge_money_super : R.layout.item_recharge_money, this);
            titleText = findViewById(R.id.textview_money_title);
            subtitleText = findViewById(R.id.textview_money_subtitle);
            priceText = findViewById(R.id.textview_money_price);
            // Only layouts that contain rv_weal get a benefits row; elsewhere wealAdapter stays
            // null and bindData skips it.
            RecyclerView wealList = findViewById(R.id.rv_weal);
            if (wealList != null) {
                wealList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                wealAdapter = new SimpleWealAdapter();
                wealList.setAdapter(wealAdapter);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the selected card, or a tap before a callback is set, does nothing.
                    if (bean != null && listUI != null && !bean.isSelected) {
                        listUI.selectMoney(bean);
                    }
                }
            });
        }

        public void bindData(RechargeMoneyBean bean) {
            // Kept for the click listener and refreshSelectState, which read the current bean
            // rather than the one the view was built with.
            this.bean = bean;
            titleText.setText(bean.title);
            subtitleText.setText(bean.subtitle);
            subtitleText.setVisibility(TextUtils.isEmpty(bean.subtitle) ? GONE : VISIBLE);
            priceText.setText(getResources().getString(R.string.str_recharge_money_price, bean.recharge_num));
            // With type 1 every card hides its price whatever the bean holds.
            priceText.setVisibility(type == 1 ? GONE : VISIBLE);
            if (wealAdapter != null) {
                wealAdapter.addItems(bean.weals);
            }
            // A recycled card may still be marked for the bean it showed before, so its state is
            // reread here.
            refreshSelectState();
        }

        @Override
        public void refreshSelectState() {
            setSelected(bean != null && bean.isSelected);
        }

        @Override
        public void onSelectionChanged(RechargeMoneyBean previousMoneyBean, int position, RechargeMoneyBean nextMoneyBean, RechargeMoneyBean activeMoneyBean) {
            // Ignores the beans it is given and rereads its own bean's isSelected flag.
            refreshSelectState();
        }

        @Override
        public void setListUI(RechargeCallback listUI) {
            // listUI belongs to the adapter, so setting it from any one card changes it for every
            // card.
            MoneyAdapter.this.listUI = listUI;
        }
    }
}
