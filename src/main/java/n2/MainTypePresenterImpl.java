/*
 * Loads the categories of the two-list category page (through MainTypeStyle11Presenter, which
 * keeps the reply for offline use) and fills its lists: the index on the left, whose tapped
 * category shows its topics and sub-categories on the right. The category matching the reader's
 * gender is chosen first.
 */
package n2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;
import java.util.List;

import b1.AppContextHolder;
import d1.CategoryAdapter;
import m2.MainTypeStyleViewContract;
import m2.MainTypeView;
import presenter.MainTypeStyle11Presenter;
import utils.ConfigHelper;

/**
 * Serves both as the presenter the page calls and as the view contract that
 * MainTypeStyle11Presenter reports to. The loader's showLoading, showView, showEmpty and onError
 * pass straight to the page, and showContent asks the page to show the index and a chosen
 * category. bindViews must run before setCategoryDetailList, because the detail adapter is created
 * there and is null until then. The index adapter exists from construction, and its taps, like
 * showContent, go to the page's showCategoryItem.
 */
public class MainTypePresenterImpl implements MainTypePresenter, MainTypeStyleViewContract {

    public MainTypeView view;
    /**
     * Receives this object as its view contract, so its results come back through the callbacks
     * below.
     */
    public MainTypeStyle11Presenter loader;
    public IndexAdapter indexAdapter = new IndexAdapter();
    public CategoryAdapter detailAdapter;

    public MainTypePresenterImpl(MainTypeView view) {
        this.view = view;
        loader = new MainTypeStyle11Presenter(this);
    }

    @Override
    public void bindViews(RecyclerView indexList, RecyclerView detailList) {
        indexList.setLayoutManager(new LinearLayoutManager(indexList.getContext()));
        indexList.setAdapter(indexAdapter);
        // The detail list is a two-column grid.
        detailList.setLayoutManager(new GridLayoutManager(detailList.getContext(), 2));
        detailAdapter = new CategoryAdapter(detailList.getContext());
        detailList.setAdapter(detailAdapter);
    }

    @Override
    public void requestCategoryData(String readPreference) {
        loader.requestData(readPreference);
    }

    @Override
    public void handleCacheResponse(String response) {
        loader.parseCacheData(response);
    }

    @Override
    public void setCategoryIndexList(RecyclerView indexList, ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexList) {
        // The adapter takes the given list itself, not a copy.
        indexAdapter.items = categoryIndexList;
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Topics (unless topicHidden is "1") above the sub-categories.
     */
    @Override
    public void setCategoryDetailList(RecyclerView detailList, ArrayList<MainTypeBean.CategoryDetailItemBean> details, ArrayList<MainTypeBean.CategoryTopicBean> topics,
                                      String topicHidden, String limitFreeTip, String categoryId) {
        List<Object> items = new ArrayList<>();
        // With topicHidden "0", 2 topics and 5 sub-categories give 7 items, topics first; with "1"
        // only the 5 sub-categories remain.
        if (!"1".equals(topicHidden)) {
            items.addAll(topics);
        }
        items.addAll(details);
        detailAdapter.setData(items);
    }

    @Override
    public void onCategoryItemSelected(MainTypeBean.CategoryIndexBean data, int pos) {
        // The full notify redraws every row, so the previously selected row also loses its
        // highlight.
        indexAdapter.selected = pos;
        indexAdapter.notifyDataSetChanged();
        // Turns the config flag into the "1" or "0" string that setCategoryDetailList checks.
        String topicHidden = ConfigHelper.getInstance(AppContextHolder.getContext()).isHideCategoryTopic() ? "1" : "0";
        view.showCategoryDetail(data.detailList, data.topicList, topicHidden, "", data.categoryId);
    }

    /**
     * This and the next three callbacks come from the loader and are passed straight to the page.
     */
    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void showView() {
        view.showView();
    }

    @Override
    public void showEmpty() {
        view.showEmpty();
    }

    @Override
    public void onError() {
        view.onError();
    }

    /**
     * Shows the index and chooses the first category whose name holds the reader's gender ("男"
     * or "女"), else the first.
     */
    @Override
    public void showContent(MainTypeBean mainTypeBean) {
        ArrayList<MainTypeBean.CategoryIndexBean> list = mainTypeBean.getCategoryNameList();
        view.showCategoryIndex(list);
        int gender = ConfigHelper.getInstance(AppContextHolder.getContext()).getGender();
        int select = 0;
        // Gender 0 skips the search and keeps the first category. Gender 1 looks for "男" and any
        // other value for "女": with names "男生" and "女生" and gender 2, select becomes 1.
        for (int i = 0; gender != 0 && i < list.size(); i++) {
            if (list.get(i).categoryName.contains(gender == 1 ? "男" : "女")) {
                select = i;
                break;
            }
        }
        view.showCategoryItem(list.get(select), select);
    }

    /**
     * The category names of the index, the chosen one marked selected.
     */
    public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced wholesale by setCategoryIndexList.
         */
        public List<MainTypeBean.CategoryIndexBean> items = new ArrayList<>();
        /**
         * Starts at 0, so the first row is highlighted until another is chosen.
         */
        public int selected;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_index_tab, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final MainTypeBean.CategoryIndexBean item = items.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(item.categoryName);
            textView.setSelected(position == selected);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the tap happens, so it gives the row's
                    // current position even if it has moved since binding.
                    view.showCategoryItem(item, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
