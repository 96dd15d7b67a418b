/*
 * Binds a list of video items to rows of ListPlayItemView, each wrapped in a VideoHolder. The
 * holder stores itself as the row view's tag and records its bound position, so the activity can
 * reach the player container and prepare view from any child view. Taps on the prepare view's play
 * button or video area forward that position to the registered listener. The list is the caller's
 * instance and is changed in place by setData and addData.
 */
package com.tormedex.activity.video.listplay;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianzhong.dxks.R;
import com.dz.video.dkvideo.DzPrepareView;
import com.tormedex.bean.VideoFlowBean;

import java.util.List;

public class ListPlayAdapter extends RecyclerView.Adapter<ListPlayAdapter.VideoHolder> {
    /**
     * This is the instance passed to the constructor, so additions here are visible to whoever
     * supplied the list.
     */
    public List<VideoFlowBean.VideoInfo> videos;
    public OnItemChildClickListener mOnItemChildClickListener;

    public ListPlayAdapter(List<VideoFlowBean.VideoInfo> videos) {
        this.videos = videos;
    }

    public void addData(List<VideoFlowBean.VideoInfo> videos) {
        int positionStart = this.videos.size();
        this.videos.addAll(videos);
        notifyItemRangeInserted(positionStart, this.videos.size() - positionStart);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setData(VideoFlowBean data, boolean refresh) {
        // The starting size is read before any clear. For example, with 10 items, refresh false
        // and 5 new items, rows 10 to 14 are reported as inserted. When the list started empty or
        // refresh is true, the whole data set is refreshed instead.
        int positionStart = videos.size();
        if (refresh) {
            videos.clear();
        }
        videos.addAll(data.list);
        int positionEnd = videos.size();
        if (positionStart == 0 || refresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(positionStart, positionEnd - positionStart);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        VideoFlowBean.VideoInfo videoItem = videos.get(position);
        holder.itemView.bindData(videoItem, position);
        // Updated on every bind, so a recycled holder reports its current position rather than the
        // one it was created for.
        holder.mPosition = position;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ListPlayItemView itemView = new ListPlayItemView(viewGroup.getContext());
        return new VideoHolder(itemView);
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements DzPrepareView.PrepareListener {
        public ListPlayItemView itemView;
        public FrameLayout mPlayerContainer;
        public DzPrepareView mPrepareView;
        public int mPosition;

        public VideoHolder(View itemView) {
            super(itemView);
            this.itemView = (ListPlayItemView) itemView;
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            // The prepare listener is attached only if a click listener was already registered
            // when the holder is built. initRecyclerView registers it before setAdapter for that
            // reason.
            if (mOnItemChildClickListener != null) {
                mPrepareView.setPrepareListener(this);
            }
            // The activity reads this tag to turn a row view back into its holder.
            itemView.setTag(this);
        }

        @Override
        public void onPlayClicked() {
            // Both tap callbacks report the same position, so the activity treats play and video
            // taps alike.
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(mPosition);
            }
        }

        @Override
        public void onVideoClicked() {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(mPosition);
            }
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(int position);
    }
}
