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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
    public final JSONObject store;
    /** The main screen's tabs of data/tabs.json, in order. */
    public final JSONArray tabs;
    /** The tasks of the sign page (data/sign.json), and the tasks whose award each user took. */
    public final JSONObject sign;
    public final Map<String, Set<String>> awardsTaken = new ConcurrentHashMap<>();
    /** The recharge screen's data (data/recharge.json), each user's balance in coins, the recharge orders by id. */
    public final JSONObject recharge;
    public final Map<String, Integer> balances = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> rechargeOrders = new ConcurrentHashMap<>();
    /** The chapter prices and batch discounts (data/order.json), and the chapters each user bought ("bookId:index"). */
    public final JSONObject order;
    public final Map<String, Set<String>> chaptersBought = new ConcurrentHashMap<>();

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
        }
        store = new JSONObject(read("store.json"));
        tabs = new JSONArray(read("tabs.json"));
        sign = new JSONObject(read("sign.json"));
        recharge = new JSONObject(read("recharge.json"));
        order = new JSONObject(read("order.json"));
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
            JSONObject result = answer(exchange.getRequestURI().getPath().substring(1),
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
     * The "pri" of the answer to a call, or null for a call this server doesn't know.
     */
    public JSONObject answer(String path, JSONObject pub, JSONObject pri, String host) throws JSONException, Refused {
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
     * The user's balance, the pay ways (the first chosen) each with the amounts (the configured one
     * chosen), the user's recharge coupons and the note.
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
        return new JSONObject().put("balance", balances.get(userId)).put("tip", recharge.getString("tip"))
                .put("payWays", payWays).put("coupons", coupons == null ? new JSONArray() : coupons);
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
                .put("price", price).put("couponId", couponId));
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
}
