/*
 * Abstract RecyclerView adapter with data rows at positions 0 to getDataCount() - 1, then one
 * load-more footer, or a single empty row when there is no data. Subclasses give the count and the
 * item holders and binding, and the adapter inflates the empty and footer layouts itself. A scroll
 * listener added in the constructor calls the OnLoadMoreListener when the last visible row nears
 * the end. It then sets a loading flag that blocks further calls until the caller passes false to
 * setLoading. The footer shows only while loading and loadMoreEnabled are both true.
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

public abstract class LoadMoreAdapter2<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    private final static String TAG = LoadMoreAdapter2.class.getSimpleName();
    private final int TYPE_LOAD_MORE = 100;
    private final int TYPE_ITEM = 101;
    private final int TYPE_EMPTY = 102;
    /**
     * Layout for the empty row; setEmptyLayout can replace it, and the new layout applies to empty
     * holders created after the change.
     */
    private int emptyLayoutId = R.layout.item_recy_empty;
    OnLoadMoreListener loadMoreListener;
    private boolean loading;
    protected Context context;
    private boolean showEmpty = true;
    private int preloadCount = 3;
    private boolean loadMoreEnabled = true;

    public LoadMoreAdapter2(RecyclerView recyclerView, Context context) {
        this.context = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Needs a LinearLayoutManager or a subclass; any other layout manager throws
                // ClassCastException on scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.i("lastPosition --> ", lastVisibleItem + "");
                Log.i("itemCount  --> ", totalItemCount + " ");
                // Example: with 9 rows and preloadCount 3, the listener fires once row 6 is
                // visible. totalItemCount > 1 needs at least one data row, so an empty list never
                // triggers loading.
                if (loadMoreEnabled && !loading && lastVisibleItem >= totalItemCount - preloadCount && totalItemCount > 1) {
                    if (loadMoreListener != null) {
                        // Set before the callback so that scrolling during the load does not call
                        // the listener again.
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

    public abstract T createItemHolder(ViewGroup parent, int viewType);

    public void setEmptyLayout(int layoutId) {
        this.emptyLayoutId = layoutId;
    }

    /**
     * Must be passed false after each load, or no further load fires and the footer stays visible.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        // The extra position holds the footer, or the empty row when there is no data.
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: getDataCount() of 4 gives items at 0 to 3 and the footer at 4; getDataCount()
        // of 0 gives one position, typed as empty.
        if (getDataCount() == 0) {
            return TYPE_EMPTY;
        }
        if (position == getDataCount()) {
            return TYPE_LOAD_MORE;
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
            // With showEmpty set, the empty layout keeps its inflated look; otherwise it is made
            // INVISIBLE but still takes its space.
            if (showEmpty)
                return;
            holder.itemView.setVisibility(View.INVISIBLE);
        } else if (getItemViewType(position) == TYPE_LOAD_MORE) {
            // After this line the view is VISIBLE, so the test below leaves it visible only while
            // loading, and sets it GONE otherwise.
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
            // Positions map straight to data indices here, as there is no header row.
            bindItem((T) holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Reached for TYPE_ITEM, the only type not handled above.
        return createItemHolder(parent, viewType);
    }
}
