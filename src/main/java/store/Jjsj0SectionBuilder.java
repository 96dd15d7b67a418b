/*
 * Builds a section of up to three adapters: a title row, a subtitle row, and a list row showing
 * the items of the selected sub-item. The first sub-item starts selected and fills the list. When
 * bindSubTitle is called, the list adapter is given that sub-item's items and redrawn. The inner
 * adapters are non-static, so they read the builder's context, presenter, template, section index
 * and list adapter at the moment they run.
 */
package store;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0SubTitleView;
import com.tormedex.view.store.Jjsj0View;

import java.util.List;

import app.presenter.TempletPresenter2;

/**
 * 大家都看过分区
 *
 */
public class Jjsj0SectionBuilder {

    public Context context;
    public TempletPresenter2 callback;
    /**
     * Set by addSections only when the first sub-item exists. bindSubTitle depends on it being
     * non-null.
     */
    public Jjsj0ListAdapter subAdapter;
    public int sectionIndex;
    public TempletInfo templetInfo;

    // -- 构造函数初始化 ------------------------------------------------------------------------------------
    public Jjsj0SectionBuilder(Context activity, TempletPresenter2 presenter, int posotion) {
        this.context = activity;
        this.callback = presenter;
        sectionIndex = posotion;
    }

    // -- jjsj section 相关 ------------------------------------------------------------------------------------

    /**
     * addSections
     *
     * @param adapters adapters
     * @param section  section
     */
    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo section) {
        // Later calls overwrite templetInfo and subAdapter. Adapters from earlier calls read these
        // same fields, so they then show the newest section.
        templetInfo = section;

        //添加标题adapter
        DelegateAdapter.Adapter titleAdapter = new Jjsj0TitleAdapter(section, callback);
        adapters.add(titleAdapter);

        //添加子标题adapter
        if (section != null && section.items != null) {
            for (int i = 0; i < section.items.size(); i++) {
                SubTempletInfo subTempletInfo = section.items.get(i);
                if (subTempletInfo != null) {
                    // Resets the selection so that only index 0 is selected: three items end as
                    // true, false, false. Null entries are skipped.
                    subTempletInfo.isSj14Selected = i == 0;
                }
            }
            DelegateAdapter.Adapter subTitleAdapter = new Jjsj0SubTitleAdapter();
            // Added whenever the list exists, even an empty one, while the list adapter below also
            // needs a non-null first item.
            adapters.add(subTitleAdapter);
        }

        //添加列表adapter
        if (section != null && section.items != null && section.items.size() > 0) {
            SubTempletInfo subTempletInfo = section.items.get(0);
            if (subTempletInfo != null) {
                subAdapter = new Jjsj0ListAdapter(subTempletInfo.items);
                adapters.add(subAdapter);
            }
        }
    }


    /**
     * jjsj section 对应的子标题adapter
     */
    public class Jjsj0SubTitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {
        // -- initLayoutHelper ------------------------------------------------------------------------------------
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setBgColor(-1);
            return linearLayoutHelper;
        }

        // -- createViewHolder ------------------------------------------------------------------------------------
        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Jjsj0SubTitleView(context, callback));
        }

        //bindviewholder(holder)
        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            // Passes the adapter itself so the view can call back into bindSubTitle.
            holder.bindJjsj0SubTitleData(templetInfo, this);
        }

        /**
         * bindSubTitle
         * 绑定各个子标题
         *
         * @param targetItem targetItem
         */
        public void bindSubTitle(SubTempletInfo targetItem) {
            // Replaces the list's items with the target's own items and redraws it. targetItem
            // must be non-null.
            subAdapter.updateItems(targetItem.items);
        }

        // -- other ------------------------------------------------------------------------------------
        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 43;
        }

    }

    /**
     * jjsj section 对应的列表adapter
     */
    public class Jjsj0ListAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {


        // -- Jjsj0ListAdapter ------------------------------------------------------------------------------------
        public List<SubTempletInfo> items;

        public Jjsj0ListAdapter(List<SubTempletInfo> subItems) {
            this.items = subItems;
        }

        public void updateItems(List<SubTempletInfo> items) {
            // Only the list reference changes; the row count stays 1.
            this.items = items;
            notifyDataSetChanged();
        }

        // -- onCreateViewHolder ------------------------------------------------------------------------------------
        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Jjsj0View(context, callback));
        }

        // -- initLayoutHelper ------------------------------------------------------------------------------------
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setBgColor(-1);
            return linearLayoutHelper;
        }

        // -- bindViewHolder ------------------------------------------------------------------------------------
        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            // The whole item list goes into one view, together with the builder's template and
            // section index.
            holder.bindJjsj0Data(templetInfo, items, 29, sectionIndex);
        }

        // -- other ------------------------------------------------------------------------------------
        @Override
        public int getItemCount() {
            // One row holds every item, so the count never depends on items.size().
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 44;
        }

    }


}
