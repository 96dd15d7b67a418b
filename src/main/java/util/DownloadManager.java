/*
 * Downloads a file to a path in the background; an apk downloaded with autoInstall is handed to
 * the installer.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tormedex.lib.utils.ALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import g2.ThreadUtils;

public class DownloadManager {

    /**
     * One shared instance, created when the class loads; it keeps no fields, so calls from
     * different threads share no state.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * fileSize is the size the page announced (0 or less: unknown); a download of another size is
     * dropped. retry is how often a failed download was tried already.
     */
    public void download(final Activity activity, final String url, final String path, final boolean autoInstall, final long fileSize, final int retry) {
        // The transfer runs on the pool of ThreadUtils, so download returns at once and tells the
        // caller nothing; a failure is only logged.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // Bytes go to path plus ".part" first, so a file under the final name appears only
                // when the transfer is complete and checked; a broken transfer never leaves a
                // truncated file at path.
                File part = new File(path + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        // read gives -1 at the end of the stream; the loop also stops on 0.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Runs after try-with-resources has closed both streams, and also when
                        // reading throws.
                        connection.disconnect();
                    }
                    // Example: fileSize 1000 with 998 bytes received deletes the part file and
                    // stops; fileSize 0 skips the size check. A rename that fails also discards
                    // the download.
                    if ((fileSize > 0 && part.length() != fileSize) || !part.renameTo(file)) {
                        part.delete();
                        return;
                    }
                    if (autoInstall) {
                        install(activity, file);
                    }
                } catch (Exception e) {
                    // Any failure, such as a network error or a bad url, removes the partial file
                    // so a later call starts over.
                    part.delete();
                    ALog.c(e);
                }
            }
        });
    }

    public void install(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
