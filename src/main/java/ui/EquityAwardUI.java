/*
 * What EquityAwardPresenter drives: the rewards page after a paid order (EquityAwardActivity).
 */
package ui;

import android.content.Context;

import com.tormedex.bean.PaySuccessEquityAwardInfo;

public interface EquityAwardUI {

    Context getContext();

    void upDataInfo(PaySuccessEquityAwardInfo info);
}
