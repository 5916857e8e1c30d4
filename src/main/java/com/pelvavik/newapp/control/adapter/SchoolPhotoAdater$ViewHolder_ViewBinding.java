/*
 * Connects SchoolPhotoAdater.ViewHolder's ivImg field to the iv_img ImageView of an inflated item,
 * and fails if the layout lacks it. unbind drops both the holder reference and the field, and a
 * second unbind throws IllegalStateException.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SchoolPhotoAdater$ViewHolder_ViewBinding implements Unbinder {
  private SchoolPhotoAdater.ViewHolder holder;

  public SchoolPhotoAdater$ViewHolder_ViewBinding(
      SchoolPhotoAdater.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SchoolPhotoAdater.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivImg = null;
  }
}
