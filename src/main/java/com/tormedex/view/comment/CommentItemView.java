/*
 * One comment in a list: the writer, the stars given, the text and when it was written.
 */
package com.tormedex.view.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.comment.BookCommentInfo;

public class CommentItemView extends LinearLayout {

    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
    public CommentRatingBarView ratingBar;
    public BookCommentInfo comment;

    public CommentItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_comment_item, this, true);
        nameView = findViewById(R.id.tv_comment_name);
        contentView = findViewById(R.id.tv_comment_content);
        timeView = findViewById(R.id.tv_comment_time);
        ratingBar = findViewById(R.id.ratingbar);
    }

    /**
     * A star count rounded to the nearest half star between 0 and 5.
     */
    public static float formatStar(float star) {
        return Math.max(0, Math.min(5, Math.round(star * 2) / 2f));
    }

    public void bindData(BookCommentInfo comment) {
        this.comment = comment;
        nameView.setText(comment.nickName);
        contentView.setText(comment.content);
        timeView.setText(comment.time);
        ratingBar.setStar(formatStar(comment.score));
    }
}
