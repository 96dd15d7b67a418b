/*
 * Files of the app: where downloads go and the file names of urls.
 */
package util;

import android.os.Environment;

import java.io.File;

import b1.AppContextHolder;

public class FileUtils {

    /**
     * The last segment of the url's path, without its query.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The app's download folder, ending in a separator.
     */
    public static String getDownloadDir() {
        File dir = AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(AppContextHolder.getContext().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
