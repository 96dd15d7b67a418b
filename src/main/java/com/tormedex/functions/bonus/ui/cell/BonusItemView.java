/*
 * The cell of a share bonus; its get-bonus and apply-share actions go to its listener.
 */
package com.tormedex.functions.bonus.ui.cell;

import android.content.Context;
import android.widget.FrameLayout;

import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;

/**
 * Holds only its listener; the listener is public and can also be set through setActionListener.
 */
public class BonusItemView extends FrameLayout {

    /**
     * Each callback gets the server's answer bean together with the bonus item it concerns.
     */
    public interface BonusItemListener {
        void onGetBonusClicked(GetBonusBean getBonusBean, ShareBonusBean.BonusItem bonus);

        void onApplyShareBonusClicked(ApplyShareBonusBean applyShareBonusBean, ShareBonusBean.BonusItem bonus);
    }

    /**
     * Null until setActionListener is called.
     */
    public BonusItemListener actionListener;

    public BonusItemView(Context context) {
        super(context);
    }

    public void setActionListener(BonusItemListener actionListener) {
        this.actionListener = actionListener;
    }
}
