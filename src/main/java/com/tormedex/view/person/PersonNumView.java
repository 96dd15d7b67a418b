/*
 * The counts under the style2 header: books read, comments and minutes read today; each opens
 * its record.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

import f4.NavigationHelper;
import n2.PersonPresenter;
import utils.ConfigHelper;
import utils.DeviceUtils;

/**
 * Shows three counts: books read and comments from ConfigHelper, and today's reading minutes from
 * DeviceUtils. Call refreshData to show fresh values. Taps on the three areas open their records,
 * the first two through PersonPresenter, so setPresenter must come before taps work.
 */
public class PersonNumView extends LinearLayout implements View.OnClickListener {

    public TextView readView;
    public TextView commentView;
    public TextView timeView;
    public PersonPresenter presenter;

    public PersonNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_person_num, this);
        readView = findViewById(R.id.tv_user_read_record);
        commentView = findViewById(R.id.tv_user_commend_record);
        timeView = findViewById(R.id.tv_user_time_record);
        findViewById(R.id.rl_user_read_record).setOnClickListener(this);
        findViewById(R.id.rl_user_commend_record).setOnClickListener(this);
        findViewById(R.id.rl_user_time_record).setOnClickListener(this);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    public void refreshData() {
        ConfigHelper config = ConfigHelper.getInstance(getContext());
        // An empty stored sum shows as "0"; any other stored text is shown unchanged.
        readView.setText(config.getString("dz.sp.book.read.sum").isEmpty() ? "0" : config.getString("dz.sp.book.read.sum"));
        commentView.setText(config.getString("dz.sp.book.comment.sum").isEmpty() ? "0" : config.getString("dz.sp.book.comment.sum"));
        timeView.setText(DeviceUtils.getReadTimeMinutes());
    }

    @Override
    public void onClick(View v) {
        // Without a presenter every tap does nothing, including the reading-time tap, which does
        // not use the presenter.
        if (presenter == null) {
            return;
        }
        // The final else handles rl_user_time_record, since the constructor registers only these
        // three views with this listener.
        if (v.getId() == R.id.rl_user_read_record) {
            presenter.openReadRecord();
        } else if (v.getId() == R.id.rl_user_commend_record) {
            presenter.openCommentRecord();
        } else {
            NavigationHelper.getInstance().openReadTime(getContext());
        }
    }
}
