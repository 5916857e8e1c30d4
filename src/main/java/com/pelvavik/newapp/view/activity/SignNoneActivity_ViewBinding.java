/*
 * Connects SignNoneActivity's four bound fields to its layout and routes back-button clicks to
 * target.onClick. The constructor looks up each required id in source. unbind nulls the fields and
 * the back button's listener, and throws if called a second time. The back button is the only
 * clickable view, so it alone keeps a listener reference.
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

public class SignNoneActivity_ViewBinding implements Unbinder {
  private SignNoneActivity target;

  private View viewBackBtn;

  public SignNoneActivity_ViewBinding(final SignNoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
    viewBackBtn = view;
    // Debouncing collapses rapid repeat taps into one onClick call, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SignNoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleHeader = null;
    target.recyclerView = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous class that holds target.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
