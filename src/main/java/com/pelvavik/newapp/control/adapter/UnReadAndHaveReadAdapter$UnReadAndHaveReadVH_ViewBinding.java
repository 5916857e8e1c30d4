/*
 * Connects UnReadAndHaveReadAdapter.UnReadAndHaveReadVH's imgCircle and tvName fields to the
 * img_circle CircleImageView and tv_name TextView of an inflated row. It fails if either view is
 * missing or of another type. unbind clears the holder reference and both fields, and a second
 * call throws IllegalStateException.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UnReadAndHaveReadAdapter$UnReadAndHaveReadVH_ViewBinding implements Unbinder {
  private UnReadAndHaveReadAdapter.UnReadAndHaveReadVH holder;

  public UnReadAndHaveReadAdapter$UnReadAndHaveReadVH_ViewBinding(
      UnReadAndHaveReadAdapter.UnReadAndHaveReadVH holder, View source) {
    this.holder = holder;

    holder.imgCircle = Utils.findRequiredViewAsType(source, R.id.img_circle, "field 'imgCircle'", CircleImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    UnReadAndHaveReadAdapter.UnReadAndHaveReadVH holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgCircle = null;
    holder.tvName = null;
  }
}
