/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback that answers
 * the calls of the app's BookApi from the data files beside it (data/), keeping what the calls
 * change (codes sent, verified phones, pending deletions) in memory. Each call is a POST of
 * {"pub": ..., "pri": ...}; each answer is {"pub": {"status": "0"}, "pri": ...}. A GET returns a
 * file of data/ (covers, web pages).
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
    /** The categories of data/category.json: each with its topics, sub-categories and ranks. */
    public final JSONObject category;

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
        category = new JSONObject(read("category.json"));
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
    public JSONObject answer(String path, JSONObject pub, JSONObject pri, String host) throws JSONException {
        switch (path) {
            case "store/channel":
                return channelPage(pri.optString("channelId"), pri.optInt("page", 1), host, pub.optLong("time"));
            case "sms/code":
                return sendCode(pri.optString("phone"));
            case "logout/verify":
                return verifyCode(pri.optString("phone"), pri.optString("code"));
            case "logout/request":
                return pri.optInt("type") == 1 ? applyDeletion(pub.optString("userId")) : giveUpDeletion(pri.optString("userId"));
            case "category/index":
                return categoryIndex(host);
            case "classify/index":
                return classifyIndex(host);
            case "classify/books":
                return new JSONObject().put("book_list", classifyBooks(pri.optString("categoryId"), pri.optString("subId"),
                        pri.optString("status"), pri.optString("rankId"), pri.optInt("page", 1), host));
            case "category/books":
                return categoryBooks(pri.optString("categoryId"), pri.optInt("page", 1), host);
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
     * The templates of a channel's page, each with its books; a page past the last is empty.
     */
    public JSONObject channelPage(String channelId, int page, String host, long clientTime) throws JSONException {
        JSONArray section = new JSONArray();
        JSONObject channel = store.getJSONObject("channels").optJSONObject(channelId);
        JSONArray pages = channel == null ? new JSONArray() : channel.getJSONArray("pages");
        if (page >= 1 && page <= pages.length()) {
            JSONArray templets = pages.getJSONArray(page - 1);
            for (int i = 0; i < templets.length(); i++) {
                section.put(templet(templets.getJSONObject(i), host, clientTime));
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
     * topic (its books).
     */
    public JSONObject categoryBooks(String categoryId, int page, String host) throws JSONException {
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
}
