/*
 * Binds WifiFileSendActivity's views from a root view and routes their clicks to it. The
 * constructor looks up each view by id, stores it in the activity's fields, and gives four of them
 * a listener that forwards every click to target.onViewClicked. The clickable views are also kept
 * in this object's own fields so that unbind can detach their listeners later. unbind may run once
 * per binding; a second call throws.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class WifiFileSendActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how unbind detects a
   * repeated call.
   */
  private WifiFileSendActivity target;

  private View viewTvLeftFun;

  private View viewBtnConnect;

  private View viewTvSendFile;

  private View viewTvSelectFile;

  public WifiFileSendActivity_ViewBinding(final WifiFileSendActivity target, View source) {
    this.target = target;

    View view;
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btn_connect' and method 'onViewClicked'");
    target.btn_connect = Utils.castView(view, R.id.btn_connect, "field 'btn_connect'", Button.class);
    viewBtnConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_display_file = Utils.findRequiredViewAsType(source, R.id.tv_display_file, "field 'tv_display_file'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tv_send_file and tv_select_file get only a click listener and no activity field, so the
    // activity reaches them only through the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_send_file, "method 'onViewClicked'");
    viewTvSendFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_file, "method 'onViewClicked'");
    viewTvSelectFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WifiFileSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeader = null;
    target.tvLeftFun = null;
    target.btn_connect = null;
    target.tv_display_file = null;
    target.recyclerView = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding
    // anonymous listeners that reference the activity.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
    viewTvSendFile.setOnClickListener(null);
    viewTvSendFile = null;
    viewTvSelectFile.setOnClickListener(null);
    viewTvSelectFile = null;
  }
}
