/*
 * A store section adapter that shows one template.
 */
package store;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;

/**
 * A base adapter that keeps one template in templetInfo for its subclasses and adds nothing else
 * to DelegateAdapter.Adapter.
 */
public abstract class TempletAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    public TempletInfo templetInfo;

    public TempletAdapter(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
    }
}
