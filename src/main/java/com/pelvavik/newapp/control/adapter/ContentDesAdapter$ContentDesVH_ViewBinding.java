/*
 * Attaches a ContentDesAdapter.ContentDesVH to its item view by finding the image and title views
 * by id, each lookup requiring that type. unbind forgets the target first and then nulls both
 * fields, so a repeated call throws.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelvavik.newapp.R;
import com.othershe.library.NiceImageView;

public class ContentDesAdapter$ContentDesVH_ViewBinding implements Unbinder {
    private ContentDesAdapter.ContentDesVH target;

    public ContentDesAdapter$ContentDesVH_ViewBinding(ContentDesAdapter.ContentDesVH target, View source) {
        this.target = target;

        target.imgContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", NiceImageView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ContentDesAdapter.ContentDesVH target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgContent = null;
        target.tvTitle = null;
    }
}
