/*
 * Connects WifiFileInfoFragment's annotated view fields to the views in its inflated layout and
 * detaches them later. The constructor looks up each required view by id, checking its type where
 * one is declared. unbind clears those fields and may run only once, throwing if the bindings were
 * already cleared.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class WifiFileInfoFragment_ViewBinding implements Unbinder {
  private WifiFileInfoFragment target;

  public WifiFileInfoFragment_ViewBinding(WifiFileInfoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  public void unbind() {
    WifiFileInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.empty_view = null;
  }
}
