/*
 * Base RecyclerView adapter that shows an empty-state row when there is no data, and a load-more
 * footer after the last data row while a load runs. A scroll listener calls the listener once the
 * list cannot scroll further down. loadingMore then makes getItemCount report one extra row, which
 * getItemViewType maps to the footer at index getDataCount(). Subclasses supply the data count and
 * item holders, and must call endLoadMore after each load so that loadingMore is cleared and the
 * footer removed.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;

public abstract class LoadMoreAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    private final String tag=LoadMoreAdapter.class.getSimpleName();

    private RecyclerView recyclerView;
    private final int TYPE_EMPTY = 1;
    private final int TYPE_ITEM = TYPE_EMPTY + 1;
    private final int TYPE_FOOTER = TYPE_EMPTY + 2;
    private OnLoadMoreListener loadMoreListener;

    //是否正在加载更多
    private boolean loadingMore;
    /**
     * Refreshed on every scroll to mean "the list is at its bottom"; it also decides whether a
     * bound footer is visible.
     */
    private boolean canLoadMore = true;
    private boolean loadMoreEnabled = false;
    private int lastPosition;
    private int footHeight;
    private int startPage=1;//默认从第一页开始加载更多
    private int loadDelay=500;

    public LoadMoreAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // canScrollVertically(1) is false once no content remains below, so this is true
                // only at the end of the list.
                canLoadMore = !LoadMoreAdapter.this.recyclerView.canScrollVertically(1);
                if (canLoadMore&&loadMoreEnabled && (dy > 0) && !loadingMore && loadMoreListener != null) {
                    loadMoreListener.loadMore();
                    LogUtil.info(tag,"onLoadMore");
                    // Set before getItemCount is read so the count already includes the footer:
                    // with 10 data rows it returns 11, and lastPosition becomes 10, the footer
                    // index.
                    loadingMore = true;
                    lastPosition = getItemCount() - 1;
                    // Posted rather than called directly, because RecyclerView rejects adapter
                    // change notifications made inside a scroll callback.
                    view.post(() -> notifyItemInserted(lastPosition));
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }



    /**
     * Must be called after each loadMore, or loadingMore stays true and no further load fires. It
     * removes the footer, which sits right after the last data row.
     */
    public void endLoadMore() {
        LogUtil.info(tag,"endLoadMore");
        // Posted even with zero delay, so a listener that calls this synchronously from loadMore
        // still runs after loadingMore has been set to true.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                canLoadMore = true;
                lastPosition = getDataCount();
                if (loadingMore && lastPosition >= 0) {
                    notifyItemRemoved(lastPosition);
                    loadingMore = false;
                }
            }
        },0L);
    }

    public abstract int getDataCount();
    public abstract T createItem(ViewGroup parent, int viewType);
    public abstract void bindItem(T viewHolder, int position);
    protected void bindEmptyView(RecyclerView.ViewHolder holder, int position){

    }

    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        // An empty list always shows exactly one row, the empty view, even while loading.
        if (dataCount == 0) {
            return 1;
        }
        return dataCount + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getDataCount();
        if (dataCount == 0) {
            return TYPE_EMPTY;
        } else if (loadMoreEnabled && dataCount == position) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            //noinspection unchecked
            bindItem((T) holder, position);
        } else if (type == TYPE_FOOTER) {
            holder.itemView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
            // Measuring with 0, 0 means UNSPECIFIED in both directions, so footHeight is the
            // footer's natural height.
            holder.itemView.measure(0, 0);
            footHeight = holder.itemView.getMeasuredHeight();
            LogUtil.info(tag,"footHeight :"+footHeight);
        }else if (type==TYPE_EMPTY){
            bindEmptyView(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_ITEM:
                return createItem(parent, viewType);
            case TYPE_FOOTER:
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false)) {
                };
            case TYPE_EMPTY:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_empty, parent, false));
            default:
                break;
        }

        // Unknown view types reach here and get null.
        return null;
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
