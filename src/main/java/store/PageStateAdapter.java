/*
 * Shows one LD0View row reflecting the page state, which is Loading until setState changes it.
 * Each bind passes the current state to the view.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.LD0View;

import utils.DensityUtil;

/**
 * 填充loading、错误、没有内容等状态
 *
 */

public class PageStateAdapter extends TempletAdapter<TempletViewHolder> {

    public PageState state = PageState.Loading;
    public Context context;


    /**
     * PageStateAdapter
     *
     * @param templetInfo templetInfo
     * @param context     context
     */
    public PageStateAdapter(TempletInfo templetInfo, Context context) {
        super(templetInfo);
        this.context = context;
    }


    public void setState(PageState state) {
        // Only stores the state. The row shows it after the adapter is notified and binds again.
        this.state = state;
    }
    
    
    // -- initLayoutHelper ------------------------------------------------------------------------------------

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        int p24 = DensityUtil.dip2px(context, 24);
        // 24 dp converted to pixels is passed as the second and fourth of the four values.
        helper.setMargin(0, p24, 0, p24);

        helper.setBgColor(-1);
        return helper;
    }


    //createViewHolder
    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new LD0View(context));
    }

    //bindView
    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindPageState(state);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 11 is used by no other adapter here.
        return 11;
    }
}
