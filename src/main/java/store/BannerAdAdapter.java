/*
 * The store's banner ad slot (template type bnad): one BannnerStoreAdView, refreshed on each bind.
 */
package store;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.view.store.BannnerStoreAdView;

/**
 * Always one banner row, at view type 71. The holder's refreshAd runs on every bind, so it is
 * called again each time the row is bound anew, such as when it scrolls back into view.
 */
public class BannerAdAdapter extends DelegateAdapter.Adapter<BannerAdViewHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BannerAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad view is built from the parent's context, since this adapter holds no context of
        // its own.
        return new BannerAdViewHolder(new BannnerStoreAdView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(BannerAdViewHolder holder, int position) {
        holder.refreshAd();
    }

    @Override
    public int getItemCount() {
        // One row whatever the data, because the adapter keeps no ad state to count.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 71;
    }
}
