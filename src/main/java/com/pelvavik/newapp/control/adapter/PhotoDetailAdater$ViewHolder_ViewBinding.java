/*
 * Binds the image, the content layout and the two choice indicator images of a photo grid cell
 * holder to their layout views by required lookup, and nulls them on unbind. Each lookup throws,
 * naming the quoted field, when its ID is missing or the view is of another type.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class PhotoDetailAdater$ViewHolder_ViewBinding implements Unbinder {
  private PhotoDetailAdater.ViewHolder target;

  public PhotoDetailAdater$ViewHolder_ViewBinding(PhotoDetailAdater.ViewHolder target,
      View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'flContent'", RelativeLayout.class);
    target.ivChoice = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'ivChoice'", ImageView.class);
    target.ivNotChoice = Utils.findRequiredViewAsType(source, R.id.iv_not_choice, "field 'ivNotChoice'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so calling unbind a second time throws
    // IllegalStateException.
    PhotoDetailAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.flContent = null;
    target.ivChoice = null;
    target.ivNotChoice = null;
  }
}
