/*
 * Lays out up to four video SurfaceViews keyed by user id, keeping the main user's view first.
 * updateVideoList syncs videoStatusList with the uid-to-SurfaceView map by adding new entries and
 * dropping those whose uid is no longer mapped, and it sizes the cells from the screen size and
 * the view count. onBindViewHolder places each SurfaceView in its FrameLayout cell and reports
 * double taps to the VideoEventHandler. The constructor casts the context to Activity to get the
 * inflater, and it builds the list before setMainUid can run, so mainUid is 0 during that first
 * update.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.VideoEventHandler;
import com.pelvavik.newapp.control.holder.PlainViewHolder;
import com.pelvavik.newapp.control.manager.OnDoubleTapListener;
import com.pelvavik.newapp.model.entity.VideoStatusData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final VideoEventHandler touchListener;

    private ArrayList<VideoStatusData> videoStatusList;
    private int mainUid;

    public VideoViewAdapter(Context ctx, int localUid, HashMap<Integer, SurfaceView> uids, VideoEventHandler listener) {
        context = ctx;
        inflater = ((Activity) ctx).getLayoutInflater();
        touchListener = listener;
        videoStatusList = new ArrayList<>();
        updateVideoList(uids, localUid, false);
    }

    public void setMainUid(int uid){
        this.mainUid= uid;
    }

    /**
     * 0 until updateVideoList first computes them; onCreateViewHolder applies them to each new
     * cell.
     */
    protected int itemWidth;
    protected int itemHeight;

    /**
     * A SurfaceView can have only one parent, so it is detached from its old cell before being
     * added to another; the parent is assumed to be a FrameLayout.
     */
    protected final void removeFromParent(SurfaceView view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeView(view);
        }
    }

    public void updateVideoList(HashMap<Integer, SurfaceView> uids, int localUid, boolean forceMode) {
        for (Map.Entry<Integer, SurfaceView> entry : uids.entrySet()) {
            // Key 0 or mainUid is treated as the main user and stored under mainUid at index 0.
            if(entry.getKey() == 0 || entry.getKey() == mainUid){
                boolean found = false;
                for (VideoStatusData d : videoStatusList) {
                    // By operator precedence an entry matches if the key is 0 and the entry's uid
                    // is 0, or if the entry's uid already equals mainUid; the match is relabelled
                    // to mainUid.
                    if (d.mUid == entry.getKey() && d.mUid == 0
                            || (d.mUid == mainUid)) {
                        found = true;
                        d.mUid = mainUid;
                        break;
                    }
                }
                if (!found) {
                    videoStatusList.add(0, new VideoStatusData(mainUid, entry.getValue(), 0, 0));
                }
            }
            else{
                boolean found = false;
                for (VideoStatusData d : videoStatusList) {
                    if (d.mUid == entry.getKey()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Other users are appended in the HashMap's iteration order, which has no
                    // defined ordering.
                    videoStatusList.add(new VideoStatusData(entry.getKey(), entry.getValue(), 0, 0));
                }
            }
        }

        // Iterator.remove is used so entries can be dropped while iterating without a
        // ConcurrentModificationException.
        for (Iterator<VideoStatusData> it = videoStatusList.iterator(); it.hasNext();) {
            VideoStatusData status = it.next();
            if (uids.get(status.mUid) == null) {
                it.remove();
            }
        }

        // Recomputed when forced or never computed. 1 view fills the screen; 2 views use 1 column
        // and 2 rows; 3 or more use 2 columns and 2 rows. On a 1080x1920 screen with 3 views each
        // cell is 540x960.
        if (forceMode || itemWidth == 0 || itemHeight == 0) {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            display.getMetrics(localDisplayMetrics);

            int usedAreaCount = uids.size();
            int spanNumber = 1;
            int countInCol = 1;
            if (usedAreaCount == 2) {
                countInCol = 2;
            } else if (usedAreaCount >= 3) {
                spanNumber = 2;
                countInCol = 2;
            }

            itemWidth = localDisplayMetrics.widthPixels / spanNumber;
            itemHeight = localDisplayMetrics.heightPixels / countInCol;
        }
    }

    public VideoStatusData getVideoStatus(int position) {
        return videoStatusList.get(position);
    }

    @Override
    public int getItemCount() {
        int count = videoStatusList.size();
        // Entries past the fourth stay in the list but are not shown.
        return count >= 4 ? 4 : count;
    }

    @Override
    public long getItemId(int position) {
        VideoStatusData status = videoStatusList.get(position);
        SurfaceView s = status.mView;
        if (s == null) {
            throw new NullPointerException(
                    "SurfaceView destroyed for user " + status.mUid + " "
                            + status.mStatus + " " + status.mVolume);
        }
        String str = String.valueOf(status.mUid) + System.identityHashCode(s);
        return str.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlainViewHolder h = (PlainViewHolder) holder;
        final VideoStatusData status = videoStatusList.get(position);

        FrameLayout layout = (FrameLayout) h.itemView;
        // The touch listener is replaced on every bind; single taps do nothing, and a double tap
        // reports the status captured for this position.
        layout.setOnTouchListener(new OnDoubleTapListener(context) {

            @Override
            public void handleSingleTap() {
            }

            @Override
            public void handleDoubleTap(View v, final MotionEvent ev) {
                if (touchListener != null) {
                    touchListener.onItemEvent(v, status);
                }
            }
        });

        // Only an empty cell receives a SurfaceView; a recycled cell that already holds a child
        // keeps it.
        if (layout.getChildCount() == 0) {
            SurfaceView target = status.mView;
            removeFromParent(target);
            layout.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.video_view_container, parent, false);
        // Size is applied only when a cell is created, so later changes to itemWidth and
        // itemHeight do not resize existing cells.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        return new PlainViewHolder(convertView);
    }
}
