/*
 * A store section adapter that shows one template, kept as templet (TempletAdapter's adapters keep
 * it as templetInfo).
 */
package store;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;

public abstract class BaseTempletAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    public TempletInfo templet;

    public BaseTempletAdapter(TempletInfo templet) {
        this.templet = templet;
    }
}
