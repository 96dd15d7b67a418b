/*
 * Main-thread ticker: once started it posts message 1 to itself every delay milliseconds and, on
 * each tick that is not paused, asks the animation to redraw; a delay of 18 gives about 55 ticks
 * per second.
 */
package page.curl;

import android.os.Handler;
import android.os.Message;

public class FlipHandler extends Handler {

    public PageAnimation listener;
    public boolean paused;
    public int delay;

    public FlipHandler(PageAnimation listener, int delay) {
        this.listener = listener;
        this.delay = delay;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void start() {
        paused = false;
        // Dropping any pending tick first keeps a single chain of messages, so repeated start
        // calls do not multiply the ticks.
        removeMessages(1);
        sendEmptyMessageDelayed(1, delay);
    }

    public void stop() {
        paused = true;
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (!paused) {
                listener.startAnim();
            }
            // The tick re-posts even while paused, so resume needs no new start; only stop ends
            // the chain.
            removeMessages(1);
            sendEmptyMessageDelayed(1, delay);
        }
    }

}
