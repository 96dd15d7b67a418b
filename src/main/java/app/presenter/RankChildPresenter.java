/*
 * Loads one ranking entry's books, a page at a time, for a RankChildView.
 */
package app.presenter;

public interface RankChildPresenter {

    /**
     * isLoadMore false loads page one, true the page after the last one loaded.
     */
    void loadBooks(String topId, String secondId, boolean isLoadMore);

    void destroy();
}
