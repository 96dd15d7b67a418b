/*
 * Told when the user starts and stops scrolling a channel page.
 */
package y2;

public interface ChannelListener {

    void startScroll();

    void stopScroll();
}
