/*
 * What ConsumeBookSumPresenter tells the consumption records screen.
 */
package views;

import android.app.Activity;

import com.tormedex.bean.ConsumeBookSumBean;

import java.util.List;

public interface IConsumeBookSumView {

    Activity getActivity();

    /**
     * A page of records: with refresh the list starts again from it, else it is added.
     */
    void setBookConsumeSum(List<ConsumeBookSumBean> appendList, boolean refresh);

    void setHasMore(boolean isHasMore);

    void stopLoadMore();

    void showNoDataView();

    void showNoNetView();

    void showLoadProgress();

    void dismissLoadProgress();

    /**
     * All records are shown.
     */
    void showAllTips();
}
