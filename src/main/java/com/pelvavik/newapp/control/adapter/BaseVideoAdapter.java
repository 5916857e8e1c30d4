/*
 * Places each entry's video view into a fixed-size item frame, moving the view out of whatever
 * parent held it before. The constructor passes the initial uid-to-SurfaceView map to the
 * subclass's bindSurfaces with createNew set to true. onCreateViewHolder sizes every frame from
 * itemWidth and itemHeight, which stay 0 unless a subclass sets them. onBindViewHolder attaches
 * the view of the videoList entry at that position and routes clicks on the frame to the
 * VideoEventHandler.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.VideoEventHandler;
import com.pelvavik.newapp.control.holder.PlainViewHolder;
import com.pelvavik.newapp.model.entity.VideoStatusData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频小图列表：每项一个 itemWidth x itemHeight 的画面，点击交给 VideoEventHandler。
 */
public abstract class BaseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Backs the item count, binding and item ids; entries are read by position, so its order is
     * the display order.
     */
    protected final ArrayList<VideoStatusData> videoList = new ArrayList<>();
    protected int selectedUid;
    protected int itemWidth;
    protected int itemHeight;
    /**
     * May be null, in which case item clicks do nothing.
     */
    private final VideoEventHandler eventHandler;

    public BaseVideoAdapter(Context context, int selectedUid, HashMap<Integer, SurfaceView> uids, VideoEventHandler eventHandler) {
        this.context = context;
        this.selectedUid = selectedUid;
        this.eventHandler = eventHandler;
        // Runs from inside this constructor, before a subclass's own constructor body and field
        // initializers, so it can rely only on the fields assigned above.
        bindSurfaces(uids, true);
    }

    protected abstract void bindSurfaces(HashMap<Integer, SurfaceView> uids, boolean createNew);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_view_container, parent, false);
        // One fixed size for every item, applied when the frame is created rather than on each
        // bind.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;
        return new PlainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoStatusData status = videoList.get(position);
        FrameLayout layout = (FrameLayout) holder.itemView;
        // The listener captures this position's status; a rebind replaces it, so a recycled frame
        // reports its current entry.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventHandler != null) {
                    eventHandler.onItemEvent(v, status);
                }
            }
        });
        // A recycled frame may still hold another entry's video view, so it is emptied first.
        layout.removeAllViews();
        // A View can have only one parent and addView throws if it already has one, so the surface
        // is detached from wherever it last sat, such as another frame.
        ViewParent parent = status.mView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(status.mView);
        }
        layout.addView(status.mView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the uid as the id, so two entries with the same uid share an id.
        return videoList.get(position).mUid;
    }
}
