/*
 * The SMS code countdown, shared by every screen that asks for a code: it outlives the screen
 * that started it, and tells each listener the seconds left once a second and when it ends.
 */
package g2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class SmsTimer {

    public static final int SECONDS = 60;

    public interface Listener {
        void onTimeRefresh(int second);

        void onTimeFinish();
    }

    private static final SmsTimer INSTANCE = new SmsTimer();

    public final List<Listener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int second = getRemainingSeconds();
            for (Listener listener : new ArrayList<>(listeners)) {
                if (second > 0) {
                    listener.onTimeRefresh(second);
                } else {
                    listener.onTimeFinish();
                }
            }
            if (second > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static SmsTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the countdown again from SECONDS; callable from any thread.
     */
    public void start() {
        endTime = SystemClock.elapsedRealtime() + SECONDS * 1000L;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public int getRemainingSeconds() {
        long left = endTime - SystemClock.elapsedRealtime();
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
