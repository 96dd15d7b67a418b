/*
 * What the sections of a store channel page do for their views: tapping an item or a title opens
 * the screen its action names (a book's detail, a web page, a list page), and each exposure and
 * click is logged with the channel it happened on. Exposures count only while the page is the one
 * the user sees.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.dianzhong.dxks.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.templet.ChannelPageFragment;

import b1.AppContextHolder;
import book.PackBookHelper;
import i2.SensorsTracker;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.BookApi;

public class TempletPresenter2 {

    public Activity activity;
    public ChannelPageFragment fragment;
    public String channelId;
    public String channelTitle;
    public String channelPosition;
    /**
     * "10" on a VIP channel, "11" on a sing channel, "" on the others.
     */
    public String channelCode;

    public TempletPresenter2(Activity activity, ChannelPageFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getChannelPosition() {
        return channelPosition;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getStoreTheme() {
        return channelCode;
    }

    public String getPageId() {
        return String.valueOf(fragment.hashCode());
    }

    public boolean shouldSkipExposure() {
        return !TextUtils.equals(AppContextHolder.currentPageId, getPageId());
    }

    public void logItemExposure(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index) {
        track("1", templet, sectionIndex, index, item.id, item.title, item.getCommenActionType());
    }

    public void logItemClick(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String extra) {
        track("2", templet, sectionIndex, index, item.id, item.title, TextUtils.isEmpty(extra) ? item.getCommenActionType() : extra);
    }

    /**
     * Reports an item's click with the template type it is given (as its action type); module
     * names the kind of section (e.g. "专题运营位").
     */
    public void trackItemClick(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String module, String templetType) {
        track("2", templet, sectionIndex, index, item.id, item.title, templetType);
    }

    public void logClickWithType(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String module, String templetType) {
        trackItemClick(templet, sectionIndex, item, index, module, templetType);
    }

    public void logBannerClick(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String module, String templetType) {
        trackItemClick(templet, sectionIndex, item, index, module, templetType);
    }

    public void reportRankClick(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String module, String templetType) {
        trackItemClick(templet, sectionIndex, item, index, module, templetType);
    }

    /**
     * Reports an item's exposure with the template type it is given, as trackItemClick its click.
     */
    public void logBannerShow(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String module, String templetType) {
        track("1", templet, sectionIndex, index, item.id, item.title, templetType);
    }

    public void reportRankExposure(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String module, String templetType) {
        logBannerShow(templet, sectionIndex, item, index, module, templetType);
    }

    public void logMoreClick(String title, String dataId, String nextType) {
        SensorsTracker.trackClick("bookcity_module", "", "", "", "", "书城", channelTitle, title, 0, "", "", dataId, "",
                false, "sc", "2", channelId, channelTitle, channelPosition, dataId, title, "", "", nextType);
    }

    public void trackClick(int sectionIndex, int position, TempletInfo templet, String itemId) {
        track("2", templet, sectionIndex, position, itemId, "", "");
    }

    public void recordBookClick(String bookId) {
        SensorsTracker.trackClick("bookcity_module", "", "", "", "", "书城", channelTitle, "", 0, "", "", bookId, "",
                false, "sc", "2", channelId, channelTitle, channelPosition, "", "", "", "", TempletActionInfo.TYPE_BOOK);
    }

    /**
     * Reports an item's exposure (kind "1") or click (kind "2") with its section and channel.
     */
    private void track(String kind, TempletInfo templet, int sectionIndex, int index, String itemId, String itemTitle, String actionType) {
        String templetId = templet == null ? "" : templet.id;
        String templetTitle = templet == null ? "" : templet.title;
        SensorsTracker.trackExposure("bookcity_module", "", "", "", "", "书城", channelTitle, templetTitle, index, "", "",
                itemId, itemTitle, false, "sc", kind, channelId, channelTitle, channelPosition, templetId, templetTitle,
                String.valueOf(sectionIndex), String.valueOf(index), actionType);
    }

    /**
     * Opens what the item's action names; an item without one is a book.
     */
    public void openSubTemplet(SubTempletInfo item) {
        TempletActionInfo action = item.action;
        if (action == null || TextUtils.isEmpty(action.type) || TempletActionInfo.TYPE_BOOK.equals(action.type)) {
            String bookId = action != null && !TextUtils.isEmpty(action.data_id) ? action.data_id : item.id;
            BookDetailActivity.launch(activity, bookId);
        } else {
            handleActionClick(action, item.title, "");
        }
    }

    /**
     * Opens what the action names, a book action its book's detail; type is the tapped item's and
     * module the kind of section.
     */
    public void handleAction(TempletActionInfo action, String type, String title, String module) {
        if (TempletActionInfo.TYPE_BOOK.equals(action.type)) {
            BookDetailActivity.launch(activity, action.data_id);
        } else {
            handleActionClick(action, title, "");
        }
    }

    public void onActionClick(TempletActionInfo action, String type, String title, String module) {
        handleAction(action, type, title, module);
    }

    public void openBook(String bookId) {
        BookDetailActivity.launch(activity, bookId);
    }

    /**
     * Takes the limited free book from the server onto the shelf; the listener hears the books
     * taken, or the server's message (the no-network one where it can't be asked).
     */
    public void loadBook(TempletActionInfo action, String bookId, LoadBookListener listener) {
        Observable.fromCallable(() -> BookApi.getInstance(activity).receiveLimitFreeBook(bookId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    PublicResBean pub = new PublicResBean().parseJSON(reply.getJSONObject("pub"));
                    if (!"0".equals(pub.getStatus())) {
                        listener.fail(action.type, pub.msg);
                        return;
                    }
                    PackBook packBook = new PackBook().parseJSON(reply.getJSONObject("pri").getJSONArray("books").toString());
                    PackBookHelper.addPackBook(packBook, "sc", channelId, channelTitle, channelPosition, "sc", channelTitle, channelPosition);
                    listener.success(action.type, bookId, packBook);
                }, error -> listener.fail(action.type, activity.getString(R.string.string_nonetconnect)));
    }

    /**
     * A book taken onto the shelf: the shelf shows it.
     */
    public void onBookReceived(SubTempletInfo item) {
        EventBusUtils.sendMessageSticky(MainShelfFragment.CODE_SHELF_REFRESH, "MainShelfFragment", null);
    }

    /**
     * Opens the item's book in the reader at its first chapter.
     */
    public void readBook(SubTempletInfo item) {
        CatelogInfo catelogInfo = new CatelogInfo();
        catelogInfo.bookid = item.id;
        catelogInfo.catelogid = "";
        ReaderUtils.intoReader(activity, catelogInfo, 0);
    }

    public void startLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void openVip(int vipType) {
        activity.startActivity(new Intent(activity, PersonOpenVIpActivity.class).putExtra("vipType", vipType));
    }

    public void logEvent(String module, String tag) {
        SensorsTracker.trackClick("bookcity_module", "", "", "", "", "书城", channelTitle, module, 0, "", "", "", "",
                false, "sc", "2", channelId, channelTitle, channelPosition, "", module, "", "", tag);
    }

    public void openMore(int contentType, int contentIndex, TempletInfo templet) {
        handleActionClick(templet.action, templet.title, "");
    }

    public void openMoreWithBook(int contentType, int contentIndex, TempletInfo templet, String bookId) {
        handleActionClick(templet.action, templet.title, bookId);
    }

    /**
     * A web action opens its url, a video action the video list from its data_id's book; any other
     * opens the list page of its data_id, given the book (extra) that was tapped, if any.
     */
    public void handleActionClick(TempletActionInfo action, String title, String extra) {
        if (TempletActionInfo.TYPE_WEB.equals(action.type)) {
            CenterDetailActivity.show(activity, action.url, TextUtils.isEmpty(action.title) ? title : action.title);
        } else if (TempletActionInfo.TYPE_VIDEO.equals(action.type)) {
            ListPlayActivity.launch(activity, action.data_id);
        } else {
            openStorePage(action.type, action.data_id, title, extra);
        }
    }

    /**
     * On a VIP channel, the VIP second-level page of the tab; elsewhere the tab's list page.
     */
    public void openTempletTab(String title, String id, String tabId) {
        if ("10".equals(channelCode)) {
            VipTwoLevelActivity.launch(activity, title, id, tabId);
            return;
        }
        openStorePage(TempletActionInfo.TYPE_LIST, TextUtils.isEmpty(tabId) ? id : tabId, title, "");
    }

    public void openStorePage(String type, String id, String title, String bookId) {
        Intent intent = new Intent(activity, CommonStorePageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(bookId)) {
            intent.putExtra("bookId", bookId);
        }
        activity.startActivity(intent);
    }

    /**
     * Loads the channel again from its first page.
     */
    public void refreshData(String reason) {
        fragment.refresh();
    }
}
