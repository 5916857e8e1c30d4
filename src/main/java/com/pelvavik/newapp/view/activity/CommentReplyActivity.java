/*
 * Shows one comment as a list header with its paged replies below, and lets the user reply to it
 * or delete their own replies. initView reads the comment from the intent as a serializable extra.
 * initRes then builds the ReplyHeaderAdapter around that comment and requests page 1. Reply pages
 * come from a form POST, and each callback hops to the UI thread before updateReplyList replaces
 * or appends rows. New-reply and delete changes come back as EventBus events 4106 and 4107, which
 * update() turns into a reload, a row removal and a change to the header's reply count.
 */
package com.pelvavik.newapp.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.ReplyHeaderAdapter;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.CommentBottomDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyActivity extends BaseActivity {
    /**
     * Sent as page_size on each request; a returned page with fewer rows than this is taken as the
     * last page and turns load-more off.
     */
    public static final int NUM_OF_PAGER = 25;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The parent comment shared by the header, the act_id of every request and the event filters;
     * it is null until initView sets it, so initRes must run after initView.
     */
    private CommentReplyBean.DataBean.PageBean comment;
    private ReplyHeaderAdapter adapter;
    /**
     * Next page number to ask for; each request post-increments it, and failures decrement it so
     * the same page is asked for again.
     */
    private int currentPage = 1;
    private CommentBottomDialog commentBottomDialog;

    /**
     * @param commentId 依据commentId 删除回复留言
     */
    private void deleteReplies(final int commentId) {

        // Sends the current user's base id and the reply id. On success this method only posts
        // event 4107 with the parent comment id and the reply id; the row is removed when update()
        // receives that event on the main thread. Errors just show a toast.
        final Map<String, String> stringMap = new HashMap<>();
        stringMap.put("user_id", UserManager.getInstance(this).getUserData().getDataBean().getUser_base_id());
        stringMap.put("act_id", String.valueOf(commentId));
        HttpRequestHelper.postForm(ApiUrls.deleteCommentReplyUrl, stringMap, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errCode) {
                ToastUtil.showToast(CommentReplyActivity.this,String.format(CommentReplyActivity.this.getString(R.string.err_http_net_ex),String.valueOf(errCode)));
            }
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(CommentReplyActivity.this, errMsg);
            }

            @Override
            public void onSuccess2(String results) {
                EventBus.getDefault().post(new DynamicMessageEvent(4107, comment.getId(), commentId));
            }
        });
    }

    /**
     * With reset true, paging restarts at page 1 and load-more is switched back on, since a short
     * page may have turned it off earlier.
     */
    private void getReplyList(final boolean reset) {
        if (reset) {
            this.currentPage = 1;
            if (this.adapter != null) {
                this.adapter.setLoadMoreEnabled(true);
            }
        }
        Map<String,String> map = new HashMap<>();
        map.put("act_id", String.valueOf(this.comment.getId()));
        // Example: after a reset, page_no=1 is sent and currentPage becomes 2, so the next
        // load-more asks for page 2.
        map.put("page_no", String.valueOf(this.currentPage++));
        map.put("page_size", String.valueOf(NUM_OF_PAGER));
        HttpRequestHelper.postForm(ApiUrls.commentReplysUrl,map, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(final int errCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back the post-increment so a retry asks for the page that failed.
                        currentPage--;
                        // A null bean only clears the adapter's loading flag and leaves the rows
                        // as they are, so load-more can fire again.
                        updateReplyList(null, reset);
                        ToastUtil.showToast(CommentReplyActivity.this,String.format(CommentReplyActivity.this.getString(R.string.err_http_net_ex),String.valueOf(errCode)));
                    }
                });
            }
            @Override
            public void onFailure(final int statusCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentPage--;
                        updateReplyList(null, reset);
                        ToastUtil.showToast(CommentReplyActivity.this, errMsg);
                    }
                });
            }

            @Override
            public void onSuccess2(String results) {
                LogUtil.info("ReplyDebug", "URL_QUERY_REPLY:" + results);
                // JSON is parsed on the callback's thread; only the adapter update is posted to
                // the UI thread.
                final CommentReplyBean bean = new Gson().fromJson(results, CommentReplyBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateReplyList(bean, reset);
                    }
                });
            }
        });
    }

    /**
     * Builds a custom two-button dialog. Delete dismisses it and then calls deleteReplies with the
     * reply id; cancel only dismisses.
     */
    private void showDeleteDialog(final int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        TextView delete = (TextView) view.findViewById(R.id.iv_delete);
        TextView cancel = (TextView) view.findViewById(R.id.iv_cancel);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteReplies(commentId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Colour 0 is fully transparent, so only the inflated layout shows. The window is fetched
        // after show() is called.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * Acts only when the event belongs to this comment: it removes the row at the given position
     * and lowers the header count by one.
     */
    private void updateDeleteReplies(int dynamicId, int position) {
        if (this.adapter != null && dynamicId == this.comment.getId()) {
            this.adapter.removeReply(position);
            updateReplyCommentTimes(false);
        }
    }

    /**
     * The header refresh is posted to the UI thread. The count changes by exactly one per call.
     */
    private void updateReplyCommentTimes(final boolean increase) {
        // The count lives on the comment object that setHeader gave the adapter; header row 0 is
        // then redrawn with payload 4097.
        this.comment.setReply_times(this.comment.getReply_times() + (increase ? 1 : -1));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReplyHeaderAdapter replyHeaderAdapter = adapter;
                replyHeaderAdapter.notifyItemChanged(0, Integer.valueOf(4097));
            }
        });
    }

    /**
     * Does nothing until the adapter exists. The loading flag is cleared on both success and
     * failure.
     */
    private void updateReplyList(CommentReplyBean bean, boolean reset) {
        if (this.adapter != null) {
            LogUtil.info("ReplyDebug", "updateReplyList");
            this.adapter.setLoading(false);
            if (bean != null) {
                // Example: a page of 25 rows keeps load-more on, while a page of 12 turns it off
                // until the next reset.
                if (bean.getData().getPage().size() < NUM_OF_PAGER) {
                    this.adapter.setLoadMoreEnabled(false);
                }
                if (reset) {
                    LogUtil.info("ReplyDebug", "updateReplyList true");
                    this.adapter.replaceReplies(bean.getData().getPage());
                } else {
                    LogUtil.info("ReplyDebug", "updateReplyList false");
                    this.adapter.appendReplies(bean.getData().getPage());
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_reply;
    }

    @Override
    protected void initRes() {
        if (this.commentBottomDialog == null) {
            this.commentBottomDialog = CommentBottomDialog.newInstance();
        }
        // The adapter gets its callbacks first. The header comment is set before the adapter is
        // attached and before page 1 is requested.
        this.adapter = new ReplyHeaderAdapter(this.recyclerView, this);
        this.adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getReplyList(false);
            }
        });
        this.adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LogUtil.info("ReplyDebug", "getUser().getId():" + adapter.getReplies().get(position).getUser().getId());
                LogUtil.info("ReplyDebug", "getUser().getId()2:" + UserManager.getInstance(CommentReplyActivity.this).getUserData().getDataBean().getUser().getId());
                // If the tapped reply's user id equals the logged-in user's base id, the delete
                // dialog opens. Any other reply opens a reply dialog addressed to that reply's
                // author.
                if (adapter.getReplies().get(position).getUser().getId() == UserManager.getInstance(CommentReplyActivity.this).getUserData().getDataBean().getUser_base().getId()) {
                    final int commentId = adapter.getReplies().get(position).getId();
                    showDeleteDialog(commentId);
                    return;
                }

                CommentBottomDialog.newInstance().show(CommentReplyActivity.this.getSupportFragmentManager(), CommentReplyActivity.this.comment.getId(), true, CommentReplyActivity.this.adapter.getReplies().get(position).getUser());
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        this.adapter.setHeaderClickListener(new ReplyHeaderAdapter.OnHeaderClickListener() {
            @Override
            public void onLeftFunClick() {
                finish();
            }

            @Override
            public void onProfileClick() {
                // Opens the comment author's profile, passing the user id as a string extra.
                startActivity(new Intent(CommentReplyActivity.this, HomePageActivity.class).putExtra("EXTRAS_USER_ID", String.valueOf(CommentReplyActivity.this.comment.getUser().getId())));
            }
        });
        this.adapter.setHeader(this.comment);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        getReplyList(true);
    }

    @Override
    protected void initView() {
        this.comment = (CommentReplyBean.DataBean.PageBean) getIntent().getSerializableExtra("EXTRAS_COMMENT_INFO");
    }

    @OnClick(R.id.tv_comment)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_comment) {
            // Passing null as the user makes this a reply to the parent comment itself, unlike an
            // item tap, which passes the reply's author.
            CommentBottomDialog.newInstance().show(getSupportFragmentManager(), this.comment.getId(), true, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must match the unregister in onDestroy so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs on the main thread, so code reached from here may touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DynamicMessageEvent event) {
        if (event.getEventType() == 4106) {
            if (event.getDynamicId() == this.comment.getId()) {
                // A new reply on this comment reloads from page 1 and adds one to the header's
                // reply count.
                getReplyList(true);
                updateReplyCommentTimes(true);
            }
            return;
        }
        if (event.getEventType() == 4107) {
            // A deletion goes to updateDeleteReplies, which checks the comment id itself.
            updateDeleteReplies(event.getDynamicId(), event.getPageView());
        }

    }
}
