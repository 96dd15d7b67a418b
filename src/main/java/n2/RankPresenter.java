/*
 * Loads the rankings for a RankView.
 */
package n2;

public interface RankPresenter {

    /**
     * isRetry: asked again from the failure view; topId and secondId: the pair the page opens on.
     */
    void requestRankTop(boolean isRetry, String topId, String secondId);

    void destroy();
}
