/*
 * Supplies cell views for a coupon list and relays clicks from bonus cells to one
 * BonusActionListener. The adapter asks createView for a view of a given cell class. Each bonus
 * cell gets this factory as its item listener, so its get-bonus and apply-share clicks come back
 * here. They are passed on only if a listener has been set.
 */
package app.bonus;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.functions.bonus.ui.cell.HeaderItemView;

import n3.CouponAdapter;
import bonusaction.BonusActionListener;

public class BonusViewFactory extends CouponAdapter.CellViewFactory implements BonusItemView.BonusItemListener {
    /**
     * Public and nullable. Clicks that arrive while it is null are dropped silently.
     */
    public BonusActionListener listener;


    public static BonusViewFactory create() {
        return new BonusViewFactory();
    }

    /**
     * Returns this so that create().setListener(l) can be chained.
     */
    public BonusViewFactory setListener(BonusActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View createView(ViewGroup parent, Class cellClass) {
        // Classes are compared by identity, so subclasses of these cells and any other class fall
        // through to null.
        if (cellClass == HeaderItemView.class) {
            return new HeaderItemView(parent.getContext());
        } else if (cellClass == BonusItemView.class) {
            BonusItemView v = new BonusItemView(parent.getContext());
            v.setActionListener(this);
            return v;
        }
        return null;
    }

    @Override
    public void onGetBonusClicked(GetBonusBean getBonusBean, ShareBonusBean.BonusItem bonus) {
        if (listener != null) {
            listener.getBonus(getBonusBean, bonus);
        }
    }

    @Override
    public void onApplyShareBonusClicked(ApplyShareBonusBean applyShareBonusBean, ShareBonusBean.BonusItem bonus) {
        if (listener != null) {
            listener.applyShareBonus(applyShareBonusBean, bonus);
        }
    }
}
