/*
 * Abstract RecyclerView adapter that lays out a header at position 0, data rows after it and one
 * load-more footer at the end, or a single empty row when getDataCount() is 0. Subclasses give the
 * data count, the header and item holders and their binding, and the adapter inflates the empty
 * and footer layouts itself. A scroll listener added in the constructor calls the
 * OnLoadMoreListener when the last visible row nears the end. It then sets a loading flag that
 * blocks further calls until the caller passes false to setLoading. The footer stays visible only
 * while that flag and loadMoreEnabled are both true.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.OnLoadMoreListener;

import java.util.List;

public abstract class HeaderLoadMoreAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    private final static String TAG = HeaderLoadMoreAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; createItemHolder and createHeaderHolder receive them as viewType.
     */
    private final int TYPE_LOAD_MORE = 100;
    private final int TYPE_ITEM = 101;
    private final int TYPE_EMPTY = 102;
    private final int TYPE_HEADER = 103;
    OnLoadMoreListener loadMoreListener;
    private boolean loading;
    protected Context context;
    private boolean showEmpty = true;
    /**
     * How many positions from the end the last visible row may be before load more fires.
     */
    private int preloadCount = 3;
    private boolean loadMoreEnabled = true;

    public HeaderLoadMoreAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast needs the RecyclerView to use a LinearLayoutManager or a subclass; any
                // other layout manager throws ClassCastException on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.i("lastPosition --> ", lastVisibleItem + "");
                Log.i("itemCount  --> ", totalItemCount + " ");
                // Example: with 11 rows, preloadCount 3 and row 8 the last one visible, 8 >= 11 -
                // 3 fires. totalItemCount > 2 needs getDataCount() of at least 2, so a list with
                // one data row or no data never triggers loading.
                if (loadMoreEnabled && !loading && lastVisibleItem >= totalItemCount - preloadCount && totalItemCount > 2) {
                    if (loadMoreListener != null) {
                        // The flag is set before the callback, so further onScrolled events during
                        // the same load see loading and do not call the listener again.
                        loading = true;
                        Log.i(TAG, "jdoe labeled onLoadMore");
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public abstract int getDataCount();

    public abstract void bindHeader(T holder, int position, List payloads);

    public abstract T createItemHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType);

    /**
     * The caller must pass false here once a load ends; until then no new load fires and the
     * footer stays visible on rebind.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, or the lone empty row when there is no data.
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes first, so with no data the single position 0 is the empty row, not
        // the header.
        if (getDataCount() == 0) {
            return TYPE_EMPTY;
        }
        // Example: getDataCount() of 5 gives position 0 as header, 1 to 4 as items and 5 as
        // footer.
        if (position == getDataCount()) {
            return TYPE_LOAD_MORE;
        } else if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    public abstract void bindItem(T holder, int position, List payloads);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            // With showEmpty set, the inflated empty layout is left as it is; otherwise the row is
            // made INVISIBLE, which hides it but keeps its space.
            if (showEmpty)
                return;
            holder.itemView.setVisibility(View.INVISIBLE);
        } else if (getItemViewType(position) == TYPE_LOAD_MORE) {
            // After this line the view is always VISIBLE, so the check below keeps it visible only
            // when loading is enabled and in progress, and sets it GONE in every other case.
            holder.itemView.setVisibility(View.VISIBLE);
            if (loadMoreEnabled && loading) {
                if (holder.itemView.getVisibility() != View.VISIBLE) {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.itemView.getVisibility() == View.VISIBLE) {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == TYPE_ITEM) {
            // the header takes position 0, so items are shifted by one
            bindItem((T) holder, position - 1, payloads);
        } else if (getItemViewType(position) == TYPE_HEADER)
            bindHeader((T) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so the empty and footer rows use empty anonymous
        // subclasses that only hold the inflated view.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_empty, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_HEADER)
            return createHeaderHolder(parent, viewType);
        // Reached for TYPE_ITEM, the only type not handled above.
        return createItemHolder(parent, viewType);
    }
}
