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
import android.util.Log;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.templet.ChannelPageFragment;

import b1.AppContextHolder;

public class TempletPresenter2 {

    public static final String TAG = "TempletPresenter2";
    /**
     * The list page of the store (CommonStorePageActivity), opened by its name.
     */
    public static final String STORE_PAGE = "com.tormedex.activity.store.CommonStorePageActivity";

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
        Log.d(TAG, "expose channel=" + channelId + " templet=" + (templet == null ? "" : templet.id) + " section=" + sectionIndex + " item=" + item.id + " index=" + index);
    }

    public void logItemClick(TempletInfo templet, int sectionIndex, SubTempletInfo item, int index, String extra) {
        Log.d(TAG, "click channel=" + channelId + " templet=" + (templet == null ? "" : templet.id) + " section=" + sectionIndex + " item=" + item.id + " index=" + index + " " + extra);
    }

    public void logMoreClick(String title, String dataId, String nextType) {
        Log.d(TAG, "more channel=" + channelId + " title=" + title + " id=" + dataId + " next=" + nextType);
    }

    public void trackClick(int sectionIndex, int position, TempletInfo templet, String itemId) {
        Log.d(TAG, "click channel=" + channelId + " templet=" + templet.id + " section=" + sectionIndex + " position=" + position + " item=" + itemId);
    }

    public void recordBookClick(String bookId) {
        Log.d(TAG, "book channel=" + channelId + " book=" + bookId);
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

    public void openBook(String bookId) {
        BookDetailActivity.launch(activity, bookId);
    }

    /**
     * The login screen and the VIP purchase screen come with the personal centre: opened by their
     * names until then.
     */
    public void startLogin() {
        activity.startActivity(new Intent().setClassName(activity, "com.tormedex.activity.LoginActivity"));
    }

    public void openVip(int vipType) {
        activity.startActivity(new Intent().setClassName(activity, "com.tormedex.activity.person.PersonOpenVIpActivity").putExtra("vipType", vipType));
    }

    public void logEvent(String module, String tag) {
        Log.d(TAG, "event channel=" + channelId + " module=" + module + " tag=" + tag);
    }

    public void openMore(int contentType, int contentIndex, TempletInfo templet) {
        handleActionClick(templet.action, templet.title, "");
    }

    public void openMoreWithBook(int contentType, int contentIndex, TempletInfo templet, String bookId) {
        handleActionClick(templet.action, templet.title, bookId);
    }

    /**
     * A web action opens its url; any other opens the list page of its data_id.
     */
    public void handleActionClick(TempletActionInfo action, String title, String extra) {
        if (TempletActionInfo.TYPE_WEB.equals(action.type)) {
            CenterDetailActivity.show(activity, action.url, TextUtils.isEmpty(action.title) ? title : action.title);
        } else {
            openStorePage(action.type, action.data_id, title);
        }
    }

    public void openTempletTab(String title, String id, String tabId) {
        openStorePage(TempletActionInfo.TYPE_LIST, TextUtils.isEmpty(tabId) ? id : tabId, title);
    }

    public void openStorePage(String type, String id, String title) {
        Intent intent = new Intent().setClassName(activity, STORE_PAGE);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Loads the channel again from its first page.
     */
    public void refreshData(String reason) {
        fragment.refresh();
    }
}
