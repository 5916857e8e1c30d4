/*
 * Keeps the small video tiles: every SurfaceView in the uid map except the one shown large becomes
 * a VideoStatusData entry in videoList. Each of those tiles is raised with setZOrderOnTop and
 * setZOrderMediaOverlay. updateVideos rebuilds that list from scratch, while bindSurfaces appends
 * to it without clearing it and also sizes the tiles.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.pelvavik.newapp.control.callback.VideoEventHandler;
import com.pelvavik.newapp.model.entity.VideoStatusData;

import java.util.HashMap;

public class VideoSurfaceAdapter extends BaseVideoAdapter {
    public VideoSurfaceAdapter(Context context, int maxUser,
                               HashMap<Integer, SurfaceView> uids,
                               VideoEventHandler eventHandler) {
        super(context, maxUser, uids, eventHandler);
    }
    public int getSelectedIndex(){
        return selectedUid;
    }
    
    public void updateVideos(HashMap<Integer, SurfaceView> uids, int selectedUId, HashMap<Integer, Integer> volumes, HashMap<Integer, Integer> states) {
        videoList.clear();
        for (HashMap.Entry<Integer, SurfaceView> uid : uids.entrySet()) {
            // Comparing an Integer key against an int unboxes the key, so this is a numeric
            // comparison, not a reference check.
            if (uid.getKey() != selectedUId) {//除了大图显示的uid，剩余的都是小图
                uid.getValue().setZOrderOnTop(true);
                uid.getValue().setZOrderMediaOverlay(true);
                videoList.add(new VideoStatusData(uid.getKey(), uid.getValue(), 0, 0));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindSurfaces(HashMap<Integer, SurfaceView> uids, boolean createNew) {
        for (HashMap.Entry<Integer, SurfaceView> uid : uids.entrySet()) {
            if (uid.getKey() != selectedUid) {
                uid.getValue().setZOrderOnTop(true);
                uid.getValue().setZOrderMediaOverlay(true);
                videoList.add(new VideoStatusData(uid.getKey(), uid.getValue(), 0, 0));
            }
        }

        // Tile size is computed when createNew forces it or when either dimension is still 0, as
        // on the first call.
        if (createNew || itemWidth == 0 || itemHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            // A quarter of the screen each way, so a 1080 by 1920 display gives 270 by 480 tiles.
            itemWidth = outMetrics.widthPixels / 4;
            itemHeight = outMetrics.heightPixels / 4;
        }
    }
}
