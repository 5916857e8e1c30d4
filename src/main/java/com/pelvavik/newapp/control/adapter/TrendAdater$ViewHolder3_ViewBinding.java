/*
 * Connects TrendAdater.ViewHolder3's ivPhoto and tvDel fields to the iv_photo and tv_del views of
 * an inflated photo row, and fails if either is missing or of another type. unbind clears the
 * holder reference and both fields, and calling it again throws IllegalStateException.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class TrendAdater$ViewHolder3_ViewBinding implements Unbinder {
  private TrendAdater.ViewHolder3 holder;

  public TrendAdater$ViewHolder3_ViewBinding(TrendAdater.ViewHolder3 holder, View source) {
    this.holder = holder;

    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    holder.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    TrendAdater.ViewHolder3 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivPhoto = null;
    holder.tvDel = null;
  }
}
