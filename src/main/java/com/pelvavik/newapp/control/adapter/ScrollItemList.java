/*
 * Builds a vertical list without RecyclerView: a ScrollView wrapping a white vertical LinearLayout
 * whose children are the holders' views. Subclasses give the count, create holders and bind them.
 * buildView keeps the scroll view, container and holder list between calls. On each call it adds
 * or drops holders to match the count, rebinds them all, and reattaches their views in order, each
 * tagged with its index.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public abstract class ScrollItemList<VH extends ScrollItemList.ItemHolder> {
    private LinearLayout container;
    private ScrollView scrollView;
    private ArrayList<VH> items;


    protected abstract VH createItem(Context context);

    /**
     * Can be called again to refresh; it returns the same ScrollView instance each time.
     */
    public View buildView(Context context) {
        if (scrollView == null) {
            scrollView = new ScrollView(context);
            // Fill viewport stretches the content to the scroll view's height when it is shorter.
            scrollView.setFillViewport(true);
        }
        if (container == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundColor(Color.WHITE);
        }


        if (items == null) {
            items = new ArrayList<>();
        }
        // grow or shrink the cached holders to match the item count
        if (items.size() != getItemCount()) {
            if (items.size() < getItemCount()) {
                int countToAdd = getItemCount() - items.size();
                for (int i = 0; i < countToAdd; i++) {
                    VH itemHolder = createItem(context);
                    items.add(itemHolder);
                }
            } else {
                int countToRemove = items.size() - getItemCount();
                for (int i = 0; i < countToRemove; i++) {
                    // Holders are dropped from the front. Example: 5 cached and a count of 3
                    // removes the first two, and the former holders 2 to 4 are rebound as
                    // positions 0 to 2.
                    items.remove(0);
                }
            }
        }
        // Every holder is rebound on each call, including reused ones.
        for (int i = 0; i < items.size(); i++) {
            bindItem(i, items.get(i));
        }


        // The views are removed first because a view that already has a parent cannot be added
        // again; addView would throw IllegalStateException.
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            VH holder = items.get(i);
            container.addView(holder.itemView);
            // Each view's tag holds its position, so code that only has the view can find its
            // index.
            holder.itemView.setTag(i);
        }
        // A ScrollView takes a single child, and the container may already be attached from an
        // earlier call.
        scrollView.removeAllViews();
        scrollView.addView(container);

        return scrollView;
    }

    protected abstract void bindItem(int position, VH holder);

    /**
     * Called several times during one buildView, so it must return the same value throughout.
     */
    protected abstract int getItemCount();

    /**
     * Returns null before the first buildView; afterwards it is the live cached list, not a copy.
     */
    public ArrayList<VH> getItems() {
        return items;
    }

    public static abstract class ItemHolder {

        public View itemView;

        public ItemHolder(View view) {
            itemView = view;
        }
    }
}
