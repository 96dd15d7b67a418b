/*
 * What CouponPresenter drives: the coupon list of one status (CouponFragment), paged, and the
 * share coupons screen (ShareCouponsActivity), its countdown and coupons. Each screen implements
 * the callbacks of its own requests; the others do nothing.
 */
package x1;

import android.content.Context;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.functions.coupon.bean.CouponsBean;

import java.util.List;

public interface CouponView {

    Context getContext();

    /**
     * The coupons loaded so far, in order, and whether more pages follow.
     */
    default void setCouponList(List<CouponBean> list, boolean hasMore) {
    }

    default void setHasMore(boolean hasMore) {
    }

    default void showEmptyView() {
    }

    default void showNoNetView() {
    }

    default void dismissLoading() {
    }

    default void stopLoadMore() {
    }

    default void onCouponsLoaded(CouponsBean bean) {
    }

    default void showNetworkError() {
    }

    default void showRefreshing(boolean refreshing) {
    }
}
