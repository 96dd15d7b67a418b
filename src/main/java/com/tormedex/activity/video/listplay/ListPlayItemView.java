/*
 * A row of the video list: the player container with the video's cover (DzPrepareView), the
 * video's title and the entry to its book, which asks for the book opened at the video's chapter
 * (the list's screen opens the reader on that message).
 */
package com.tormedex.activity.video.listplay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import utils.ImageLoader;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * A vertical row that is also a player control component: the player side reaches it through
 * getView, and its own state is the VideoInfo last given to bindData, which openBook reads when
 * the book entry is tapped.
 */
public class ListPlayItemView extends LinearLayout implements IControlComponent {

    public TextView titleView;
    public ImageView coverView;
    public VideoFlowBean.VideoInfo videoInfo;

    public ListPlayItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with attachToRoot true makes the layout's views children of this row, which is
        // why the findViewById calls below find the title, cover and book entry.
        LayoutInflater.from(context).inflate(R.layout.item_list_play, this, true);
        titleView = findViewById(R.id.textview_title);
        coverView = findViewById(R.id.thumb);
        // The tap reaches videoInfo through openBook, so bindData must have run for this row
        // before the book entry can be tapped.
        findViewById(R.id.textview_book).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBook();
            }
        });
    }

    public void bindData(VideoFlowBean.VideoInfo videoInfo, int position) {
        this.videoInfo = videoInfo;
        // An empty or null title falls back to the book's name: title "" with bookName "B" shows
        // "B".
        titleView.setText(TextUtils.isEmpty(videoInfo.title) ? videoInfo.bookName : videoInfo.title);
        ImageLoader.getInstance().loadImage(getContext(), coverView, videoInfo.coverUrl);
    }

    /**
     * The book at the video's chapter; a video that names no chapter sends no chapter.
     */
    public void openBook() {
        Bundle bundle = null;
        // The CatelogInfo carries only the video's book id and chapter id, and travels as a
        // Serializable under "catelog_info".
        if (!TextUtils.isEmpty(videoInfo.chapterId)) {
            CatelogInfo catelogInfo = new CatelogInfo();
            catelogInfo.bookid = videoInfo.bookId;
            catelogInfo.catelogid = videoInfo.chapterId;
            bundle = new Bundle();
            bundle.putSerializable("catelog_info", catelogInfo);
        }
        // The message goes out whether or not a bundle was built, tagged with ListPlayActivity's
        // class name and the fixed code 500005.
        EventBusUtils.sendMessage(new EventMessage(500005, ListPlayActivity.class.getName(), bundle));
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        // The row itself is the component's view, so whoever takes this view gets the whole
        // inflated row, title and cover included.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
