/*
 * What a banner carousel asks of the section that holds it: whether its page is the one the user
 * sees (a hidden page's carousel does not turn).
 */
package m2;

public interface BnCallback {

    boolean isVisibleToUser();
}
