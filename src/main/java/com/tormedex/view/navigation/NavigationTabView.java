/*
 * One tab of the main screen's bottom bar: its icon and title, selected or not, and a red-dot
 * message over the icon.
 */
package com.tormedex.view.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.MainTabBean;

public class NavigationTabView extends RelativeLayout {

    public MainTabBean tabBean;
    public ImageView iconView;
    public TextView titleView;
    public TextView redDotView;

    public NavigationTabView(Context context, MainTabBean tabBean, boolean selected) {
        super(context);
        this.tabBean = tabBean;
        LayoutInflater.from(context).inflate(R.layout.view_navigation_tab, this, true);
        iconView = findViewById(R.id.imageview_tab_icon);
        titleView = findViewById(R.id.textview_tab_title);
        redDotView = findViewById(R.id.textview_red_dot);
        titleView.setText(tabBean.title);
        setSelected(selected);
    }

    public void showRedDot(String message) {
        redDotView.setText(message);
        redDotView.setVisibility(VISIBLE);
    }
}
