/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback that answers
 * the calls of the app's BookApi from the data files beside it (data/), keeping what the calls
 * change (codes sent, verified phones, pending deletions) in memory. Each call is a POST of
 * {"pub": ..., "pri": ...}; each answer is {"pub": {"status": "0"}, "pri": ...}.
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
        byte[] answer;
        int code = 200;
        try {
            JSONObject request = new JSONObject(readBody(exchange.getRequestBody()));
            JSONObject pub = request.optJSONObject("pub");
            JSONObject pri = request.optJSONObject("pri");
            JSONObject result = answer(exchange.getRequestURI().getPath().substring(1),
                    pub == null ? new JSONObject() : pub, pri == null ? new JSONObject() : pri);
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
    public JSONObject answer(String path, JSONObject pub, JSONObject pri) throws JSONException {
        switch (path) {
            case "sms/code":
                return sendCode(pri.optString("phone"));
            case "logout/verify":
                return verifyCode(pri.optString("phone"), pri.optString("code"));
            case "logout/request":
                return pri.optInt("type") == 1 ? applyDeletion(pub.optString("userId")) : giveUpDeletion(pri.optString("userId"));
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
