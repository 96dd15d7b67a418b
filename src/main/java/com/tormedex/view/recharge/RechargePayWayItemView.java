/*
 * Draws a pay-method row on the recharge page with a method's name, icon and selection mark, and
 * asks the page callback to switch to that method on tap. Layout, padding and per-row background
 * all follow DeviceUtil.isStyle18(): style 18 uses uniform boxed rows, and the default style draws
 * a grouped list with top, middle and bottom shapes. bindData stores the bean that the click
 * handler later reports, and setListUI provides the callback; both must be set for a tap to reach
 * the page.
 */
package com.tormedex.view.recharge;

import a3.DeviceUtil;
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
public class RechargePayWayItemView extends RelativeLayout {

    public Context context;
    public ImageView logoImage;
    public ImageView selectImage;
    public TextView payWayText;
    public View lineView;
    public RechargeCallback selectListener;
    public long lastClickTime = 0;
    public RechargeListBean payWayBean;

    /**
     * 构造方法
     *
     * @param context context
     */
    public RechargePayWayItemView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context  context
     * @param attrs    attrs
     */
    public RechargePayWayItemView(Context context, AttributeSet attrs) {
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
     * @param position 位置
     * @param allCount 长度
     */
    public void bindData(RechargeListBean listBean, int position, int allCount) {
        // Stored before the null check, so binding null clears the bean and a later tap passes
        // null to the callback.
        this.payWayBean = listBean;
        if (listBean == null) {
            return;
        }

        if (DeviceUtil.isStyle18()) {
            setBackgroundResource(R.drawable.shape_recharge_money_unselect);
            lineView.setVisibility(GONE);
        } else {
            // In the default style the first row gets the top shape and a divider, the last row
            // the bottom shape without one, and the rest the middle shape with one. Position 0 is
            // tested first, so a one-row list gets the top shape. With allCount 4, row 0 is top,
            // rows 1 and 2 are mid, and row 3 is bottom.
            if (position == 0) {
                lineView.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.shape_recharge_payway_top);
            } else if (position == allCount - 1) {
                lineView.setVisibility(GONE);
                setBackgroundResource(R.drawable.shape_recharge_payway_bottom);
            } else {
                lineView.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.shape_recharge_payway_mid);
            }
        }
        payWayText.setText(listBean.getName());
        selectImage.setSelected(listBean.isSelected);
        // Casts the context to Activity, so this view must be created with an Activity context.
        ImageLoader.getInstance().loadImageInActivity((Activity) context, logoImage, listBean.getIcon());
    }

    private int getLayoutRes() {
        if (DeviceUtil.isStyle18()) {
            return R.layout.view_rechaege_payway_style18;
        } else {
            return R.layout.view_rechaege_payway;
        }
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
        View rootView = LayoutInflater.from(context).inflate(getLayoutRes(), this);

        int miniPadding = DensityUtil.dip2px(context, 15);
        // Style 18 rows have no padding; the default style pads 15 dp on the left and right.
        if (DeviceUtil.isStyle18()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(miniPadding, 0, miniPadding, 0);
        }
        payWayText = rootView.findViewById(R.id.textview_payway);
        logoImage = rootView.findViewById(R.id.imageview_logo);
        selectImage = rootView.findViewById(R.id.imageview_select);
        lineView = rootView.findViewById(R.id.imageview_line);
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of the previous recorded tap is ignored; lastClickTime is
                // updated at the end of the handler.
                if ((currentTime - lastClickTime) > 500) {
                    // Tapping the method that is already selected only records analytics and
                    // returns early, which also skips the lastClickTime update.
                    if (payWayBean != null && payWayBean.isSelected) {
                        //已经是选中项,不处理
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    if (null != selectListener) {
                        // The page callback decides what switching means; this view does not
                        // change its own selection mark here.
                        selectListener.referenceSelectPaywayView(payWayBean);
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

}
