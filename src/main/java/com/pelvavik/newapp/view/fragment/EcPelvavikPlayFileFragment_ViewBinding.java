/*
 * Connects an EcPelvavikPlayFileFragment to its inflated layout. The constructor finds seven views
 * under source by id, checks that each has the expected widget type, and stores it in the matching
 * field of the fragment, failing if any view is missing. unbind reverses this by nulling the same
 * fields, so the fragment stops holding the views. It may run only once after construction.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class EcPelvavikPlayFileFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only from construction until the first unbind, which sets it to null.
     */
    private EcPelvavikPlayFileFragment target;

    public EcPelvavikPlayFileFragment_ViewBinding(EcPelvavikPlayFileFragment target, View source) {
        this.target = target;

        target.lvFolder = Utils.findRequiredViewAsType(source, R.id.lv_folder, "field 'lvFolder'", ListView.class);
        target.ivFrg = Utils.findRequiredViewAsType(source, R.id.iv_frg, "field 'ivFrg'", ImageView.class);
        target.rlFrg = Utils.findRequiredViewAsType(source, R.id.rl_frg, "field 'rlFrg'", RelativeLayout.class);
        target.llFrgEcPlayFile = Utils.findRequiredViewAsType(source, R.id.ll_frg_ec_play_file, "field 'llFrgEcPlayFile'", LinearLayout.class);
        target.lvFileList = Utils.findRequiredViewAsType(source, R.id.lv_file_list, "field 'lvFileList'", ListView.class);
        target.tvFrgEcPlayFileAddition = Utils.findRequiredViewAsType(source, R.id.tv_frg_ec_play_file_addition, "field 'tvFrgEcPlayFileAddition'", TextView.class);
        // The empty-state layout is required like the other six views, so a layout without
        // rl_nodata makes construction fail.
        target.rlNodata= Utils.findRequiredViewAsType(source, R .id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EcPelvavikPlayFileFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently repeating the
        // clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvFolder = null;
        target.ivFrg = null;
        target.rlFrg = null;
        target.llFrgEcPlayFile = null;
        target.lvFileList = null;
        target.tvFrgEcPlayFileAddition = null;
        target.rlNodata=null;
    }
}
