/*
 * The state of the row at the end of a paged list.
 */
package com.tormedex.view.PageView;

public enum PageState {
    Loading,
    Failed
}
