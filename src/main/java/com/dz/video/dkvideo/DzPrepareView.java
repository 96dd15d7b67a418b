/*
 * The cover of a list row's video, with its play button and a loading mark. It follows the
 * player's states once the row plays: the cover and button while idle or stopped, the loading
 * mark while preparing, nothing while the video shows. Taps on the button or the cover go to the
 * PrepareListener.
 */
package com.dz.video.dkvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dianzhong.dxks.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class DzPrepareView extends FrameLayout implements IControlComponent {

    public interface PrepareListener {
        void onPlayClicked();

        void onVideoClicked();
    }

    public View startPlay;
    public View loading;
    public PrepareListener prepareListener;

    public DzPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_dz_prepare, this, true);
        startPlay = findViewById(R.id.start_play);
        loading = findViewById(R.id.loading);
        startPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepareListener != null) {
                    prepareListener.onPlayClicked();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepareListener != null) {
                    prepareListener.onVideoClicked();
                }
            }
        });
    }

    public void setPrepareListener(PrepareListener listener) {
        prepareListener = listener;
    }

    /**
     * The cover stays over the player with the loading mark until the video shows.
     */
    public void showPrepare() {
        show(false);
    }

    public void hidePrepare() {
        setVisibility(GONE);
    }

    private void show(boolean idle) {
        setVisibility(VISIBLE);
        startPlay.setVisibility(idle ? VISIBLE : GONE);
        loading.setVisibility(idle ? GONE : VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                show(true);
                break;
            case VideoView.STATE_PREPARING:
                show(false);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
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
