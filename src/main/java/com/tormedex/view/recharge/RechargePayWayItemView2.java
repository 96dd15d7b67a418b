/*
 * Draws a simpler pay-method row with only a name and icon, and on tap asks the page callback to
 * open a second-level page for that method. bindData keeps the bean and setListUI keeps the
 * callback; a tap does nothing until both are set. Unlike RechargePayWayItemView, it has no
 * selection mark, divider or style-dependent layout.
 */
package com.tormedex.view.recharge;

import utils.DensityUtil;
import utils.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.RechargeCallback;

/**
 * Description:充值页面支付方式列表项
 */
public class RechargePayWayItemView2  extends RelativeLayout {

    public Context context;
    public ImageView logoImage;
    public TextView payWayText;
    public RechargeCallback selectListener;
    public long lastClickTime = 0;
    public RechargeListBean payWayBean;

    /**
     * 构造方法
     *
     * @param context context
     */
    public RechargePayWayItemView2(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context  context
     * @param attrs    attrs
     */
    public RechargePayWayItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAdditional();
        initListener();
    }

    /**
     * 绑定数据
     *
     * @param listBean 数据信息bean
     */
    public void bindData(RechargeListBean listBean) {
        // Returning before the assignment means a null bean keeps the previously bound one, so a
        // later tap still reports it.
        if (listBean == null) {
            return;
        }
        this.payWayBean = listBean;
        payWayText.setText(listBean.getName());
        // Casts the context to Activity, so the view must be created from one.
        ImageLoader.getInstance().loadImageInActivity((Activity) context, logoImage, listBean.getIcon());
    }

    public final void initAdditional() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 49 dp.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 49),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置列表回调
     *
     * @param selectListener 回调
     */
    public void setListUI(RechargeCallback selectListener) {
        this.selectListener = selectListener;
    }

    public final void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway2, this);

        int miniPadding = DensityUtil.dip2px(context, 15);
        // Pads 15 dp on the left and right.
        setPadding(miniPadding, 0, miniPadding, 0);
        payWayText = rootView.findViewById(R.id.textview_payway);
        logoImage = rootView.findViewById(R.id.imageview_logo);
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of the previous one is dropped. Every tap, kept or dropped,
                // resets the timer, so a steady run of rapid taps keeps being dropped.
                if ((currentTime - lastClickTime) > 500) {
                    if (payWayBean != null && null != selectListener) {
                        selectListener.intentToTwoLevelPage(payWayBean);
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
