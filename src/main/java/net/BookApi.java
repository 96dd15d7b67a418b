/*
 * The app's calls to its server. Each call posts {"pub": common parameters, "pri": the call's
 * parameters} as JSON to the server address plus the call's path, and the bean parses the reply.
 * The common parameters name the account, the app and the device's clock. The server address is
 * the system property dz.server.url, else the server_url string.
 */
package net;

import android.content.Context;

import com.dianzhong.dxks.R;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.CenterBean;
import com.tormedex.bean.ConsumeBookSumInfo;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.CategoryBooksInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.reader.model.DzFile;
import com.tormedex.bean.LoginPhoneBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.BookShelfTopInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.Store.ChannelPageInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipOpenResultBean;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.bean.comment.BookCommentListBean;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.bean.search.SearchHomeInfo;
import com.tormedex.bean.search.SearchResultInfo;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.recharge.RechargeInfo;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.CheckClipBean;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PaySuccessEquityAwardInfo;

import k1.ClassifyParams;
import utils.ConfigHelper;

public class BookApi {

    private static BookApi instance;

    public Context context;

    private BookApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BookApi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BookApi(context);
        }
        return instance;
    }

    public String getServerUrl() {
        return System.getProperty("dz.server.url", context.getString(R.string.server_url));
    }

    /**
     * Asks the server to send a verification code to the phone.
     */
    public LoginVerifyCodeBeanInfo requestSmsCode(String phone) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("phone", phone);
        return new LoginVerifyCodeBeanInfo().parseJSON(post("sms/code", params));
    }

    /**
     * Checks the code sent to the phone before an account deletion.
     */
    public LogoutVerifyInfo verifyLogoutCode(String phone, String code) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("phone", phone).put("code", code);
        return new LogoutVerifyInfo().parseJSON(post("logout/verify", params));
    }

    /**
     * Type 1 applies for the deletion of the signed-in account; type 2 gives up the pending
     * deletion of the account userId.
     */
    public LogoutVerifyInfo logoutRequest(int type, String userId) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("type", type).put("userId", userId);
        return new LogoutVerifyInfo().parseJSON(post("logout/request", params));
    }

    /**
     * One page (from 1) of a store channel's templates; a page past the last one is empty.
     */
    public ChannelPageInfo getChannelPage(String channelId, String readPreference, String channelType, int page) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("channelId", channelId).put("readPref", readPreference)
                .put("channelType", channelType).put("page", page);
        return new ChannelPageInfo().parseJSON(post("store/channel", params));
    }

    /**
     * The main screen's bottom tabs, in order.
     */
    public List<MainTabBean> getMainTabs() throws IOException, JSONException {
        JSONArray array = post("main/tabs", new JSONObject()).getJSONObject("pri").getJSONArray("tabs");
        List<MainTabBean> tabs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            tabs.add(MainTabBean.parseJSON(array.getJSONObject(i)));
        }
        return tabs;
    }

    /**
     * Operate "1" takes the award of the task; "2" checks whether it was taken (status "0" if so).
     * extend, when given, names what the task was done on.
     */
    public DoTaskGiveGiftBeanInfo requestTaskAward(String taskId, String extend, String operate) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("taskId", taskId).put("operate", operate);
        if (extend != null) {
            params.put("extend", extend);
        }
        return new DoTaskGiveGiftBeanInfo().parseJSON(post("task/award", params));
    }

    /**
     * Takes the award of a task done in the app (a share, a review).
     */
    public DoTaskGiveGiftBeanInfo doTaskGiveGift(String taskId) throws IOException, JSONException {
        return requestTaskAward(taskId, null, "1");
    }

    /**
     * A book's detail with its first comments and a recommended book.
     */
    public BookInfoResBeanInfo getBookDetail(String bookId) throws IOException, JSONException {
        return new BookInfoResBeanInfo().parseJSON(post("book/detail", new JSONObject().put("bookId", bookId)));
    }

    /**
     * Praises the book for the signed-in reader.
     */
    public void praiseBook(String bookId) throws IOException, JSONException {
        post("book/praise", new JSONObject().put("bookId", bookId));
    }

    /**
     * The book recommended on bookId's detail after otherId.
     */
    public BookInfoResBeanInfo changeRecommendBook(String bookId, String otherId) throws IOException, JSONException {
        return new BookInfoResBeanInfo().parseJSON(post("book/recommend", new JSONObject().put("bookId", bookId).put("otherId", otherId)));
    }

    /**
     * One page (from 1) of a book's comments, newest first, with their total.
     */
    public BookCommentListBean getBookComments(String bookId, int page) throws IOException, JSONException {
        return new BookCommentListBean().parseJSON(post("comment/list", new JSONObject().put("bookId", bookId).put("page", page)));
    }

    /**
     * Adds the reader's comment with its stars (1 to 5); the reply is the first page after it.
     */
    public BookCommentListBean sendComment(String bookId, int score, String content) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("bookId", bookId).put("score", score).put("content", content);
        return new BookCommentListBean().parseJSON(post("comment/send", params));
    }

    /**
     * The recharge screen's data for the signed-in user: balance, pay ways with their amounts,
     * coupons and note.
     */
    public RechargeInfo getRechargeInfo() throws IOException, JSONException {
        return new RechargeInfo().parseJSON(post("recharge/list", new JSONObject()));
    }

    /**
     * Opens an order to recharge the amount by the pay way, with the coupon ("" for none); its
     * "orderId" and the "price" to pay.
     */
    public JSONObject createRechargeOrder(String payWayId, String moneyId, String couponId) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("payWay", payWayId).put("moneyId", moneyId).put("couponId", couponId);
        return post("recharge/order", params);
    }

    /**
     * Tells the server that billing took the order's payment; the new "balance".
     */
    public JSONObject confirmRechargeOrder(String orderId) throws IOException, JSONException {
        return post("recharge/confirm", new JSONObject().put("orderId", orderId));
    }

    /**
     * Tells the server the reading preference chosen in the first-run guide ("1" male, "2" female,
     * "0" skipped), with the labels and books chosen with it, if any.
     */
    public JSONObject updateGender(String labels, String readPref, String bookIds) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("labels", labels).put("readPref", readPref).put("bookIds", bookIds);
        return post("user/gender", params);
    }

    /**
     * The marketing books the server puts on a new reader's shelf, each with its first chapters.
     */
    public MakeUp231BeanInfo fetchMakeUpBooks(String bookIds, String scene, int type, int index, int page) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("bookIds", bookIds).put("scene", scene).put("type", type)
                .put("index", index).put("page", page);
        return new MakeUp231BeanInfo().parseJSON(post("shelf/makeup", params));
    }

    /**
     * The shelf's top: its banners, tabs and hot words.
     */
    public BookShelfTopInfo getShelfTop() throws IOException, JSONException {
        return new BookShelfTopInfo().parseJSON(post("shelf/top", new JSONObject()));
    }

    /**
     * The small-recharge cell the shelf shows, with its activity.
     */
    public CellRechargeInfo getCellRecharge() throws IOException, JSONException {
        return new CellRechargeInfo().parseJSON(post("shelf/cell", new JSONObject()));
    }

    /**
     * A chapter's text (chapterId "": the book's first chapter) with its neighbours' ids; a chapter
     * the account has to buy first is refused with its index (NotBought).
     */
    public DzFile getChapter(String bookId, String chapterId) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("bookId", bookId).put("chapterId", chapterId);
        JSONObject reply = post("chapter/content", params);
        if (!"0".equals(reply.getJSONObject("pub").optString("status")) && reply.has("pri")) {
            throw new NotBought(reply.getJSONObject("pri").getInt("chapterIndex"));
        }
        return new DzFile().parseJSON(reply.getJSONObject("pri"));
    }

    /**
     * The server's refusal of a chapter (its index, from 1) that the account has to buy first.
     */
    public static class NotBought extends IOException {
        public final int chapterIndex;

        public NotBought(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }
    }

    /**
     * What shows after a chapter: recommended books, the reading reward, the video setting.
     */
    public ChapterBusinessInfo getChapterEnd(String bookId, String chapterId) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("bookId", bookId).put("chapterId", chapterId);
        return new ChapterBusinessInfo().parseJSON(post("chapter/end", params));
    }

    /**
     * The books recommended on leaving the reader, and how many may be received.
     */
    public QuitReCommandBean getQuitRecommend(String bookId) throws IOException, JSONException {
        return new QuitReCommandBean().parseJSON(post("reader/quit", new JSONObject().put("bookId", bookId)));
    }

    /**
     * One page (from 1) of the video list; the first starts with the video of bookId, when given.
     */
    public VideoFlowBean getVideoFlow(String bookId, int page) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("bookId", bookId == null ? "" : bookId).put("page", page);
        return new VideoFlowBean().parseJSON(post("video/list", params));
    }

    /**
     * Takes the store's limited free book onto the account's shelf: the books taken, or a refusal
     * when none is left or the account took it already.
     */
    public JSONObject receiveLimitFreeBook(String bookId) throws IOException, JSONException {
        return post("store/limitfree", new JSONObject().put("bookId", bookId));
    }

    public JSONObject post(String path, JSONObject params) throws IOException, JSONException {
        JSONObject pub = new JSONObject()
                .put("userId", ConfigHelper.getInstance(context).getUserId())
                .put("pname", context.getPackageName())
                .put("time", System.currentTimeMillis());
        byte[] body = new JSONObject().put("pub", pub).put("pri", params).toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(getServerUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(path + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return new JSONObject(text.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The signed-in account's info for the personal centre.
     */
    public Interface9000BeanInfo getUserInfo() throws IOException, JSONException {
        return new Interface9000BeanInfo().parseJSON(post("user/info", new JSONObject()));
    }

    /**
     * The activities the personal centre lists.
     */
    public CenterBean getCenterActivities() throws IOException, JSONException {
        CenterBean bean = new CenterBean();
        bean.parseJSON(post("user/center", new JSONObject()));
        return bean;
    }

    /**
     * The named rankings with their second-level entries; mark is the asking page's store rank
     * mark (getStoreRankMark).
     */
    public RankTopResBeanInfo getRankTop(String topId, String secondId, String mark) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("topId", topId).put("secondId", secondId).put("mark", mark);
        return new RankTopResBeanInfo().parseJSON(post("rank/top", params));
    }

    /**
     * One page (from 1) of the books of a ranking's second-level entry.
     */
    public RankTopResBeanInfo getRankBooks(String topId, String secondId, int page, String mark) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("topId", topId).put("secondId", secondId).put("page", page).put("mark", mark);
        return new RankTopResBeanInfo().parseJSON(post("rank/books", params));
    }

    /**
     * What the search screen shows before a search.
     */
    public SearchHomeInfo getSearchHome() throws IOException, JSONException {
        return new SearchHomeInfo().parseJSON(post("search/home", new JSONObject()));
    }

    /**
     * The books matching the keyword, with the suggestions, feedback and recommendations around
     * them.
     */
    public SearchResultInfo search(String keyword) throws IOException, JSONException {
        return new SearchResultInfo().parseJSON(post("search/result", new JSONObject().put("keyword", keyword)));
    }

    /**
     * One page (from 1) of a recommendation module's books.
     */
    public RecommendBook getChaseRecommendBooks(String moduleId, String page, String pageSize) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("moduleId", moduleId).put("page", Integer.parseInt(page))
                .put("size", Integer.parseInt(pageSize));
        return new RecommendBook().parseJSON(post("search/recommend", params));
    }

    /**
     * The reply of the category tab's call (the categories with their topics, sub-categories and
     * ranks), whole, so that it can be kept for offline use and parsed by MainTypeBean.
     */
    public JSONObject getCategoryIndex(String readPreference) throws IOException, JSONException {
        return post("category/index", new JSONObject().put("readPref", readPreference));
    }

    /**
     * One page (from 1) of the books of a category; a page past the last one is empty.
     */
    public CategoryBooksInfo getCategoryBooks(String categoryId, boolean vip, int page) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("categoryId", categoryId).put("vip", vip).put("page", page);
        return new CategoryBooksInfo().parseJSON(post("category/books", params));
    }

    /**
     * The classify page: its categories, statuses, first books and bottom cell.
     */
    public ClassifyBean getClassifyIndex(String readPreference) throws IOException, JSONException {
        return new ClassifyBean().parseJSON(post("classify/index", new JSONObject().put("readPref", readPreference)));
    }

    /**
     * One page (from 1) of a category channel's books, filtered and ordered as the params say.
     */
    public CategoryBooksInfo getClassifyBooks(ClassifyParams params) throws IOException, JSONException {
        JSONObject pri = new JSONObject().put("categoryId", params.categoryId).put("subId", params.subId)
                .put("status", params.status).put("rankId", params.rankId).put("page", params.page);
        return new CategoryBooksInfo().parseJSON(post("classify/books", pri));
    }

    /**
     * A store list page (a section's "more"): the page of the id, or with no id the page the
     * server keeps for the type; extra is the store's configured extra parameter.
     */
    public ChannelPageInfo getStorePage(String id, String extra, String type) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("id", id).put("extra", extra).put("type", type);
        return new ChannelPageInfo().parseJSON(post("store/page", params));
    }

    /**
     * A VIP second-level page: the templates of the page id (of its tab tabId, when given) for
     * the gender (1 male, 2 female, 0 unknown).
     */
    public ChannelPageInfo getTwoLevelPage(String id, String tabId, int gender) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("id", id).put("tabId", tabId).put("gender", gender);
        return new ChannelPageInfo().parseJSON(post("store/twolevel", params));
    }

    /**
     * The VIP purchase page's packages, pay ways, benefits and gifts.
     */
    public VipOpenListBeanInfo getVipOpenInfo() throws IOException, JSONException {
        return new VipOpenListBeanInfo().parseJSON(post("vip/info", new JSONObject()));
    }

    /**
     * After the pay of the package with the pay way: the server grants it to the account.
     */
    public VipOpenResultBean openVip(String packageId, String payWay) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("packageId", packageId).put("payWay", payWay);
        return new VipOpenResultBean().parseJSON(post("vip/open", params));
    }

    /**
     * Asks the server to send a login code to the phone, whether or not an account holds it yet.
     */
    public LoginVerifyCodeBeanInfo requestLoginSmsCode(String phone) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("phone", phone).put("login", true);
        return new LoginVerifyCodeBeanInfo().parseJSON(post("sms/code", params));
    }

    /**
     * Logs in (or binds the phone to the signed-in account) with the code sent to the phone.
     */
    public LoginPhoneBeanInfo loginByPhoneCode(String phone, String code) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("phone", phone).put("code", code);
        return new LoginPhoneBeanInfo().parseJSON(post("login/phone", params));
    }

    /**
     * One page (from 1) of the signed-in account's book spend records, newest first.
     */
    public ConsumeBookSumInfo getConsumeBookSum(int page) throws IOException, JSONException {
        return new ConsumeBookSumInfo().parseJSON(post("consume/books", new JSONObject().put("page", page)));
    }

    /**
     * The page (url, title) of the account's other spend records of the type: "3" VIP, "2" activities.
     */
    public JSONObject getConsumeOther(String type, String extend) throws IOException, JSONException {
        return post("consume/other", new JSONObject().put("type", type).put("extend", extend));
    }

    /**
     * The discover page's entries.
     */
    public DiscoverInfo getDiscoverInfo() throws IOException, JSONException {
        return new DiscoverInfo().parseJSON(post("discover/info", new JSONObject()));
    }

    /**
     * The rewards of the paid order: a title and each reward with the books it gives.
     */
    public PaySuccessEquityAwardInfo getPaySuccessEquityAwardInfo(String orderId) throws IOException, JSONException {
        return new PaySuccessEquityAwardInfo().parseJSON(post("order/award", new JSONObject().put("orderId", orderId)));
    }

    /**
     * The read-aloud voices with what each costs the signed-in account.
     */
    public AudioPartListInfo getAudioPartList() throws IOException, JSONException {
        return new AudioPartListInfo().parseJSON(post("audio/list", new JSONObject()));
    }

    /**
     * Asks to use (action 0) or buy (action 1) the read-aloud voice.
     */
    public AudioPartPayInfo payAudioPart(String voiceType, int action) throws IOException, JSONException {
        return new AudioPartPayInfo().parseJSON(post("audio/pay", new JSONObject().put("voiceType", voiceType).put("action", action)));
    }

    /**
     * The follow-up recommendations at the end of the book: whether it is finished, the tip, and
     * the modules of recommended books (a module's url is its id, for its more list).
     */
    public ChaseRecommendBeanInfo getChaseRecommendInfo(String bookId) throws IOException, JSONException {
        return new ChaseRecommendBeanInfo().parseJSON(post("book/chase", new JSONObject().put("bookId", bookId)));
    }

    /**
     * Whether this package must give way to another (status 1, with the tips to show).
     */
    public CheckClipBean checkClip() throws IOException, JSONException {
        return new CheckClipBean().parseJSON(post("check/clip", new JSONObject()));
    }

    /**
     * Sends an error report (type, description, extended parameters) to the server's error log.
     */
    public void reportError(JSONObject report) throws IOException, JSONException {
        post("log/error", report);
    }

    /**
     * A page (from 1) of the account's coupons of the status ("0" unused, "1" used, "2" expired):
     * the reply whole, its "list" and whether more follow ("hasMore").
     */
    public JSONObject getCoupons(String status, int page) throws IOException, JSONException {
        return post("coupon/list", new JSONObject().put("status", status).put("page", page));
    }

    /**
     * The share coupons screen: the batch's countdown and the coupons on offer.
     */
    public CouponsBean getShareCoupons() throws IOException, JSONException {
        return new CouponsBean().parseJSON(post("coupon/share/list", new JSONObject()));
    }

    public GetBonusBean getBonus(String sclId) throws IOException, JSONException {
        return new GetBonusBean().parseJSON(post("coupon/share/get", new JSONObject().put("sclId", sclId)));
    }

    public ApplyShareBonusBean applyShareBonus(String sclId) throws IOException, JSONException {
        ApplyShareBonusBean bean = new ApplyShareBonusBean();
        bean.parseJSON(post("coupon/share/apply", new JSONObject().put("sclId", sclId)));
        return bean;
    }

    /**
     * The new-user gift of the welfare configuration ("": the one running) with its days.
     */
    public NewUserGiftBean getNewUserGift(String newWelfareId) throws IOException, JSONException {
        return new NewUserGiftBean().parseJSON(post("gift/newuser", new JSONObject().put("newWelfareId", newWelfareId)));
    }

    /**
     * Claims the gift of the welfare configuration.
     */
    public NewUserGiftReceiveBean receiveNewUserGift(String newWelfareId, String giftId) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("newWelfareId", newWelfareId).put("giftId", giftId);
        return new NewUserGiftReceiveBean().parseJSON(post("gift/newuser/receive", params));
    }
}
