/*
 * Connects TicklingActivity's three view fields to the views under a given root and sends btn_send
 * clicks, debounced, to onViewClicked. unbind nulls those fields, detaches the send listener and
 * throws if the bindings were already cleared.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class TicklingActivity_ViewBinding implements Unbinder {
  private TicklingActivity target;

  private View sendView;

  public TicklingActivity_ViewBinding(final TicklingActivity target, View source) {
    this.target = target;

    View view;
    target.et_tickling = Utils.findRequiredViewAsType(source, R.id.et_tickling, "field 'et_tickling'", EditText.class);
    // btn_send is both the btnSend field and the click target, so it is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.title_header = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'title_header'", TextView.class);
  }

  @Override
  public void unbind() {
    TicklingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_tickling = null;
    target.btnSend = null;
    target.title_header = null;

    // Removing the listener drops its reference to the activity.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
