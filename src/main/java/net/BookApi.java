/*
 * The app's calls to its server. Each call posts {"pub": common parameters, "pri": the call's
 * parameters} as JSON to the server address plus the call's path, and the bean parses the reply.
 * The common parameters name the account, the app and the device's clock. The server address is
 * the system property dz.server.url, else the server_url string.
 */
package net;

import android.content.Context;

import com.dianzhong.dxks.R;
import com.tormedex.bean.CategoryBooksInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.Store.ChannelPageInfo;
import com.tormedex.bean.classify.ClassifyBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
     * The reply of the category tab's call (the categories with their topics, sub-categories and
     * ranks), whole, so that it can be kept for offline use and parsed by MainTypeBean.
     */
    public JSONObject getCategoryIndex(String readPreference) throws IOException, JSONException {
        return post("category/index", new JSONObject().put("readPref", readPreference));
    }

    /**
     * One page (from 1) of the books of a category; a page past the last one is empty.
     */
    public CategoryBooksInfo getCategoryBooks(String categoryId, int page) throws IOException, JSONException {
        JSONObject params = new JSONObject().put("categoryId", categoryId).put("page", page);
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
}
