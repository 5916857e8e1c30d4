/*
 * Connects ClassSignInfoActivity's annotated view fields to the views in the source layout. It
 * also sends back-button clicks to target.onClick through a debouncing listener. The constructor
 * does each lookup through the required-view helpers, which fail when an id is missing or has the
 * wrong type. unbind clears those fields and the click listener, and it works only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

public class ClassSignInfoActivity_ViewBinding implements Unbinder {
  private ClassSignInfoActivity target;

  /**
   * Kept so unbind can remove the click listener it set on the back button.
   */
  private View backBtnView;

  public ClassSignInfoActivity_ViewBinding(final ClassSignInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
    backBtnView = view;
    // Clicks go through DebouncingOnClickListener, so a rapid second tap is dropped before it
    // reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClassSignInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleHeader = null;
    target.recyclerView = null;
    target.emptyTv = null;
    target.progressBar = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
