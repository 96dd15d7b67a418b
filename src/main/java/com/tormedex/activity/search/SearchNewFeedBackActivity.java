/*
 * Shows a search-feedback screen with a rotating line of helper text, an optional recommended-book
 * card, and a form (book name, author, role) whose contents are sent as a statistics event. The
 * caller starts it with launch, passing a serialized FeedBackInfo. initData reads that object, and
 * setInitData fills the views and starts ChangeDataHandler, which swaps the helper text every 3
 * seconds by re-posting itself. The views must already be bound by initView before initData runs.
 * All clicks pass through onClick with a 500 ms debounce. The card logs a show event when it is
 * filled and a click event when it opens SearchBooksActivity.
 */
package com.tormedex.activity.search;

import utils.NotificationSettingsUtils;
import utils.SensorsInfoUtils;
import utils.TextStyleUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b1.AppContextHolder;
import b1.BaseActivity;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks.R;
import com.tormedex.bean.search.FeedBackInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import statistics.StatisticsManager;

import java.util.HashMap;
import java.util.List;

import dialog.NotificationDialog;
import l8.ActivityNavigator;
import n8.ToastHelper;

public class SearchNewFeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time in milliseconds of the last click that onClick accepted; it is updated only on accepted
     * clicks.
     */
    public long lastClickTime = 0L;
    /**
     * The four tag labels on the book card, filled from feedbackBooksMarks in index order.
     */
    public TextView[] marks;
    /**
     * Created in initData before setInitData, because setInitData sends the first message straight
     * away.
     */
    public ChangeDataHandler handler;
    public FeedBackInfo feedBackInfo;
    public TextView textViewHelp2;
    public TextView textViewHelp;
    public ImageView adapterImageView;
    public ViewGroup linearlayoutbooks;
    public TextView textViewTitle;
    public TextView textViewSubTitle;
    public TextView textViewIntro;
    public EditText editTextBook;
    public EditText editTextAuthor;
    public EditText editTextRole;
    public Button button;
    /**
     * Strings shown one at a time in textViewHelp2, taken from feedbackIds.
     */
    public List<String> helpers;
    /**
     * Index of the next helper string to show; ChangeDataHandler wraps it back to 0.
     */
    public int position = 0;
    public DianZhongCommonTitle title;

    /**
     * The "feedBackInfo" extra key must match the key read in initData.
     */
    public static void launch(Activity activity, FeedBackInfo feedBackInfo) {
        Intent intent = new Intent(activity, SearchNewFeedBackActivity.class);
        intent.putExtra("feedBackInfo", feedBackInfo);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public String getTagName() {
        return "SearchNewFeedBackActivity";
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfeedback);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            handler = new ChangeDataHandler();
            // If the extra is missing, setInitData is skipped, so the views keep their layout
            // defaults and the helper rotation never starts.
            feedBackInfo = (FeedBackInfo) intent.getSerializableExtra("feedBackInfo");
            if (feedBackInfo != null) {
                setInitData(feedBackInfo);
            }
        } else {
            finish();
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // The back arrow closes the screen; the tracking call comes after finish so the click is
        // still recorded.
        title.setLeftClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        button.setOnClickListener(this);
        linearlayoutbooks.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();

        title = findViewById(R.id.commontitle);
        textViewHelp = findViewById(R.id.textview_help);
        textViewHelp2 = findViewById(R.id.textview_help2);
        editTextBook = findViewById(R.id.edittext_book);
        editTextAuthor = findViewById(R.id.edittext_author);
        editTextRole = findViewById(R.id.edittext_role);
        button = findViewById(R.id.button_submit);
        textViewTitle = findViewById(R.id.textview_title);
        textViewSubTitle = findViewById(R.id.textview_subtitle);
        textViewIntro = findViewById(R.id.textview_intro);
        adapterImageView = findViewById(R.id.imageview);
        marks = new TextView[4];
        marks[0] = findViewById(R.id.textview_mark1);
        marks[1] = findViewById(R.id.textview_mark2);
        marks[2] = findViewById(R.id.textview_mark3);
        marks[3] = findViewById(R.id.textview_mark4);
        linearlayoutbooks = findViewById(R.id.linearlayoutbooks);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: after an accepted click at 1000 ms, a click at 1400 ms is ignored (400 is not >
        // 500) and one at 1600 ms is accepted (600 > 500). trackViewOnClick below still runs for
        // ignored clicks.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            if (v.getId() == R.id.button_submit) {
                final String bookname = editTextBook.getText().toString().trim();
                final String author = editTextAuthor.getText().toString().trim();
                final String role = editTextRole.getText().toString().trim();
                // The toast says nothing was filled in and blocks submission only when all three
                // trimmed fields are empty; any one non-empty field is enough to submit.
                if (TextUtils.isEmpty(bookname) && TextUtils.isEmpty(author) && TextUtils.isEmpty(role)) {
                    ToastHelper.showToast("你还没有填写信息，无法提交");
                } else {
                    // With notifications off, the event is sent from onDismiss rather than right
                    // away, so it fires whenever the dialog closes. Confirm opens the system
                    // notification settings; cancel does nothing extra.
                    if (!NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled()) {
                        NotificationDialog dialog = new NotificationDialog(getActivity());
                        dialog.setDialogType(1);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // This map uses the same event name and keys ("bookname",
                                // "author", "roule") as the notifications-enabled branch below;
                                // keep the two in step.
                                HashMap<String, String> datamap = new HashMap<String, String>();
                                datamap.put("bookname", bookname);
                                datamap.put("author", author);
                                datamap.put("roule", role);
                                StatisticsManager.getInstance().trackEvent("ssfk", datamap, "");
                                ToastHelper.showToast("提交成功，我们会全力给你找书");
                            }
                        });
                        dialog.setConfirmListener(new NotificationDialog.ConfirmListener() {
                            @Override
                            public void clickConfirm() {
                                NotificationSettingsUtils.openNotificationSettings(getActivity());
                            }

                            @Override
                            public void clickCancel() {

                            }
                        });
                        dialog.show();
                    } else {
                        // With notifications on, the event and success toast are sent immediately.
                        HashMap<String, String> datamap = new HashMap<String, String>();
                        datamap.put("bookname", bookname);
                        datamap.put("author", author);
                        datamap.put("roule", role);
                        StatisticsManager.getInstance().trackEvent("ssfk", datamap, "");
                        ToastHelper.showToast("提交成功，我们会全力给你找书");
                    }

                }
            } else if (v.getId() == R.id.linearlayoutbooks) {
                // This branch is reachable only when the card is visible, which setInitData allows
                // only for a non-empty feedbackBooksId.
                SearchBooksActivity.launch(getActivity(), feedBackInfo.feedbackBooksId);
                logBookClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setInitData(FeedBackInfo feedBackInfo) {
        // Shows the count text, then passes feedbackNum as a decimal string to setSpanColor with
        // the color resource. Example: feedbackNum 120 passes the text "120".
        textViewHelp.setText(feedBackInfo.feedbackNumStr);
        TextStyleUtils.setSpanColor(textViewHelp, feedBackInfo.feedbackNum + "", getResources().getColor(R.color.color_100_fb761f));
        helpers = feedBackInfo.feedbackIds;
        // Starts the rotation at once: the first message shows helpers[0].
        handler.sendEmptyMessage(0);
        // The card is filled and logged only when a book id exists; otherwise it is hidden.
        if (!TextUtils.isEmpty(feedBackInfo.feedbackBooksId)) {
            linearlayoutbooks.setVisibility(View.VISIBLE);
            textViewTitle.setText(feedBackInfo.feedbackBooksTitle);
            textViewSubTitle.setText(feedBackInfo.feedbackBooksSubTitle);
            textViewIntro.setText(feedBackInfo.feedbackBooksContent);
            Glide.with(this).load(feedBackInfo.feedbackBooksUrl).into(adapterImageView);
            List<String> marksnameList = feedBackInfo.feedbackBooksMarks;
            // A null or empty list leaves the labels as the layout set them. With 2 marks, labels
            // 0 and 1 get text and become visible, and labels 2 and 3 are hidden; marks beyond the
            // fourth are ignored.
            if (marksnameList != null && marksnameList.size() > 0) {
                for (int i = 0; i < marks.length; i++) {
                    if (i < (feedBackInfo.feedbackBooksMarks.size())) {
                        String markname = feedBackInfo.feedbackBooksMarks.get(i);
                        marks[i].setText(markname);
                        marks[i].setVisibility(View.VISIBLE);
                    } else {
                        marks[i].setVisibility(View.GONE);
                    }
                }
            }
            logBookShow();
        } else {
            linearlayoutbooks.setVisibility(View.GONE);
        }

    }

    /**
     * Logs the module event with action "1" for the card being shown. When feedBackInfo is null,
     * the module id and book name are empty strings.
     */
    private void logBookShow() {
        String module_id = "";
        String book_name = "";
        if (feedBackInfo != null) {
            module_id = feedBackInfo.feedbackBooksId;
            book_name = feedBackInfo.feedbackBooksTitle;
        }
        StatisticsManager.getInstance()
                .logModuleEvent("module_ssfk",
                        "1",
                        "module_ssfk",
                        "搜索反馈",
                        "0",
                        "",
                        "",
                        "",
                        module_id,
                        book_name,
                        "0",
                        "3",
                        SensorsInfoUtils.getSensorsInfo());
    }

    /**
     * Same arguments as logBookShow except action "2", which records a click on the card.
     */
    private void logBookClick() {
        String module_id = "";
        String book_name = "";
        if (feedBackInfo != null) {
            module_id = feedBackInfo.feedbackBooksId;
            book_name = feedBackInfo.feedbackBooksTitle;
        }
        StatisticsManager.getInstance()
                .logModuleEvent("module_ssfk",
                        "2",
                        "module_ssfk",
                        "搜索反馈",
                        "0",
                        "",
                        "",
                        "",
                        module_id,
                        book_name,
                        "0",
                        "3",
                        SensorsInfoUtils.getSensorsInfo());
    }

    /**
     * Bound to the looper of the thread that created it in initData. Each message shows one helper
     * string and schedules the next. Example with 3 helpers: it shows indices 0, 1, 2; position
     * then reaches 3, which the check resets to 0.
     */
    public class ChangeDataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (helpers == null || helpers.isEmpty()) {
                return;
            }
            // The wrap-around check runs before get so the index stays within the list's current
            // size.
            if (position >= helpers.size()) {
                position = 0;
            }
            textViewHelp2.setText(helpers.get(position));
            position++;
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

}
