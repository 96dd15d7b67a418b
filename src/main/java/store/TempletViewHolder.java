/*
 * Holds one view of a store section and binds a template or an item to it, in the form that
 * view's adapter asks for.
 */
package store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;
import com.tormedex.view.freeArea.FreeSigleBooKViewV;
import com.tormedex.view.freeArea.FreeZtView;
import com.tormedex.view.store.Bn0View;
import com.tormedex.view.store.Bn3View;
import com.tormedex.view.store.JJSJEJ0ItemView;
import com.tormedex.view.store.Jjsj0SubTitleView;
import com.tormedex.view.store.Jjsj0TitleView;
import com.tormedex.view.store.Jjsj0View;
import com.tormedex.view.store.LD0View;
import com.tormedex.view.store.VipStoreView;
import com.tormedex.view.store.ModuleItemView;
import com.tormedex.view.store.Phb2ItemView;
import com.tormedex.view.store.Phb2SubTitleView;
import com.tormedex.view.store.Phb4View;
import com.tormedex.view.store.PhbView;
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SigleBooKViewVExactly;
import com.tormedex.view.store.SigleBooKViewVH;
import com.tormedex.view.store.SigleBooKViewVNewStyle;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;
import com.tormedex.view.store.SigleSmallBooKViewH;
import com.tormedex.view.store.Sj12View;
import com.tormedex.view.store.Sj13View;
import com.tormedex.view.store.Sj16View;
import com.tormedex.view.store.Sj17View;
import com.tormedex.view.store.Sj3View;
import com.tormedex.view.store.SjChangeTitleView;
import com.tormedex.view.store.SjMoreTitleNewStyleView;
import com.tormedex.view.store.SjMoreTitleView;
import com.tormedex.view.store.Xm0HTView;
import com.tormedex.view.store.XmTitleView;
import com.tormedex.view.store.Zs0View;
import com.tormedex.view.store.Pw1View;
import com.tormedex.view.store.Pw5View;
import com.tormedex.view.store.Pw6View;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.Pw7View;
import com.tormedex.view.store.Pw9View;
import com.tormedex.view.store.ZT01View;
import com.tormedex.view.store.ZT3View;
import com.tormedex.view.store.ZT4View;
import com.tormedex.view.store.ZT6View;
import com.tormedex.view.store.ZT7View;
import com.tormedex.view.store.ZT9View;
import com.tormedex.view.store.Zt02View;
import com.tormedex.view.store.Zt03View;
import com.tormedex.view.store.Zt11View;
import com.tormedex.view.store.Zt5View;

import java.util.List;

import app.presenter.TempletPresenter2;
import y2.PhbSelectorHolder;

/**
 * Each bind method casts itemView to one view class. It may only be called from an adapter whose
 * onCreateViewHolder built that class; any other view throws ClassCastException. Several methods
 * share the name bindData and differ only in their parameter types, so the argument types pick the
 * view.
 */
public class TempletViewHolder extends RecyclerView.ViewHolder {

    public TempletViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTitle(TempletInfo templet, int contentType, int contentIndex) {
        ((XmTitleView) itemView).bindData(templet, contentType, contentIndex);
    }

    /**
     * tabHeaderItem comes from StoreSectionBuilder and goes to the view as it is.
     */
    public void bindTabs(TempletInfo templet, StoreSectionBuilder.TabHeaderItem tabHeaderItem) {
        ((Xm0HTView) itemView).bindData(templet, tabHeaderItem);
    }

    /**
     * listener and columns are not used; the view gets the template, the cover flag and the
     * position.
     */
    public void bindSingle(TempletInfo templet, TempletPresenter2 listener, boolean showCover, int position, int columns) {
        ((CommenSingleBookView) itemView).bindData(templet, showCover, position);
    }

    /**
     * A Zs0 card of a horizontal row.
     */
    public void bindBook(TempletInfo templet, SubTempletInfo subTemplet, int columns, int position) {
        ((Zs0View) itemView).bindData(templet, subTemplet, position, columns);
    }

    /**
     * The presenter is set before binding. index fills both of the view's index arguments, and
     * cardStyle is not used.
     */
    public void bindBook(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, boolean tabMode, int sectionIndex, int index, int cardStyle) {
        SigleBooKViewV view = (SigleBooKViewV) itemView;
        view.setTempletPresenter(listener);
        view.bindBook(info, templet, tabMode, index, index, sectionIndex);
    }

    /**
     * Like bindBook, but with no tab mode or card style: tabMode is always false here, and index
     * is passed twice.
     */
    public void bindBookExactly(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, int sectionIndex, int index) {
        SigleBooKViewVExactly view = (SigleBooKViewVExactly) itemView;
        view.setTempletPresenter(listener);
        view.bindBook(info, templet, false, index, index, sectionIndex);
    }

    /**
     * Unlike bindBook, cardStyle reaches the view, with sectionIndex before it and index last.
     */
    public void bindBookSmall(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, boolean tabMode, int sectionIndex, int index, int cardStyle) {
        SigleBooKViewVSmall view = (SigleBooKViewVSmall) itemView;
        view.setTempletPresenter(listener);
        view.setData(info, templet, tabMode, sectionIndex, cardStyle, index);
    }

    /**
     * The same argument order as bindBookSmall, applied to the Sj9 cover view.
     */
    public void bindBookSj9(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, boolean tabMode, int sectionIndex, int index, int cardStyle) {
        SigleBooKViewVSj9 view = (SigleBooKViewVSj9) itemView;
        view.setTempletPresenter(listener);
        view.setData(info, templet, tabMode, sectionIndex, cardStyle, index);
    }

    /**
     * position and index are separate arguments here, with sectionIndex between them.
     */
    public void bindBookVH(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, int sectionIndex, int position, int index) {
        SigleBooKViewVH view = (SigleBooKViewVH) itemView;
        view.setTempletPresenter(listener);
        view.bindBook(info, templet, position, sectionIndex, index);
    }

    public void bindNewStyleBook(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, int index, int sectionIndex) {
        SigleBooKViewVNewStyle view = (SigleBooKViewVNewStyle) itemView;
        view.setTempletPresenter(listener);
        view.bindBook(info, templet, index, sectionIndex);
    }

    /**
     * Sj3View takes the template first, then the item, section index, position and span count.
     */
    public void bindSj3Data(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, int sectionIndex, int position, int spanCount) {
        Sj3View view = (Sj3View) itemView;
        view.setTempletPresenter(listener);
        view.bindData(templet, info, sectionIndex, position, spanCount);
    }

    /**
     * spanCount reaches the view before position, the reverse of this method's own parameter
     * order.
     */
    public void bindSmallBookData(SubTempletInfo info, TempletInfo templet, TempletPresenter2 listener, int sectionIndex, int position, int spanCount) {
        SigleSmallBooKViewH view = (SigleSmallBooKViewH) itemView;
        view.setTempletPresenter(listener);
        view.bindData(templet, info, sectionIndex, spanCount, position);
    }

    /**
     * The overload with two ints binds the "more" title row, passing on the section index and
     * position.
     */
    public void bindData(TempletInfo templet, int sectionIndex, int position) {
        ((SjMoreTitleView) itemView).bindData(templet, sectionIndex, position);
    }

    public void bindMoreTitleNewStyle(TempletInfo templet) {
        ((SjMoreTitleNewStyleView) itemView).bindData(templet);
    }

    /**
     * SjChangeTitleAdapter wires this title's tap when it builds the view, so binding here sets
     * only the template.
     */
    public void bindChangeTitle(TempletInfo templet) {
        ((SjChangeTitleView) itemView).bindData(templet);
    }

    /**
     * sectionStyle goes where the other item binds pass a section index.
     */
    public void bindSj12Item(TempletInfo templet, SubTempletInfo info, int position, int sectionStyle) {
        ((Sj12View) itemView).bindData(templet, info, position, sectionStyle);
    }

    /**
     * Only the template and the section index are passed, because the Sj13 view was given its
     * presenter when Sj13Adapter built it.
     */
    public void bindSj13(TempletInfo templet, int sectionIndex) {
        ((Sj13View) itemView).bindData(templet, sectionIndex);
    }

    public void bindSj16Item(TempletInfo templet, SubTempletInfo info, int position, int sectionIndex) {
        ((Sj16View) itemView).bindData(templet, info, position, sectionIndex);
    }

    public void bindSj17Item(TempletInfo templet, SubTempletInfo info, int position, int sectionIndex) {
        ((Sj17View) itemView).bindData(templet, info, position, sectionIndex);
    }

    /**
     * This view is bound with a PageState rather than with template data.
     */
    public void bindPageState(PageState state) {
        ((LD0View) itemView).setState(state);
    }

    public void bindPw1(TempletInfo templet) {
        ((Pw1View) itemView).bindData(templet);
    }

    public void bindPw5(TempletInfo templet) {
        ((Pw5View) itemView).bindData(templet);
    }

    public void bindPw6(TempletInfo templet) {
        ((Pw6View) itemView).bindData(templet);
    }

    public void bindPw9(TempletInfo templet) {
        ((Pw9View) itemView).bindData(templet);
    }

    /**
     * The whole template goes to ZT9View with the position and section index; no single item is
     * picked.
     */
    public void bindZt9Data(TempletInfo templet, int position, int sectionIndex) {
        ((ZT9View) itemView).bindTemplet(templet, position, sectionIndex);
    }

    /**
     * A topic tile (TopicAdapter): the template's item at position, or the whole template where
     * the view shows it at once.
     */
    public void bindTopic(TempletInfo templet, int position, int sectionIndex) {
        // info is null when the template has no items or when position lies past them, as at
        // position 0 of an empty zt3 row. Views that take info then receive null.
        SubTempletInfo info = templet.items != null && position < templet.items.size() ? templet.items.get(position) : null;
        // The first branch whose class matches binds the view; a view that matches no branch is
        // left as it is. ZT3View, Zt5View, ZT6View and Pw7View do not receive info.
        // FreeSigleBooKViewH gets position twice, and Db1View always gets 0 as its last argument.
        if (itemView instanceof ZT01View) {
            ((ZT01View) itemView).bind(templet, info, position, sectionIndex);
        } else if (itemView instanceof Zt02View) {
            ((Zt02View) itemView).bindData(templet, info, position, sectionIndex);
        } else if (itemView instanceof Zt03View) {
            ((Zt03View) itemView).bindData(templet, info, position, sectionIndex);
        } else if (itemView instanceof ZT3View) {
            ((ZT3View) itemView).bindTemplet(templet, position, sectionIndex);
        } else if (itemView instanceof ZT4View) {
            ((ZT4View) itemView).bind(templet, info, position, sectionIndex);
        } else if (itemView instanceof Zt5View) {
            ((Zt5View) itemView).bindData(templet, position, sectionIndex);
        } else if (itemView instanceof ZT6View) {
            ((ZT6View) itemView).bindTemplet(templet, position, sectionIndex);
        } else if (itemView instanceof ZT7View) {
            ((ZT7View) itemView).bind(templet, info, position, sectionIndex);
        } else if (itemView instanceof Zt11View) {
            ((Zt11View) itemView).bindData(templet, info, position, sectionIndex);
        } else if (itemView instanceof FreeZtView) {
            ((FreeZtView) itemView).bind(templet, info, sectionIndex, position);
        } else if (itemView instanceof FreeSigleBooKViewH) {
            ((FreeSigleBooKViewH) itemView).bind(templet, info, position, sectionIndex, position);
        } else if (itemView instanceof FreeSigleBooKViewV) {
            ((FreeSigleBooKViewV) itemView).bind(info, templet, false, position, sectionIndex, position);
        } else if (itemView instanceof Pw7View) {
            ((Pw7View) itemView).bindData(templet);
        } else if (itemView instanceof Db1View) {
            ((Db1View) itemView).bindData(templet, sectionIndex, 0);
        }
    }

    public void bindBn0(TempletInfo templet, int sectionIndex) {
        ((Bn0View) itemView).bindData(templet, sectionIndex);
    }

    public void bindBn3(TempletInfo templet, int sectionIndex) {
        ((Bn3View) itemView).bindData(templet, sectionIndex);
    }

    public void bind(TempletInfo templet) {
        ((PhbView) itemView).bindData(templet);
    }

    /**
     * The presenter and the style go straight to Phb4View.
     */
    public void bindData(TempletPresenter2 listener, TempletInfo templet, int style) {
        ((Phb4View) itemView).bindData(listener, templet, style);
    }

    /**
     * The sub-title row of a rank section: selecting a ranking shows its books below, and the row
     * marks the ranking shown.
     */
    public void bindData(TempletInfo templet, final Phb1Section.Phb1TitleAdapter adapter, int sectionIndex) {
        // Selecting a ranking reloads the title adapter's items and then redraws all of its rows.
        PhbSelectorHolder.SelectorState state = new PhbSelectorHolder.SelectorState() {
            @Override
            public void onSelected(SubTempletInfo ranking) {
                adapter.refreshItems(ranking);
                adapter.notifyDataSetChanged();
            }
        };
        // Marks the ranking the adapter shows. No ranking yet gives 0; a ranking not in the list
        // gives indexOf's -1, raised to 0; a ranking at index 2 gives 2. indexOf compares by
        // equals.
        state.selectedIndex = adapter.getInfo() == null ? 0 : Math.max(0, templet.items.indexOf(adapter.getInfo()));
        ((Phb2SubTitleView) itemView).bindData(templet, state, sectionIndex);
    }

    public void bindPhb1Item(TempletInfo templet, SubTempletInfo info, int position, int sectionIndex) {
        ((Phb2ItemView) itemView).bindData(templet, info, position, sectionIndex);
    }

    /**
     * Zt8 items use the ZT7View item binding.
     */
    public void bindZt8Data(TempletInfo templet, SubTempletInfo info, int position, int sectionIndex) {
        ((ZT7View) itemView).bind(templet, info, position, sectionIndex);
    }

    /**
     * count is not used, and the view takes the presenter first.
     */
    public void bindFl1Data(SubTempletInfo info, TempletPresenter2 listener, TempletInfo templet, int position, int sectionIndex, int count) {
        ((ModuleItemView) itemView).bind(listener, info, templet, position, sectionIndex);
    }

    public void bindJjsj0TitleData(TempletInfo templet) {
        ((Jjsj0TitleView) itemView).setData(templet);
    }

    /**
     * The Jjsj0 sub-title adapter is handed to the view itself.
     */
    public void bindJjsj0SubTitleData(TempletInfo templet, Jjsj0SectionBuilder.Jjsj0SubTitleAdapter adapter) {
        ((Jjsj0SubTitleView) itemView).bindData(templet, adapter);
    }

    /**
     * items is a list separate from templet.items; kind is passed on to the view.
     */
    public void bindJjsj0Data(TempletInfo templet, List<SubTempletInfo> items, int kind, int sectionIndex) {
        ((Jjsj0View) itemView).setData(templet, items, kind, sectionIndex);
    }

    public void bindJjsjItemData(TempletInfo templet) {
        ((JJSJEJ0ItemView) itemView).bindData(templet);
    }

    /**
     * The VIP block: the user's photo, name and VIP state, and what a tap does (login, or the VIP
     * purchase). Nothing sets the adapter's expanded flag yet.
     */
    public void bindData(TempletInfo templet, boolean expanded, TempletPresenter2 listener) {
        // templet and expanded are not used here. The presenter is set first, and then the user
        // info is refreshed.
        VipStoreView view = (VipStoreView) itemView;
        view.setTempletPresenter(listener);
        view.updateUserInfo();
    }
}
