/*
 * A gender-choice screen for the reading guide that shows a male and a female panel, each with a
 * title, three labels and three cover images, plus a skip button. The constructor inflates the
 * layout, binds the views and fills the covers (initData) before it attaches click listeners. A
 * tap on a panel, or setPresenter finding a stored gender or channel, runs startSelectAnim. That
 * sends the preference to the server on a background thread, stores it in ConfigHelper, logs
 * events and calls the presenter. mPresenter must be set before any selection path runs, because
 * both startSelectAnim and the skip branch call it.
 */
package com.tormedex.activity.guide;

import a3.ChannelUtils;
import utils.ConfigHelper;
import utils.DensityUtil;
import utils.EventTracker;
import utils.FontUtils;
import utils.ImageLoader;
import utils.ListUtils;
import utils.ShapeUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.ReadLabelBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.ThreadUtils;

import statistics.StatisticsManager;

import java.util.List;

import presenter.GuidePresenter;

import net.BookApi;

import org.json.JSONObject;

public class GuideGenderBookView extends RelativeLayout implements View.OnClickListener {

    /**
     * Static, so one timestamp is shared by both panels and by every instance of this view; it
     * throttles selections to one per 1300 ms.
     */
    public static long lastDetailTime;
    public GuidePresenter mPresenter;
    public TextView mButtonJump;

    //boy
    public View viewBoy;
    public TextView manTitle;
    public TextView manLabel1;
    public TextView manLabel2;
    public TextView manLabel3;
    public ImageView manImg1;
    public ImageView manImg2;
    public ImageView manImg3;

    //girl
    public View viewGirl;
    public TextView femaleTitle;
    public TextView femaleLabel1;
    public TextView femaleLabel2;
    public TextView femaleLabel3;
    public ImageView femaleImg1;
    public ImageView femaleImg2;
    public ImageView femaleImg3;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public GuideGenderBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param presenter presenter
     */
    public GuideGenderBookView(Context context, GuidePresenter presenter) {
        // Delegating first means the layout is inflated and the listeners are attached before the
        // presenter is stored.
        this(context, (AttributeSet) null);
        this.mPresenter = presenter;
    }

    /**
     * Server covers are used only when both the male and female URL lists are non-empty. An empty
     * config, a parse exception or one empty list falls back to the bundled drawables for both
     * panels. For example, three male URLs with an empty female list still shows local images
     * everywhere.
     */
    private void initData() {
        //为书籍赋值
        String guideBooksData = ConfigHelper.getInstance().getGuideBookData();
        if (!TextUtils.isEmpty(guideBooksData)) {
            Log.e("guideBooks", "打印下发数据：" + guideBooksData);
            try {
                JSONObject jsonObject = new JSONObject(guideBooksData);
                ReadLabelBeanInfo readLabelBeanInfo = new ReadLabelBeanInfo();
                readLabelBeanInfo.parseJSON(jsonObject);
                List<String> manImgs = readLabelBeanInfo.manImgs;
                List<String> womanImgs = readLabelBeanInfo.womanImgs;
                if (!ListUtils.isEmpty(manImgs) && !ListUtils.isEmpty(womanImgs)) {
                    setServerImages(manImgs, womanImgs);
                } else {
                    setLocalImages();
                }
            } catch (Exception e) {
                setLocalImages();
                e.printStackTrace();
            }
        } else {
            setLocalImages();
        }
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this RelativeLayout, so the
        // lookups below find its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.a_guide_v3, this);

        mButtonJump = view.findViewById(R.id.btn_guide_jump);

        viewBoy = view.findViewById(R.id.manBook);
        viewGirl = view.findViewById(R.id.femaleBook);

        manTitle = view.findViewById(R.id.man_title);
        manLabel1 = view.findViewById(R.id.man_label1);
        manLabel2 = view.findViewById(R.id.man_label2);
        manLabel3 = view.findViewById(R.id.man_label3);
        manImg1 = view.findViewById(R.id.manBook1);
        manImg2 = view.findViewById(R.id.manBook2);
        manImg3 = view.findViewById(R.id.manBook3);

        femaleTitle = view.findViewById(R.id.female_title);
        femaleLabel1 = view.findViewById(R.id.female_label1);
        femaleLabel2 = view.findViewById(R.id.female_label2);
        femaleLabel3 = view.findViewById(R.id.female_label3);
        femaleImg1 = view.findViewById(R.id.femaleBook1);
        femaleImg2 = view.findViewById(R.id.femaleBook2);
        femaleImg3 = view.findViewById(R.id.femaleBook3);

        // One drawable instance, built from 2dp and 1dp sizes and a grey color, is set as the
        // background of all six labels.
        GradientDrawable gradientDrawable = ShapeUtils.createGradientDrawable(DensityUtil.dip2px(getContext(), 2)
                , DensityUtil.dip2px(getContext(), 1), ContextCompat.getColor(getContext(), R.color.color_ffcacaca));
        manLabel1.setBackground(gradientDrawable);
        manLabel2.setBackground(gradientDrawable);
        manLabel3.setBackground(gradientDrawable);
        femaleLabel1.setBackground(gradientDrawable);
        femaleLabel2.setBackground(gradientDrawable);
        femaleLabel3.setBackground(gradientDrawable);
        TextView textView1 = view.findViewById(R.id.textview1);
        FontUtils.setTextBold(textView1);
        // Runs last because it writes into the image views bound above.
        initData();
    }

    private void setDrawableImg() {
        manImg1.setImageResource(R.drawable.boy_default1);
        manImg2.setImageResource(R.drawable.boy_default2);
        manImg3.setImageResource(R.drawable.boy_default3);
        femaleImg1.setImageResource(R.drawable.girl_default1);
        femaleImg2.setImageResource(R.drawable.girl_default2);
        femaleImg3.setImageResource(R.drawable.girl_default3);
    }

    private void setListener() {
        viewBoy.setOnClickListener(this);
        viewGirl.setOnClickListener(this);
        mButtonJump.setOnClickListener(this);
    }

    private void setLocalImages() {
        Log.e("GuideGenderBookView", "读取本地书");
        setDrawableImg();
    }

    /**
     * The cast holds only when the view was created with an Activity context; otherwise it throws
     * ClassCastException.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view leaves the id at 0, which falls to default, but trackViewOnClick is still
        // called with null.
        int viewId = 0;
        if (v != null) {
            viewId = v.getId();
        }
        switch (viewId) {
            case R.id.manBook:
                long currentDetailTime = System.currentTimeMillis();
                // Example: an accepted tap at 10000 ms stores 10000. A tap at 11000 gives a gap of
                // 1000 and is ignored. A tap at 11400 gives 1400 and is accepted. A quick switch
                // to the other panel inside the window is also ignored.
                if (currentDetailTime - lastDetailTime > 1300) {
                    lastDetailTime = currentDetailTime;
                    startSelectAnim(true);
                }
                break;
            case R.id.femaleBook:
                long currentDetailTime2 = System.currentTimeMillis();
                if (currentDetailTime2 - lastDetailTime > 1300) {
                    lastDetailTime = currentDetailTime2;
                    startSelectAnim(false);
                }
                break;
            // Skipping stores gender 1 locally but sends "0" to the server and reports
            // onSelected(false). A panel choice sends 1 or 2 and reports true.
            case R.id.btn_guide_jump:
                ConfigHelper.getInstance(getActivity()).setGuideGender(1);
                ConfigHelper.getInstance(getActivity()).setGuideSelected(true);
                StatisticsManager.getInstance().onEvent("ydym", "yhph", "3", null, null);
                EventTracker.onEvent(getActivity(), "guide_select_default", "", 1L);
                // The network call runs off the UI thread, and any Throwable is only printed, so
                // the local state and the presenter call go ahead even if the upload fails.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BookApi.getInstance(getContext()).updateGender("", "0", "");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                mPresenter.onSelected(false);
                break;
            default:
                break;
        }
        // Runs for every click, including debounced taps that did nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * A gender saved from an earlier choice (1 male, 2 female) is replayed and then reset.
     * Otherwise a channel of "1" or "2" picks the gender without resetting anything. With neither,
     * the screen waits for a tap. mPresenter is assigned first because startSelectAnim calls it.
     */
    public void setPresenter(GuidePresenter presenter) {
        mPresenter = presenter;
        int guideGender = ConfigHelper.getInstance().getGuideGender();
        String channle = ChannelUtils.getChannel();
        try {
            if (guideGender == 1) {
                startSelectAnim(true);
                ConfigHelper.getInstance().resetGuideGender();
            } else if (guideGender == 2) {
                startSelectAnim(false);
                ConfigHelper.getInstance().resetGuideGender();
            } else if ("1".equals(channle)) {
                startSelectAnim(true);
            } else if ("2".equals(channle)) {
                startSelectAnim(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index counts only non-empty URLs, so blanks are skipped and the next URL fills the next
     * slot. For example, ["", a, b, c, d] puts a, b and c in slots 1 to 3 and ignores d. Slots
     * without a URL keep their current image, and each loader call gets the matching default
     * drawable.
     */
    public void setServerImages(List<String> manImgs, List<String> womanImgs) {
        if (!ListUtils.isEmpty(manImgs)) {
            int index = 0;
            for (String url : manImgs) {
                if (!TextUtils.isEmpty(url)) {
                    index++;
                    if (index == 1) {
                        ImageLoader.getInstance().loadImage(getActivity(), manImg1, url, R.drawable.boy_default1);
                    } else if (index == 2) {
                        ImageLoader.getInstance().loadImage(getActivity(), manImg2, url, R.drawable.boy_default2);
                    } else if (index == 3) {
                        ImageLoader.getInstance().loadImage(getActivity(), manImg3, url, R.drawable.boy_default3);
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(womanImgs)) {
            int index = 0;
            for (String url : womanImgs) {
                if (!TextUtils.isEmpty(url)) {
                    index++;
                    if (index == 1) {
                        ImageLoader.getInstance().loadImage(getActivity(), femaleImg1, url, R.drawable.girl_default1);
                    } else if (index == 2) {
                        ImageLoader.getInstance().loadImage(getActivity(), femaleImg2, url, R.drawable.girl_default2);
                    } else if (index == 3) {
                        ImageLoader.getInstance().loadImage(getActivity(), femaleImg3, url, R.drawable.girl_default3);
                    }
                }
            }
        }
    }


    /**
     * startSelectAnim
     *
     * @param male 性别是否是男性
     */
    public void startSelectAnim(boolean male) {
        // Encodes male as 1 and female as 2, the same codes stored with setGuideGender and read
        // back by setPresenter.
        final int myreadpref = male ? 1 : 2;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApi.getInstance(getContext()).updateGender("", String.valueOf(myreadpref), "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

        // The local save and the event logging run right away and do not wait for the background
        // upload.
        if (male) {
            ConfigHelper.getInstance(getActivity()).setGuideGender(1);
            StatisticsManager.getInstance().onEvent("ydym", "yhph", "1", null, null);
            EventTracker.onEvent(getActivity(), "guide_select_boy", "", 1L);
        } else {
            ConfigHelper.getInstance(getActivity()).setGuideGender(2);
            StatisticsManager.getInstance().onEvent("ydym", "yhph", "2", null, null);
            EventTracker.onEvent(getActivity(), "guide_select_gril", "", 1L);
        }
        ConfigHelper.getInstance(getActivity()).setGuideSelected(true);
        // Called after the selection flag is saved, so the presenter sees the completed state.
        mPresenter.onSelected(true);
    }

}
