/*
 * Checks the way to the app's server: what its host name resolves to, and whether it answers. Both
 * do network work: call them off the main thread.
 */
package o2;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import b1.AppContextHolder;
import net.BookApi;

public class NetworkChecker {

    public String serverUrl() {
        return BookApi.getInstance(AppContextHolder.get()).getServerUrl();
    }

    /**
     * The addresses the server's host name resolves to, comma-separated; "" when it resolves to none.
     */
    public String getDns(Context context) {
        StringBuilder dns = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(new URL(BookApi.getInstance(context).getServerUrl()).getHost())) {
                dns.append(dns.length() > 0 ? "," : "").append(address.getHostAddress());
            }
        } catch (IOException e) {
            // resolves to none
        }
        return dns.toString();
    }

    /**
     * Whether the server answers (with any HTTP status); when it does, NetworkFixer learns its IP.
     */
    public boolean isNetworkConnected() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(serverUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
            NetworkFixer.setIp(InetAddress.getByName(url.getHost()).getHostAddress());
            return true;
        } catch (IOException e) {
            NetworkFixer.setIp("");
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
