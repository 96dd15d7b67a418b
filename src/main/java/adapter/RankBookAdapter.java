/*
 * The ranked books of the plain ranking page, told to a book item click listener.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import d1.RankBookAdapterStyle6;

public class RankBookAdapter extends RankBookAdapterStyle6 {

    public interface OnBookItemClickListener {
        void onItemClick(View view, BookSimpleBean bookSimpleBean, int position);
    }

    /**
     * Whether the page is the one the user sees.
     */
    public boolean userVisible;

    public RankBookAdapter(Activity activity, boolean showRank, RankTopResBeanInfo.RandTopBean top, boolean userVisible) {
        super(activity, showRank, top);
        this.userVisible = userVisible;
    }

    /**
     * selectedIndex is the place of the entry among the ranking's entries.
     */
    public void setData(List<BookSimpleBean> page, boolean isFirstPage, String secondId, String secondName, int selectedIndex) {
        setBooks(page, isFirstPage, secondName);
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void setOnItemClickListener(final OnBookItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean bookSimpleBean, int position) {
                listener.onItemClick(view, bookSimpleBean, position);
            }
        });
    }
}
