/*
 * Binds the comment-detail screen's views into CommentDetailActivity's fields. Four views, the
 * back button, avatar, name and the comment entry, are wired to a debounced listener that calls
 * target.onClick. The comment entry, R.id.tv_comment, gets only a listener and no field. Each
 * clickable view is kept here so unbind can remove its listener, and unbind throws if the bindings
 * were already cleared.
 */
package com.pelvavik.newapp.view.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentDetailActivity_ViewBinding implements Unbinder
{
  private CommentDetailActivity target;
  
  private View backBtnView;
  
  private View imgHeadView;
  
  private View tvNameView;
  
  private View tvCommentView;
  
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source)
  {
    this.target = target;
    // Utils.findRequiredView and castView throw IllegalStateException naming the field when an id
    // is missing or of the wrong type, so the layout must supply every id used below.
    View clickView = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(clickView, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
    this.backBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onClick(v); }
    });
    // Views without a click handler are fetched with their type in one call and are not remembered
    // here.
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(clickView, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    this.imgHeadView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onClick(v); }
    });
    clickView = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(clickView, R.id.tv_name, "field 'tvName'", TextView.class);
    this.tvNameView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onClick(v); }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The source parameter is reused to hold the tv_comment view, so every other lookup in the
    // root view must come before this line.
    source = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    this.tvCommentView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v){ target.onClick(v); }
    });
  }
  
  @Override
  public void unbind()
  {
    CommentDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.backBtn = null;
    target.description = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPraiseNum = null;
    target.tvContent = null;
    target.recyclerView = null;
    target.appBarLayout = null;
    target.swipeRefresh = null;
    this.backBtnView.setOnClickListener(null);
    this.backBtnView = null;
    this.imgHeadView.setOnClickListener(null);
    this.imgHeadView = null;
    this.tvNameView.setOnClickListener(null);
    this.tvNameView = null;
    this.tvCommentView.setOnClickListener(null);
    this.tvCommentView = null;
  }
}
