/*
 * What a VIP second-level page (VipTwoLevelActivity) shows while TwoLevelPresenter loads it: the
 * same as a channel page.
 */
package m2;

public interface TwoLevelView extends ChannelView {
}
