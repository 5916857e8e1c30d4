/*
 * Shows one video SurfaceView per uid through a VideoViewAdapter and picks a list or a two-column
 * grid from how many views there are. setItemEventHandler has to be called before the first
 * setVideoViews, because the handler reaches the adapter only when the adapter is created.
 * getStatusData forwards to the adapter, so it needs an earlier setVideoViews call.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.pelvavik.newapp.control.adapter.VideoViewAdapter;
import com.pelvavik.newapp.control.callback.VideoEventHandler;
import com.pelvavik.newapp.model.entity.VideoStatusData;

import java.util.HashMap;

public class GridVideoViewContainer extends RecyclerView {
    private VideoEventHandler eventHandler;
    private VideoViewAdapter adapter;

    public GridVideoViewContainer(Context context) {
        super(context);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the adapter once, with stable ids, and returns true only on that first call. Later
     * calls return false, so the caller updates the existing adapter instead.
     */
    private boolean ensureAdapter(int mainUid, HashMap<Integer, SurfaceView> uids) {
        if (adapter == null) {
            adapter = new VideoViewAdapter(getContext(), mainUid, uids, eventHandler);
            adapter.setHasStableIds(true);
            return true;
        }
        return false;
    }

    public VideoStatusData getStatusData(int uid) {
        return adapter.getVideoStatus(uid);
    }

    public void setVideoViews(Context context, int mainUid, HashMap<Integer, SurfaceView> uids) {
        if (!ensureAdapter(mainUid, uids)) {
            adapter.setMainUid(mainUid);
            adapter.updateVideoList(uids, mainUid, true);
        }
        setAdapter(adapter);

        // One or two views use a vertical list, and three or four use a two-column grid, so four
        // views form two rows of two. Counts above four keep whatever layout manager is already
        // set.
        int count = uids.size();
        if (count <= 2) {
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            setLayoutManager(manager);
        } else if (count > 2 && count <= 4) {
            LayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            setLayoutManager(manager);
        }
        // A full data-set change rebinds every item after the uid map or main uid changes.
        adapter.notifyDataSetChanged();
    }

    public void setItemEventHandler(VideoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
