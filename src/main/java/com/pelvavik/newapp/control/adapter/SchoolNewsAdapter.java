/*
 * Lists news entries with title, content, an attachment button and a delete button, plus a
 * "loading" footer row. The footer exists only while loadMoreEnabled and hasMore are true and
 * finished is false; getItemCount and getItemViewType test that same condition, so they agree on
 * the last position. Delete asks for confirmation, posts the news id and the current user's id to
 * the delete endpoint, and on success removes the entry from the list. Paging state comes from
 * outside through setNewsList, appendNews, setHasMore and setFinished. Several of these paths
 * redraw through a short delayed post on a Handler.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.DialogUtils;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.activity.SchoolNewsEtcViewAttachmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Once true, it hides the footer whatever hasMore says.
     */
    boolean finished;
    private String TAG = SchoolNewsAdapter.class.getSimpleName();
    private OnItemClickListener itemListener;
    private boolean hasMore;
    private int pageOffset = 0;
    private List<SchoolNewsEtcBean.DataBean.News> newsList = null;
    private LayoutInflater inflater;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * adapter; the posted runnable calls notifyDataSetChanged, which must run on the UI thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private RecyclerView recyclerView;
    private boolean refreshing = false;
    protected boolean loadMoreEnabled = false;
    private OnLoadMoreListener loadMoreListener;
    private Dialog progressDialog;
    private int source;

    public SchoolNewsAdapter(Context context, RecyclerView recyclerView, int source) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.recyclerView = recyclerView;

        // The field starts false, but each instance sets it true here and no setter changes it.
        loadMoreEnabled = true;
        this.source = source;

    }

    private void confirmDelete(final int position, final SchoolNewsEtcBean.DataBean.News news) {
        // The context must be an Activity, because the destroyed check casts it; no dialog is
        // shown for an activity that is already destroyed.
        if (context == null) return;
        if (((Activity) context).isDestroyed()) return;
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.confirm_to_delete))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNews(position, news);
                    }
                })
                .create()
                .show();
    }

    private void deleteNews(final int position, final SchoolNewsEtcBean.DataBean.News news) {
        // The dialog is kept in a field so that every network callback can dismiss it.
        progressDialog = DialogUtils.showLoadingDialog(context, "", true);
        Map<String, String> params = new HashMap<>();
        // The current user's id is sent as relation_id along with the news id.
        String userId = UserManager.getInstance(context).getUserData().getDataBean().getId();
        params.put("id", news.id + "");
        params.put("relation_id", userId + "");
        HttpRequestHelper.postForm(ApiUrls.deleteNactivityUrl, params, new HttpRequestHelper.StringResponseCallback() {
            @Override
            public void onNetworkUnavailable(int errorCode) {
                // The dialog is dismissed before the context check, so it closes even when the
                // activity is gone.
                DialogUtils.dismissDialog(progressDialog);
                if (context == null || ((Activity) context).isDestroyed()) return;
                ToastUtil.showToast(context, context.getString(R.string.str_delete_placehold,
                        context.getString(R.string.str_failed)));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                DialogUtils.dismissDialog(progressDialog);
                if (context == null || ((Activity) context).isDestroyed()) return;
                ToastUtil.showToast(context, context.getString(R.string.str_delete_placehold,
                        context.getString(R.string.str_failed)));
            }

            @Override
            public void onSuccess2(String response) {
                DialogUtils.dismissDialog(progressDialog);
                if (context != null && !((Activity) context).isDestroyed()) {
                    ToastUtil.showToast(context, context.getString(R.string.delete_success));
                }
                // Removes the bound item, and only after the server reports success.
                if (newsList != null) {
                    // Removes by object, not by the position captured at bind time, so the row
                    // that was tapped is the one removed even if indices shifted after that bind.
                    newsList.remove(news);
                }
                // The redraw also rebinds the rows after the removed one, which refreshes the
                // positions their click listeners hold.
                refreshLater();
            }

            @Override
            public boolean isOfflineAllowed() {
                return true;
            }


        });
    }

    private void refreshLater() {
        // Runs notifyDataSetChanged 5 ms later as a separate message on the handler's looper, not
        // inside the caller's call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 5);
    }

    public void setItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setNewsList(List<SchoolNewsEtcBean.DataBean.News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public void setRefreshing(boolean state) {
        this.refreshing = state;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public void appendNews(List<SchoolNewsEtcBean.DataBean.News> list) {
        if (list != null) {
            // newsList must already be non-null from setNewsList, since it is used without a
            // check; a null argument is ignored.
            newsList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setFinished(boolean finished) {
        // The redraw lets the footer disappear once finished is true; finishing also clears the
        // refreshing flag.
        this.finished = finished;
        refreshLater();
        if (finished) {
            setRefreshing(false);
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        refreshLater();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public int getItemCount() {
        // An empty or unset list gives no rows at all, so no footer shows either.
        if (newsList == null || newsList.size() == 0) return 0;
        // Example: 10 news entries with the footer condition met give 11 rows, the footer at
        // position 10.
        if (loadMoreEnabled && hasMore && !finished) {
            return newsList.size() + 1;
        }
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (loadMoreEnabled && hasMore && !finished) {
            // Continuing the example: position 10 gives 10 + 1 == 11, so it is the footer type 1;
            // every other position is type 0.
            if (position + 1 == getItemCount()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewsHolder) {
            if (null != itemListener) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time; the rebinding after each data change
                        // keeps it current.
                        itemListener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemListener.onItemLongClick(holder.itemView, position);
                        return true;
                    }
                });
            }

            // Footer rows never reach this line, so position is always a valid index into
            // newsList.
            final SchoolNewsEtcBean.DataBean.News news = newsList.get(position);
            NewsHolder newsHolder = (NewsHolder) holder;
            newsHolder.titleView.setText(ContentFormatter.format(news.title));
            newsHolder.contentView.setText(ContentFormatter.format(news.content));
            // Uses GONE, not INVISIBLE, so rows without a file leave no empty space for the icon.
            newsHolder.attachmentIcon.setVisibility(news.is_have_file ? View.VISIBLE : View.GONE);
            newsHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(position, news);
                }
            });
            newsHolder.attachmentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SchoolNewsEtcViewAttachmentActivity.class);
                    // The attachment screen gets the news id and this adapter's source value as
                    // the module id.
                    intent.putExtra(PelvavikConstants.extrasIdKey, news.id);
                    intent.putExtra(PelvavikConstants.extraModuleIdKey, source);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingHolder) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            loadingHolder.msgView.setText(context.getString(R.string.loading));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_school_news, parent, false);
            return new NewsHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            return new LoadingHolder(view);
        }
        // getItemViewType only returns 0 or 1, so RecyclerView never reaches this return.
        return null;
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        private TextView msgView;

        public LoadingHolder(View itemView) {
            super(itemView);
            msgView = itemView.findViewById(R.id.tv_msg);
        }
    }

    public class NewsHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public ImageView downloadIcon;
        public ImageView deleteIcon;
        public ImageView attachmentIcon;

        public NewsHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            attachmentIcon = itemView.findViewById(R.id.iv_view_attachment);
        }
    }

}
