/*
 * Shows up to ten sub-items of a template, one ModuleItemView (the Fl1 tile) per cell. The constructor copies and
 * trims the item list once, so later changes to templetInfo.items are not seen here. a()
 * configures the layout object built in the constructor and returns it. Each bind passes the row
 * its position, the page offset and the trimmed total count.
 */
package store;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ModuleItemView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * Fl1 样式的网格模板，最多显示 10 项
 *
 */

public class StoreNewStyleAdapter extends TempletAdapter<TempletViewHolder> {
    public GridLayoutHelper layout;
    public TempletPresenter2 listener;
    public int pageOffset;
    public Context context;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;

    /**
     * StoreNewStyleAdapter
     *
     * @param templetInfo templetInfo
     * @param activity    activity
     * @param listener    listener
     * @param pageOffset  pageOffset
     */
    public StoreNewStyleAdapter(TempletInfo templetInfo, Context activity, TempletPresenter2 listener, int pageOffset) {
        super(templetInfo);
        this.context = activity;
        this.templetInfo = templetInfo;
        this.listener = listener;
        this.pageOffset = pageOffset;
        List<SubTempletInfo> subTempletInfos = new ArrayList<>();
        // addAll copies the elements into a fresh ArrayList. templetInfo.items must be non-null
        // here, since addAll throws on a null collection.
        subTempletInfos.addAll(templetInfo.items);

        if (subTempletInfos.size() < 10) {
            layout = new GridLayoutHelper(5);
            items = subTempletInfos;
        } else {
            layout = new GridLayoutHelper(5);
            // subList is a view over the copy: 12 items give rows 0 to 9, while 7 items keep all
            // 7.
            items = subTempletInfos.subList(0, 10);
        }
    }

    /**
     * 获取layoutHelper
     *
     * @return 对应的layoutHelper
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int p15 = DensityUtil.dip2px(context, 15);
        // onCreateLayoutHelper changes the layout created in the constructor rather than a new one,
        // so each call reapplies the same values to that shared object.
        layout.setPadding(0, p15, 0, 0);
        layout.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                view.setBackgroundResource(R.drawable.shape_store_newstyle_all);
            }
        });

        layout.setHGap(p15);
        layout.setAutoExpand(false);
        return layout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ModuleItemView(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        if(position<items.size()){
            SubTempletInfo subTempletInfo = items.get(position);
            if (subTempletInfo != null) {
                // The last argument is the trimmed count, at most 10, not the size of
                // templetInfo.items.
                holder.bindFl1Data(subTempletInfo, listener, templetInfo, position, pageOffset, items.size());//处理数据填充
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }
}
