/*
 * Connects a DynamicAdapter.DynamicVH to the views of its post row: the constructor looks up each
 * view by id in the row view and stores it in the matching holder field, and unbind later clears
 * those same fields and releases the holder.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class DynamicAdapter$DynamicVH_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it is set to null by unbind, and a null value is what marks the binding
     * as already cleared.
     */
    private DynamicAdapter.DynamicVH target;

    public DynamicAdapter$DynamicVH_ViewBinding(DynamicAdapter.DynamicVH target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the row or the view has a
        // different type, and it names the quoted field in its error, so every one of these views
        // must exist in the post layout.
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.recyPhoto = Utils.findRequiredViewAsType(source, R.id.recy_photo, "field 'recyPhoto'", RecyclerView.class);
        target.img_operating = Utils.findRequiredViewAsType(source, R.id.img_operating, "field 'img_operating'", ImageView.class);
        target.tvBrowseNum = Utils.findRequiredViewAsType(source, R.id.tv_browse_num, "field 'tvBrowseNum'", TextView.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
        target.deleteIv = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'deleteIv'", ImageView.class);
        target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The holder is copied into a local before the field is cleared so the nulling below still
        // reaches it; a second unbind finds null and throws.
        DynamicAdapter.DynamicVH target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlHead = null;
        target.imgHead = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.recyPhoto = null;
        target.img_operating = null;
        target.tvBrowseNum = null;
        target.tvCommentNum = null;
        target.tvPraiseNum = null;
        target.deleteIv = null;
        target.img_share = null;
    }
}
