/*
 * Shows one comment, passed in as the serializable extra "EXTRAS_COMMENT_INFO", with its paged
 * list of replies. The user can reply, delete their own replies or open the author's page.
 * initView reads that comment and fills the header; initRes builds the ReplyListAdapter and
 * requests page 1. Since getReplyList and the event handlers all read comment, it must be set
 * before them. Network results reach updateReplyList on the UI thread, where currentPage and the
 * adapter's load-more flag hold the paging state. Adds and deletes arrive as EventBus
 * DynamicMessageEvents (4106, 4107) on a background thread; they refresh the list or remove a
 * reply and keep the reply count in step.
 */
package com.pelvavik.newapp.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.ReplyListAdapter;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.control.utils.TimeAgoUtils;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.CommentBottomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends BaseActivity
{
  /**
   * Page size. getReplyList and updateReplyList write the number 25 directly, so a change here
   * must also be made there.
   */
  public static final int NUM_OF_PAGER = 25;
  
  private ReplyListAdapter adapter;
  
  @BindView(R.id.appbar_layout)
  AppBarLayout appBarLayout;
  
  @BindView(R.id.tv_left_fun)
  TextView backBtn;
  
  /**
   * The comment being shown; its reply_times is changed locally as replies are added or removed,
   * without refetching the comment.
   */
  private CommentReplyBean.DataBean.PageBean comment;
  
  private CommentBottomDialog commentBottomDialog;
  
  /**
   * Next page to request, counting from 1. It is reset to 1 on refresh and raised by one only
   * after a page has been received.
   */
  private int currentPage = 1;
  
  @BindView(R.id.tv_description)
  TextView description;
  
  @BindView(R.id.img_head)
  CircleImageView imgHead;
  
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  
  @BindView(R.id.tv_content)
  TextView tvContent;
  
  @BindView(R.id.tv_name)
  TextView tvName;
  
  @BindView(R.id.tv_praise_num)
  TextView tvPraiseNum;
  
  @BindView(R.id.tv_time)
  TextView tvTime;
  
  /**
   * Asks the server to delete reply replyId on behalf of the logged-in user. The list is not
   * changed here. On success a 4107 event carries this comment's id and the reply id, and update
   * then calls updateDeleteReplies, which removes the row and lowers the count.
   */
  private void deleteReplies(final int replyId)
  {
    Map<String, String> params = new HashMap<>();
    params.put("user_id", UserManager.getInstance(this).getUserData().getDataBean().getUser_base_id());
    params.put("act_id", replyId + "");
    HttpRequestHelper.postForm(ApiUrls.deleteCommentReplyUrl, params, new HttpRequestHelper.StringResponseCallback()
    {
      @Override
      public void onNetworkUnavailable(int code)
      {
        ToastUtil.showToast(CommentDetailActivity.this, String.format(CommentDetailActivity.this.getString(R.string.err_http_net_ex), new Object[] { code + "" }));
      }
      
      @Override
      public void onFailure(int code, String message)
      {
        ToastUtil.showToast(CommentDetailActivity.this, message);
      }
      
      @Override
      public void onSuccess2(String response)
      {
        // 4107: a reply was deleted
        EventBus.getDefault().post(new DynamicMessageEvent(4107, CommentDetailActivity.this.comment.getId(), replyId));
      }
    });
  }
  
  /**
   * Requests one page of replies for the current comment. With refresh true it restarts at page 1
   * and turns load-more back on, since an earlier short page may have turned it off. Every
   * callback ends in updateReplyList on the UI thread, so the adapter's loading flag is cleared on
   * failure too.
   */
  private void getReplyList(final boolean refresh)
  {
    if (refresh)
    {
      this.currentPage = 1;
      if (this.adapter != null) {
        this.adapter.setLoadMoreEnabled(true);
      }
    }
    Map<String, String> params = new HashMap<>();
    params.put("act_id", String.valueOf(this.comment.getId()));
    // Sends the current page. The counter advances only when the page arrives, in updateReplyList.
    // A refresh sends 1 and leaves 2 for the next load-more.
    params.put("page_no", String.valueOf(this.currentPage));
    params.put("page_size", String.valueOf(25));
    HttpRequestHelper.postForm(ApiUrls.commentReplysUrl, params, new HttpRequestHelper.StringResponseCallback()
    {
      @Override
      public void onNetworkUnavailable(final int code)
      {
        CommentDetailActivity.this.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // A null bean clears the loading state without advancing currentPage, so the next
            // load-more asks for the same page again.
            CommentDetailActivity.this.updateReplyList(null, refresh);
            ToastUtil.showToast(CommentDetailActivity.this, String.format(CommentDetailActivity.this.getString(R.string.err_http_net_ex), new Object[] { code + "" }));
          }
        });
      }
      
      @Override
      public void onFailure(int code, final String message)
      {
        CommentDetailActivity.this.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            CommentDetailActivity.this.updateReplyList(null, refresh);
            ToastUtil.showToast(CommentDetailActivity.this, message);
          }
        });
      }
      
      @Override
      public void onSuccess2(String response)
      {
        LogUtil.info("jdoe", "URL_QUERY_REPLY:" + response);
        // The response is parsed on the callback's thread; only the adapter update is moved to the
        // UI thread.
        final CommentReplyBean replyBean = new Gson().fromJson(response, CommentReplyBean.class);
        CommentDetailActivity.this.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            CommentDetailActivity.this.updateReplyList(replyBean, refresh);
          }
        });
      }
    });
  }
  
  /**
   * Builds a confirmation dialog from dialog_delete. Confirming dismisses it and calls
   * deleteReplies; cancelling only dismisses it.
   */
  private void showDeleteDialog(final int replyId)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
    TextView deleteView = (TextView)dialogView.findViewById(R.id.iv_delete);
    TextView cancelView = (TextView)dialogView.findViewById(R.id.iv_cancel);
    builder.setView(dialogView);
    final AlertDialog dialog = builder.create();
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
        CommentDetailActivity.this.deleteReplies(replyId);
      }
    });
    cancelView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
      }
    });
    dialog.show();
    // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout's own
    // background shows around the dialog.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
  }
  
  /**
   * Acts only on deletions for this comment, and only once the adapter exists. The row is removed
   * on the UI thread because update runs on a background thread, and the count then drops by one.
   */
  private void updateDeleteReplies(int commentId, final int replyId)
  {
    if ((this.adapter != null) && (commentId == this.comment.getId()))
    {
      runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          CommentDetailActivity.this.adapter.removeReply(replyId);
        }
      });
      updateReplyCommentTimes(false);
    }
  }
  
  /**
   * Adds or subtracts one from comment's reply_times on the caller's thread, then rewrites
   * description through R.string.str_replies on the UI thread. For example, 3 replies become 4
   * after an add or 2 after a delete.
   */
  private void updateReplyCommentTimes(boolean increase)
  {
    this.comment.setReply_times(this.comment.getReply_times() + (increase ? 1 : -1));
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        CommentDetailActivity.this.description.setText(String.format(CommentDetailActivity.this.getString(R.string.str_replies), new Object[] { Integer.valueOf(CommentDetailActivity.this.comment.getReply_times()) }));
      }
    });
  }
  
  /**
   * Applies one page result and does nothing while there is no adapter. It first clears the
   * loading flag. For a non-null bean it advances currentPage and turns load-more off when the
   * page holds fewer than 25 replies, treating it as the last. A refresh replaces the list and a
   * load-more appends to it. Example: a refresh returns 25 replies, the page becomes 2 and
   * load-more stays on; the next call returns 7, the page becomes 3 and load-more turns off.
   */
  private void updateReplyList(CommentReplyBean replyBean, boolean refresh)
  {
    if (this.adapter != null)
    {
      this.adapter.setLoading(false);
      if (replyBean == null) {
        return;
      }
      this.currentPage++;
      if (replyBean.getData().getPage().size() < 25) {
        this.adapter.setLoadMoreEnabled(false);
      }
      if (refresh)
      {
        this.adapter.replaceReplies(replyBean.getData().getPage());
        return;
      }
      this.adapter.appendReplies(replyBean.getData().getPage());
      return;
    }
  }
  
  @Override
  protected int getLayout()
  {
    return R.layout.activity_comment_detail;
  }
  
  @Override
  protected void initRes()
  {
    if (this.commentBottomDialog == null) {
      this.commentBottomDialog = CommentBottomDialog.newInstance();
    }
    // The load-more callback fetches the next page without refresh, so its replies are appended
    // rather than replacing the list.
    this.adapter = new ReplyListAdapter(this.recyclerView, this);
    this.adapter.setLoadMoreListener(new OnLoadMoreListener()
    {
      @Override
      public void onLoadMore()
      {
        CommentDetailActivity.this.getReplyList(false);
      }
    });
    this.adapter.setListener(new OnItemClickListener()
    {
      @Override
      public void onItemClick(View view, int position)
      {
        // The ownership test below compares the reply author's id with getUser_base().getId() of
        // the logged-in user, not with the getUser().getId() value logged here.
        LogUtil.info("jdoe", "getUser().getId():" + ((CommentReplyBean.DataBean.PageBean)CommentDetailActivity.this.adapter.getReplies().get(position)).getUser().getId());
        LogUtil.info("jdoe", "getUser().getId()2:" + UserManager.getInstance(CommentDetailActivity.this).getUserData().getDataBean().getUser().getId());
        // Own replies can be deleted, others' replies are answered
        if (((CommentReplyBean.DataBean.PageBean)CommentDetailActivity.this.adapter.getReplies().get(position)).getUser().getId() == UserManager.getInstance(CommentDetailActivity.this).getUserData().getDataBean().getUser_base().getId())
        {
          CommentDetailActivity.this.showDeleteDialog(((CommentReplyBean.DataBean.PageBean)CommentDetailActivity.this.adapter.getReplies().get(position)).getId());
          return;
        }
        // Answering someone else's reply opens a new CommentBottomDialog for this comment, with
        // that reply's author passed as the addressee.
        CommentBottomDialog.newInstance().show(CommentDetailActivity.this.getSupportFragmentManager(), CommentDetailActivity.this.comment.getId(), true, ((CommentReplyBean.DataBean.PageBean)CommentDetailActivity.this.adapter.getReplies().get(position)).getUser());
      }
      
      @Override
      public void onItemLongClick(View view, int position) {}
    });
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.recyclerView.setAdapter(this.adapter);
    // Loads the first page as a refresh, which also sets currentPage to 1 and enables load-more.
    getReplyList(true);
  }
  
  @Override
  protected void initView()
  {
    // Every later method dereferences comment without a null check, so the extra must be present.
    this.comment = ((CommentReplyBean.DataBean.PageBean)getIntent().getSerializableExtra("EXTRAS_COMMENT_INFO"));
    Glide.with(getActivity()).load(this.comment.getUser().getHead_img()).placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head).centerCrop().dontAnimate().into(this.imgHead);
    this.tvName.setText(this.comment.getUser().getName());
    this.tvTime.setText(TimeAgoUtils.formatTimeAgo(this, this.comment.getCreate_date()));
    // tvPraiseNum shows reply_times, the same count that description formats, but only description
    // is updated when replies change.
    this.tvPraiseNum.setText(String.valueOf(this.comment.getReply_times()));
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.tvContent.getLayoutParams();
    layoutParams.addRule(5, R.id.img_head);
    this.tvContent.setLayoutParams(layoutParams);
    this.tvContent.setText(ContentFormatter.format(this.comment.getContent()));
    this.backBtn.setVisibility(0);
    this.description.setVisibility(0);
    this.description.setText(String.format(getString(R.string.str_replies), new Object[] { Integer.valueOf(this.comment.getReply_times()) }));
    // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). Once the app
    // bar collapses at all, refresh is disabled and any running spinner is stopped.
    this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
    {
      @Override
      public void onOffsetChanged(AppBarLayout layout, int verticalOffset)
      {
        if (verticalOffset >= 0)
        {
          CommentDetailActivity.this.swipeRefresh.setEnabled(true);
          return;
        }
        CommentDetailActivity.this.swipeRefresh.setEnabled(false);
        CommentDetailActivity.this.swipeRefresh.setRefreshing(false);
      }
    });
  }
  
  /**
   * The comment entry opens the dialog with a null addressee, so the reply goes to the comment
   * itself. The avatar and the name both open the author's HomePageActivity, with the user id
   * passed as a string.
   */
  @OnClick({R.id.tv_left_fun, R.id.img_head, R.id.tv_name, R.id.tv_comment})
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.tv_comment: 
      CommentBottomDialog.newInstance().show(getSupportFragmentManager(), this.comment.getId(), true, null);
      return;
    case R.id.tv_left_fun: 
      finish();
      return;
    case R.id.img_head: 
    case R.id.tv_name: 
      startActivity(new Intent(this, HomePageActivity.class).putExtra("EXTRAS_USER_ID", String.valueOf(this.comment.getUser().getId())));
      return;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registration here is paired with unregister in onDestroy; while registered, update receives
    // every DynamicMessageEvent posted by any sender.
    EventBus.getDefault().register(this);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * Runs on an EventBus background thread, so each view change it causes is posted to the UI
   * thread. A 4106 event for this comment reloads page 1 and raises the count. For 4107, the
   * event's dynamic id and getPageView() value go to updateDeleteReplies as comment id and reply
   * id, and that method checks the comment id itself.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void update(DynamicMessageEvent event)
  {
    // 4106: a reply was added, 4107: a reply was deleted
    if (event.getEventType() == 4106) {
      if (event.getDynamicId() == this.comment.getId())
      {
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            CommentDetailActivity.this.getReplyList(true);
          }
        });
        updateReplyCommentTimes(true);
      }
    }
    else if (event.getEventType() == 4107) {
      updateDeleteReplies(event.getDynamicId(), event.getPageView());
    }
  }
}
