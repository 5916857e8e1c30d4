/*
 * Shows a paged comment list for the dynamic whose id comes in the fragment arguments, and keeps
 * the list current through EventBus events. initData requests the first page and builds the
 * adapter, whose load-more callback requests the following pages. Each response passes through
 * onCommentsLoaded, which either replaces or appends rows. Long-pressing your own comment opens a
 * delete dialog. A successful delete posts an event, and this subscriber handles it by removing
 * the row. The event handling is bracketed by registration in onCreate and unregistration in
 * onDestroy. Every adapter change caused by an event is moved onto the UI thread.
 */
package com.pelvavik.newapp.view.fragment;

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

import com.google.gson.Gson;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.CommentListAdapter;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.activity.CommentReplyActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommentListAdapter adapter;
    /**
     * Read from the arguments in onCreate. It stays 0 when no arguments were set.
     */
    private int dynamicId = 0;
    /**
     * Page to request next. It advances on every request and is stepped back when that request
     * fails.
     */
    private int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The first page is requested before the adapter exists. If its response arrives while the
        // adapter is still null, onCommentsLoaded drops it.
        loadComments(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built only once, so the listeners below are attached a single time.
        if (adapter == null) {
            adapter = new CommentListAdapter(recyclerView, getActivity());
            adapter.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadComments(false);
                }
            });
            adapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // The comment is passed as a Serializable extra, so the cast fails at runtime
                    // unless the comment type implements Serializable.
                    getActivity().startActivity(new Intent(getActivity(), CommentReplyActivity.class)
                            .putExtra("EXTRAS_COMMENT_INFO", (Serializable) adapter.getComments().get(i)));
                }

                @Override
                public void onItemLongClick(View view, int i) {
                    // The delete dialog is offered only when the comment's author id equals the
                    // logged-in user's id. Long presses on other users' comments do nothing.
                    if (adapter.getComments().get(i).getUser().getId() ==
                            UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base().getId()) {
                        confirmDeleteComment(adapter.getComments().get(i).getId());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dynamicId = bundle.getInt("EXTRAS_DYNAMIC_ID");
        }
        // Must stay paired with the unregister call in onDestroy(). EventBus throws if the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(final DynamicMessageEvent event) {
        if (event.getEventType() == 4105) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event.getDynamicId() == dynamicId)
                        loadComments(true);
                }
            });
        } else if (event.getEventType() == 4106) {
            changeReplyCount(event.getDynamicId(), true);
        } else if (event.getEventType() == 4107) {
            changeReplyCount(event.getDynamicId(), false);
        } else if (event.getEventType() == 4108) {
            removeComment(event.getDynamicId(), event.getPageView());
        }
    }

    /**
     * The dynamic id from the event is passed on to the adapter without comparing it to this
     * fragment's id. It returns early when there is no adapter yet.
     */
    private void changeReplyCount(final int dynamicId, final boolean isIncrement) {
        if (adapter == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.changeReplyCount(dynamicId, isIncrement);
            }
        });
    }

    /**
     * The comment is removed only when the event's dynamic id matches this fragment's own id.
     */
    private void removeComment(int dynamicId, final int commentId) {
        if (this.dynamicId == dynamicId && adapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.removeComment(commentId);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载评论列表数据
     */
    private void loadComments(final boolean isLoadInit) {
        // An initial load resets paging to page 1 and re-enables load-more, which an earlier short
        // page may have turned off.
        if (isLoadInit) {
            pageNo = 1;
            if (adapter != null)
                adapter.setLoadMoreEnabled(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("act_id", String.valueOf(dynamicId));
        // The post-increment sends the current page and then advances. For example, the initial
        // load sends page 1 and leaves pageNo at 2, the next load-more sends 2 and leaves 3, and a
        // failure of that request steps back to 2.
        params.put("page_no", String.valueOf(pageNo++));
        params.put("page_size", String.valueOf(10));
        HttpRequestHelper.postForm(ApiUrls.commentsUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int code) {
                // Stepping back makes the next load-more retry the failed page. Passing null still
                // clears the adapter's loading flag.
                pageNo--;
                onCommentsLoaded(null, isLoadInit);
                ToastUtil.showToast(getActivity(), String.format(CommentFragment.this.getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int code, String reason) {
                pageNo--;
                onCommentsLoaded(null, isLoadInit);
                ToastUtil.showToast(getActivity(), reason);
            }

            @Override
            public void onSuccess2(String response) {
                LogUtil.info("pwhale", "URL_QUERY_COMMENT:" + response);
                CommentReplyBean info = new Gson().fromJson(response, CommentReplyBean.class);
                onCommentsLoaded(info, isLoadInit);
            }
        });
    }

    /**
     * A null bean means the request failed, so only the loading flag is reset. A page with fewer
     * than 10 rows ends paging. For example, 7 rows turn load-more off, while exactly 10 leave it
     * on for another request.
     */
    private void onCommentsLoaded(CommentReplyBean commentReplyBean, boolean isLoadInit) {
        if (adapter != null) {
            adapter.setLoading(false);
            if (commentReplyBean == null)
                return;
            if (commentReplyBean.getData().getPage().size() < 10) {
                //no more data,disable load more
                adapter.setLoadMoreEnabled(false);
            }
            if (isLoadInit) {
                adapter.replaceComments(commentReplyBean.getData().getPage());
            } else {
                adapter.appendComments(commentReplyBean.getData().getPage());
            }
        }
    }

    /**
     * The dynamic id travels in the arguments so that onCreate can read it back.
     */
    public static CommentFragment newInstance(int dynamicId) {
        CommentFragment mFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRAS_DYNAMIC_ID", dynamicId);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * The dialog uses a custom layout with its own delete and cancel views. Delete closes the
     * dialog before it sends the request.
     */
    private void confirmDeleteComment(final int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete, null);
        TextView delete = view.findViewById(R.id.iv_delete);
        TextView cancel = view.findViewById(R.id.iv_cancel);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestDeleteComment(commentId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window is available once show() has been called. Setting a transparent color lets
        // the custom layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The comment id is sent under act_id together with the user's base id.
     */
    private void requestDeleteComment(final int commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(getActivity()).getUserData().getDataBean().getUser_base_id());
        params.put("act_id", String.valueOf(commentId));
        HttpRequestHelper.postForm(ApiUrls.deleteCommentUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int code) {
                ToastUtil.showToast(getActivity(), String.format(CommentFragment.this.getString(R.string.err_http_net_ex), String.valueOf(code)));
            }

            @Override
            public void onFailure(int code, String reason) {
                ToastUtil.showToast(getActivity(), reason);
            }

            @Override
            public void onSuccess2(String response) {
                // The list is not edited here. The posted event comes back through update(), which
                // removes the row for this dynamic on the UI thread and also notifies every other
                // subscriber.
                EventBus.getDefault().post(new DynamicMessageEvent(4108, dynamicId, commentId));
            }
        });
    }
}
