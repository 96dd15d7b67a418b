/*
 * What the video list (ListPlayActivity) shows while ListPlayPresenter loads its pages.
 */
package m2;

import com.tormedex.bean.VideoFlowBean;

public interface ListPlayView {

    /**
     * A page of videos; refresh is true for page one, which replaces the list.
     */
    void setVideoFlowData(VideoFlowBean data, boolean refresh);

    void setLoadMore(boolean hasMore);

    void showEmptyView();

    void showNoNetView();

    /**
     * Ends the list's wait for a page.
     */
    void stopReference();
}
