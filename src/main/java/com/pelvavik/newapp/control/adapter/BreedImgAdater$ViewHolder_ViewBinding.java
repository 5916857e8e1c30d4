/*
 * Binds the iv_img ImageView from a row view into the holder's ivImg field, failing if it is
 * missing or not an ImageView. unbind sets the field back to null.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class BreedImgAdater$ViewHolder_ViewBinding implements Unbinder {
  private BreedImgAdater.ViewHolder target;

  public BreedImgAdater$ViewHolder_ViewBinding(BreedImgAdater.ViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    BreedImgAdater.ViewHolder target = this.target;
    // target is cleared on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
