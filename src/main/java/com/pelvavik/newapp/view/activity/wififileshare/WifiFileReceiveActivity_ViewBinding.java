/*
 * Binds WifiFileReceiveActivity's title, back, connect and file-progress views, and sends clicks
 * on the last three to onViewClicked. The constructor looks up each required view by id, casts it
 * to the declared type and installs a debouncing listener that passes on the clicked view. The
 * three clickable views are also kept in this object's own fields, so unbind can remove their
 * listeners after clearing the activity's fields. A second unbind throws.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class WifiFileReceiveActivity_ViewBinding implements Unbinder {
  private WifiFileReceiveActivity target;

  private View viewTvLeftFun;

  private View viewBtnConnect;

  private View viewTvDisplayFile;

  public WifiFileReceiveActivity_ViewBinding(final WifiFileReceiveActivity target, View source) {
    this.target = target;

    View view;
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // The wrapper passes the clicked view to onViewClicked, which tells the three views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btn_connect' and method 'onViewClicked'");
    target.btn_connect = Utils.castView(view, R.id.btn_connect, "field 'btn_connect'", Button.class);
    viewBtnConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_display_file, "field 'tv_display_file' and method 'onViewClicked'");
    target.tv_display_file = Utils.castView(view, R.id.tv_display_file, "field 'tv_display_file'", TextView.class);
    viewTvDisplayFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiFileReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.titleHeader = null;
    target.tvLeftFun = null;
    target.btn_connect = null;
    target.tv_display_file = null;

    // Listeners are removed so these views no longer hold references back to the activity.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
    viewTvDisplayFile.setOnClickListener(null);
    viewTvDisplayFile = null;
  }
}
