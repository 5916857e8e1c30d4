/*
 * Connects SignInHistoryActivity's bound fields and click handler to the views of its layout, and
 * later undoes that. The constructor looks up each id in source, fails if a required view is
 * absent or of the wrong type, and stores it in the activity's package-private field. Five
 * clickable views get a listener that forwards to target.onClick. unbind clears the fields and
 * listeners so the layout no longer refers back to the activity; it may run only once.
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

public class SignInHistoryActivity_ViewBinding implements Unbinder {
  private SignInHistoryActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewBackBtn;

  private View viewStart;

  private View viewEnd;

  private View viewSignNoneBtn;

  private View viewQueryBtn;

  public SignInHistoryActivity_ViewBinding(final SignInHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click source, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
    viewBackBtn = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeText'", TextView.class);
    target.signInTv = Utils.findRequiredViewAsType(source, R.id.sign_in_tv, "field 'signInTv'", TextView.class);
    target.signNoneTv = Utils.findRequiredViewAsType(source, R.id.sign_none_tv, "field 'signNoneTv'", TextView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'progressBar'", RelativeLayout.class);
    // The start, end, not-signed and query views have no fields; only their clicks are wired.
    view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end, "method 'onClick'");
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_none_btn, "method 'onClick'");
    viewSignNoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.query_btn, "method 'onClick'");
    viewQueryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignInHistoryActivity target = this.target;
    // A second unbind throws, because the first set target to null before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleHeader = null;
    target.recyclerView = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.signInTv = null;
    target.signNoneTv = null;
    target.emptyTv = null;
    target.progressBar = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views keep no
    // path back to the activity.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewSignNoneBtn.setOnClickListener(null);
    viewSignNoneBtn = null;
    viewQueryBtn.setOnClickListener(null);
    viewQueryBtn = null;
  }
}
