/*
 * The presenter of the two-list category page: loads the categories and fills both lists.
 */
package n2;

import android.support.v7.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface MainTypePresenter {

    /**
     * The index list and the detail list that the presenter fills.
     */
    void bindViews(RecyclerView indexList, RecyclerView detailList);

    void requestCategoryData(String readPreference);

    void handleCacheResponse(String response);

    void setCategoryIndexList(RecyclerView indexList, ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexList);

    void setCategoryDetailList(RecyclerView detailList, ArrayList<MainTypeBean.CategoryDetailItemBean> details, ArrayList<MainTypeBean.CategoryTopicBean> topics,
                               String topicHidden, String limitFreeTip, String categoryId);

    void onCategoryItemSelected(MainTypeBean.CategoryIndexBean data, int pos);
}
