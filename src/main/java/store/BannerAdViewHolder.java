/*
 * Holds a banner ad view so callers can ask it to refresh.
 */
package store;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.view.store.BannnerStoreAdView;

public class BannerAdViewHolder extends RecyclerView.ViewHolder {
    public final BannnerStoreAdView adView;

    public BannerAdViewHolder(@NonNull View view) {
        super(view);
        // The cast requires the passed view to be a BannnerStoreAdView, otherwise construction
        // throws ClassCastException.
        this.adView = (BannnerStoreAdView) view;
    }

    public void refreshAd() {
        BannnerStoreAdView bannnerStoreAdView = this.adView;
        if (bannnerStoreAdView != null) {
            bannnerStoreAdView.refresh();
        }
    }
}
