/*
 * What ChaseRecommendPresenter drives: the screen listing a recommendation module's books page by
 * page (SearchRecommendMoreActivity), with its progress, title, pages and failure.
 */
package ui;

import android.content.Context;

import com.tormedex.bean.search.RecommendBook;

import l8.ActivityNavigator;

public interface ChaseRecommendMoreUI {

    ActivityNavigator getHostActivity();

    Context getContext();

    void showMessage(int textId);

    void showLoadProgresss();

    void dismissProgress();

    void myFinish();

    void setMyTitle(String title);

    /**
     * isloadMore: the page follows those shown; else it replaces them.
     */
    void setChaseRecommendMoreInfo(RecommendBook recommendBook, boolean isloadMore);

    void setPullRefreshComplete();

    void setLoadFail();
}
