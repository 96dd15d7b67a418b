/*
 * What a ranking page shows while RankPresenter loads the rankings.
 */
package m2;

import com.tormedex.bean.RankTopResBeanInfo;

public interface RankView {

    void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo);

    /**
     * true: the request failed (no network); false: the server had no rankings.
     */
    void setLoadFail(Boolean isNetError);

    void showLoadProgresss();

    void dismissProgress();

    String getStoreRankMark();
}
