/*
 * Connects a DynamicDetailFragment to its inflated layout. The constructor looks up each required
 * view by id in source, stores it in the matching fragment field, and attaches click forwarding to
 * onViewClicked on seven of those views. The views that carry a listener are also kept in this
 * object's own fields, so that unbind() can detach the listeners later. unbind() works once after
 * construction: it nulls the fragment's view fields, detaches and drops the kept views, and throws
 * on any later call.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Created with a fragment and its root view. The binding holds both until unbind(), which hands
 * the fragment back without its view references.
 */
public class DynamicDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null here as its already-cleared
   * signal.
   */
  private DynamicDetailFragment target;

  /**
   * The view fields below exist only so unbind() can remove the click listeners set in the
   * constructor. Without them, the anonymous listeners, which capture target, would stay attached
   * to the views.
   */
  private View viewTvLeftFun;

  private View viewImgFun;

  private View viewTvRightFun;

  private View viewImgHead;

  private View viewTvName;

  private View viewTvPraiseNum;

  /**
   * tv_comment has no matching fragment field, so this is the only reference kept to that view.
   */
  private View viewTvComment;

  public DynamicDetailFragment_ViewBinding(final DynamicDetailFragment target, View source) {
    this.target = target;

    // A scratch variable reused for each view that needs both a field assignment and a listener.
    View view;
    // Utils.findRequiredView throws if the id is absent from source. The description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
    // castView checks the found view against the expected class and throws on a mismatch, so a
    // layout change to another widget type fails here at bind time.
    target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
    viewTvLeftFun = view;
    // The DebouncingOnClickListener filters rapid repeated clicks before they reach the fragment.
    // All seven listeners call the same onViewClicked, so the fragment must tell the sources apart
    // by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and type-checked in one call. No local reference is
    // kept, because unbind() only has to null the fragment field.
    target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.itemDynamic = Utils.findRequiredView(source, R.id.item_dynamic, "field 'itemDynamic'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_fun, "field 'imgFun' and method 'onViewClicked'");
    target.imgFun = Utils.castView(view, R.id.img_fun, "field 'imgFun'", ImageView.class);
    viewImgFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
    target.tvRightFun = Utils.castView(view, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
    viewTvRightFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    viewImgHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgOperating = Utils.findRequiredViewAsType(source, R.id.img_operating, "field 'imgOperating'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyPhoto = Utils.findRequiredViewAsType(source, R.id.recy_photo, "field 'recyPhoto'", RecyclerView.class);
    target.tvBrowseNum = Utils.findRequiredViewAsType(source, R.id.tv_browse_num, "field 'tvBrowseNum'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_praise_num, "field 'tvPraiseNum' and method 'onViewClicked'");
    target.tvPraiseNum = Utils.castView(view, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    viewTvPraiseNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.funLayout = Utils.findRequiredViewAsType(source, R.id.fun_layout, "field 'funLayout'", RelativeLayout.class);
    target.collLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'collLayout'", CollapsingToolbarLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.fragmentHome = Utils.findRequiredViewAsType(source, R.id.fragment_home, "field 'fragmentHome'", CoordinatorLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.tvDynamicTitle = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_title, "field 'tvDynamicTitle'", TextView.class);
    target.tvAllComment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tvAllComment'", TextView.class);
    // Only a listener is attached here; the description names no field because the fragment has
    // none for this view.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicDetailFragment target = this.target;
    // A second unbind() call, or one made after the target was cleared, fails fast instead of
    // running a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above is already armed once
    // the clearing starts.
    this.target = null;

    target.tvLeftFun = null;
    target.titleHeader = null;
    target.itemDynamic = null;
    target.tvDescription = null;
    target.imgFun = null;
    target.tvRightFun = null;
    target.flTitle = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.imgOperating = null;
    target.tvContent = null;
    target.recyPhoto = null;
    target.tvBrowseNum = null;
    target.tvCommentNum = null;
    target.tvPraiseNum = null;
    target.funLayout = null;
    target.collLayout = null;
    target.appbarLayout = null;
    target.fragmentHome = null;
    target.swipeRefresh = null;
    target.imgShare = null;
    target.tvDynamicTitle = null;
    target.tvAllComment = null;

    // Removing each listener breaks the link from the view back to the fragment, since every
    // listener captured the final target parameter.
    viewTvLeftFun.setOnClickListener(null);
    viewTvLeftFun = null;
    viewImgFun.setOnClickListener(null);
    viewImgFun = null;
    viewTvRightFun.setOnClickListener(null);
    viewTvRightFun = null;
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewTvPraiseNum.setOnClickListener(null);
    viewTvPraiseNum = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
  }
}
