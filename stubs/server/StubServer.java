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
    /** The VIP package each account was granted, by userId. */
    public final Map<String, String> vipGranted = new ConcurrentHashMap<>();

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
                return sendCode(pri.optString("phone"));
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
            case "vip/info":
                return vipInfo(host);
            case "vip/open":
                return openVip(pub.optString("userId"), pri.optString("packageId"), pri.optString("payWay"), host);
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
                    .put("items", bookItems(tab.getJSONArray("books"), host)));
        }
        JSONArray bookItems = bookItems(spec.optJSONArray("books"), host);
        for (int i = 0; i < bookItems.length(); i++) {
            items.put(bookItems.get(i));
        }
        JSONArray links = spec.optJSONArray("links");
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject link = new JSONObject(links.getJSONObject(i).toString());
            link.put("action", action(link.getJSONObject("action"), host));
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

    public JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (user.optString("phone").equals(phone)) {
                return user;
            }
        }
        return null;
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
     * A call the server turns down, with the message it answers.
     */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    /**
     * The personal centre's info of the account (data/person.json with its users.json record):
     * name, level, VIP flags, balances, counts, and the pages and settings of the centre. An
     * unknown account gets the pages and settings alone.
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
            info = new JSONObject(record.toString()).put("nickname", users.get(userId).optString("nickname"));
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
}
