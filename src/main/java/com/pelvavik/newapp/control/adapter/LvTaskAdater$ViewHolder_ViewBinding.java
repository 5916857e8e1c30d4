/*
 * Wires LvTaskAdater.ViewHolder to one attachment row: the constructor finds the image view by id
 * and stores it in ivImg, throwing if it is absent or not an ImageView, and a single unbind call
 * sets it back to null.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class LvTaskAdater$ViewHolder_ViewBinding implements Unbinder {
  private LvTaskAdater.ViewHolder target;

  public LvTaskAdater$ViewHolder_ViewBinding(LvTaskAdater.ViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LvTaskAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
