/*
 * Binds the views of a HomePageActivity layout to the activity's fields and sends clicks on ten
 * views to its single onClick method, following Butter Knife's Unbinder contract. The constructor
 * finds each id in the source view and casts it when the activity keeps a field for it. It also
 * holds a private reference to every clickable view so that unbind can later detach that view's
 * listener. unbind may run only once; afterwards the activity fields and the held views are all
 * null.
 */
package com.pelvavik.newapp.view.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvavik.newapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared, and the guard in unbind
   * checks exactly that.
   */
  private HomePageActivity target;

  /**
   * These View fields keep each clickable view so unbind can remove its listener, including back,
   * interest and fans, which have no field on the activity.
   */
  private View menuBtnView;

  private View coverImgView;

  private View headImgView;

  private View signatureTextView;

  private View cancelAttentionBtnView;

  private View attentionBtnView;

  private View editSelfInfoView;

  private View backView;

  private View interestLayoutView;

  private View fansLayoutView;

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    // Reused for every clickable view in turn; its value only matters until it is copied into the
    // matching field below.
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent, so
    // every id here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'menuBtn' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it, and the quoted
    // field name appears in the error if it is not.
    target.menuBtn = Utils.castView(view, R.id.iv_menu, "field 'menuBtn'", ImageView.class);
    menuBtnView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same onClick, so the activity has to branch on the id of v to
        // tell the clicked views apart.
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step, with the same failure on a
    // missing id or a wrong type.
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'collapsing'", CollapsingToolbarLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.cover_img, "field 'coverImg' and method 'onClick'");
    target.coverImg = Utils.castView(view, R.id.cover_img, "field 'coverImg'", ImageView.class);
    coverImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.img_head, "field 'headImg'", CircleImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'signatureText' and method 'onClick'");
    target.signatureText = Utils.castView(view, R.id.tv_signature, "field 'signatureText'", TextView.class);
    signatureTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_attention_btn, "field 'cancelAttentionBtn' and method 'onClick'");
    target.cancelAttentionBtn = Utils.castView(view, R.id.tv_cancel_attention_btn, "field 'cancelAttentionBtn'", TextView.class);
    cancelAttentionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention_btn, "field 'attentionBtn' and method 'onClick'");
    target.attentionBtn = Utils.castView(view, R.id.tv_attention_btn, "field 'attentionBtn'", TextView.class);
    attentionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_self_info, "field 'editSelfInfo' and method 'onClick'");
    target.editSelfInfo = Utils.castView(view, R.id.edit_self_info, "field 'editSelfInfo'", TextView.class);
    editSelfInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.attentionNumText = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'attentionNumText'", TextView.class);
    target.fansNumText = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'fansNumText'", TextView.class);
    // Back, interest and fans are bound for clicks only; the activity sees them only as the v
    // passed to onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_interest, "method 'onClick'");
    interestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fans, "method 'onClick'");
    fansLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared so the rest of the method can
    // still null the activity's fields.
    HomePageActivity target = this.target;
    // A second call throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views.
    target.menuBtn = null;
    target.collapsing = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.coverImg = null;
    target.headImg = null;
    target.nameText = null;
    target.signatureText = null;
    target.cancelAttentionBtn = null;
    target.attentionBtn = null;
    target.editSelfInfo = null;
    target.attentionNumText = null;
    target.fansNumText = null;

    // Each anonymous listener captures the activity, so its listener is removed before the held
    // reference is dropped; otherwise the views would keep the activity reachable.
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    coverImgView.setOnClickListener(null);
    coverImgView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    signatureTextView.setOnClickListener(null);
    signatureTextView = null;
    cancelAttentionBtnView.setOnClickListener(null);
    cancelAttentionBtnView = null;
    attentionBtnView.setOnClickListener(null);
    attentionBtnView = null;
    editSelfInfoView.setOnClickListener(null);
    editSelfInfoView = null;
    backView.setOnClickListener(null);
    backView = null;
    interestLayoutView.setOnClickListener(null);
    interestLayoutView = null;
    fansLayoutView.setOnClickListener(null);
    fansLayoutView = null;
  }
}
