/*
 * Binds the content layout, album image and album title of an album list row holder to their
 * layout views, and releases them again on unbind. Each required lookup fails with a message
 * naming the quoted field if its ID is missing or the view has another type.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class PhotoTeacherAdater$ViewHolder_ViewBinding implements Unbinder {
  private PhotoTeacherAdater.ViewHolder target;

  public PhotoTeacherAdater$ViewHolder_ViewBinding(PhotoTeacherAdater.ViewHolder target,
      View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing the target first turns a second unbind into an IllegalStateException.
    PhotoTeacherAdater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.ivAlbum = null;
    target.tvAlbum = null;
  }
}
