/*
 * Shows the numbered notes under the recharge list: the user ID for support, an optional
 * configured tip, the agreement consent line and the customer service contact. The constructor
 * reads compactMode from the styled attributes first, then initView inflates and adjusts the
 * layout, then initData fills the texts. This order matters because each step uses what the
 * earlier one set. The consent line gets two AgreementSpan ranges from buildAgreementText, and a
 * tap on either opens the matching web page with app details appended as query parameters.
 */
package com.tormedex.view.recharge;

import utils.AppInfoUtil;
import util.ColoredTextBuilder;
import utils.ConfigHelper;
import utils.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.UrlParamUtil;

import java.net.URLEncoder;

import l8.ActivityNavigator;

public class RechargePromptInfoView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public TextView tvInfo3;
    public TextView tvInfo5;
    public TextView tvInfo7;
    public TextView tvInfo9;
    public LinearLayout promptLayout;
    public ImageView arrowImage;
    public TextView tvSq;
    /**
     * Both titles are inserted into the consent text and are also used to locate and later
     * identify the clickable ranges. Text and spans therefore only match while these fields are
     * not changed after setupPromptText runs.
     */
    public String userAgreementTitle = "《用户协议》";
    public String privacyPolicyTitle = "《隐私政策》";
    public boolean compactMode = false;


    public RechargePromptInfoView(Context context) {
        this(context, null);
    }

    public RechargePromptInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargePromptInfoView, 0, 0);
        // Attribute index 0 of the styleable is the compact flag, false by default. It must be
        // read before initView, which hides and shows children based on it.
        compactMode = array.getBoolean(0, false);
        array.recycle();
        initView();
        initData();
        setupListeners();
    }


    public final void initData() {
        setupPromptText();
    }

    public final void setupPromptText() {
        int color = getResources().getColor(R.color.dz_recharge_color_ff7775ca);
        // Item 3 is the plain lead-in, then the user ID in the accent color, then a closing
        // phrase.
        ColoredTextBuilder builder = new ColoredTextBuilder("3.若是充值后看点长时间无变化，请记录您的用户ID：");
        String userId = ConfigHelper.getInstance(context).getUserId();
        builder.appendColored(userId, color);
        builder.appendText("后致电客服");
        tvInfo3.setText(builder);

        String rechargeTip = ConfigHelper.getInstance(context).getString("sp.dz.recharge.tip.info");
        // When the config holds no tip, tvInfo5 keeps whatever text the layout declared.
        if (!TextUtils.isEmpty(rechargeTip)) {
            String str = "5." + rechargeTip;
            tvInfo5.setText(str);
        }

        String reg = "7. 点击充值即表示您已阅读并同意" + userAgreementTitle + "和" + privacyPolicyTitle;

        tvInfo7.setText(buildAgreementText(reg));
        // LinkMovementMethod is what lets the ClickableSpan ranges receive taps; without it the
        // titles would be colored but do nothing.
        tvInfo7.setMovementMethod(LinkMovementMethod.getInstance());

        String contact = ConfigHelper.getInstance().getCustomerServiceLabel();
        String qq = ConfigHelper.getInstance().getCustomerServiceNumber();

        // The same builder is cleared and refilled for item 9: the service label, a space, then
        // the number in the accent color.
        builder.clear();
        builder.appendText("9." + contact + " ");
        builder.appendColored(qq, color);
        tvInfo9.setText(builder);
    }

    /**
     * Builds the consent line with both titles made clickable. Each title is found with indexOf,
     * so only its first occurrence in the text gets spans.
     */
    public final CharSequence buildAgreementText(String text) {
        SpannableString spannableString = new SpannableString(text);
        setAgreementSpan(spannableString, text, userAgreementTitle);
        setAgreementSpan(spannableString, text, privacyPolicyTitle);
        return spannableString;
    }

    /**
     * Colors the given title inside the text and makes it clickable.
     */
    public final void setAgreementSpan(SpannableString spannableString, String text, String title) {
        // The range covers the title including its brackets. For the six-character user agreement
        // title found at index s, the spans run from s to s + 6, end exclusive. A foreground
        // color, a fully transparent background and the clickable span share that range, and all
        // use exclusive flags so they do not grow over text inserted at either edge.
        int start = text.indexOf(title);
        int end = start + title.length();
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#8CB6F4"));
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        AgreementSpan span = new AgreementSpan(title);
        spannableString.setSpan(foregroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(backgroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(context).inflate(R.layout.view_recharge_info, this);
        int padWidth = DensityUtil.dip2px(context, 15);
        setPadding(padWidth, 0, padWidth, 0);
        tvInfo3 = root.findViewById(R.id.textview_info3);
        tvInfo5 = root.findViewById(R.id.textview_info5);
        tvInfo7 = root.findViewById(R.id.textview_info7);
        tvInfo9 = root.findViewById(R.id.textview_info9);
        promptLayout = root.findViewById(R.id.linearlayout_prompt);
        arrowImage = root.findViewById(R.id.imageview_jt);
        tvSq = root.findViewById(R.id.textview_sq);

        RelativeLayout relativeLayout = root.findViewById(R.id.relative_rechargeinfo);




        // Compact mode hides the arrow and tvSq and forces the prompt layout open. Each change is
        // applied only when the current visibility differs.
        if (compactMode) {
            if (arrowImage.getVisibility() != GONE) {
                arrowImage.setVisibility(GONE);
            }
            if (tvSq.getVisibility() != GONE) {
                tvSq.setVisibility(GONE);
            }
            if (promptLayout.getVisibility() != VISIBLE) {
                promptLayout.setVisibility(VISIBLE);
            }
        }

    }

    public final void setupListeners() {
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Clickable range for one title. On tap, the stored title decides which page opens by matching
     * it against the view's two title fields.
     */
    public class AgreementSpan extends ClickableSpan {
        public String title;

        public AgreementSpan(String title) {
            this.title = title;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Both branches follow the same path. They take the configured URL and append appname,
            // company and companyl, each URL-encoded as UTF-8, plus the current time in
            // milliseconds. They then open the result in CenterDetailActivity with
            // RechargeListActivity's class name. If any encode or append throws, the exception is
            // logged and the URL built so far is opened anyway.
            if (TextUtils.equals(userAgreementTitle, title)) {
                String preurl = ConfigHelper.getInstance(context).getUserAgreementUrl();
                try {
                    preurl = UrlParamUtil.appendParam(preurl, "appname", URLEncoder.encode(AppContextHolder.getAppName(context), "utf-8"));
                    preurl = UrlParamUtil.appendParam(preurl, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
                    preurl = UrlParamUtil.appendParam(preurl, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyLongName(context), "utf-8"));
                    preurl = UrlParamUtil.appendParam(preurl, "time", System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                CenterDetailActivity.show(context, preurl, "用户协议", RechargeListActivity.class.getName());
                ActivityNavigator.showActivity(context);
            } else if (TextUtils.equals(privacyPolicyTitle, title)) {
                String preurl = ConfigHelper.getInstance(context).getPrivacyPolicyUrl();
                try {
                    preurl = UrlParamUtil.appendParam(preurl, "appname", URLEncoder.encode(AppContextHolder.getAppName(context), "utf-8"));
                    preurl = UrlParamUtil.appendParam(preurl, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
                    preurl = UrlParamUtil.appendParam(preurl, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyLongName(context), "utf-8"));
                    preurl = UrlParamUtil.appendParam(preurl, "time", System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                CenterDetailActivity.show(context, preurl, "隐私政策", RechargeListActivity.class.getName());
                ActivityNavigator.showActivity(context);
            }
            // Tracking runs on every tap, including a title that matches neither branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉下划线
        }
    }
}
