/*
 * Binds a holder's tv_time TextView and img_content NiceImageView from its item view into the
 * holder's fields, failing if either view is missing or of another type. unbind sets both fields
 * back to null.
 */
package com.pelvavik.newapp.control.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.othershe.library.NiceImageView;

public class AlbumArchiveAdapter$AlbumArchiveVH_ViewBinding implements Unbinder {
  private AlbumArchiveAdapter.AlbumArchiveVH target;

  public AlbumArchiveAdapter$AlbumArchiveVH_ViewBinding(AlbumArchiveAdapter.AlbumArchiveVH target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", NiceImageView.class);
  }

  @Override
  public void unbind() {
    AlbumArchiveAdapter.AlbumArchiveVH target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.imgContent = null;
  }
}
