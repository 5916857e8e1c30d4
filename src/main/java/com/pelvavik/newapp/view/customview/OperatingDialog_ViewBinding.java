/*
 * Binds OperatingDialog's two text views and routes their clicks to onViewClicked, then undoes
 * this on unbind. The constructor looks up each id in source, fails if a view is missing or is not
 * a TextView, stores it in the dialog's field and attaches a debouncing click listener. unbind
 * clears those fields and listeners.
 */
package com.pelvavik.newapp.view.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class OperatingDialog_ViewBinding implements Unbinder {
  private OperatingDialog target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View attentionView;

  private View reportView;

  public OperatingDialog_ViewBinding(OperatingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onViewClicked'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OperatingDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvAttention = null;
    target.tvReport = null;

    attentionView.setOnClickListener(null);
    attentionView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
