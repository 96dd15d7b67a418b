/*
 * Shows a whole template as a single ZT9View row. The view gets the presenter when it is created
 * and the template, position and section index when it is bound.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT9View;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * 填充ZT9样式店铺
 *
 */

public class Zt9BlockAdapter extends TempletAdapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 callback;
    public int sectionIndex;

    /**
     * Zt9BlockAdapter
     *
     * @param templetInfo   templetInfo
     * @param context       context
     * @param callback      callback
     * @param sectionIndex  sectionIndex
     */
    public Zt9BlockAdapter(TempletInfo templetInfo, Context context, TempletPresenter2 callback, int sectionIndex) {
        super(templetInfo);
        this.context = context;
        this.callback = callback;
        this.sectionIndex = sectionIndex;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int p16 = DensityUtil.dip2px(context, 16);
        // Builds a new layout object on each call, passing 16 dp converted to pixels as the second
        // of four values.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMargin(0, p16, 0, 0);
        layoutHelper.setBgColor(-1);
        return layoutHelper;
    }

    /**
     * 获取ItemViewType类型
     */
    @Override
    public int getItemViewType(int position) {
        // Type 47 is used by no other adapter here, so ZT9 rows never share holders with other
        // store rows.
        return 47;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ZT9View(context, callback));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // templetInfo is the field kept by TempletAdapter. position is always 0, because the count
        // is 1.
        holder.bindZt9Data(templetInfo, position, sectionIndex);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
