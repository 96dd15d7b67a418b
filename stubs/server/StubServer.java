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
    /**
     * The store's list pages by id, the page of a list type asked for without an id, and the VIP
     * second-level pages (data/storepages.json, whose channels join the store's).
     */
    public final JSONObject storePages;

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
        storePages = new JSONObject(read("storepages.json"));
        JSONObject channels = storePages.getJSONObject("channels");
        for (java.util.Iterator<String> ids = channels.keys(); ids.hasNext(); ) {
            String id = ids.next();
            store.getJSONObject("channels").put(id, channels.get(id));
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
            case "store/page":
                return storePage(pri.optString("id"), pri.optString("type"), host, pub.optLong("time"));
            case "store/twolevel":
                return twoLevelPage(pri.optString("id"), pri.optString("tabId"), pri.optString("gender"), host, pub.optLong("time"));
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
     * A call the server turns down, with the message it answers.
     */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }
}
