/*
 * Lays out one equal-width NavigationTabView per tab bean in a horizontal strip, replacing any
 * tabs shown before, and shows each tab's red-dot message when the bean asks for one.
 */
package com.tormedex.view;

import utils.ConfigHelper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tormedex.bean.MainTabBean;
import com.tormedex.view.navigation.NavigationTabView;

import java.util.List;

public class NavigationLinearLayout extends LinearLayout {

    public NavigationLinearLayout(Context context) {
        this(context, null);
    }

    public NavigationLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabs(List<MainTabBean> tabList) {
        // Clearing first makes every call rebuild the strip from scratch, so calling it twice
        // never duplicates tabs; null entries are skipped, but a null list throws.
        removeAllViews();
        for (MainTabBean mainTabBean : tabList) {
            if (mainTabBean != null) {
                NavigationTabView navigationTabView = new NavigationTabView(getContext(), mainTabBean, false);
                // Zero width with weight 1 splits the row evenly, e.g. four tabs each get a
                // quarter of the width.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                updateRedDot(navigationTabView, mainTabBean);
                navigationTabView.setLayoutParams(layoutParams);
                addView(navigationTabView);
            }
        }
    }

    /**
     * Only shows a dot and never hides one, so the tab view must start without a dot, as freshly
     * built tabs in setTabs do.
     */
    public void updateRedDot(NavigationTabView navigationTabView, MainTabBean tabInfo) {
        if (tabInfo.needShowRedDot()) {
            if (tabInfo.isStore()) {
                // For the store tab, the shown dot is also recorded through ConfigHelper before it
                // is drawn.
                ConfigHelper.getInstance().onStoreRedDotShown();
            }
            navigationTabView.showRedDot(tabInfo.getRedDotMsg());
        }
    }

}
