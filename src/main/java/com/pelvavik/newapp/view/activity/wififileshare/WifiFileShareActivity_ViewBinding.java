/*
 * Binds WifiFileShareActivity's views from a root view. Three views become activity fields, and
 * five get a debouncing listener that forwards each click to target.onViewClicked, where the view
 * id picks the action. The clickable views are also held here so unbind can detach their
 * listeners. unbind clears both sets of references and throws if called a second time.
 */
package com.pelvavik.newapp.view.activity.wififileshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class WifiFileShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value to reject a repeated call.
   */
  private WifiFileShareActivity target;

  private View viewImgFun;

  private View viewTvLeftFun;

  private View viewTvSendFile;

  private View viewTvReceiveFile;

  private View viewTvShowReceivedFile;

  public WifiFileShareActivity_ViewBinding(final WifiFileShareActivity target, View source) {
    this.target = target;

    View view;
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    // tv_left_fun and img_fun are both stored on the activity and clickable, so a single lookup
    // feeds both the cast into the field and the listener registration.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fun, "field 'img_fun' and method 'onViewClicked'");
    target.img_fun = Utils.castView(view, R.id.img_fun, "field 'img_fun'", ImageView.class);
    viewImgFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The three action texts have listeners but no field; their ids must still exist in the layout
    // or findRequiredView throws during construction.
    view = Utils.findRequiredView(source, R.id.tv_send_file, "method 'onViewClicked'");
    viewTvSendFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_file, "method 'onViewClicked'");
    viewTvReceiveFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_received_file, "method 'onViewClicked'");
    viewTvShowReceivedFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WifiFileShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Taking a local copy first lets the field be nulled at once while the rest of the method
    // still writes through the copy.
    this.target = null;

    target.titleHeader = null;
    target.tvLeftFun = null;
    target.img_fun = null;

    // Each listener is removed before the view reference is dropped, so the views stop holding
    // listeners that reference the activity.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewImgFun.setOnClickListener(null);
    viewImgFun = null;
    viewTvSendFile.setOnClickListener(null);
    viewTvSendFile = null;
    viewTvReceiveFile.setOnClickListener(null);
    viewTvReceiveFile = null;
    viewTvShowReceivedFile.setOnClickListener(null);
    viewTvShowReceivedFile = null;
  }
}
