/*
 * Told of a bonus cell's get-bonus and apply-share actions (BonusViewFactory passes them on).
 */
package bonusaction;

import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;

public interface BonusActionListener {

    void getBonus(GetBonusBean getBonusBean, ShareBonusBean.BonusItem bonus);

    void applyShareBonus(ApplyShareBonusBean applyShareBonusBean, ShareBonusBean.BonusItem bonus);
}
