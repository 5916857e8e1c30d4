/*
 * Connects ApplicationFragment's fields to the views in its inflated layout and sends four click
 * targets to the fragment's single onViewClicked(View) handler. The constructor does every lookup
 * at once. Each clickable view is also kept in a private field so that unbind() can detach its
 * listener after clearing the fragment's own references.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ApplicationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private ApplicationFragment target;

  private View imgBindView;

  private View titleLayoutView;

  private View imgLookView;

  private View imgDeviceSelectView;

  /**
   * Each required lookup throws if the id is missing from source, and the message includes the
   * quoted description, so a layout mismatch fails here instead of as a later null.
   */
  public ApplicationFragment_ViewBinding(final ApplicationFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMachineCode = Utils.findRequiredViewAsType(source, R.id.tv_machine_code, "field 'tvMachineCode'", TextView.class);
    target.recyFun = Utils.findRequiredViewAsType(source, R.id.recy_fun, "field 'recyFun'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.img_bind, "field 'imgBind' and method 'onViewClicked'");
    target.imgBind = Utils.castView(view, R.id.img_bind, "field 'imgBind'", ImageView.class);
    imgBindView = view;
    // The debouncing listener ignores repeated clicks until the main thread re-enables it, so a
    // double tap makes one call. Each handler passes the clicked view so onViewClicked can branch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onViewClicked'");
    target.titleLayout = view;
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_look, "field 'imgLook' and method 'onViewClicked'");
    target.imgLook = Utils.castView(view, R.id.img_look, "field 'imgLook'", ImageView.class);
    imgLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // img_device_select gets only a click handler and no fragment field, so unbind() detaches its
    // listener but has no field to null.
    view = Utils.findRequiredView(source, R.id.img_device_select, "method 'onViewClicked'");
    imgDeviceSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ApplicationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMachineCode = null;
    target.recyFun = null;
    target.imgBind = null;
    target.titleLayout = null;
    target.imgLook = null;

    // Removing the listeners drops the anonymous listeners, and with them the views' references to
    // the fragment.
    imgBindView.setOnClickListener(null);
    imgBindView = null;
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    imgLookView.setOnClickListener(null);
    imgLookView = null;
    imgDeviceSelectView.setOnClickListener(null);
    imgDeviceSelectView = null;
  }
}
