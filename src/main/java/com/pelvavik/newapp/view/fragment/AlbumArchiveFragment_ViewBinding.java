/*
 * Binds the R.id.recy_content view into the fragment's recyContent field and clears it on unbind;
 * a second unbind throws IllegalStateException.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class AlbumArchiveFragment_ViewBinding implements Unbinder {
  private AlbumArchiveFragment target;

  public AlbumArchiveFragment_ViewBinding(AlbumArchiveFragment target, View source) {
    this.target = target;

    target.recyContent = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'recyContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlbumArchiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyContent = null;
  }
}
