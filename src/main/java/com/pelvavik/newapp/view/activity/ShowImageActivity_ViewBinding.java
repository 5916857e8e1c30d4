/*
 * Connects ShowImageActivity's three view fields to a layout and sends the back view's clicks to
 * onViewClicked. unbind reverses both and may be called only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.ZoomImageView;

public class ShowImageActivity_ViewBinding implements Unbinder {
  private ShowImageActivity target;

  private View leftFunView;

  /**
   * Each lookup throws if its id is missing or the view has the wrong class, and the message names
   * the field.
   */
  public ShowImageActivity_ViewBinding(final ShowImageActivity target, View source) {
    this.target = target;

    View view;
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    leftFunView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.zoomImageView = Utils.findRequiredViewAsType(source, R.id.zoomImageView, "field 'zoomImageView'", ZoomImageView.class);
  }

  /**
   * Clears the activity's fields before it removes the listener.
   */
  @Override
  public void unbind() {
    ShowImageActivity target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeader = null;
    target.tvLeftFun = null;
    target.zoomImageView = null;

    leftFunView.setOnClickListener(null);
    leftFunView = null;
  }
}
