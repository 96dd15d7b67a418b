/*
 * A store channel's page: each template becomes its section, by the template's type, in one
 * vlayout list. The first page comes from the host; scrolling to the end shows the loading row and
 * asks for the next page, whose sections are added below those shown, until a page comes back
 * empty. A refresh starts again from page 1. A failed page
 * leaves the failure row, and scrolling to the end again retries it.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.PageView.PageState;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;
import b1.AppContextHolder;
import m2.ChannelView;
import presenter.ChannelPresenter;
import store.BannerAdAdapter;
import store.Block13ItemBuilder;
import store.Block15ItemBuilder;
import store.Block2ItemBuilder;
import store.Block3ItemBuilder;
import store.Block4ItemBuilder;
import store.Bn0TempletAdapter;
import store.Bn3TempletAdapter;
import store.GridSectionBuilder;
import store.HorizontalSectionBuilder;
import store.Jjsj0ItemAdapter;
import store.Jjsj0SectionBuilder;
import store.Jjsj0TitleAdapter;
import store.ListSectionBuilder;
import store.PageStateAdapter;
import store.Phb1Section;
import store.Phb4Adapter;
import store.PhbTempletAdapter;
import store.Pl0Adapter;
import store.Pw1Adapter;
import store.Pw5Adapter;
import store.Pw6Adapter;
import store.Pw8Adapter;
import store.Pw9Adapter;
import store.SigleBookExactlyAdapter;
import store.SigleBookGridAdapter;
import store.SigleBookHAdapter;
import store.SigleBookNewStyleAdapter;
import store.SingleBookAdapter;
import store.Sj12Adapter;
import store.Sj13Adapter;
import store.SjBookRowAdapter;
import store.SjChangeTitleAdapter;
import store.SjMoreTitleAdapter;
import store.SjMoreTitleNewStyleAdapter;
import store.StoreNewStyleAdapter;
import store.StoreSectionBuilder;
import store.StoreSectionBuilder2;
import store.TitleTempletAdapter;
import store.TitledBookListBuilder;
import store.TopicAdapter;
import store.VipStoreAdapter;
import store.Zt8BlockAdapter;
import store.Zt9BlockAdapter;
import utils.ConfigHelper;
import y2.ChannelListener;

/**
 * Turns the server's template list into one RecyclerView of vlayout sections, across pages. The
 * host delivers the first page through setChannelTempletDatas; later pages come back from
 * channelPresenter through setTempletDatas(list), showEmptyView or showNoNetView. Every arriving
 * template is appended to templets, and showSections builds sections only for templates past
 * builtCount, so sections already shown are kept. The pair page and requestedPage records whether
 * a load is in flight. initView must run before initData, because showSections does nothing until
 * delegateAdapter exists. setChannelTempletDatas needs the templetPresenter that initData creates.
 */
public class ChannelPageFragment extends AbsFragment implements ChannelView {

    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    public TempletPresenter2 templetPresenter;
    /**
     * Runs the page requests for this channel and calls back into the ChannelView methods below;
     * its disposable is the request that onItemDestroyed cancels.
     */
    public ChannelPresenter channelPresenter;
    /**
     * Every template received since the last clear, in page order; builtCount indexes into it.
     */
    public List<TempletInfo> templets = new ArrayList<>();
    /**
     * The single loading or failure row, shown below the last section only while showPageRow is
     * set; it is never stored in sections.
     */
    public PageStateAdapter pageStateAdapter;
    public String channelId;
    /**
     * The channel type that the host's first request sent; later pages and refreshes send it too.
     */
    public String channelType;
    /**
     * The sections shown, built for the first builtCount templates; a page that comes in adds its
     * own and keeps these (and the tab or batch the user picked in them).
     */
    public List<DelegateAdapter.Adapter> sections = new ArrayList<>();
    /**
     * How many templates of templets already have their sections built; clearSections puts it back
     * to 0 so that the next showSections rebuilds from the first template.
     */
    public int builtCount;
    /**
     * The last page shown, and the one being loaded while requestedPage is past it.
     */
    public int page = 1;
    /**
     * Equal to page when nothing is loading and page + 1 while a next page is in flight; for
     * example, page 2 with requestedPage 3 means page 3 is loading. Set to 1, it marks the answer
     * as a fresh first page that replaces everything.
     */
    public int requestedPage = 1;
    /**
     * Set by an empty answer; loadNextPage asks for nothing more until a first-page answer or a
     * refreshing setChannelTempletDatas clears it.
     */
    public boolean lastPage;
    /**
     * Whether showSections appends pageStateAdapter; a failure leaves it set so the Failed row
     * stays visible.
     */
    public boolean showPageRow;
    /**
     * Whether the host shows the page; the host clears it by pausePage.
     */
    public boolean pageVisible;
    /**
     * Told when the user starts and stops scrolling the page.
     */
    public ChannelListener channelListener;
    /**
     * Whether the list is dragging or settling; it is kept so that a change between those two
     * states does not notify the listener twice.
     */
    public boolean scrolling;
    /**
     * A load of the first page waits for the page's view; a page of a channel pager (its channel
     * in the "tab" argument) loads its own templates so.
     */
    public boolean pendingRefresh;

    @Override
    public String getTagName() {
        return "ChannelPageFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_page, container, false);
    }

    @Override
    public void initView(View view) {
        // All sections share this one layout manager through the DelegateAdapter, which takes each
        // sub-adapter's layout helper to arrange its rows.
        recyclerView = view.findViewById(R.id.recyclerview);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initData(View view) {
        templetPresenter = new TempletPresenter2(getActivity(), this);
        channelPresenter = new ChannelPresenter(this);
        pageStateAdapter = new PageStateAdapter(null, getContext());
        // A page built by a channel pager receives its channel as the "tab" argument; a page that
        // the host fills directly has no such argument.
        MainTabBean tab = getArguments() == null ? null : (MainTabBean) getArguments().getSerializable("tab");
        // channelId is already set when the view is recreated for a fragment that kept its fields,
        // so the channel is not requested again in that case.
        if (tab != null && channelId == null) {
            channelId = tab.channel_id;
            channelType = tab.channel_type;
            templetPresenter.channelId = tab.channel_id;
            templetPresenter.channelTitle = tab.title;
            pendingRefresh = true;
        }
        // Re-lays out any templates the fragment already holds, for example after its view was
        // recreated.
        showSections();
        // Also runs a refresh that was asked for before channelPresenter existed, or one that
        // onItemDestroyed flagged because nothing was shown.
        if (pendingRefresh) {
            refresh();
        }
    }

    /**
     * The pager dropped the page: its load stops, and a page that shows nothing yet loads again
     * when it comes back.
     */
    public void onItemDestroyed() {
        // Cancels the in-flight request so that its answer cannot land after the page is gone.
        if (channelPresenter != null && channelPresenter.disposable != null) {
            channelPresenter.disposable.dispose();
        }
        // A next page was still loading; rolling requestedPage back lets a later scroll to the end
        // ask for it again, and hiding the row removes a loading row that would never finish.
        if (requestedPage > page) {
            requestedPage = page;
            showPageRow = false;
            showSections();
        }
        // When the first page never arrived, the next initData loads it; when some sections are
        // shown, they are kept as they are.
        pendingRefresh = templets.isEmpty();
    }

    @Override
    public void setListener(View view) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down. Because
                // this fires on every scroll event at the end, the guard in loadNextPage drops
                // repeats while a page is loading.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean wasScrolling = scrolling;
                // DRAGGING and SETTLING both count as scrolling. For example, DRAGGING, then
                // SETTLING, then IDLE gives one startScroll and one stopScroll.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (channelListener == null || wasScrolling == scrolling) {
                    return;
                }
                if (scrolling) {
                    channelListener.startScroll();
                } else {
                    channelListener.stopScroll();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes the page id for this channel as the current page whenever the fragment comes
        // back to the foreground.
        AppContextHolder.currentPageId = templetPresenter.getPageId();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible updates the id; hiding leaves it for whichever page is shown next.
        if (!hidden) {
            AppContextHolder.currentPageId = templetPresenter.getPageId();
        }
    }

    public void setChannelListener(ChannelListener listener) {
        channelListener = listener;
    }

    /**
     * Shows a VIP second-level page: the templates of page id, asked for with its tab tabId.
     */
    public void setTempletData(List<TempletInfo> list, boolean refresh, String id, String tabId, String tag) {
        // The id is used as the channel id, with no channel title and no code.
        setChannelTempletDatas(id, "", "", list, refresh, tag);
    }

    public void pausePage() {
        pageVisible = false;
    }

    public void setTempletDatas(List<TempletInfo> list, boolean refresh, String channelTitle, String channelId, String tag) {
        // A plain channel: the code is empty, so neither the VIP nor the sing code is sent.
        setChannelTempletDatas(channelId, channelTitle, "", list, refresh, tag);
    }

    /**
     * Shows a channel's first page; code is "10" on a VIP channel and "11" on a sing channel.
     */
    public void setChannelTempletDatas(String channelId, String channelTitle, String code, List<TempletInfo> list, boolean refresh, String tag) {
        this.channelId = channelId;
        templetPresenter.channelId = channelId;
        templetPresenter.channelTitle = channelTitle;
        templetPresenter.channelCode = code;
        templetPresenter.channelPosition = tag;
        // A refreshing call drops every section and restarts paging at page 1; a non-refreshing
        // call appends the list below what is shown.
        if (refresh) {
            clearSections();
            page = 1;
            requestedPage = 1;
            lastPage = false;
            showPageRow = false;
        }
        templets.addAll(list);
        showSections();
    }

    /**
     * Loads the channel again from its first page.
     */
    public void refresh() {
        // Called before initData has created the presenter, the refresh is only remembered and
        // runs at the end of initData.
        if (channelPresenter == null) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        // requestedPage 1 makes setTempletDatas treat the answer as a replacement and clear the
        // old sections.
        requestedPage = 1;
        channelPresenter.loadChannelPage(channelId, readPreference(), channelType, 1);
    }

    public void loadNextPage() {
        // Skips the request in four cases: the end of the channel was reached, there is no channel
        // yet, a page is already loading, or the first page has not arrived.
        if (lastPage || channelId == null || requestedPage > page || templets.isEmpty()) {
            return;
        }
        // For example, with page 2 shown this asks for page 3. page itself moves only when the
        // answer arrives.
        requestedPage = page + 1;
        // Sets Loading each time, which also replaces a Failed row when a failed page is retried.
        pageStateAdapter.setState(PageState.Loading);
        showPageRow = true;
        showSections();
        channelPresenter.loadChannelPage(channelId, readPreference(), channelType, requestedPage);
    }

    public String readPreference() {
        // The user's reading preference is sent with every page request, so pages follow the
        // preference current at the time each one is asked for.
        return ConfigHelper.getInstance(getContext()).getReadPreference();
    }

    @Override
    public void setTempletDatas(List<TempletInfo> list) {
        // An answer to refresh replaces the whole page and lifts an earlier end-of-channel mark.
        if (requestedPage == 1) {
            clearSections();
            lastPage = false;
        }
        templets.addAll(list);
        // Commits the page that was asked for, which also re-opens loadNextPage for the page after
        // it.
        page = requestedPage;
        showPageRow = false;
        showSections();
    }

    @Override
    public void showEmptyView() {
        // The answer had nothing, so no further page is asked for; rolling requestedPage back also
        // ends the in-flight state.
        lastPage = true;
        requestedPage = page;
        showPageRow = false;
        showSections();
    }

    @Override
    public void showNoNetView() {
        // showPageRow is left as it was, so a failed next page keeps its row, now showing Failed.
        // Rolling requestedPage back lets the next scroll to the end retry the same page number.
        pageStateAdapter.setState(PageState.Failed);
        requestedPage = page;
        showSections();
    }

    @Override
    public void hideLoadding() {
    }

    public void clearSections() {
        // The three are cleared together so that builtCount never points past templets or leaves
        // stale sections behind.
        templets.clear();
        sections.clear();
        builtCount = 0;
    }

    /**
     * Lays out the templates' sections, building those of the templates not built yet, with the
     * page row below while a next page loads or failed.
     */
    public void showSections() {
        // Before initView there is no adapter; the templates wait in templets and are built by the
        // first showSections after the view exists.
        if (delegateAdapter == null) {
            return;
        }
        // Builds only the new tail. For example, with 5 templates built and a page of 4 arriving,
        // indices 5 through 8 are built and sections 0 through 4 are kept as they are.
        for (; builtCount < templets.size(); builtCount++) {
            addSections(sections, templets.get(builtCount), builtCount);
        }
        // Copies sections so that the page row can be appended for this layout without becoming
        // part of the stored list.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>(sections);
        if (showPageRow) {
            adapters.add(pageStateAdapter);
        }
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * The section of one template, by its type.
     */
    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo templet, int index) {
        // A null type becomes "", which falls to default; a template of an unknown type adds no
        // section but still counts toward builtCount.
        String type = templet.type == null ? "" : templet.type;
        switch (type) {
            case "xm0":
                // Builders append one or more adapters to the list themselves; index is the
                // template's position across all pages loaded so far.
                new StoreSectionBuilder(getContext(), templetPresenter, 0).buildItems(adapters, templet);
                break;
            case "xm1":
                adapters.add(new TitleTempletAdapter(templet, templetPresenter, false));
                // Title first, then the grid, so the title row lies above its books.
                adapters.add(new SigleBookGridAdapter(getContext(), templetPresenter, templet, false, index, 1, 0));
                break;
            case "sj0":
                new TitledBookListBuilder(getContext(), templetPresenter, 0).buildItems(adapters, templet);
                break;
            case "sj1":
                new ListSectionBuilder(getContext(), templetPresenter, 0).buildItems(adapters, templet);
                break;
            case "sj2":
                new GridSectionBuilder(getContext(), templetPresenter, 0).buildItems(adapters, templet);
                break;
            case "sj3":
                new Block3ItemBuilder(getContext(), templetPresenter, 0).addSections(adapters, templet);
                break;
            case "sj4":
                new Block4ItemBuilder(getContext(), templetPresenter, 0).addSections(adapters, templet);
                break;
            case "sj5":
                new Block2ItemBuilder(getContext(), templetPresenter, 0).addSections(adapters, templet);
                break;
            case "sj6":
                new Block13ItemBuilder(getContext(), templetPresenter, 0).addSections(adapters, templet);
                break;
            case "sj7":
                new Block15ItemBuilder(getContext(), templetPresenter, 0).addSections(adapters, templet);
                break;
            case "sj8":
                new StoreSectionBuilder2(getContext(), templetPresenter, 0).buildSections(adapters, templet);
                break;
            case "sj9":
                adapters.add(new SjMoreTitleAdapter(templet, templetPresenter, getContext(), index, 1001));
                adapters.add(new SigleBookHAdapter(getContext(), templetPresenter, templet, index, 0));
                break;
            case "sj10":
                adapters.add(new SjMoreTitleNewStyleAdapter(templet, templetPresenter, getContext()));
                adapters.add(new SigleBookNewStyleAdapter(getContext(), templetPresenter, templet, index));
                break;
            case "sj11":
                adapters.add(new SingleBookAdapter(templet, templetPresenter, true, 0));
                break;
            case "sj12":
                adapters.add(new SjMoreTitleAdapter(templet, templetPresenter, getContext(), index, 1001));
                adapters.add(new Sj12Adapter(getContext(), templetPresenter, templet, index));
                break;
            case "sj13":
                adapters.add(new Sj13Adapter(getContext(), templetPresenter, templet, index));
                break;
            case "sj14":
                adapters.add(new SjMoreTitleAdapter(templet, templetPresenter, getContext(), index, 1001));
                adapters.add(new SigleBookExactlyAdapter(getContext(), templetPresenter, templet, index));
                break;
            case "sj16":
                adapters.add(new SjMoreTitleAdapter(templet, templetPresenter, getContext(), index, 1001));
                adapters.add(new SjBookRowAdapter(getContext(), templetPresenter, templet, SjBookRowAdapter.SJ16, index));
                break;
            case "sj17":
                adapters.add(new SjMoreTitleAdapter(templet, templetPresenter, getContext(), index, 1001));
                adapters.add(new SjBookRowAdapter(getContext(), templetPresenter, templet, SjBookRowAdapter.SJ17, index));
                break;
            case "sjchange":
                // The grid is created first so that the change-title adapter can be handed the
                // grid instance that is added right after it.
                SigleBookGridAdapter grid = new SigleBookGridAdapter(getContext(), templetPresenter, templet, false, index, 1, 0);
                adapters.add(new SjChangeTitleAdapter(getContext(), templetPresenter, templet, grid));
                adapters.add(grid);
                break;
            case "zs0":
                new HorizontalSectionBuilder(getContext(), templetPresenter, 0).buildItems(adapters, templet);
                break;
            case "bn0":
                adapters.add(new Bn0TempletAdapter(getContext(), templet, templetPresenter, index));
                break;
            case "bn3":
                adapters.add(new Bn3TempletAdapter(getContext(), templet, templetPresenter, index));
                break;
            case "bnad":
                adapters.add(new BannerAdAdapter());
                break;
            case "jjsj0":
                new Jjsj0SectionBuilder(getContext(), templetPresenter, index).addSections(adapters, templet);
                break;
            case "jjsjej0":
                adapters.add(new Jjsj0TitleAdapter(templet, templetPresenter));
                adapters.add(new Jjsj0ItemAdapter(getContext(), templetPresenter, index, templet));
                break;
            case "phb1":
            // phb1 and phb2 share one section builder.
            case "phb2":
                new Phb1Section(getContext(), templetPresenter, index).addSections(adapters, templet);
                break;
            case "phb":
                adapters.add(new PhbTempletAdapter(templet, templetPresenter, index));
                break;
            case "phb4":
                adapters.add(new Phb4Adapter(templet, templetPresenter, index));
                break;
            case "pl0":
                adapters.add(new Pl0Adapter(templet));
                break;
            case "pw1":
                adapters.add(new Pw1Adapter(templet));
                break;
            case "pw5":
                adapters.add(new Pw5Adapter(templet));
                break;
            case "pw6":
                adapters.add(new Pw6Adapter(templet, getContext(), templetPresenter));
                break;
            case "pw8":
                adapters.add(new Pw8Adapter(templet));
                break;
            case "pw9":
                adapters.add(new Pw9Adapter(templet, getContext()));
                break;
            case "zt9":
                adapters.add(new Zt9BlockAdapter(templet, getContext(), templetPresenter, index));
                break;
            case "zt8":
                adapters.add(new Zt8BlockAdapter(getContext(), templet, templetPresenter, index));
                break;
            case "fl1":
                adapters.add(new StoreNewStyleAdapter(templet, getContext(), templetPresenter, index));
                break;
            case "vpt0":
                adapters.add(new VipStoreAdapter(getContext(), templet, templetPresenter));
                break;
            // These types all share the topic adapter.
            case "pw7":
            case "zt1":
            case "zt2":
            case "zt3":
            case "zt4":
            case "zt5":
            case "zt6":
            case "zt7":
            case "zt10":
            case "zt11":
            case "qy0":
            case "db1":
            case "free0":
            case "free1":
            case "free2":
                adapters.add(new TopicAdapter(getContext(), templet, templetPresenter, index));
                break;
            default:
                break;
        }
    }
}
