/*
 * Shows a fixed-height row in the recharge page's pay-method dialog with a method's name, icon and
 * selected state. bindData fills it from a RechargeListBean and uses the row's position to decide
 * whether a divider line shows. The row is display-only and sets no click handling of its own.
 */
package com.tormedex.view.recharge;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.RechargeListBean;

/**
 * Description:充值页面支付方式选择弹框列表项
 */
public class RechargeOtherPayDialogItemView extends RelativeLayout {

    public Context context;
    public ImageView logoImage;
    public ImageView selectImage;
    public TextView payWayText;
    public View lineView;

    /**
     * RechargeOtherPayDialogItemView 构造方法
     *
     * @param context context
     */
    public RechargeOtherPayDialogItemView(Context context) {
        this(context, null);
    }

    /**
     * RechargeOtherPayDialogItemView 构造方法
     *
     * @param context  context
     * @param attrs    attrs
     */
    public RechargeOtherPayDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * bindData
     *
     * @param listBean listBean
     * @param position position
     * @param size     size
     */
    public void bindData(RechargeListBean listBean, int position, int size) {
        // A null bean leaves the row showing whatever it was last bound to.
        if (listBean == null) {
            return;
        }


        // Every row shows the divider except the last. Position 0 is checked first, so a
        // single-row list (size 1) still shows it. With size 3, rows 0 and 1 show it and row 2
        // hides it.
        if (position == 0) {
            lineView.setVisibility(VISIBLE);
        } else if (position == size - 1) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }

        payWayText.setText(listBean.getName());
        selectImage.setSelected(listBean.isSelected);
        // The icon is fetched through the shared image loader with this view's context.
        ImageLoader.getInstance().loadImage(context, logoImage, listBean.getIcon());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 48 dp whatever the parent requests.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 48),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_recharge_other_pay_dialog, this);
        int margin = DensityUtil.dip2px(context, 16);
        // Adds 16 dp padding on the left and right only.
        setPadding(margin, 0, margin, 0);
        payWayText = rootView.findViewById(R.id.textview_payway);
        logoImage = rootView.findViewById(R.id.imageview_logo);
        selectImage = rootView.findViewById(R.id.imageview_select);
        lineView = rootView.findViewById(R.id.imageview_line);
    }
}
