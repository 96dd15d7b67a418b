/*
 * Lets the user choose how many chapters to buy in a batch with a seek bar whose value is the
 * chapter count, snapped to steps of 10 chapters. Each snapped value becomes a fresh order bean
 * holding the total price, discounted price and whether balance plus vouchers cover it, and every
 * registered lot listener is told about it. The listener added in initView refreshes the price,
 * discount and balance views, but only for release events: those sent by bindPageInfo and by
 * lifting the finger, not those sent while dragging. bindPageInfo must run before the bar is
 * moved, because building a bean reads payPageInfo.
 */
package com.tormedex.view;

import util.ColoredTextBuilder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 这里需要解释一下：这里用到seekbar,是根据服务器给的章节进度限制注释，但是由于在最大值设置不能超过服务器的章节范围 <br>
 * 并且在用户拖动的时候，也不能高于 最大值的最大值 <br>
 */
public class OrderLotChapterSeekBar2View extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public String seekBarDiscount;
    /**
     * Also sets the default starting count and the smallest value the bar snaps to.
     */
    public int progressStep = 10; //步长

    public ArrayList<OnLotChangeListener> listeners = new ArrayList<>();
    public SeekBar seekBar;

    public PayLotOrderPageBeanInfo payPageInfo;


    public TextView discountRateView;
    public TextView sourcePriceEnoughView;
    public TextView priceEnoughView;
    public TextView payMoneyNumView;
    public TextView priceMoneyView;
    public TextView sourcePriceMoneyView;
    public TextView discountRateUnitView;
    public RelativeLayout notEnoughBalanceLayout;
    public LinearLayout enoughBalanceLayout;

    /**
     * Receives the chapter count only on release events, not while dragging.
     */
    public OnChapterNumChangeListener onSeekBarChangeNum;
    /**
     * Discounted price parsed as a number; the view shows it divided by 100.
     */
    public double discountAmount;
    public PayLotOrderPageBeanInfo.LotOrderBean currentLotOrderBean;
    public String currentPrice;

    public OrderLotChapterSeekBar2View(Context context) {
        this(context, null);
    }

    public OrderLotChapterSeekBar2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderLotChapterSeekBar2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_lot_chapter_seekbar2, this);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        discountRateView = findViewById(R.id.tv_discount_rate);
        sourcePriceEnoughView = findViewById(R.id.tv_source_price_enough);
        sourcePriceMoneyView = findViewById(R.id.tv_source_price_money);
        priceMoneyView = findViewById(R.id.tv_price_money);
        payMoneyNumView = findViewById(R.id.payMoneyNum);
        priceEnoughView = findViewById(R.id.tv_price_enough);
        discountRateUnitView = findViewById(R.id.tv_discount_rate_unit);
        notEnoughBalanceLayout = findViewById(R.id.notEnoughBalance_layout);
        enoughBalanceLayout = findViewById(R.id.enoughBalance_layout);

        addLotChangeListener(new OnLotChangeListener() {
            @Override
            public void onLotChanged(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean is_release) {
                if (is_release) {
                    // Action "3" is what buildLotOrderBean sets when balance plus vouchers fall
                    // short of the discounted price.
                    boolean isNotEnoughBalance = TextUtils.equals("3", lotOrderBean.action);
                    String rmb = payPageInfo.rUnit;
                    seekBarDiscount = formatDiscountRate(lotOrderBean);
                    String discountRate = seekBarDiscount;
                    if (isNotEnoughBalance) {
                        notEnoughBalanceLayout.setVisibility(View.VISIBLE);
                        enoughBalanceLayout.setVisibility(View.INVISIBLE);
                    } else {
                        enoughBalanceLayout.setVisibility(View.VISIBLE);
                        notEnoughBalanceLayout.setVisibility(View.INVISIBLE);
                    }
                    if (onSeekBarChangeNum != null) {
                        onSeekBarChangeNum.onChapterNumChanged(lotOrderBean.afterNum);
                    }
                    // An empty discount string means the chosen range has no discount rate, so
                    // only the full price is shown and it becomes the current price.
                    if (TextUtils.isEmpty(seekBarDiscount)) {
                        discountRateView.setVisibility(View.GONE);
                        discountRateUnitView.setVisibility(View.GONE);
                        String sourcePrice = lotOrderBean.totalPrice + rmb;
                        priceEnoughView.setText(sourcePrice);
                        priceMoneyView.setText(sourcePrice);
                        priceEnoughView.setGravity(Gravity.CENTER);
                        sourcePriceEnoughView.setVisibility(View.GONE);
                        currentPrice = lotOrderBean.totalPrice;
                        discountAmount = Double.parseDouble(lotOrderBean.totalPrice);
                        payMoneyNumView.setText("¥" + discountAmount / 100);
                    } else {
                        discountRateUnitView.setVisibility(View.VISIBLE);
                        discountRateView.setVisibility(View.VISIBLE);
                        discountRateView.setText(discountRate);
                        currentPrice = lotOrderBean.discountPrice;
                        if (!TextUtils.isEmpty(lotOrderBean.totalPrice)) {
                            ColoredTextBuilder totalPriceTextBuilder = new ColoredTextBuilder();
                            totalPriceTextBuilder.appendText(lotOrderBean.totalPrice + rmb);
                            sourcePriceEnoughView.setVisibility(View.VISIBLE);
                            sourcePriceEnoughView.setText(totalPriceTextBuilder);
                            sourcePriceMoneyView.setText(totalPriceTextBuilder);
                        }
                        String discountPrice = lotOrderBean.discountPrice;
                        priceEnoughView.setText(discountPrice + rmb);
                        priceMoneyView.setText(discountPrice + rmb);
                        // Throws if discountPrice is not numeric; buildLotOrderBean always fills
                        // it with an integer string, e.g. "120" shows as "¥1.2".
                        discountAmount = Double.parseDouble(discountPrice);
                        payMoneyNumView.setText("¥" + discountAmount / 100);

                    }
                }
            }
        });

    }


    /**
     * Multiplies by a fixed 10 regardless of progressStep; setting progress calls
     * onProgressChanged, which notifies listeners with is_release false, so the price views are
     * not refreshed.
     */
    public void setStall(int stall) {
        this.seekBar.setProgress(stall * 10);
    }

    public void setEnable(boolean enable) {
        this.seekBar.setEnabled(enable);
    }

    public void bindPageInfo(PayLotOrderPageBeanInfo payPageInfo, int currentProgress) {
        if (payPageInfo == null) {
            return;
        }
        this.payPageInfo = payPageInfo;
        // The bar's maximum comes from the remaining chapters, capped at 300 when the limit switch
        // is 1.
        int masMaxChapter = payPageInfo.remain_chapter_num;
        if (payPageInfo.remain_chapter_limit_switch == 1 && payPageInfo.remain_chapter_num > 300) {
            masMaxChapter = 300;
        }
        int defaultProgress = getDefaultProgress();
        if (masMaxChapter >= progressStep) {
            // E.g. 347 remaining chapters gives a max of 340; the variable is then reused to hold
            // the default start of 10.
            masMaxChapter = masMaxChapter - masMaxChapter % progressStep;  //对最大范围也要取step的倍数

            seekBar.setMax(masMaxChapter);
            masMaxChapter = defaultProgress;
        } else {
            // Fewer chapters than one step, e.g. 5, leave a max of 5 and a disabled bar, and the
            // count defaults to all 5.
            seekBar.setMax(masMaxChapter);
            seekBar.setEnabled(false);
        }
        // A positive caller value is kept but clamped to the bar's max; zero or negative
        // falls back to the value chosen above.
        if (currentProgress > 0) {
            if (currentProgress > seekBar.getMax()) {
                currentProgress = seekBar.getMax();
            }
        } else {
            currentProgress = masMaxChapter;
        }
        seekBar.setProgress(currentProgress);
        // Sent as a release event so the price views are filled as soon as the page is bound.
        notifyLotChanged(currentLotOrderBean = buildLotOrderBean(currentProgress), true);
    }

    private int getDefaultProgress() {
        return progressStep;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int curProgress = seekBar.getProgress();
        // Listeners get the snapped count while dragging, though the bar itself is not moved until
        // release.
        int newProgress = snapToStep(progress, seekBar.getMax(), progressStep);
        notifyLotChanged(currentLotOrderBean = buildLotOrderBean(newProgress), false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the dropped value and moves the bar there, which first fires onProgressChanged
        // with a non-release event, then sends the release event that refreshes the views.
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        int newProgress = snapToStep(progress, max, progressStep);
        seekBar.setProgress(newProgress);
        notifyLotChanged(currentLotOrderBean = buildLotOrderBean(newProgress), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar); //此处增加非代码埋点
    }

    /**
     * Copies the discount and rate of the first bean whose chapter range contains the count, e.g.
     * 30 matches "10-49"; unparseable ranges are skipped and no match leaves the rate empty, i.e.
     * full price.
     */
    public final PayLotOrderPageBeanInfo.LotOrderBean buildLotOrderBean(int afterNum) {
        ArrayList<PayLotOrderPageBeanInfo.LotOrderBean> lotOrderBeans = payPageInfo.lotOrderBeans;
        PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeanTmp = null;
        if (lotOrderBeans != null) {
            for (PayLotOrderPageBeanInfo.LotOrderBean payLotOrderBean : lotOrderBeans) {
                String chapter_num_range = payLotOrderBean.chapter_num_range;
                int[] range = parseChapterRange(chapter_num_range);
                if (range == null) {
                    continue;
                }
                int min = range[0], max = range[1];
                if (afterNum >= min && afterNum <= max) {
                    lotOrderBeanTmp = payLotOrderBean;
                    break;
                }

            }
        }
        PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = new PayLotOrderPageBeanInfo.LotOrderBean();
        if (lotOrderBeanTmp != null) {
            lotOrderBean.discount = lotOrderBeanTmp.discount;
            lotOrderBean.discountRate = lotOrderBeanTmp.discountRate;
        }
        lotOrderBean.afterNum = afterNum;
        // Unit price times count, e.g. "5" times 30 is 150; a non-numeric price throws.
        int price = Integer.valueOf(payPageInfo.price) * afterNum;
        lotOrderBean.totalPrice = price + "";
        int remain = payPageInfo.remain + payPageInfo.vouchers;
        float v = 1;
        if (!TextUtils.isEmpty(lotOrderBean.discountRate)) {
            v = Float.valueOf(lotOrderBean.discountRate);
        }
        // Rate "0.8" turns 150 into 120, truncated to an int.
        int disCountePrice = (int) (price * v);
        lotOrderBean.discountPrice = disCountePrice + "";
        // 1 when remain plus vouchers cover the discounted price, else 3, e.g. 100 against 120
        // gives 3 and the recharge tip.
        int bookDiscountType = remain >= disCountePrice ? 1 : 3;
        lotOrderBean.action = bookDiscountType + "";
        lotOrderBean.actionTips = bookDiscountType == 1 ? "确定" : "余额不足,点击充值";
        return lotOrderBean;
    }

    /**
     * "10-49" gives [10, 49]; a single number such as "50" is open-ended, [50, Integer.MAX_VALUE];
     * a non-numeric part returns null.
     */
    public final int[] parseChapterRange(String chapter_num_range) {
        try {
            String[] split = chapter_num_range.split("-");
            if (split != null) {
                int[] ints = new int[2];
                if (split.length == 1) {
                    ints[0] = Integer.valueOf(split[0]);
                    ints[1] = Integer.MAX_VALUE;
                } else {
                    ints[0] = Integer.valueOf(split[0]);
                    ints[1] = Integer.valueOf(split[1]);
                }
                return ints;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 将进度按步长对齐，
     * 其中的 0 或者不足step,自动转为步长（不超过最大值）, 大于step的部分,如果不大于（step/2）则向下取step倍数的值
     * 其中大于（step/2）则向上取step倍数的值 ,如果大于progressMax,则取progressMax
     *
     * @param progress           当前值
     * @param progressMax        seekbar 的max
     * @param chapterStep        curStep
     * @return 对齐后的进度
     */
    public final int snapToStep(int progress, int progressMax, int chapterStep) {

        // Worked cases with step 10 and max 340: 27 has remainder 7, above 5, so it rounds to 30;
        // 25 has remainder 5 and stays at 20; 337 is within 5 of the max, so it becomes 340; 3 is
        // raised to 10; with a max of 5, 3 becomes 5.
        int tmpProgress = progress;
        if (tmpProgress >= chapterStep) {
            int number = tmpProgress / chapterStep;
            int more = tmpProgress % chapterStep;
            if (more > (chapterStep / 2)) {
                number++;
            }
            tmpProgress = chapterStep * number;
            if (tmpProgress > progressMax) {
                tmpProgress = progressMax;
            }

            // Uses the raw progress, so any value within half a step of the max snaps to the max
            // even if the max is not a multiple of the step.
            int small = progressMax - progress;
            if (small <= chapterStep / 2) { // 准备滑到最大值
                tmpProgress = progressMax;
            }

        } else if (progress < chapterStep) {
            if (chapterStep <= progressMax) {
                tmpProgress = chapterStep;
            } else { // 小于当前 最小值且最大值小于当前 最小值
                tmpProgress = progressMax;
            }
        }
        // Final clamp so the result never exceeds the bar's max.
        if (tmpProgress > progressMax) {
            tmpProgress = progressMax;
        }
        return tmpProgress;

    }

    /**
     * Removing first keeps each listener in the list once and moves a re-added one to the end of
     * the call order.
     */
    public void addLotChangeListener(OnLotChangeListener onLotChangeListener) {
        listeners.remove(onLotChangeListener);
        listeners.add(onLotChangeListener);
    }

    /**
     * Listeners run in the order they were added, so the view-refresh listener from initView
     * always runs first.
     */
    public final void notifyLotChanged(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean is_release) {
        if (listeners != null && listeners.size() > 0) {
            for (OnLotChangeListener listener : listeners) {
                listener.onLotChanged(lotOrderBean, is_release);
            }
        }
    }


    /**
     * Shown as a tenths-based rate: "0.8" becomes 8.0 and formats as "8", while "0.85" becomes
     * "8.5"; an empty rate returns an empty string, which the view listener treats as no discount.
     */
    public final String formatDiscountRate(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
        int amtTotal = Integer.valueOf(payPageInfo.price);
        //总章节
        int bookCount = lotOrderBean.afterNum;
        if (!TextUtils.isEmpty(lotOrderBean.discountRate)) {
            float discountRate = Float.valueOf(lotOrderBean.discountRate);
            discountRate *= 10;
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String discount = decimalFormat.format(discountRate);

            return discount + "";
        }
        return "";

    }

    public String getSeekBarDiscount() {
        return seekBarDiscount;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public PayLotOrderPageBeanInfo.LotOrderBean getCurrentlotOrderBean() {
        return currentLotOrderBean;
    }


    public void setOnSeekBarChangeNum(OnChapterNumChangeListener onSeekBarChangeNum) {
        this.onSeekBarChangeNum = onSeekBarChangeNum;
    }


    public interface OnLotChangeListener {
        void onLotChanged(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean is_release);
    }

    public interface OnChapterNumChangeListener {
        void onChapterNumChanged(int currentChapter);
    }
}
