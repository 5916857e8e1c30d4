/*
 * Binds the title text, content image and content layout of a message menu row holder to their
 * layout views, and nulls them on unbind. Every lookup is required, so the row layout must contain
 * all three IDs.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class MsgMainAdapter$MsgMainVH_ViewBinding implements Unbinder {
  private MsgMainAdapter.MsgMainVH target;

  public MsgMainAdapter$MsgMainVH_ViewBinding(MsgMainAdapter.MsgMainVH target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.layout_content, "field 'view'");
  }

  @Override
  public void unbind() {
    // Nulling the stored target first makes a repeated unbind throw rather than run twice.
    MsgMainAdapter.MsgMainVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgContent = null;
    target.view = null;
  }
}
