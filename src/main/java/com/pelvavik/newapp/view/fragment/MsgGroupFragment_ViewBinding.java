/*
 * Connects a MsgGroupFragment to its inflated layout. Every view field is assigned from the source
 * view, the back text and the hold-to-talk button are cast to TextView, and clicks on both are
 * forwarded to the fragment's onClick. Unbind reverses this, clearing all ten fields and detaching
 * the two click listeners set here.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class MsgGroupFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private MsgGroupFragment target;

  /**
   * Retained so unbind can clear the click listener on the back text view; viewBtnHoldTalk does
   * the same for the button.
   */
  private View viewTvLeftFun;

  private View viewBtnHoldTalk;

  public MsgGroupFragment_ViewBinding(final MsgGroupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onClick'");
    // The view is looked up once and then cast, so one instance serves as both the bound field and
    // the click source.
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_hold_talk, "field 'btnHoldTalk' and method 'onClick'");
    target.btnHoldTalk = Utils.castView(view, R.id.btn_hold_talk, "field 'btnHoldTalk'", TextView.class);
    viewBtnHoldTalk = view;
    // Setting a click listener also makes the button clickable; recording itself is driven by the
    // touch listener the fragment adds in initView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgSpeakStatus = Utils.findRequiredViewAsType(source, R.id.img_speak_status, "field 'imgSpeakStatus'", ImageView.class);
    target.imgOtherStatus = Utils.findRequiredViewAsType(source, R.id.img_other_status, "field 'imgOtherStatus'", ImageView.class);
    target.tvSpeakStatus = Utils.findRequiredViewAsType(source, R.id.tv_speak_status, "field 'tvSpeakStatus'", TextView.class);
    target.layoutSpeakStatus = Utils.findRequiredViewAsType(source, R.id.layout_speak_status, "field 'layoutSpeakStatus'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyContent = Utils.findRequiredViewAsType(source, R.id.recy_content, "field 'recyContent'", RecyclerView.class);
    // Bound as a plain View because the fragment only changes its visibility.
    target.layoutHold = Utils.findRequiredView(source, R.id.layout_hold, "field 'layoutHold'");
  }

  @Override
  public void unbind() {
    MsgGroupFragment target = this.target;
    // Guards against a second unbind, after the view fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.btnHoldTalk = null;
    target.imgSpeakStatus = null;
    target.imgOtherStatus = null;
    target.tvSpeakStatus = null;
    target.layoutSpeakStatus = null;
    target.swipeRefresh = null;
    target.recyContent = null;
    target.layoutHold = null;

    // Listeners are detached before the references are dropped, so the views stop holding
    // listeners that capture the fragment.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewBtnHoldTalk.setOnClickListener(null);
    viewBtnHoldTalk = null;
  }
}
