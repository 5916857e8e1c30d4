/*
 * Connects a MsgFragment to its inflated layout. The constructor looks up the title text, the
 * message image and the event-invite view and stores them in the fragment's fields. It then routes
 * clicks on six views, including the event-invite one, to the fragment's single onViewClicked
 * method. The six clicked views are also kept here so that unbind can detach their listeners and
 * drop every reference it set.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class MsgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already cleared.
   */
  private MsgFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other five view fields below
   * serve the same purpose.
   */
  private View viewLlEventInvite;

  private View viewRlMessage;

  private View viewRlSchoolNews;

  private View viewRlPelvavik;

  private View viewRlTrend;

  private View viewRlMsgGroup;

  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw with the quoted field or method name if the id is absent
    // from the layout, so a missing view shows up at bind time instead of as a later null.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_event_invite, "field 'll_event_invite' and method 'onViewClicked'");
    target.ll_event_invite = view;
    viewLlEventInvite = view;
    // Every listener forwards the clicked view itself, so that view is the only thing telling the
    // six sources apart inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgMsg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onViewClicked'");
    viewRlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school_news, "method 'onViewClicked'");
    viewRlSchoolNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pelvavik, "method 'onViewClicked'");
    viewRlPelvavik = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_trend, "method 'onViewClicked'");
    viewRlTrend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg_group, "method 'onViewClicked'");
    viewRlMsgGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind fails here instead of reaching the view fields, which the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleHeader = null;
    target.ll_event_invite = null;
    target.imgMsg = null;

    // Each listener is detached before its view reference is dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    viewLlEventInvite.setOnClickListener(null);
    viewLlEventInvite = null;
    viewRlMessage.setOnClickListener(null);
    viewRlMessage = null;
    viewRlSchoolNews.setOnClickListener(null);
    viewRlSchoolNews = null;
    viewRlPelvavik.setOnClickListener(null);
    viewRlPelvavik = null;
    viewRlTrend.setOnClickListener(null);
    viewRlTrend = null;
    viewRlMsgGroup.setOnClickListener(null);
    viewRlMsgGroup = null;
  }
}
