/*
 * Wires SignDetailInfoActivity's five view fields to a layout and sends the back view's clicks to
 * its onClick method. unbind clears the fields and detaches the listener, and it may be called
 * only once.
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

public class SignDetailInfoActivity_ViewBinding implements Unbinder {
  private SignDetailInfoActivity target;

  private View backBtnView;

  public SignDetailInfoActivity_ViewBinding(final SignDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    // The back view is stored in backBtn and its click goes to onClick. Its View is also kept in
    // backBtnView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each of these lookups throws if the id is missing or the view has another class, and the
    // message names the field.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SignDetailInfoActivity target = this.target;
    // A repeated unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleHeader = null;
    target.recyclerView = null;
    target.emptyTv = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous class that refers to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
