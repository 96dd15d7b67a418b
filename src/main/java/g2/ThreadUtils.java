/*
 * Runs work off the main thread on a small shared pool.
 */
package g2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
