/*
 * What a store list page (CommonStorePageActivity) shows while StorePagePresenter loads it: the
 * same as a channel page.
 */
package views;

import m2.ChannelView;

public interface StorePageView extends ChannelView {
}
