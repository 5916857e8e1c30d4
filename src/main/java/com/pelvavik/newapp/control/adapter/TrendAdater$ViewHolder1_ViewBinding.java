/*
 * Connects TrendAdater.ViewHolder1's ivAdd field to the iv_add ImageView of an inflated row, and
 * fails if the layout lacks it. unbind clears the holder reference and the field; calling it twice
 * throws IllegalStateException.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class TrendAdater$ViewHolder1_ViewBinding implements Unbinder {
  private TrendAdater.ViewHolder1 holder;

  public TrendAdater$ViewHolder1_ViewBinding(TrendAdater.ViewHolder1 holder, View source) {
    this.holder = holder;

    holder.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendAdater.ViewHolder1 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivAdd = null;
  }
}
