/*
 * Connects TrendAdater.ViewHolder2's tvFile, ivPhoto and tvDel fields to the tv_file, iv_photo and
 * tv_del views of an inflated file row. It fails if any of them is missing or of another type.
 * unbind clears the holder reference and all three fields, and a second call throws
 * IllegalStateException.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class TrendAdater$ViewHolder2_ViewBinding implements Unbinder {
  private TrendAdater.ViewHolder2 holder;

  public TrendAdater$ViewHolder2_ViewBinding(TrendAdater.ViewHolder2 holder, View source) {
    this.holder = holder;

    holder.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    holder.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    TrendAdater.ViewHolder2 holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvFile = null;
    holder.ivPhoto = null;
    holder.tvDel = null;
  }
}
