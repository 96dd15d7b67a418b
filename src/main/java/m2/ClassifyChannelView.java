/*
 * A category channel (ClassifyChannelFragment) as ClassifyChannelPresenter drives it.
 */
package m2;

import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;

import java.util.ArrayList;

public interface ClassifyChannelView {

    void showView();

    void showEmpty();

    void onError();

    /**
     * A page of books: what is ClassifyChannelPresenter.FIRST_PAGE for the list's first page,
     * NEXT_PAGE for a page added below.
     */
    void setBookList(int what, ArrayList<ClassifyBook> list);

    /**
     * The last page was loaded.
     */
    void noMore();

    /**
     * A page's loading ended.
     */
    void stopLoad();

    void onHeaderViewCreated(ClassifyHeaderView headerView);

    void onHeaderViewUpdated(ClassifyHeaderView headerView);
}
