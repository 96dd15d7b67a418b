/*
 * A countdown that tells its listener every interval and at the end (android.os.CountDownTimer),
 * and the hours, minutes and seconds of a time left.
 */
package a3;

import android.os.CountDownTimer;

public class CountDownHelper {

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public CountDownListener listener;
    public CountDownTimer timer;

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start(long millis, long interval) {
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Two digits each of the hours, minutes and seconds of the time; none below zero.
     */
    public static String[] formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return new String[]{String.format("%02d", seconds / 3600), String.format("%02d", seconds / 60 % 60),
                String.format("%02d", seconds % 60)};
    }
}
