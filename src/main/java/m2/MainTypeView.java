/*
 * The two-list category page (MainTypeContentFragment) as its presenter drives it: the index of
 * categories on the left and the chosen category's topics and sub-categories on the right.
 */
package m2;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface MainTypeView {

    void showLoading();

    void showView();

    void showEmpty();

    void onError();

    void showCategoryIndex(ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexList);

    void showCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> detailList, ArrayList<MainTypeBean.CategoryTopicBean> topicList,
                            String topicHidden, String limitFreeTip, String categoryId);

    /**
     * The category at pos of the index was chosen.
     */
    void showCategoryItem(MainTypeBean.CategoryIndexBean data, int pos);
}
