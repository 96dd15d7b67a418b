/*
 * The dialog that a granted VIP purchase shows: the server's message and a row for each gift the
 * purchase gave.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipOpenResultBean;
import com.tormedex.view.vip.VipDialogSuccessItemView;

/**
 * Holds the result given at construction and builds its view from it in onCreate, so the result
 * must be set before the dialog shows.
 */
public class VipOpenSuccessDialog extends Dialog {

    public VipOpenResultBean result;

    public VipOpenSuccessDialog(Context context, VipOpenResultBean result) {
        super(context);
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip_success);
        TextView tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(result.msg);
        // An empty or null msg hides the line instead of leaving a blank row.
        tvMsg.setVisibility(TextUtils.isEmpty(result.msg) ? View.GONE : View.VISIBLE);
        LinearLayout gifts = findViewById(R.id.layout_gifts);
        // Adds one VipDialogSuccessItemView per gift, in the gifts' order, each bound with its
        // picture, title and description.
        for (VipOpenListBeanInfo.VipTopTipBean gift : result.gifts) {
            VipDialogSuccessItemView item = new VipDialogSuccessItemView(getContext());
            gifts.addView(item, item.getLayoutParams());
            item.bindData(gift.img, gift.title, gift.des);
        }
        // The layout's ok text is the way out; tapping it dismisses the dialog.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
