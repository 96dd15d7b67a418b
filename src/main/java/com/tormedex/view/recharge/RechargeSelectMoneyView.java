/*
 * Shows the recharge amounts as a two-column grid and keeps one amount selected. The constructor
 * reads a display type from the styled attributes and passes it to MoneyAdapter. setMoneyList or
 * setListBean then load the items, first resizing spans and spacing from the first item's view
 * type. selectMoney moves the selection when an item is chosen. Selection lives in each
 * RechargeMoneyBean's isSelected flag in the adapter's list, which getSelectedBean scans.
 * selectedBean remembers the last chosen bean so a reload can restore the same amount. setListUI
 * must be called before any selection, because both selection paths call the callback directly.
 */
package com.tormedex.view.recharge;

import utils.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.List;

import ui.RechargeCallback;

import s3.MoneyAdapter;
import s3.SpacingItemDecoration;

public class RechargeSelectMoneyView extends LinearLayout {

    public Context context;
    public RecyclerView recyclerView;
    public MoneyAdapter adapter;
    public RecyclerView.ItemDecoration itemDecoration;
    public SelfAdapterGridLayoutManager layoutManager;
    public RechargeMoneyBean selectedBean;
    public RechargeCallback listUI;

    public RechargeSelectMoneyView(Context context) {
        this(context, null);
    }

    public RechargeSelectMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargeSelectMoneyView, 0, 0);
        // Attribute index 0 is an int display type, 0 when absent, handed to MoneyAdapter.
        int type = array.getInt(0, 0);
        array.recycle();
        initRecyclerView(type);
        initData();
        setListener();
    }


    public final void initData() {

    }


    public final void setListener() {

    }

    public final void initRecyclerView(int type) {
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(context).inflate(R.layout.view_recharge_selectmoney, this);
        recyclerView = root.findViewById(R.id.recyclerView);
        // Two spans per row; updateSpanSize can later let a leading item take both.
        layoutManager = new SelfAdapterGridLayoutManager(context, 2, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        disableItemAnimation(recyclerView);

        adapter = new MoneyAdapter(type);
        recyclerView.setAdapter(adapter);

    }


    public void setMoneyList(List<RechargeMoneyBean> list) {
        updateSpanSize(list);

        //修改item 边距
        updateItemDecoration(list);

        adapter.addItems(list);


        // addItems refreshes the adapter; one more refresh is posted to the RecyclerView's queue, so
        // it runs after this call returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Selection is matched by reference, not by amount: every flagged item is cleared and only the
     * exact select instance is flagged. Only rows currently laid out are refreshed in place
     * through findViewByPosition; rows off screen pick up their flags when next bound.
     */
    public void selectMoney(RechargeMoneyBean select) {
        this.selectedBean = select;
        List<RechargeMoneyBean> moneyList = adapter.getDataList();

        int size = moneyList.size();
        int itemSelectedPosition = -1;
        int currentSelectPosition = -1;
        RechargeMoneyBean itemBean;
        for (int i = 0; i < size; i++) {
            itemBean = moneyList.get(i);
            if (itemBean.isSelected) {
                itemBean.isSelected = false;
                itemSelectedPosition = i;
            }
            if (itemBean == select) {
                itemBean.isSelected = true;
                currentSelectPosition = i;
            }
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (itemSelectedPosition >= 0 && itemSelectedPosition < size) {
            View view = layoutManager.findViewByPosition(itemSelectedPosition);
            if (view != null && view instanceof SelectableItemView) {
                ((SelectableItemView) view).refreshSelectState();
            }
        }
        if (currentSelectPosition >= 0 && currentSelectPosition < size) {
            View view = layoutManager.findViewByPosition(currentSelectPosition);
            if (view != null && view instanceof SelectableItemView) {
                ((SelectableItemView) view).refreshSelectState();
            }
        }

        // The callback is told about the new amount even when select is not in the list, in which
        // case no item stays flagged.
        listUI.referenceCouponView(select);
    }

    /**
     * 刷新充值信息
     *
     * @param listBean
     */
    public void setListBean(RechargeListBean listBean) {

        List<RechargeMoneyBean> moneyList = listBean.getRechargeMoneyList();

        updateSpanSize(moneyList);
        //修改item 边距
        updateItemDecoration(moneyList);

        // Prefer the amount chosen before, then the item already marked selected, else the first item
        int selectPositon = 0;
        // Example: selectedBean has recharge_num 30 and the new list is [6, 30, 50] with 50
        // flagged, so the match gives position 1. With no match, the flagged 50 at position 2
        // wins. With neither, the first item is used. If several items match, the last one is
        // kept.
        if (moneyList != null && moneyList.size() > 0 && selectedBean != null) {
            int itemSelectedPosition = -1;
            int originSelectedPosition = -1;
            for (int i = 0; i < moneyList.size(); i++) {

                //判断是否有符合条件的位置
                RechargeMoneyBean item = moneyList.get(i);
                if (item != null) {
                    if (item.getRecharge_num() == selectedBean.getRecharge_num()) {
                        itemSelectedPosition = i;
                    }
                }
                if (item.isSelected) {
                    originSelectedPosition = i;
                }
                // Every flag is cleared here so that only the chosen position is flagged
                // afterwards.
                item.isSelected = false;
            }
            if (itemSelectedPosition >= 0) {
                selectPositon = itemSelectedPosition;
            } else if (originSelectedPosition > 0) {
                selectPositon = originSelectedPosition;
            }
            //更新框
            RechargeMoneyBean lastSelectedBean = moneyList.get(selectPositon);
            lastSelectedBean.isSelected = true;
            listUI.referenceCouponView(lastSelectedBean);
            listUI.setPayInfoSaveMoney(lastSelectedBean);
        } else if (moneyList.size() > 0) {
            for (int i = 0; i < moneyList.size(); i++) {
                RechargeMoneyBean item = moneyList.get(i);
                if (item.isSelected) {
                    listUI.referenceCouponView(item);
                }
            }
        }

        adapter.addItems(moneyList);

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void updateSpanSize(List<RechargeMoneyBean> moneyList) {
        if (moneyList != null && moneyList.size() > 0) {
            RechargeMoneyBean moneyBean = moneyList.get(0);
            // View type 5 on the first item makes it span both columns; every other position takes
            // one. A null or empty list leaves the previous lookup in place.
            boolean isFirstFull = moneyBean.getView_type() == 5;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 && isFirstFull) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public final void updateItemDecoration(List<RechargeMoneyBean> moneyList) {
        if (moneyList != null && moneyList.size() > 0) {
            RechargeMoneyBean moneyBean = moneyList.get(0);
            // The old decoration is removed before adding the new one, so spacing does not stack
            // across reloads. Type 5 lists use GridSpacingDecoration, which allows for the
            // full-width first item; other lists use SpacingItemDecoration, both with 10dp gaps.
            recyclerView.removeItemDecoration(itemDecoration);
            int margin = DensityUtil.dip2px(context, 10);
            if (moneyBean.getView_type() == 5) {
                itemDecoration = new GridSpacingDecoration(2, margin, margin);
            } else {
                itemDecoration = new SpacingItemDecoration(2, margin, margin, false);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }
    }


    /**
     * 禁用RecyclerView的局部刷新动画
     *
     * @param recyclerView
     */
    public void disableItemAnimation(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Zero durations and no change animations make notifyDataSetChanged and selection
        // refreshes redraw at once. The cast requires the RecyclerView to keep a
        // SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Returns the first flagged item in the adapter's list, or null when none is flagged or the
     * list is empty.
     */
    public RechargeMoneyBean getSelectedBean() {
        RechargeMoneyBean selectBean = null;
        List<RechargeMoneyBean> moneyList = adapter.getDataList();
        if (moneyList != null && moneyList.size() > 0) {
            for (RechargeMoneyBean item : moneyList) {
                if (item != null && item.isSelected) {
                    selectBean = item;
                    break;
                }
            }
        }
        return selectBean;
    }

    public void setListUI(RechargeCallback listUI) {
        this.listUI = listUI;
        // The adapter is built in the constructor, so the callback is always forwarded to it here.
        if (adapter != null) {
            adapter.setListUI(listUI);
        }
    }

    /**
     * Implemented by the item views; selectMoney calls refreshSelectState on the rows that lost
     * and gained the selection.
     */
    public interface SelectableItemView {
        void refreshSelectState();

        void onSelectionChanged(RechargeMoneyBean previousMoneyBean, int position, RechargeMoneyBean nextMoneyBean, RechargeMoneyBean activeMoneyBean);

        void setListUI(RechargeCallback listUI);
    }

    /**
     * Spacing for a grid whose first item fills the whole row. Item 0 gets no side offsets, and
     * later items are placed by column counted from position 1.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public int topSpacing;

        public GridSpacingDecoration(int spanCount, int spacing, int topSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Example with spanCount 2 and spacing 20px: position 1 is column 0, with left 0
                // and right 20 - 20/2 = 10. Position 2 is column 1, with left 10 and right 0.
                // Together they leave a 20px gap between the two.
                int column = (position - 1) % spanCount;
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }

            // With spanCount 2 every position from 1 gets topSpacing, so only the full-width first
            // item sits flush with the top.
            if (position >= spanCount - 1) {
                outRect.top = topSpacing;
            }

        }
    }

}
