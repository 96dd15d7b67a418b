/*
 * The personal centre as its presenter sees it.
 */
package m2;

import android.content.Context;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CenterBean;

import java.util.List;

public interface PersonalView {

    Context getContext();

    /**
     * The user's info came back: unread messages, unread coupons, coupons held, whether share
     * coupons show and how many are new.
     */
    void updateUserInfo(int wdmsgCount, int unreadGiftCount, int couponNum, boolean isShowVoucher, int shareCouponTipCount);

    void setCellRecharge(CellRechargeBean cellRechargeBean);

    /**
     * The activities of the centre that run now; none hides them.
     */
    void setCenterActivities(List<CenterBean.CenterInfo> activities);

    void setUserRightsVisible(boolean isShow);

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
