/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback that answers
 * the calls of the app's BookApi from the data files beside it (data/), keeping what the calls
 * change (codes sent, verified phones, pending deletions, guest accounts, task awards taken) in
 * memory. Each call is a POST of {"pub": ..., "pri": ...}; each answer is
 * {"pub": {"status": "0"}, "pri": ...}, and a call it turns down {"pub": {"status": "1", "msg": why}}.
 * A GET returns a file of data/ (covers, web pages).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public final HttpServer http;
    public final File dataDir;
    /** The users of data/users.json by userId. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The last code sent to each phone. */
    public final Map<String, String> codesSent = new ConcurrentHashMap<>();
    /** Users whose phone passed the code check, who may apply for deletion. */
    public final Set<String> verifiedUsers = ConcurrentHashMap.newKeySet();
    public final Set<String> pendingDeletions = ConcurrentHashMap.newKeySet();
    public final SecureRandom random = new SecureRandom();
    /** The books of data/books.json by id, and the store channels of data/store.json. */
    public final Map<String, JSONObject> books = new ConcurrentHashMap<>();
    public final List<JSONObject> bookOrder = new ArrayList<>();
    public final JSONObject store;
    /** The main screen's tabs of data/tabs.json, in order. */
    public final JSONArray tabs;
    /** The tasks of the sign page (data/sign.json), and the tasks whose award each user took. */
    public final JSONObject sign;
    public final Map<String, Set<String>> awardsTaken = new ConcurrentHashMap<>();
    /** The details of data/detail.json by book id, and each book's comments, newest first. */
    public final JSONObject details;
    public final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>();
    /** Praises given, as userId/bookId, and each book's praises over those of the data. */
    public final Set<String> praised = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> praises = new ConcurrentHashMap<>();
    /** The rankings of data/rank.json. */
    public final JSONObject rank;
    /** The search screen's words, blocks, modules and feedback of data/search.json. */
    public final JSONObject search;
    /** The categories of data/category.json: each with its topics, sub-categories and ranks. */
    public final JSONObject category;
    /**
     * The store's list pages by id, the page of a list type asked for without an id, and the VIP
     * second-level pages (data/storepages.json, whose channels join the store's).
     */
    public final JSONObject storePages;
    /** The recharge screen's data (data/recharge.json), each user's balance in coins, the recharge orders by id. */
    public final JSONObject recharge;
    public final Map<String, Integer> balances = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> rechargeOrders = new ConcurrentHashMap<>();
    /** The chapter prices, free first chapters and batch discounts (data/order.json), and the chapters each user bought ("bookId:index"). */
    public final JSONObject order;
    public final Map<String, Set<String>> chaptersBought = new ConcurrentHashMap<>();
    /** The VIP package each account was granted, by userId. */
    public final Map<String, String> vipGranted = new ConcurrentHashMap<>();
    /** The shelf's marketing books, top (banners, tabs, hot words) and small-recharge cell (data/shelf.json). */
    public final JSONObject shelf;
    /** The reading preference each account chose in the first-run guide, by userId. */
    public final Map<String, String> readPrefs = new ConcurrentHashMap<>();
    /** The books' chapters, chapter ends and the books offered on leaving the reader (data/chapters.json). */
    public final JSONObject chapters;
    /** The share coupons each user took, and those each applied to share (data/sharecoupons.json). */
    public final Map<String, Set<String>> couponsTaken = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> couponsShared = new ConcurrentHashMap<>();
    /** The new-user gift days each new user received (data/newusergift.json, then claims). */
    public final Map<String, Set<Integer>> giftsReceived = new ConcurrentHashMap<>();
    /** The read-aloud voices each user bought ("userId:voiceId"). */
    public final Set<String> voicesBought = ConcurrentHashMap.newKeySet();
    /** The follow-up recommendations and the retired packages with their tips (data/chase.json). */
    public final JSONObject chase;
    /** The video list of data/videos.json: its page size and videos, each of a book. */
    public final JSONObject videos;
    /** The limited free books taken ("userId:bookId"). */
    public final Set<String> limitFreeTaken = ConcurrentHashMap.newKeySet();
    /** The error reports the app sent, in order. */
    public final List<JSONObject> errorReports = new CopyOnWriteArrayList<>();

    public StubServer(int port, File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        JSONArray list = new JSONArray(read("users.json"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("userId"), user);
            if (user.optBoolean("deletionPending")) {
                pendingDeletions.add(user.getString("userId"));
            }
        }
        JSONArray bookList = new JSONArray(read("books.json"));
        for (int i = 0; i < bookList.length(); i++) {
            books.put(bookList.getJSONObject(i).getString("id"), bookList.getJSONObject(i));
            bookOrder.add(bookList.getJSONObject(i));
        }
        store = new JSONObject(read("store.json"));
        tabs = new JSONArray(read("tabs.json"));
        sign = new JSONObject(read("sign.json"));
        details = new JSONObject(read("detail.json"));
        for (String bookId : books.keySet()) {
            List<JSONObject> bookComments = new CopyOnWriteArrayList<>();
            JSONObject detail = details.optJSONObject(bookId);
            JSONArray given = detail == null ? null : detail.optJSONArray("comments");
            for (int i = 0; given != null && i < given.length(); i++) {
                bookComments.add(0, new JSONObject(given.getJSONObject(i).toString()).put("commentId", bookId + "-" + i));
            }
            comments.put(bookId, bookComments);
        }
        rank = new JSONObject(read("rank.json"));
        search = new JSONObject(read("search.json"));
        category = new JSONObject(read("category.json"));
        addPages(store, new JSONObject(read("store2.json")));
        storePages = new JSONObject(read("storepages.json"));
        JSONObject channels = storePages.getJSONObject("channels");
        for (java.util.Iterator<String> ids = channels.keys(); ids.hasNext(); ) {
            String id = ids.next();
            store.getJSONObject("channels").put(id, channels.get(id));
        }

        recharge = new JSONObject(read("recharge.json"));
        order = new JSONObject(read("order.json"));
        shelf = new JSONObject(read("shelf.json"));
        chapters = new JSONObject(read("chapters.json"));
        chase = new JSONObject(read("chase.json"));
        videos = new JSONObject(read("videos.json"));
        JSONObject startBalances = recharge.getJSONObject("balances");
        for (String id : users.keySet()) {
            balances.put(id, startBalances.optInt(id));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on the port (0: any free one) with the data under stubs/server/data.
     */
    public static StubServer start(int port) throws IOException, JSONException {
        return new StubServer(port, new File("stubs/server/data"));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange);
            return;
        }
        byte[] answer;
        int code = 200;
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            JSONObject request = new JSONObject(readBody(exchange.getRequestBody()));
            JSONObject pub = request.optJSONObject("pub");
            JSONObject pri = request.optJSONObject("pri");
            Object result = answer(exchange.getRequestURI().getPath().substring(1),
                    pub == null ? new JSONObject() : pub, pri == null ? new JSONObject() : pri, host);
            if (result == null) {
                code = 404;
                answer = new byte[0];
            } else {
                JSONObject reply = new JSONObject().put("pub", new JSONObject().put("status", "0")).put("pri", result);
                answer = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotBought e) {
            answer = ("{\"pub\":{\"status\":\"2\",\"msg\":" + JSONObject.quote(e.getMessage()) + "},\"pri\":{\"chapterIndex\":"
                    + e.chapterIndex + "}}").getBytes(StandardCharsets.UTF_8);
        } catch (Refused e) {
            answer = ("{\"pub\":{\"status\":\"1\",\"msg\":" + JSONObject.quote(e.getMessage()) + "}}").getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            code = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The "pri" of the answer to a call (an object, or a list), or null for a call this server
     * doesn't know.
     */
    public Object answer(String path, JSONObject pub, JSONObject pri, String host) throws JSONException, Refused {
        switch (path) {
            case "main/tabs":
                return new JSONObject().put("tabs", tabs);
            case "store/channel":
                return channelPage(pri.optString("channelId"), pri.optString("readPref"), pri.optString("channelType"),
                        pri.optInt("page", 1), host, pub.optLong("time"));
            case "sms/code":
                return pri.optBoolean("login") ? sendLoginCode(pri.optString("phone")) : sendCode(pri.optString("phone"));
            case "consume/books":
                return consumeBooks(pub.optString("userId"), pri.optInt("page", 1));
            case "consume/other":
                return consumeOther(pub.optString("userId"), pri.optString("type"), host);
            case "log/error":
                return errorReport(pri, pub.optString("userId"));
            case "login/phone":
                return loginByCode(pri.optString("phone"), pri.optString("code"), pub.optString("userId"));
            case "logout/verify":
                return verifyCode(pri.optString("phone"), pri.optString("code"));
            case "logout/request":
                return pri.optInt("type") == 1 ? applyDeletion(pub.optString("userId")) : giveUpDeletion(pri.optString("userId"));
            case "user/register":
                return register();
            case "task/award":
                return taskAward(pub.optString("userId"), pri.optString("taskId"), pri.optString("operate"));
            case "user/info":
                return userInfo(pub.optString("userId"), host);
            case "user/center":
                return centerActivities(host, pub.optLong("time"));
            case "book/detail":
                return bookDetail(pri.optString("bookId"), pub.optString("userId"), host);
            case "book/praise":
                return praise(pri.optString("bookId"), pub.optString("userId"));
            case "book/recommend":
                return books.containsKey(pri.optString("bookId"))
                        ? new JSONObject().put("otherBook", new JSONArray().put(recommendAfter(pri.optString("bookId"), pri.optString("otherId"), host)))
                        : null;
            case "comment/list":
                return commentPage(pri.optString("bookId"), pri.optInt("page", 1));
            case "comment/send":
                return sendComment(pri.optString("bookId"), pub.optString("userId"), pri.optInt("score"), pri.optString("content"));
            case "rank/top":
                return rankTop();
            case "rank/books":
                return rankBooks(pri.optString("topId"), pri.optString("secondId"), pri.optInt("page", 1), host);
            case "search/home":
                return searchHome(host);
            case "search/result":
                return searchResult(pri.optString("keyword"), host);
            case "search/recommend":
                return recommendPage(pri.optString("moduleId"), pri.optInt("page", 1), pri.optInt("size", 20), host);
            case "category/index":
                return categoryIndex(host);
            case "classify/index":
                return classifyIndex(host);
            case "classify/books":
                return new JSONObject().put("book_list", classifyBooks(pri.optString("categoryId"), pri.optString("subId"),
                        pri.optString("status"), pri.optString("rankId"), pri.optInt("page", 1), host));
            case "category/books":
                return categoryBooks(pri.optString("categoryId"), pri.optBoolean("vip"), pri.optInt("page", 1), host);
            case "store/page":
                return storePage(pri.optString("id"), pri.optString("type"), host, pub.optLong("time"));
            case "store/twolevel":
                return twoLevelPage(pri.optString("id"), pri.optString("tabId"), pri.optString("gender"), host, pub.optLong("time"));
            case "recharge/list":
                return rechargeList(pub.optString("userId"), host);
            case "recharge/order":
                return rechargeOrder(pub.optString("userId"), pri.optString("payWay"), pri.optString("moneyId"), pri.optString("couponId"));
            case "recharge/confirm":
                return rechargeConfirm(pub.optString("userId"), pri.optString("orderId"));
            case "order/single/info":
                return singleOrderInfo(pub.optString("userId"), pri.optString("bookId"), pri.optInt("chapterIndex"));
            case "order/single/pay":
                return buyChapters(pub.optString("userId"), pri.optString("bookId"), pri.optInt("chapterIndex"), 1);
            case "order/lot/info":
                return lotOrderInfo(pub.optString("userId"), pri.optString("bookId"), pri.optInt("chapterIndex"));
            case "order/lot/pay":
                return buyChapters(pub.optString("userId"), pri.optString("bookId"), pri.optInt("chapterIndex"), pri.optInt("count"));
            case "user/gender":
                readPrefs.put(pub.optString("userId"), pri.optString("readPref"));
                return status(1, "");
            case "shelf/makeup":
                return marketingBooks(pub.optString("userId"), host);
            case "shelf/top":
                return shelfTop(host);
            case "shelf/cell":
                return shelfCell(host);
            case "chapter/content":
                return paidChapter(pub.optString("userId"), chapter(pri.optString("bookId"), pri.optString("chapterId")));
            case "chapter/end":
                return chapterEnd(pri.optString("bookId"), pri.optString("chapterId"), host)
                        .put("lot_chapter_index", toBuyAfter(pub.optString("userId"), pri.optString("bookId"), pri.optString("chapterId")));
            case "reader/quit":
                return quitBooks(pri.optString("bookId"), host);
            case "store/limitfree":
                return takeLimitFree(pub.optString("userId"), pri.optString("bookId"));
            case "video/list":
                return videoPage(pri.optString("bookId"), pri.optInt("page", 1), host);
            case "vip/info":
                return vipInfo(host);
            case "audio/list":
                return audioList(pub.optString("userId"));
            case "audio/pay":
                return audioPay(pub.optString("userId"), pri.optString("voiceType"), pri.optInt("action"));
            case "book/chase":
                return chaseRecommend(pri.optString("bookId"), host);
            case "check/clip":
                return checkClip(pub.optString("pname"));
            case "order/award":
                return orderAward(pub.optString("userId"), pri.optString("orderId"));
            case "discover/info":
                return discover(host);
            case "vip/open":
                return openVip(pub.optString("userId"), pri.optString("packageId"), pri.optString("payWay"), host);
            case "coupon/list":
                return couponPage(pub.optString("userId"), pri.optString("status"), pri.optInt("page", 1));
            case "coupon/share/list":
                return shareCoupons(pub.optString("userId"));
            case "coupon/share/get":
                return takeShareCoupon(pub.optString("userId"), pri.optString("sclId"));
            case "coupon/share/apply":
                return applyShareCoupon(pub.optString("userId"), pri.optString("sclId"));
            case "gift/newuser":
                return newUserGift(pub.optString("userId"), pri.optString("newWelfareId"));
            case "gift/newuser/receive":
                return receiveNewUserGift(pub.optString("userId"), pri.optString("newWelfareId"), pri.optString("giftId"));
            default:
                return null;
        }
    }

    public JSONObject sendCode(String phone) throws JSONException {
        if (userByPhone(phone) == null) {
            return new JSONObject().put("result", "0").put("message", "该手机号未绑定账号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codesSent.put(phone, code);
        return new JSONObject().put("result", "1").put("message", "验证码已发送");
    }

    public JSONObject verifyCode(String phone, String code) throws JSONException {
        JSONObject user = userByPhone(phone);
        if (user == null || !code.equals(codesSent.get(phone))) {
            return status(0, "验证码错误");
        }
        codesSent.remove(phone);
        verifiedUsers.add(user.getString("userId"));
        return status(1, "");
    }

    public JSONObject applyDeletion(String userId) throws JSONException {
        if (!verifiedUsers.remove(userId)) {
            return status(0, "请先验证手机号");
        }
        pendingDeletions.add(userId);
        return status(1, "注销申请已提交");
    }

    public JSONObject giveUpDeletion(String userId) throws JSONException {
        if (!pendingDeletions.remove(userId)) {
            return status(0, "该账号没有待处理的注销申请");
        }
        return status(1, "已放弃注销");
    }

    /**
     * The templates of a channel's page, each with its books; a page past the last is empty. A
     * channel is asked for with its own channel type; a template that names a read preference
     * ("pref") is served only to that preference.
     */
    public JSONObject channelPage(String channelId, String readPref, String channelType, int page, String host, long clientTime)
            throws JSONException, Refused {
        JSONArray section = new JSONArray();
        JSONObject channel = store.getJSONObject("channels").optJSONObject(channelId);
        if (channel != null && !channel.optString("channel_type").equals(channelType)) {
            throw new Refused("频道类型不符");
        }
        JSONArray pages = channel == null ? new JSONArray() : channel.getJSONArray("pages");
        if (page >= 1 && page <= pages.length()) {
            JSONArray templets = pages.getJSONArray(page - 1);
            for (int i = 0; i < templets.length(); i++) {
                JSONObject spec = templets.getJSONObject(i);
                if (!spec.has("pref") || spec.getString("pref").equals(readPref)) {
                    section.put(templet(spec, host, clientTime));
                }
            }
        }
        return new JSONObject().put("section", section);
    }

    /**
     * A countdown ends counter_hours after the client's clock.
     */
    public JSONObject templet(JSONObject spec, String host, long clientTime) throws JSONException {
        JSONObject templet = new JSONObject().put("id", spec.getString("id")).put("type", spec.getString("type"))
                .put("title", spec.getString("title"));
        if (spec.has("action")) {
            templet.put("action", action(spec.getJSONObject("action"), host));
        }
        if (spec.has("counter_hours")) {
            templet.put("counter", clientTime + spec.getLong("counter_hours") * 3600000L);
        }
        JSONArray items = new JSONArray();
        JSONArray tabs = spec.optJSONArray("tabs");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            items.put(new JSONObject().put("id", tab.getString("id")).put("title", tab.getString("title"))
                    .put("tabId", tab.getString("id")).put("subtitle", tab.optString("num"))
                    .put("items", bookItems(tab.getJSONArray("books"), host))
                    .put("action", tab.has("action") ? action(tab.getJSONObject("action"), host) : null));
        }
        JSONArray bookItems = bookItems(spec.optJSONArray("books"), host);
        for (int i = 0; i < bookItems.length(); i++) {
            items.put(bookItems.get(i));
        }
        JSONObject offer = spec.optJSONObject("offer");
        if (offer != null) {
            items.put(bookItems(new JSONArray().put(offer.getString("book")), host).getJSONObject(0)
                    .put("limit", offer.getLong("limit")).put("has_got", offer.getLong("has_got"))
                    .put("warn", offer.getString("warn")).put("del_line", offer.getString("del_line"))
                    .put("action", new JSONObject().put("type", "5").put("title", offer.getString("action"))));
        }
        JSONArray links = spec.optJSONArray("links");
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject link = new JSONObject(links.getJSONObject(i).toString());
            link.put("action", action(link.getJSONObject("action"), host));
            if (link.has("img")) {
                link.put("img_url", new JSONArray().put(host + link.remove("img")));
            }
            items.put(link);
        }
        return templet.put("items", items);
    }

    public JSONArray bookItems(JSONArray ids, String host) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject book = books.get(ids.getString(i));
            JSONObject item = new JSONObject(book.toString());
            item.remove("cover");
            item.put("img_url", new JSONArray().put(host + book.getString("cover")));
            item.put("action", new JSONObject().put("type", "1").put("data_id", book.getString("id")));
            items.put(item);
        }
        return items;
    }

    /**
     * An action whose url is a path of this server gets the server's address.
     */
    public JSONObject action(JSONObject spec, String host) throws JSONException {
        JSONObject action = new JSONObject(spec.toString());
        if (action.optString("url").startsWith("/")) {
            action.put("url", host + action.getString("url"));
        }
        return action;
    }

    /**
     * A new guest account, numbered after the highest user id known.
     */
    public synchronized JSONObject register() throws JSONException {
        long highest = 0;
        for (String id : users.keySet()) {
            highest = Math.max(highest, Long.parseLong(id));
        }
        String userId = String.valueOf(highest + 1);
        users.put(userId, new JSONObject().put("userId", userId).put("guest", true));
        return new JSONObject().put("userId", userId);
    }

    /**
     * Operate "1" gives the task's award once to a user; "2" answers status "0" only when the
     * user took it.
     */
    public JSONObject taskAward(String userId, String taskId, String operate) throws JSONException, Refused {
        JSONObject task = null;
        JSONArray tasks = sign.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getString("id").equals(taskId)) {
                task = tasks.getJSONObject(i);
            }
        }
        if (task == null) {
            throw new Refused("没有这个任务");
        }
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        Set<String> taken = awardsTaken.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
        if ("2".equals(operate)) {
            if (!taken.contains(taskId)) {
                throw new Refused("奖励还没有领取");
            }
            return new JSONObject();
        }
        if (!taken.add(taskId)) {
            return new JSONObject().put("amount", "0").put("tips", "「" + task.getString("title") + "」的奖励已经领过了");
        }
        return new JSONObject().put("amount", task.getString("amount"))
                .put("tips", "「" + task.getString("title") + "」完成，获得" + task.getString("amount") + "看点");
    }

    /**
     * A book's detail from books.json and detail.json, with the praises and comments as they stand
     * now, and the first book recommended beside it; null for a book the data doesn't hold.
     */
    public JSONObject bookDetail(String bookId, String userId, String host) throws JSONException {
        JSONObject book = books.get(bookId);
        if (book == null) {
            return null;
        }
        JSONObject detail = details.optJSONObject(bookId);
        detail = detail == null ? new JSONObject() : detail;
        JSONArray tags = new JSONArray(book.getJSONArray("book_marks").toString());
        JSONArray moreTags = detail.optJSONArray("tags");
        for (int i = 0; moreTags != null && i < moreTags.length(); i++) {
            tags.put(moreTags.getString(i));
        }
        List<JSONObject> bookComments = comments.get(bookId);
        boolean vip = "1".equals(book.optString("bookType"));
        JSONObject info = new JSONObject().put("bookId", bookId).put("bookName", book.getString("title"))
                .put("author", book.getString("author")).put("coverWap", host + book.getString("cover"))
                .put("score", book.getString("score").replace("分", "")).put("clickNum", book.getString("clickNum"))
                .put("unit", detail.optString("unit", "1")).put("statusShow", detail.optString("statusShow"))
                .put("totalWordSize", detail.optString("totalWordSize")).put("totalChapterNum", detail.optString("totalChapterNum"))
                .put("praiseNum", String.valueOf(detail.optInt("praiseNum") + praises.getOrDefault(bookId, 0)))
                .put("isPraise", praised.contains(userId + "/" + bookId) ? 1 : 0)
                .put("bookCommentNum", String.valueOf(bookComments.size())).put("tagList", tags)
                .put("vipTips", vip ? "开通会员，本书免费读" : "").put("vipClickable", vip ? 1 : 0);
        JSONArray preview = new JSONArray();
        for (int i = 0; i < bookComments.size() && i < 3; i++) {
            preview.put(bookComments.get(i));
        }
        return new JSONObject().put("book", info).put("comments", preview).put("commentNum", String.valueOf(bookComments.size()))
                .put("otherBook", new JSONArray().put(recommendAfter(bookId, "", host)));
    }

    /**
     * A reader praises a book once; a second praise changes nothing.
     */
    public JSONObject praise(String bookId, String userId) throws JSONException {
        if (!books.containsKey(bookId)) {
            return status(0, "书籍不存在");
        }
        if (praised.add(userId + "/" + bookId)) {
            praises.merge(bookId, 1, Integer::sum);
        }
        return status(1, "");
    }

    /**
     * The books recommended beside a book are those that share one of its tags, then the rest, in
     * the order of books.json; this is the one after otherId (the first when otherId is none of
     * them), round again past the last.
     */
    public JSONObject recommendAfter(String bookId, String otherId, String host) throws JSONException {
        String tags = books.get(bookId).getJSONArray("book_marks").toString();
        List<JSONObject> related = new ArrayList<>();
        List<JSONObject> rest = new ArrayList<>();
        for (JSONObject other : bookOrder) {
            if (other.getString("id").equals(bookId)) {
                continue;
            }
            boolean shares = false;
            JSONArray marks = other.getJSONArray("book_marks");
            for (int j = 0; j < marks.length(); j++) {
                shares |= tags.contains("\"" + marks.getString(j) + "\"");
            }
            (shares ? related : rest).add(other);
        }
        related.addAll(rest);
        int next = 0;
        for (int i = 0; i < related.size(); i++) {
            if (related.get(i).getString("id").equals(otherId)) {
                next = (i + 1) % related.size();
            }
        }
        JSONObject other = related.get(next);
        return new JSONObject().put("otherId", other.getString("id")).put("otherName", other.getString("title"))
                .put("author", other.getString("author")).put("coverWap", host + other.getString("cover"))
                .put("isVip", "1".equals(other.optString("bookType"))).put("isFree", "2".equals(other.optString("bookType")));
    }

    /**
     * A page (from 1) of ten of a book's comments, newest first, with their total.
     */
    public JSONObject commentPage(String bookId, int page) throws JSONException {
        List<JSONObject> bookComments = comments.get(bookId);
        if (bookComments == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i >= 0 && i < bookComments.size() && i < page * 10; i++) {
            list.put(bookComments.get(i));
        }
        return new JSONObject().put("comments", list).put("total", bookComments.size());
    }

    /**
     * Adds a comment of 1 to 5 stars by the user (named by users.json) to the top of the book's
     * comments and answers with the first page.
     */
    public JSONObject sendComment(String bookId, String userId, int score, String content) throws JSONException {
        List<JSONObject> bookComments = comments.get(bookId);
        if (bookComments == null || score < 1 || score > 5 || content.trim().isEmpty()) {
            return null;
        }
        JSONObject user = users.get(userId);
        String nickName = user == null ? "书友" : user.optString("nickname", "书友");
        bookComments.add(0, new JSONObject().put("commentId", bookId + "-" + bookComments.size()).put("nickName", nickName)
                .put("score", score).put("content", content.trim()).put("time", LocalDate.now().toString()));
        return commentPage(bookId, 1);
    }

    /**
     * The user's balance, the pay ways (the first chosen) each with the amounts (the configured one
     * chosen), the user's recharge coupons and the note; to a user who has not recharged yet, also
     * the retention page with its offer's time in seconds.
     */
    public JSONObject rechargeList(String userId, String host) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        JSONArray moneys = new JSONArray();
        JSONArray moneySpecs = recharge.getJSONArray("moneys");
        for (int i = 0; i < moneySpecs.length(); i++) {
            JSONObject money = new JSONObject(moneySpecs.getJSONObject(i).toString());
            moneys.put(money.put("isSelected", money.getString("id").equals(recharge.optString("selected"))));
        }
        JSONArray payWays = new JSONArray();
        JSONArray waySpecs = recharge.getJSONArray("payWays");
        for (int i = 0; i < waySpecs.length(); i++) {
            JSONObject way = new JSONObject(waySpecs.getJSONObject(i).toString());
            way.put("icon", host + way.getString("icon")).put("isSelected", i == 0).put("moneys", moneys);
            payWays.put(way);
        }
        JSONArray coupons = recharge.getJSONObject("coupons").optJSONArray(userId);
        JSONObject answer = new JSONObject().put("balance", balances.get(userId)).put("tip", recharge.getString("tip"))
                .put("payWays", payWays).put("coupons", coupons == null ? new JSONArray() : coupons);
        for (JSONObject order : rechargeOrders.values()) {
            if (order.getString("userId").equals(userId) && order.optBoolean("paid")) {
                return answer;
            }
        }
        JSONObject retain = recharge.getJSONObject("retain");
        return answer.put("retainUrl", host + retain.getString("url")).put("retainTime", retain.getInt("time"));
    }

    /**
     * An order to recharge an amount by a pay way: the price takes off the coupon where the user
     * holds it and it fits the amount. Nothing is added until the order is confirmed paid.
     */
    public JSONObject rechargeOrder(String userId, String payWay, String moneyId, String couponId) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        if (find(recharge.getJSONArray("payWays"), payWay) == null) {
            throw new Refused("不支持的支付方式");
        }
        JSONObject money = find(recharge.getJSONArray("moneys"), moneyId);
        if (money == null) {
            throw new Refused("没有这个充值金额");
        }
        int price = money.getInt("recharge_num");
        if (!couponId.isEmpty() && money.optInt("vip") == 1) {
            throw new Refused("会员不支持使用优惠券");
        }
        if (!couponId.isEmpty()) {
            JSONObject coupon = find(recharge.getJSONObject("coupons").optJSONArray(userId), couponId);
            if (coupon == null || price < coupon.getInt("limitPrice") || price <= coupon.getInt("price")) {
                throw new Refused("优惠券不可用");
            }
            price -= coupon.getInt("price");
        }
        String orderId = "R" + (rechargeOrders.size() + 1) + "-" + random.nextInt(100000);
        rechargeOrders.put(orderId, new JSONObject().put("userId", userId).put("coins", money.getInt("coins"))
                .put("price", price).put("couponId", couponId).put("moneyId", moneyId));
        return new JSONObject().put("orderId", orderId).put("price", price);
    }

    /**
     * Adds an order's coins to its user's balance once its payment is taken, and uses up its
     * coupon.
     */
    public synchronized JSONObject rechargeConfirm(String userId, String orderId) throws JSONException, Refused {
        JSONObject order = rechargeOrders.get(orderId);
        if (order == null || !order.getString("userId").equals(userId) || order.optBoolean("paid")) {
            throw new Refused("订单不存在或已完成");
        }
        order.put("paid", true);
        JSONArray coupons = recharge.getJSONObject("coupons").optJSONArray(userId);
        for (int i = 0; coupons != null && i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("id").equals(order.getString("couponId"))) {
                coupons.remove(i);
                break;
            }
        }
        int balance = balances.merge(userId, order.getInt("coins"), Integer::sum);
        return new JSONObject().put("balance", balance);
    }

    /**
     * The book's order terms where the user and the book's chapter exist.
     */
    public JSONObject orderBook(String userId, String bookId, int chapterIndex) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        JSONObject terms = order.getJSONObject("books").optJSONObject(bookId);
        if (terms == null || chapterIndex < 1 || chapterIndex > terms.getInt("chapters")) {
            throw new Refused("章节不存在");
        }
        return terms;
    }

    public JSONObject singleOrderInfo(String userId, String bookId, int chapterIndex) throws JSONException, Refused {
        JSONObject terms = orderBook(userId, bookId, chapterIndex);
        return new JSONObject().put("bookId", bookId).put("bookName", books.get(bookId).getString("title"))
                .put("chapterIndex", chapterIndex).put("chapterName", "第" + chapterIndex + "章")
                .put("price", terms.getInt("price")).put("remain", balances.getOrDefault(userId, 0))
                .put("vouchers", order.getJSONObject("vouchers").optInt(userId)).put("rUnit", order.getString("unit"))
                .put("bought", chaptersBought.getOrDefault(userId, Set.of()).contains(bookId + ":" + chapterIndex));
    }

    /**
     * The discount rate ("" for none) of the batch range that holds the count.
     */
    public JSONObject lotFor(int count) throws JSONException {
        JSONArray lots = order.getJSONArray("lots");
        for (int i = 0; i < lots.length(); i++) {
            String[] range = lots.getJSONObject(i).getString("range").split("-");
            if (count >= Integer.parseInt(range[0]) && (range.length == 1 || count <= Integer.parseInt(range[1]))) {
                return lots.getJSONObject(i);
            }
        }
        return new JSONObject().put("discountRate", "").put("discount", "");
    }

    public int lotPrice(JSONObject terms, int count) throws JSONException {
        String rate = lotFor(count).getString("discountRate");
        int price = terms.getInt("price") * count;
        return rate.isEmpty() ? price : (int) (price * Float.parseFloat(rate));
    }

    /**
     * The chapters left from the one asked for, the price of one, the user's balance, and the
     * batches offered (those not beyond the chapters left; version 2: all of them) with their prices.
     */
    public JSONObject lotOrderInfo(String userId, String bookId, int chapterIndex) throws JSONException, Refused {
        JSONObject terms = orderBook(userId, bookId, chapterIndex);
        int left = terms.getInt("chapters") - chapterIndex + 1;
        int remain = balances.getOrDefault(userId, 0);
        int vouchers = order.getJSONObject("vouchers").optInt(userId);
        String unit = order.getString("unit");
        JSONArray lots = new JSONArray();
        // Version 2 sells the whole rest of the book as one batch.
        JSONArray options = terms.getInt("lotVersion") == 2 ? new JSONArray().put(left) : order.getJSONArray("options");
        for (int i = 0; i < options.length() && options.getInt(i) <= left; i++) {
            int count = options.getInt(i);
            JSONObject lot = lotFor(count);
            int total = terms.getInt("price") * count;
            int price = lotPrice(terms, count);
            boolean enough = remain + vouchers >= price;
            lots.put(new JSONObject().put("afterNum", count).put("chapter_num_range", lot.optString("range", String.valueOf(count)))
                    .put("discountRate", lot.getString("discountRate")).put("discount", lot.getString("discount"))
                    .put("tips", "后" + count + "章").put("totalPriceTips", lot.getString("discount").isEmpty() ? "" : "原价" + total + unit)
                    .put("discountTips", price + unit).put("totalPrice", String.valueOf(total)).put("discountPrice", String.valueOf(price))
                    .put("action", enough ? "1" : "3").put("actionTips", enough ? "确定" : "余额不足,点击充值"));
        }
        return new JSONObject().put("bookId", bookId).put("bookName", books.get(bookId).getString("title"))
                .put("chapterIndex", chapterIndex).put("price", String.valueOf(terms.getInt("price")))
                .put("remain", remain).put("vouchers", vouchers).put("rUnit", unit).put("remain_chapter_num", left)
                .put("remain_chapter_limit_switch", 1).put("versionType", terms.getInt("lotVersion")).put("lotOrderBeans", lots);
    }

    /**
     * Buys count chapters from the one given (no more than are left), at the batch's discount, from
     * the user's balance; chapters bought before are not charged again.
     */
    public synchronized JSONObject buyChapters(String userId, String bookId, int chapterIndex, int count) throws JSONException, Refused {
        JSONObject terms = orderBook(userId, bookId, chapterIndex);
        count = Math.min(count, terms.getInt("chapters") - chapterIndex + 1);
        Set<String> bought = chaptersBought.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
        int newOnes = 0;
        for (int i = chapterIndex; i < chapterIndex + count; i++) {
            newOnes += bought.contains(bookId + ":" + i) ? 0 : 1;
        }
        if (count < 1) {
            throw new Refused("请选择章节");
        }
        int price = newOnes == 0 ? 0 : lotPrice(terms, count) * newOnes / count;
        int balance = balances.getOrDefault(userId, 0);
        if (balance < price) {
            throw new Refused("余额不足");
        }
        balances.put(userId, balance - price);
        for (int i = chapterIndex; i < chapterIndex + count; i++) {
            bought.add(bookId + ":" + i);
        }
        return new JSONObject().put("remain", balance - price).put("cost", price).put("count", count);
    }

    /**
     * A page (from 1) of the video list, the video of bookId first where there is one; each video
     * with its book's name and cover.
     */
    public JSONObject videoPage(String bookId, int page, String host) throws JSONException {
        JSONArray all = videos.getJSONArray("videos");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject video = all.getJSONObject(i);
            sorted.add(video.getString("bookId").equals(bookId) ? 0 : sorted.size(), video);
        }
        int size = videos.getInt("pageSize");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < sorted.size() && i < page * size; i++) {
            JSONObject video = sorted.get(i);
            JSONObject book = books.get(video.getString("bookId"));
            list.put(new JSONObject().put("videoId", video.getString("id")).put("title", video.getString("title"))
                    .put("videoUrl", host + video.getString("video")).put("coverUrl", host + book.getString("cover"))
                    .put("bookId", book.getString("id")).put("bookName", book.getString("title"))
                    .put("chapterId", video.getString("chapterId")));
        }
        return new JSONObject().put("list", list).put("hasMore", page * size < sorted.size());
    }

    public static JSONObject find(JSONArray list, String id) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getCanonicalPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Books a page of a category's list. */
    public static final int CATEGORY_PAGE_SIZE = 8;

    /**
     * The categories, each sub-category with its number of books and the cover of its first.
     */
    public JSONObject categoryIndex(String host) throws JSONException {
        JSONArray index = new JSONArray();
        JSONArray categories = category.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject spec = categories.getJSONObject(i);
            JSONArray details = new JSONArray();
            JSONArray detailSpecs = spec.getJSONArray("details");
            for (int j = 0; j < detailSpecs.length(); j++) {
                JSONObject detail = detailSpecs.getJSONObject(j);
                JSONArray marked = booksMarked(detail.getString("title"));
                details.put(new JSONObject().put("category_id", detail.getString("id")).put("title", detail.getString("title"))
                        .put("num", marked.length() + "本")
                        .put("img_url", marked.length() == 0 ? "" : host + marked.getJSONObject(0).getString("cover")));
            }
            JSONArray topics = new JSONArray();
            JSONArray topicSpecs = spec.getJSONArray("topics");
            for (int j = 0; j < topicSpecs.length(); j++) {
                JSONObject topic = topicSpecs.getJSONObject(j);
                topics.put(new JSONObject().put("topic_id", topic.getString("id")).put("title", topic.getString("title"))
                        .put("desc", topic.getString("desc")));
            }
            JSONArray ranks = new JSONArray();
            JSONArray rankSpecs = spec.getJSONArray("ranks");
            for (int j = 0; j < rankSpecs.length(); j++) {
                ranks.put(new JSONObject().put("rank_id", rankSpecs.getJSONObject(j).getString("id"))
                        .put("title", rankSpecs.getJSONObject(j).getString("title")));
            }
            index.put(new JSONObject().put("category_id", spec.getString("id")).put("category_name", spec.getString("name"))
                    .put("topic_list", topics).put("category_detail", details).put("rank_list", ranks));
        }
        return new JSONObject().put("category_index", index);
    }

    /**
     * A page of the books of a sub-category (the books marked with its title, in id order) or of a
     * topic (its books); with vip, of the VIP library.
     */
    public JSONObject categoryBooks(String categoryId, boolean vip, int page, String host) throws JSONException {
        String title = null;
        JSONArray marked = new JSONArray();
        JSONArray categories = category.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray details = categories.getJSONObject(i).getJSONArray("details");
            for (int j = 0; j < details.length(); j++) {
                if (details.getJSONObject(j).getString("id").equals(categoryId)) {
                    title = details.getJSONObject(j).getString("title");
                    marked = booksMarked(title);
                }
            }
            JSONArray topics = categories.getJSONObject(i).getJSONArray("topics");
            for (int j = 0; j < topics.length(); j++) {
                if (topics.getJSONObject(j).getString("id").equals(categoryId)) {
                    title = topics.getJSONObject(j).getString("title");
                    JSONArray ids = topics.getJSONObject(j).getJSONArray("books");
                    for (int k = 0; k < ids.length(); k++) {
                        marked.put(books.get(ids.getString(k)));
                    }
                }
            }
        }
        if (vip) {
            // The category's VIP books (bookType 1), every VIP book without a category.
            JSONArray from = categoryId.isEmpty() ? new JSONArray(new java.util.TreeMap<>(books).values()) : marked;
            marked = new JSONArray();
            for (int i = 0; i < from.length(); i++) {
                if ("1".equals(from.getJSONObject(i).optString("bookType"))) {
                    marked.put(from.getJSONObject(i));
                }
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * CATEGORY_PAGE_SIZE; i >= 0 && i < marked.length() && i < page * CATEGORY_PAGE_SIZE; i++) {
            list.put(classifyBook(marked.getJSONObject(i), host));
        }
        return new JSONObject().put("title", title == null ? "" : title).put("book_list", list);
    }

    /**
     * A book as the category lists show it.
     */
    public JSONObject classifyBook(JSONObject book, String host) throws JSONException {
        return new JSONObject().put("book_id", book.getString("id")).put("book_name", book.getString("title"))
                .put("author", book.getString("author")).put("introduction", book.getString("desc"))
                .put("cover_wap", host + book.getString("cover")).put("click_num", book.getString("clickNum"))
                .put("status", book.optString("status", "1"));
    }

    /**
     * The books that carry the mark, in id order.
     */
    public JSONArray booksMarked(String mark) throws JSONException {
        JSONArray marked = new JSONArray();
        for (JSONObject book : new java.util.TreeMap<>(books).values()) {
            JSONArray marks = book.optJSONArray("book_marks");
            for (int i = 0; marks != null && i < marks.length(); i++) {
                if (mark.equals(marks.getString(i))) {
                    marked.put(book);
                    break;
                }
            }
        }
        return marked;
    }

    /**
     * The classify page: each category with its sub-categories and the orders, the statuses, the
     * first category's first books in the first order and the bottom cell when data/category.json
     * holds one.
     */
    public JSONObject classifyIndex(String host) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray categories = category.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject spec = categories.getJSONObject(i);
            JSONArray details = new JSONArray();
            for (int j = 0; j < spec.getJSONArray("details").length(); j++) {
                JSONObject detail = spec.getJSONArray("details").getJSONObject(j);
                details.put(new JSONObject().put("id", detail.getString("id")).put("name", detail.getString("title")));
            }
            list.put(new JSONObject().put("category_id", spec.getString("id")).put("category_name", spec.getString("name"))
                    .put("category_detail", details).put("rank_list", new JSONArray(category.getJSONArray("orders").toString())));
        }
        JSONObject answer = new JSONObject().put("category_list", list)
                .put("status_mark", new JSONArray(category.getJSONArray("statuses").toString()))
                .put("book_list", categories.length() == 0 ? new JSONArray()
                        : classifyBooks(categories.getJSONObject(0).getString("id"), "", "",
                        category.getJSONArray("orders").getJSONObject(0).getString("id"), 1, host));
        if (category.has("bottom_cell")) {
            answer.put("bottom_cell", category.getJSONObject("bottom_cell"));
        }
        return answer;
    }

    /**
     * A page of a category's books: those of its sub-categories (or of the one subId names), of the
     * status ("1" serialising, "2" finished, "" any), the most read first for the order "hot", the
     * newest first for "new", else in id order.
     */
    public JSONArray classifyBooks(String categoryId, String subId, String status, String rankId, int page, String host) throws JSONException {
        java.util.TreeMap<String, JSONObject> pool = new java.util.TreeMap<>();
        JSONArray categories = category.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (!categories.getJSONObject(i).getString("id").equals(categoryId)) {
                continue;
            }
            JSONArray details = categories.getJSONObject(i).getJSONArray("details");
            for (int j = 0; j < details.length(); j++) {
                if (subId.isEmpty() || details.getJSONObject(j).getString("id").equals(subId)) {
                    JSONArray marked = booksMarked(details.getJSONObject(j).getString("title"));
                    for (int k = 0; k < marked.length(); k++) {
                        pool.put(marked.getJSONObject(k).getString("id"), marked.getJSONObject(k));
                    }
                }
            }
        }
        String finished = category.getJSONArray("finished").toString();
        java.util.List<JSONObject> chosen = new java.util.ArrayList<>();
        for (JSONObject book : pool.values()) {
            boolean isFinished = finished.contains("\"" + book.getString("id") + "\"");
            if (status.isEmpty() || status.equals(isFinished ? "2" : "1")) {
                chosen.add(book);
            }
        }
        if ("hot".equals(rankId)) {
            chosen.sort((a, b) -> Double.compare(readers(b), readers(a)));
        } else if ("new".equals(rankId)) {
            java.util.Collections.reverse(chosen);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * CATEGORY_PAGE_SIZE; i >= 0 && i < chosen.size() && i < page * CATEGORY_PAGE_SIZE; i++) {
            JSONObject book = classifyBook(chosen.get(i), host);
            list.put(book.put("status", finished.contains("\"" + chosen.get(i).getString("id") + "\"") ? "2" : "1"));
        }
        return list;
    }

    /**
     * The readers of a book in ten thousands, from its clickNum ("128.6万人在读").
     */
    public static double readers(JSONObject book) {
        String number = book.optString("clickNum").replaceAll("[^0-9.]", "");
        return number.isEmpty() ? 0 : Double.parseDouble(number);
    }

    /**
     * The templates of more's channels (data/store2.json: the banner, rank, topic and VIP
     * sections) go after those of the same page in store.json.
     */
    public static void addPages(JSONObject store, JSONObject more) throws JSONException {
        JSONObject channels = more.getJSONObject("channels");
        for (java.util.Iterator<String> ids = channels.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONArray pages = store.getJSONObject("channels").getJSONObject(id).getJSONArray("pages");
            JSONArray morePages = channels.getJSONObject(id).getJSONArray("pages");
            for (int i = 0; i < morePages.length(); i++) {
                JSONArray templets = morePages.getJSONArray(i);
                for (int j = 0; j < templets.length(); j++) {
                    pages.getJSONArray(i).put(templets.get(j));
                }
            }
        }
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (user.optString("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The search screen: hot words, the ranking block (books in rank order), the recommended
     * blocks and the focus carousel.
     */
    public JSONObject searchHome(String host) throws JSONException {
        JSONObject phbSpec = search.getJSONObject("phb");
        JSONObject phb = new JSONObject().put("parentId", phbSpec.getString("parentId"))
                .put("rankId", phbSpec.getString("rankId")).put("title", phbSpec.getString("title"));
        JSONArray ranked = searchBooks(phbSpec.getJSONArray("books"), host);
        for (int i = 0; i < ranked.length(); i++) {
            ranked.getJSONObject(i).put("order", i + 1);
        }
        phb.put("books", ranked);
        JSONArray blocks = new JSONArray();
        JSONArray blockSpecs = search.getJSONArray("hotBlocks");
        for (int i = 0; i < blockSpecs.length(); i++) {
            JSONObject spec = blockSpecs.getJSONObject(i);
            blocks.put(new JSONObject().put("moduleId", spec.getString("moduleId")).put("columnName", spec.getString("columnName"))
                    .put("recBooks", searchBooks(spec.getJSONArray("books"), host)));
        }
        JSONObject focus = search.getJSONObject("focus");
        return new JSONObject().put("hotKeys", search.getJSONArray("hotKeys")).put("phb", phb).put("hotBlocks", blocks)
                .put("focus", new JSONObject().put("title", focus.getString("title")).put("moduleId", focus.getString("moduleId")).put("books", searchBooks(focus.getJSONArray("books"), host)));
    }

    /**
     * The books whose id is the keyword or whose title or author holds it; with none, the empty
     * header's title and the hot words as suggestions. Always the offer cell, the feedback
     * screen's contents and the system's recommendations.
     */
    public JSONObject searchResult(String keyword, String host) throws JSONException {
        JSONArray ids = new JSONArray();
        for (JSONObject book : sortedBooks()) {
            if (!keyword.isEmpty() && (book.getString("id").equals(keyword) || book.getString("title").contains(keyword)
                    || book.getString("author").contains(keyword))) {
                ids.put(book.getString("id"));
            }
        }
        JSONObject cell = new JSONObject(search.getJSONObject("cell").toString());
        JSONObject result = new JSONObject().put("books", searchBooks(ids, host))
                .put("cell", cell.put("img_url", host + cell.getString("img_url")));
        if (ids.length() == 0) {
            result.put("emptyTitle", search.getString("emptyTitle")).put("suggestKeys", search.getJSONArray("hotKeys"));
        }
        JSONObject spec = search.getJSONObject("feedback");
        JSONObject feedback = new JSONObject().put("feedbackNum", spec.getInt("feedbackNum"))
                .put("feedbackNumStr", spec.getString("feedbackNumStr")).put("feedbackIds", spec.getJSONArray("feedbackIds"));
        JSONObject card = books.get(spec.optString("bookId"));
        if (card != null) {
            feedback.put("feedbackBooks", new JSONObject().put("bookId", card.getString("id")).put("title", card.getString("title"))
                    .put("subTitle", spec.getString("subTitle")).put("content", card.getString("desc"))
                    .put("url", host + card.getString("cover")).put("marks", spec.getJSONArray("marks")));
        }
        result.put("feedback", feedback);
        JSONObject rec = search.getJSONObject("systemRec");
        result.put("systemRecs", new JSONArray().put(new JSONObject().put("title", rec.getString("title"))
                .put("moduleId", rec.getString("moduleId")).put("recommedBooks", searchBooks(rec.getJSONArray("books"), host))));
        return result;
    }

    /**
     * One page (from 1) of a recommendation module's books; past the last page, or for a module
     * it doesn't hold, none.
     */
    public JSONObject recommendPage(String moduleId, int page, int size, String host) throws JSONException {
        JSONObject module = search.getJSONObject("modules").optJSONObject(moduleId);
        JSONArray all = module == null ? new JSONArray() : module.getJSONArray("books");
        JSONArray ids = new JSONArray();
        for (int i = (page - 1) * size; page >= 1 && i < Math.min(all.length(), page * size); i++) {
            ids.put(all.getString(i));
        }
        return new JSONObject().put("books", searchBooks(ids, host));
    }

    /**
     * Books as the search screens read them; bookType 1 is a VIP book, 2 a free one, 3 free for a
     * limited time (status 4), else finished (1) when search.json lists it, serialised (2) if not.
     */
    public JSONArray searchBooks(JSONArray ids, String host) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray finished = search.getJSONArray("finished");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject book = books.get(ids.getString(i));
            String type = book.getString("bookType");
            int status = 2;
            for (int j = 0; j < finished.length(); j++) {
                status = finished.getString(j).equals(book.getString("id")) ? 1 : status;
            }
            list.put(new JSONObject().put("bookId", book.getString("id")).put("bookName", book.getString("title"))
                    .put("author", book.getString("author")).put("coverWap", host + book.getString("cover"))
                    .put("introduction", book.getString("desc")).put("clickNum", book.getString("clickNum"))
                    .put("score", book.getString("score")).put("marketStatus", "1".equals(type) ? 12 : 0)
                    .put("freeBook", "2".equals(type)).put("status", "3".equals(type) ? 4 : status));
        }
        return list;
    }

    public List<JSONObject> sortedBooks() throws JSONException {
        List<JSONObject> list = new ArrayList<>(books.values());
        list.sort((a, b) -> a.optString("id").compareTo(b.optString("id")));
        return list;
    }

    private static JSONObject status(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /**
     * A list page's templates: the page of the id, or without an id the page of the type; a page
     * it doesn't hold has none.
     */
    public JSONObject storePage(String id, String type, String host, long clientTime) throws JSONException {
        String pageId = id.isEmpty() ? storePages.getJSONObject("types").optString(type) : id;
        return new JSONObject().put("section", templets(storePages.getJSONObject("pages").optJSONArray(pageId), null, host, clientTime));
    }

    /**
     * A VIP second-level page's templates: those of its tab (its own, "", without one), a template
     * that names a gender ("pref") only for that gender.
     */
    public JSONObject twoLevelPage(String id, String tabId, String gender, String host, long clientTime) throws JSONException {
        JSONObject page = storePages.getJSONObject("twolevel").optJSONObject(id);
        JSONArray specs = page == null ? null : page.optJSONArray(tabId);
        return new JSONObject().put("section", templets(specs, gender, host, clientTime));
    }

    /**
     * The templates of the specs; with a pref given, those that name another are left out.
     */
    public JSONArray templets(JSONArray specs, String pref, String host, long clientTime) throws JSONException {
        JSONArray section = new JSONArray();
        for (int i = 0; specs != null && i < specs.length(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            if (!spec.has("pref") || spec.getString("pref").equals(pref)) {
                section.put(templet(spec, host, clientTime));
            }
        }
        return section;
    }

    /**
     * The chapter asked for ("": the first) with its index (from 1), its text and the ids of the chapters beside it.
     */
    public JSONObject chapter(String bookId, String chapterId) throws JSONException, Refused {
        JSONObject book = chapters.getJSONObject("books").optJSONObject(bookId);
        JSONArray list = book == null ? new JSONArray() : book.getJSONArray("chapters");
        for (int i = 0; i < list.length(); i++) {
            JSONObject chapter = list.getJSONObject(i);
            if (chapter.getString("id").equals(chapterId) || (chapterId.isEmpty() && i == 0)) {
                return new JSONObject().put("bookId", bookId).put("bookName", books.get(bookId).getString("title"))
                        .put("chapterId", chapter.getString("id")).put("chapterIndex", i + 1).put("chapterName", chapter.getString("name"))
                        .put("content", chapter.getString("content"))
                        .put("preChapterId", i > 0 ? list.getJSONObject(i - 1).getString("id") : "")
                        .put("nextChapterId", i < list.length() - 1 ? list.getJSONObject(i + 1).getString("id") : "");
            }
        }
        throw new Refused("没有这一章");
    }

    /**
     * Whether the user has to buy the book's chapter (from 1): one of order.json's priced ones
     * (past the book's free ones) that the user has not bought.
     */
    public boolean unpaid(String userId, String bookId, int index) throws JSONException {
        JSONObject terms = order.getJSONObject("books").optJSONObject(bookId);
        return terms != null && index > terms.getInt("free") && index <= terms.getInt("chapters")
                && !chaptersBought.getOrDefault(userId, Set.of()).contains(bookId + ":" + index);
    }

    /**
     * The chapter, where the user need not buy it first.
     */
    public JSONObject paidChapter(String userId, JSONObject chapter) throws JSONException, Refused {
        if (unpaid(userId, chapter.getString("bookId"), chapter.getInt("chapterIndex"))) {
            throw new NotBought(chapter.getInt("chapterIndex"));
        }
        return chapter;
    }

    /**
     * The first chapter after the one given that the user has to buy, for the batch order (0: none).
     */
    public int toBuyAfter(String userId, String bookId, String chapterId) throws JSONException, Refused {
        JSONObject terms = order.getJSONObject("books").optJSONObject(bookId);
        for (int i = chapter(bookId, chapterId).getInt("chapterIndex") + 1; terms != null && i <= terms.getInt("chapters"); i++) {
            if (unpaid(userId, bookId, i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * After a chapter of the book: its tip, the books it recommends (the first also alone), the
     * reading reward, the video setting and whether it reads aloud.
     */
    public JSONObject chapterEnd(String bookId, String chapterId, String host) throws JSONException, Refused {
        chapter(bookId, chapterId);
        JSONObject book = chapters.getJSONObject("books").getJSONObject(bookId);
        JSONArray list = new JSONArray();
        JSONArray ids = book.getJSONArray("recommend");
        for (int i = 0; i < ids.length(); i++) {
            list.put(simpleBook(books.get(ids.getString(i)), host));
        }
        return new JSONObject().put("prompt_tips", book.getString("promptTips")).put("book_list", list)
                .put("book_info", list.getJSONObject(0)).put("chapterAwardVo", book.getJSONObject("award"))
                .put("video_ad", book.getJSONObject("video")).put("tts_enable", book.optInt("ttsEnable"));
    }

    /**
     * The books offered on leaving the reader, but the one read, and how many may be received.
     */
    public JSONObject quitBooks(String bookId, String host) throws JSONException {
        JSONObject quit = chapters.getJSONObject("quit");
        JSONArray list = new JSONArray();
        for (int i = 0; i < quit.getJSONArray("books").length(); i++) {
            String id = quit.getJSONArray("books").getString(i);
            if (!id.equals(bookId)) {
                list.put(simpleBook(books.get(id), host));
            }
        }
        return new JSONObject().put("receiveCount", quit.getInt("receiveCount")).put("books", list);
    }

    public JSONObject simpleBook(JSONObject book, String host) throws JSONException {
        return new JSONObject().put("bookId", book.getString("id")).put("bookName", book.getString("title"))
                .put("author", book.getString("author")).put("coverWap", host + book.getString("cover"))
                .put("introduction", book.getString("desc")).put("clickNum", book.getString("clickNum"));
    }

    /**
     * Takes a limited free book of the store's db1 offers for the account: one each, while the
     * offer has some left (its has_got counts up in memory).
     */
    public synchronized JSONObject takeLimitFree(String userId, String bookId) throws JSONException, Refused {
        JSONObject offer = limitFreeOffer(bookId);
        if (offer == null) {
            throw new Refused("没有这本书");
        }
        if (offer.getLong("has_got") >= offer.getLong("limit")) {
            throw new Refused("已抢光");
        }
        if (!limitFreeTaken.add(userId + ":" + bookId)) {
            throw new Refused("已领取过");
        }
        offer.put("has_got", offer.getLong("has_got") + 1);
        return new JSONObject().put("books", new JSONArray().put(new JSONObject()
                .put("bookid", bookId).put("bookname", books.get(bookId).getString("title"))));
    }

    /**
     * The db1 offer of the store's pages that gives the book, or null.
     */
    public JSONObject limitFreeOffer(String bookId) throws JSONException {
        JSONObject channels = store.getJSONObject("channels");
        for (java.util.Iterator<String> ids = channels.keys(); ids.hasNext(); ) {
            JSONArray pages = channels.getJSONObject(ids.next()).getJSONArray("pages");
            for (int p = 0; p < pages.length(); p++) {
                for (int t = 0; t < pages.getJSONArray(p).length(); t++) {
                    JSONObject offer = pages.getJSONArray(p).getJSONObject(t).optJSONObject("offer");
                    if (offer != null && offer.getString("book").equals(bookId)) {
                        return offer;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A call the server turns down, with the message it answers.
     */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    /**
     * A chapter the user has to buy first: answered with status 2 and the chapter's index, for its order.
     */
    public static class NotBought extends Refused {
        public final int chapterIndex;

        public NotBought(int chapterIndex) {
            super("本章需购买后阅读");
            this.chapterIndex = chapterIndex;
        }
    }

    /**
     * The personal centre's info of the account (data/person.json with its users.json record):
     * name, level, VIP flags, balance (the one recharge and orders change), vouchers, counts, and
     * the pages and settings of the centre. An unknown account gets the pages and settings alone.
     */
    public JSONObject userInfo(String userId, String host) throws JSONException {
        JSONObject person;
        try {
            person = new JSONObject(read("person.json"));
        } catch (IOException e) {
            return null;
        }
        JSONObject info = new JSONObject();
        JSONObject record = person.getJSONObject("users").optJSONObject(userId);
        if (record != null && users.containsKey(userId)) {
            info = new JSONObject(record.toString()).put("nickname", users.get(userId).optString("nickname"))
                    .put("priceAmount", String.valueOf(balances.getOrDefault(userId, 0)));
            info.put("vip", vipGranted.containsKey(userId) ? 1 : info.optInt("vip"));
            if (info.optString("avatar").startsWith("/")) {
                info.put("avatar", host + info.getString("avatar"));
            }
        }
        JSONObject pages = person.getJSONObject("pages");
        for (java.util.Iterator<String> names = pages.keys(); names.hasNext(); ) {
            String name = names.next();
            pages.put(name, host + pages.getString(name));
        }
        JSONObject marketing = person.getJSONObject("marketing");
        marketing.getJSONObject("mineItem").put("iconUrl", host + marketing.getJSONObject("mineItem").getString("iconUrl"));
        return info.put("contact", person.getString("contact")).put("loginAward", person.getBoolean("loginAward"))
                .put("onlineService", person.getString("onlineService")).put("topStyle", person.getInt("topStyle")).put("pages", pages)
                .put("signConfig", person.getJSONObject("signConfig")).put("marketing", marketing);
    }

    /**
     * The activities of the personal centre (data/person.json) running at the client's time; each
     * page address gets this server's.
     */
    public JSONArray centerActivities(String host, long clientTime) throws JSONException {
        JSONArray running = new JSONArray();
        try {
            JSONArray all = new JSONObject(read("person.json")).getJSONArray("activities");
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
            for (int i = 0; i < all.length(); i++) {
                JSONObject activity = all.getJSONObject(i);
                if (format.parse(activity.getString("activityStartTime")).getTime() <= clientTime
                        && clientTime < format.parse(activity.getString("activityEndTime")).getTime()) {
                    running.put(activity.put("activityHref", host + activity.getString("activityHref")));
                }
            }
        } catch (IOException | java.text.ParseException e) {
            return null;
        }
        return running;
    }

    /**
     * The rankings with their second-level entries, without their books.
     */
    public JSONObject rankTop() throws JSONException {
        JSONArray tops = new JSONArray();
        JSONArray specs = rank.getJSONArray("tops");
        for (int i = 0; i < specs.length(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            JSONArray seconds = new JSONArray();
            for (int j = 0; j < spec.getJSONArray("seconds").length(); j++) {
                JSONObject second = spec.getJSONArray("seconds").getJSONObject(j);
                seconds.put(new JSONObject().put("id", second.getString("id")).put("name", second.getString("name")));
            }
            tops.put(new JSONObject().put("id", spec.getString("id")).put("name", spec.getString("name"))
                    .put("style", spec.getString("style")).put("seconds", seconds));
        }
        return new JSONObject().put("utime", rank.getString("utime")).put("tops", tops);
    }

    /**
     * One page of an entry's books, pageSize of them, and whether another page follows; an
     * unknown entry has none.
     */
    public JSONObject rankBooks(String topId, String secondId, int page, String host) throws JSONException {
        JSONArray ids = new JSONArray();
        JSONArray tops = rank.getJSONArray("tops");
        for (int i = 0; i < tops.length(); i++) {
            JSONArray seconds = tops.getJSONObject(i).getJSONArray("seconds");
            for (int j = 0; topId.equals(tops.getJSONObject(i).getString("id")) && j < seconds.length(); j++) {
                if (secondId.equals(seconds.getJSONObject(j).getString("id"))) {
                    ids = seconds.getJSONObject(j).getJSONArray("books");
                }
            }
        }
        int size = rank.getInt("pageSize");
        JSONArray books = new JSONArray();
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(page * size, ids.length()); i++) {
            JSONObject book = this.books.get(ids.getString(i));
            books.put(new JSONObject().put("bookId", book.getString("id")).put("bookName", book.getString("title"))
                    .put("author", book.getString("author")).put("introduction", book.getString("desc"))
                    .put("clickNum", book.getString("clickNum")).put("coverWap", host + book.getString("cover")));
        }
        return new JSONObject().put("books", books).put("more", page * size < ids.length());
    }

    /**
     * The VIP purchase page (data/vip.json): packages, pay ways, benefits, gifts and the
     * agreement, each address on this server.
     */
    public JSONObject vipInfo(String host) throws JSONException {
        JSONObject vip;
        try {
            vip = new JSONObject(read("vip.json"));
        } catch (IOException e) {
            return null;
        }
        vip.put("agreementUrl", host + vip.getString("agreementUrl"));
        String[][] addresses = {{"payWays", "icon"}, {"benefits", "url"}, {"benefits", "actionUrl"}, {"gifts", "img"}};
        for (String[] address : addresses) {
            JSONArray list = vip.getJSONArray(address[0]);
            for (int i = 0; i < list.length(); i++) {
                String path = list.getJSONObject(i).optString(address[1]);
                if (path.startsWith("/")) {
                    list.getJSONObject(i).put(address[1], host + path);
                }
            }
        }
        return vip;
    }

    /**
     * Grants the paid package of vip.json to the account, with the page's gifts; an unknown
     * account, package or pay way is turned down.
     */
    public JSONObject openVip(String userId, String packageId, String payWay, String host) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("请先登录");
        }
        JSONObject vip = vipInfo(host);
        JSONObject chosen = null;
        for (String kind : new String[]{"packages", "svipPackages"}) {
            JSONArray list = vip.getJSONArray(kind);
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("id").equals(packageId)) {
                    chosen = list.getJSONObject(i);
                }
            }
        }
        boolean knownWay = false;
        JSONArray ways = vip.getJSONArray("payWays");
        for (int i = 0; i < ways.length(); i++) {
            knownWay |= ways.getJSONObject(i).getString("id").equals(payWay);
        }
        if (chosen == null || !knownWay) {
            throw new Refused("没有这个会员套餐");
        }
        vipGranted.put(userId, packageId);
        return new JSONObject().put("msg", "已开通" + chosen.getString("deadline") + "会员").put("gifts", vip.getJSONArray("gifts"));
    }

    /**
     * The rewards of the user's paid order: those recharge.json's awards give its amount, each
     * with its books as the JSON text of a list of books.
     */
    public JSONObject orderAward(String userId, String orderId) throws JSONException, Refused {
        JSONObject order = rechargeOrders.get(orderId);
        if (order == null || !order.getString("userId").equals(userId) || !order.optBoolean("paid")) {
            throw new Refused("订单不存在或未支付");
        }
        JSONObject awards = recharge.getJSONObject("awards");
        JSONArray list = new JSONArray();
        JSONArray given = awards.getJSONObject("items").optJSONArray(order.getString("moneyId"));
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject award = new JSONObject(given.getJSONObject(i).toString());
            JSONArray bookList = new JSONArray();
            JSONArray ids = (JSONArray) award.remove("books");
            for (int j = 0; ids != null && j < ids.length(); j++) {
                bookList.put(new JSONObject().put("bookid", ids.getString(j)).put("bookname", books.get(ids.getString(j)).getString("title")));
            }
            list.put(award.put("bookList", bookList.toString()));
        }
        return new JSONObject().put("title", awards.getString("title")).put("list", list);
    }

    /**
     * The read-aloud voices of data/audio.json, each with its tip for the user: free, bought or
     * its price.
     */
    public JSONObject audioList(String userId) throws JSONException, Refused {
        JSONArray voices = audioVoices();
        for (int i = 0; i < voices.length(); i++) {
            JSONObject voice = voices.getJSONObject(i);
            int price = voice.getInt("price");
            voice.put("tip", price == 0 ? "免费" : voicesBought.contains(userId + ":" + voice.getString("id")) ? "已购买" : price + "看点");
        }
        return new JSONObject().put("voices", voices);
    }

    /**
     * Use (action 0) or buy (action 1) a voice: a free or bought one may be used (payStatus 1); one
     * to use must be bought (2; userStatus 1 where the balance covers it); buying takes the price
     * from the balance, or answers that it is short (3).
     */
    public synchronized JSONObject audioPay(String userId, String voiceId, int action) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        JSONObject voice = find(audioVoices(), voiceId);
        if (voice == null) {
            return new JSONObject().put("payStatus", 0).put("payMsg", "没有这个声音");
        }
        int price = voice.getInt("price");
        int balance = balances.getOrDefault(userId, 0);
        JSONObject reply = new JSONObject().put("id", voiceId);
        if (price == 0 || voicesBought.contains(userId + ":" + voiceId)) {
            return reply.put("payStatus", 1);
        }
        if (action == 0) {
            return reply.put("payStatus", 2).put("userStatus", balance >= price ? 1 : 0)
                    .put("payMsg", "「" + voice.getString("name") + "」需" + price + "看点，余额" + balance + "看点");
        }
        if (balance < price) {
            return reply.put("payStatus", 3).put("payMsg", "余额不足，充值后购买");
        }
        balances.put(userId, balance - price);
        voicesBought.add(userId + ":" + voiceId);
        return reply.put("payStatus", 1);
    }

    public JSONArray audioVoices() throws JSONException {
        try {
            return new JSONObject(read("audio.json")).getJSONArray("voices");
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * The end of a book: finished where search.json says so, with the tip for that, and the
     * modules of chase.json, each with its first books; a module's more list is the module (url).
     */
    public JSONObject chaseRecommend(String bookId, String host) throws JSONException, Refused {
        if (!books.containsKey(bookId)) {
            throw new Refused("没有这本书");
        }
        boolean finished = search.getJSONArray("finished").toString().contains("\"" + bookId + "\"");
        JSONArray modules = new JSONArray();
        JSONArray moduleIds = chase.getJSONArray("modules");
        int size = chase.getInt("bookSize");
        for (int i = 0; i < moduleIds.length(); i++) {
            JSONObject module = search.getJSONObject("modules").getJSONObject(moduleIds.getString(i));
            JSONArray ids = new JSONArray();
            for (int j = 0; j < size && j < module.getJSONArray("books").length(); j++) {
                ids.put(module.getJSONArray("books").getString(j));
            }
            modules.put(new JSONObject().put("name", module.getString("name")).put("log_name", moduleIds.getString(i))
                    .put("book_size", ids.length()).put("jump_type", 1).put("url", moduleIds.getString(i))
                    .put("more_name", module.getString("name")).put("more_type", 1).put("books", searchBooks(ids, host)));
        }
        return new JSONObject().put("is_end", finished ? 1 : 0)
                .put("show_tips", chase.getString(finished ? "finishedTips" : "serialTips")).put("data", modules);
    }

    /**
     * Status 1 with the tips for a package chase.json retires, else 0.
     */
    public JSONObject checkClip(String packageName) throws JSONException {
        String tips = chase.getJSONObject("retired").optString(packageName);
        return new JSONObject().put("status", tips.isEmpty() ? 0 : 1).put("tips", tips);
    }

    /**
     * The discover page of data/discover.json, its pages' addresses on this server.
     */
    public JSONObject discover(String host) throws JSONException {
        JSONObject discover;
        try {
            discover = new JSONObject(read("discover.json"));
        } catch (IOException e) {
            return null;
        }
        JSONArray items = discover.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("url", host + items.getJSONObject(i).getString("url"));
        }
        return discover;
    }

    /**
     * A login code goes to any mobile number (1, then 3 to 9, then nine digits).
     */
    public JSONObject sendLoginCode(String phone) throws JSONException {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return new JSONObject().put("result", "0").put("message", "请输入正确的手机号");
        }
        codesSent.put(phone, String.format("%06d", random.nextInt(1000000)));
        return new JSONObject().put("result", "1").put("message", "验证码已发送");
    }

    /**
     * The code sent to the phone logs in its account (status 1, with its userId); a phone no account
     * holds is bound to the caller's account when that has no phone yet, else to a new one. An account
     * pending deletion is not logged in: status 2 with its userId.
     */
    public synchronized JSONObject loginByCode(String phone, String code, String callerId) throws JSONException {
        if (code.isEmpty() || !code.equals(codesSent.get(phone))) {
            return status(0, "验证码错误");
        }
        codesSent.remove(phone);
        JSONObject user = userByPhone(phone);
        if (user == null) {
            JSONObject caller = users.get(callerId);
            user = caller != null && caller.optString("phone").isEmpty() ? caller : users.get(register().getString("userId"));
            user.put("phone", phone).remove("guest");
        }
        String userId = user.getString("userId");
        if (pendingDeletions.contains(userId)) {
            return status(2, "该账号正在注销中").put("userId", userId);
        }
        return status(1, "登录成功").put("userId", userId).put("phone", phone);
    }

    /**
     * A page (from 1) of the account's book spend records (data/consume.json), each with its book's
     * name, and whether more follow; an account unknown to the server is turned down.
     */
    public JSONObject consumeBooks(String userId, int page) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        JSONObject consume;
        try {
            consume = new JSONObject(read("consume.json"));
        } catch (IOException e) {
            return null;
        }
        JSONArray records = consume.getJSONObject("books").optJSONArray(userId);
        records = records == null ? new JSONArray() : records;
        int size = consume.getInt("pageSize");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < records.length() && i < page * size; i++) {
            JSONObject record = new JSONObject(records.getJSONObject(i).toString());
            JSONObject book = books.get(record.getString("bookId"));
            list.put(record.put("bookName", book == null ? "" : book.getString("title")).put("unit", consume.getString("unit")));
        }
        return new JSONObject().put("list", list).put("hasMore", page * size < records.length());
    }

    /**
     * The page of the account's other spend records of the type (data/consume.json), at this
     * server's address.
     */
    public JSONObject consumeOther(String userId, String type, String host) throws JSONException, Refused {
        JSONObject other;
        try {
            other = new JSONObject(read("consume.json")).getJSONObject("other").optJSONObject(userId);
            other = other == null ? null : other.optJSONObject(type);
        } catch (IOException e) {
            return null;
        }
        if (other == null) {
            throw new Refused("没有这类消费记录");
        }
        return other.put("url", host + other.getString("url"));
    }

    /**
     * Keeps an error report of a type with the account that sent it.
     */
    public JSONObject errorReport(JSONObject report, String userId) throws JSONException, Refused {
        if (report.optString("type").isEmpty()) {
            throw new Refused("缺少错误类型");
        }
        errorReports.add(new JSONObject(report.toString()).put("userId", userId));
        return new JSONObject();
    }

    /**
     * The marketing books of shelf.json, each the book of its detail with its marketing type and
     * experiment, and its chapters in chapters.json.
     */
    public JSONObject marketingBooks(String userId, String host) throws JSONException {
        JSONArray activities = new JSONArray();
        JSONArray marketing = shelf.getJSONArray("marketing");
        for (int i = 0; i < marketing.length(); i++) {
            JSONObject item = marketing.getJSONObject(i);
            String bookId = item.getString("bookId");
            JSONObject book = bookDetail(bookId, userId, host).getJSONObject("book")
                    .put("marketingType", item.getInt("marketingType"))
                    .put("sensorInfo", new JSONObject().put("expId", item.getString("expId")));
            JSONArray list = this.chapters.getJSONObject("books").getJSONObject(bookId).getJSONArray("chapters");
            JSONArray chapters = new JSONArray();
            for (int n = 0; n < list.length(); n++) {
                chapters.put(new JSONObject().put("chapterId", list.getJSONObject(n).getString("id"))
                        .put("chapterName", list.getJSONObject(n).getString("name")));
            }
            activities.put(new JSONObject().put("book", book).put("chapters", chapters));
        }
        return new JSONObject().put("bookShelfActivity", new JSONObject().put("activities", activities));
    }

    /**
     * The shelf's top of shelf.json: a book banner takes its book's title, text and cover, the
     * other banners and the tabs their own with the address on this server; each hot word is a
     * book (type 3) by its title.
     */
    public JSONObject shelfTop(String host) throws JSONException {
        JSONObject top = shelf.getJSONObject("top");
        JSONArray banners = new JSONArray();
        for (int i = 0; i < top.getJSONArray("banners").length(); i++) {
            JSONObject spec = top.getJSONArray("banners").getJSONObject(i);
            JSONObject book = books.get(spec.optString("bookId"));
            banners.put(book != null
                    ? new JSONObject().put("type", spec.getInt("type")).put("bookId", book.getString("id")).put("title", book.getString("title"))
                            .put("desc", book.getString("desc")).put("imgUrl", host + book.getString("cover"))
                    : new JSONObject().put("type", spec.getInt("type")).put("title", spec.getString("title")).put("desc", spec.optString("desc"))
                            .put("imgUrl", host + spec.getString("img")).put("url", host + spec.getString("url")));
        }
        JSONArray tabs = new JSONArray();
        for (int i = 0; i < top.getJSONArray("tabs").length(); i++) {
            JSONObject spec = top.getJSONArray("tabs").getJSONObject(i);
            tabs.put(new JSONObject().put("title", spec.getString("title")).put("img_url", host + spec.getString("img"))
                    .put("url", host + spec.getString("url")).put("index", i));
        }
        JSONArray hotWords = new JSONArray();
        for (int i = 0; i < top.getJSONArray("hotWords").length(); i++) {
            JSONObject book = books.get(top.getJSONArray("hotWords").getString(i));
            hotWords.put(new JSONObject().put("type", 3).put("action_id", book.getString("id")).put("title", book.getString("title"))
                    .put("bookName", book.getString("title")).put("author", book.getString("author")).put("index", i));
        }
        return new JSONObject().put("banners", banners).put("tabs", tabs).put("hotWords", hotWords);
    }

    /**
     * The shelf's small-recharge cell of shelf.json; a type 32 cell carries its free and read
     * expiry times as JSON text in its url, as the app reads them.
     */
    public JSONObject shelfCell(String host) throws JSONException {
        JSONObject spec = shelf.getJSONObject("cell");
        JSONObject cell = new JSONObject().put("type", spec.getInt("type")).put("title", spec.getString("title"))
                .put("message", spec.getString("message")).put("buttonName", spec.getString("buttonName"));
        cell.put("url", spec.getInt("type") == 32
                ? new JSONObject().put("free_limit_time", spec.getInt("freeLimitTime")).put("read_expire_time", spec.getInt("readExpireTime")).toString()
                : host + spec.getString("url"));
        JSONObject activity = new JSONObject(spec.getJSONObject("activity").toString());
        activity.put("img", host + activity.getString("img"));
        return new JSONObject().put("cellRecharge", cell).put("activity", activity).put("url", host + spec.getString("url"));
    }

    /**
     * A page (from 1) of the account's coupons of the status (data/coupons.json) and whether more
     * follow; an account unknown to the server is turned down.
     */
    public JSONObject couponPage(String userId, String status, int page) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        JSONObject data;
        try {
            data = new JSONObject(read("coupons.json"));
        } catch (IOException e) {
            return null;
        }
        JSONArray all = data.getJSONObject("coupons").optJSONArray(userId);
        JSONArray mine = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            if (status.equals(all.getJSONObject(i).optString("status"))) {
                mine.put(all.getJSONObject(i));
            }
        }
        int size = data.getInt("pageSize");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < mine.length() && i < page * size; i++) {
            list.put(mine.get(i));
        }
        return new JSONObject().put("list", list).put("hasMore", page * size < mine.length());
    }

    /**
     * The share coupons (data/sharecoupons.json): a batch runs daily from startHour to endHour; the
     * time to its end while it runs (countdown), else to the next start (distanceMs); each coupon
     * with the stock the users left and what this user may do with it (0 take, 1 apply to share,
     * 2 applied, 3 none left).
     */
    public JSONObject shareCoupons(String userId) throws JSONException, Refused {
        JSONObject data = shareCouponData(userId);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        java.time.LocalDateTime start = now.toLocalDate().atTime(data.getInt("startHour"), 0);
        java.time.LocalDateTime end = now.toLocalDate().atTime(data.getInt("endHour"), 0);
        long countdown = 0;
        long distance;
        if (now.isBefore(start)) {
            distance = java.time.Duration.between(now, start).toMillis();
        } else if (now.isBefore(end)) {
            distance = 0;
            countdown = java.time.Duration.between(now, end).toMillis();
        } else {
            distance = java.time.Duration.between(now, start.plusDays(1)).toMillis();
        }
        JSONArray list = new JSONArray();
        JSONArray coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = new JSONObject(coupons.getJSONObject(i).toString());
            String id = coupon.getString("sclId");
            int left = coupon.getInt("stock") - takers(id);
            int status = couponsShared.getOrDefault(userId, Collections.emptySet()).contains(id) ? 2
                    : couponsTaken.getOrDefault(userId, Collections.emptySet()).contains(id) ? 1 : left > 0 ? 0 : 3;
            list.put(coupon.put("stock", left).put("status", status));
        }
        return new JSONObject().put("setId", data.getString("setId")).put("groupId", data.getString("groupId"))
                .put("timeLimit", data.getString("timeLimit")).put("dailyNew", data.getString("dailyNew"))
                .put("distanceMs", distance).put("countdown", countdown).put("robCouponList", list);
    }

    public JSONObject takeShareCoupon(String userId, String sclId) throws JSONException, Refused {
        JSONObject coupon = shareCoupon(userId, sclId);
        Set<String> taken = couponsTaken.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
        if (taken.contains(sclId)) {
            return result(0, "已领取过该券");
        }
        if (coupon.getInt("stock") - takers(sclId) <= 0) {
            return result(0, "该券已抢光");
        }
        taken.add(sclId);
        return result(1, "领取成功");
    }

    public JSONObject applyShareCoupon(String userId, String sclId) throws JSONException, Refused {
        shareCoupon(userId, sclId);
        if (!couponsTaken.getOrDefault(userId, Collections.emptySet()).contains(sclId)) {
            return result(0, "请先领取该券");
        }
        couponsShared.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(sclId);
        return result(1, "申请成功，快去分享给好友吧");
    }

    private static JSONObject result(int result, String msg) throws JSONException {
        return new JSONObject().put("result", result).put("msg", msg);
    }

    private int takers(String sclId) {
        int count = 0;
        for (Set<String> taken : couponsTaken.values()) {
            count += taken.contains(sclId) ? 1 : 0;
        }
        return count;
    }

    private JSONObject shareCouponData(String userId) throws JSONException, Refused {
        if (!users.containsKey(userId)) {
            throw new Refused("无用户id");
        }
        try {
            return new JSONObject(read("sharecoupons.json"));
        } catch (IOException e) {
            throw new Refused("没有领券活动");
        }
    }

    private JSONObject shareCoupon(String userId, String sclId) throws JSONException, Refused {
        JSONArray coupons = shareCouponData(userId).getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (sclId.equals(coupons.getJSONObject(i).getString("sclId"))) {
                return coupons.getJSONObject(i);
            }
        }
        throw new Refused("没有这张券");
    }

    /**
     * The new-user gift (data/newusergift.json) of a new user (one of its newUsers): each day's
     * award and state (0 to claim today, 1 missed, 2 to come, 3 received); an account that is not
     * new gets only the message saying so.
     */
    public JSONObject newUserGift(String userId, String welfareId) throws JSONException, Refused {
        JSONObject data = giftData(welfareId);
        JSONObject user = data.getJSONObject("newUsers").optJSONObject(userId);
        if (user == null) {
            return new JSONObject().put("msg", data.getString("notNew"));
        }
        int today = user.getInt("currentDay");
        Set<Integer> received = received(userId, user);
        JSONArray days = data.getJSONArray("days");
        JSONArray list = new JSONArray();
        for (int i = 0; i < days.length(); i++) {
            JSONObject gift = new JSONObject(days.getJSONObject(i).toString());
            int day = gift.getInt("day");
            list.put(gift.put("status", received.contains(day) ? 3 : day < today ? 1 : day == today ? 0 : 2));
        }
        return new JSONObject().put("msg", data.getString("msg")).put("worth", data.getString("worth"))
                .put("newWelfareId", data.getString("newWelfareId")).put("currentDay", today).put("newWelfareConfigList", list);
    }

    public JSONObject receiveNewUserGift(String userId, String welfareId, String giftId) throws JSONException, Refused {
        JSONObject data = giftData(welfareId);
        JSONObject user = data.getJSONObject("newUsers").optJSONObject(userId);
        if (user == null) {
            return result(0, data.getString("notNew"));
        }
        JSONArray days = data.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject gift = days.getJSONObject(i);
            if (gift.getString("id").equals(giftId)) {
                if (gift.getInt("day") != user.getInt("currentDay")) {
                    return result(0, "该福利今天不能领取");
                }
                if (!received(userId, user).add(gift.getInt("day"))) {
                    return result(0, "今日福利已领取");
                }
                return result(1, "领取成功").put("tips", gift.getString("tips")).put("desc", gift.getString("desc"));
            }
        }
        throw new Refused("没有这份福利");
    }

    private JSONObject giftData(String welfareId) throws JSONException, Refused {
        JSONObject data;
        try {
            data = new JSONObject(read("newusergift.json"));
        } catch (IOException e) {
            throw new Refused("没有新人福利");
        }
        if (!welfareId.isEmpty() && !welfareId.equals(data.getString("newWelfareId"))) {
            throw new Refused("该福利已下线");
        }
        return data;
    }

    private Set<Integer> received(String userId, JSONObject user) {
        return giftsReceived.computeIfAbsent(userId, k -> {
            Set<Integer> days = ConcurrentHashMap.newKeySet();
            JSONArray given = user.optJSONArray("received");
            for (int i = 0; given != null && i < given.length(); i++) {
                days.add(given.optInt(i));
            }
            return days;
        });
    }
}
