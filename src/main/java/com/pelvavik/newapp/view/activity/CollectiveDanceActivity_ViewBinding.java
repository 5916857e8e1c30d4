/*
 * Looks up each required view of the collective-dance screen in the given root, casts it and
 * stores it in the matching CollectiveDanceActivity field. The clickable ones are then wired to a
 * debounced listener that forwards to target.onViewClicked. Butter Knife's Utils.findRequiredView
 * and castView throw an IllegalStateException naming the field when an id is missing or has the
 * wrong type, so the layout must contain all fourteen ids. The eleven clickable views are also
 * kept in this object so unbind can detach their listeners, and unbind throws if called a second
 * time.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class CollectiveDanceActivity_ViewBinding implements Unbinder
{
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private CollectiveDanceActivity target;
  
  /**
   * This and the following View fields hold each clickable view only so that unbind can remove its
   * listener and drop the reference.
   */
  private View tvLeftFunView;
  
  private View imgFunView;
  
  private View flTitleView;
  
  private View btnTestInternetView;
  
  private View btnEnterView;
  
  private View btnExitView;
  
  private View choiceDeviceView;
  
  private View tvResponseDeviceCountView;
  
  private View recyCollectIpsView;
  
  private View recyConnectDeviceIpsView;
  
  private View btnReadyView;
  
  /**
   * Binds in a single pass; if an id is missing, the exception stops the constructor partway with
   * the earlier fields already assigned.
   */
  public CollectiveDanceActivity_ViewBinding(final CollectiveDanceActivity target, View source)
  {
    this.target = target;
    // The local clickView is reused for each clickable view: it is looked up once, cast into the
    // activity field, remembered here, then given its listener.
    View clickView = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    target.tvLeftFun = Utils.castView(clickView, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    this.tvLeftFunView = clickView;
    // DebouncingOnClickListener ignores a repeat click until the UI thread has handled the
    // previous one. Every clickable view shares onViewClicked, which has to tell them apart by
    // v.getId().
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    // titleHeader has no click handler, so only the typed lookup is needed and nothing is kept for
    // unbind.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.img_fun, "field 'imgFun' and method 'onViewClicked'");
    target.imgFun = Utils.castView(clickView, R.id.img_fun, "field 'imgFun'", ImageView.class);
    this.imgFunView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    target.tvRightFun = Utils.findRequiredViewAsType(source, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.fl_title, "field 'flTitle' and method 'onViewClicked'");
    target.flTitle = Utils.castView(clickView, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    this.flTitleView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.btn_test_internet, "field 'btnTestInternet' and method 'onViewClicked'");
    target.btnTestInternet = Utils.castView(clickView, R.id.btn_test_internet, "field 'btnTestInternet'", TextView.class);
    this.btnTestInternetView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onViewClicked'");
    target.btnEnter = Utils.castView(clickView, R.id.btn_enter, "field 'btnEnter'", TextView.class);
    this.btnEnterView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onViewClicked'");
    target.btnExit = Utils.castView(clickView, R.id.btn_exit, "field 'btnExit'", TextView.class);
    this.btnExitView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.choice_device, "field 'choiceDevice' and method 'onViewClicked'");
    target.choiceDevice = Utils.castView(clickView, R.id.choice_device, "field 'choiceDevice'", TextView.class);
    this.choiceDeviceView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.tv_response_device_count, "field 'tvResponseDeviceCount' and method 'onViewClicked'");
    target.tvResponseDeviceCount = Utils.castView(clickView, R.id.tv_response_device_count, "field 'tvResponseDeviceCount'", TextView.class);
    this.tvResponseDeviceCountView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    // Both RecyclerViews get the same onViewClicked listener as the buttons and titles.
    clickView = Utils.findRequiredView(source, R.id.recy_collect_ips, "field 'recyCollectIps' and method 'onViewClicked'");
    target.recyCollectIps = Utils.castView(clickView, R.id.recy_collect_ips, "field 'recyCollectIps'", RecyclerView.class);
    this.recyCollectIpsView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.recy_connect_device_ips, "field 'recyConnectDeviceIps' and method 'onViewClicked'");
    target.recyConnectDeviceIps = Utils.castView(clickView, R.id.recy_connect_device_ips, "field 'recyConnectDeviceIps'", RecyclerView.class);
    this.recyConnectDeviceIpsView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
    // tvChoiceDeviceCount is display-only, unlike tvResponseDeviceCount above, which is also
    // clickable.
    target.tvChoiceDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_choice_device_count, "field 'tvChoiceDeviceCount'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.btn_ready, "field 'btnReady' and method 'onViewClicked'");
    target.btnReady = Utils.castView(clickView, R.id.btn_ready, "field 'btnReady'", TextView.class);
    this.btnReadyView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onViewClicked(v); }
    });
  }
  
  /**
   * Detaches the activity by clearing the stored target, then every bound field, then each click
   * listener. A second call finds target null and throws IllegalStateException("Bindings already
   * cleared."), so callers must unbind exactly once.
   */
  @Override
  public void unbind()
  {
    CollectiveDanceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this.target before the rest means any later unbind call fails fast, even if a step
    // below throws.
    this.target = null;
    target.tvLeftFun = null;
    target.titleHeader = null;
    target.imgFun = null;
    target.tvRightFun = null;
    target.flTitle = null;
    target.btnTestInternet = null;
    target.btnEnter = null;
    target.btnExit = null;
    target.choiceDevice = null;
    target.tvResponseDeviceCount = null;
    target.recyCollectIps = null;
    target.recyConnectDeviceIps = null;
    target.tvChoiceDeviceCount = null;
    target.btnReady = null;
    // Removing the listeners stops the forwarding closures, which capture target, from keeping the
    // activity reachable through its views.
    this.tvLeftFunView.setOnClickListener(null);
    this.tvLeftFunView = null;
    this.imgFunView.setOnClickListener(null);
    this.imgFunView = null;
    this.flTitleView.setOnClickListener(null);
    this.flTitleView = null;
    this.btnTestInternetView.setOnClickListener(null);
    this.btnTestInternetView = null;
    this.btnEnterView.setOnClickListener(null);
    this.btnEnterView = null;
    this.btnExitView.setOnClickListener(null);
    this.btnExitView = null;
    this.choiceDeviceView.setOnClickListener(null);
    this.choiceDeviceView = null;
    this.tvResponseDeviceCountView.setOnClickListener(null);
    this.tvResponseDeviceCountView = null;
    this.recyCollectIpsView.setOnClickListener(null);
    this.recyCollectIpsView = null;
    this.recyConnectDeviceIpsView.setOnClickListener(null);
    this.recyConnectDeviceIpsView = null;
    this.btnReadyView.setOnClickListener(null);
    this.btnReadyView = null;
  }
}
