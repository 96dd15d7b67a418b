/*
 * What one ranking's book list shows while RankChildPresenter loads its pages.
 */
package m2;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

public interface RankChildView {

    void showView();

    void showEmpty();

    void onError();

    void showLoadProgresss();

    void dismissProgress();

    void stopLoadMore();

    /**
     * The reply of a page, for whether another page follows.
     */
    void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo);

    /**
     * A page of books; isLoadMore is false for page one, which replaces the list.
     */
    void setBookList(List<BookSimpleBean> books, boolean isLoadMore);

    String getStoreRankMark();
}
