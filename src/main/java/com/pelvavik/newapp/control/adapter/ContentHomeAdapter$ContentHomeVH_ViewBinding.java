/*
 * Attaches a ContentHomeAdapter.ContentHomeVH to its item view by finding the image and title
 * views by id, each lookup requiring that type. unbind drops the target before it nulls both
 * fields, so a second call throws.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvavik.newapp.R;

public class ContentHomeAdapter$ContentHomeVH_ViewBinding implements Unbinder {
    private ContentHomeAdapter.ContentHomeVH target;

    public ContentHomeAdapter$ContentHomeVH_ViewBinding(ContentHomeAdapter.ContentHomeVH target, View source) {
        this.target = target;

        target.imgContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", ImageView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ContentHomeAdapter.ContentHomeVH target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgContent = null;
        target.tvTitle = null;
    }
}
