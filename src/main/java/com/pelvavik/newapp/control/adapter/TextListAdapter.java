/*
 * Binds a list of strings to plain TextViews, one per row, with text size and colour taken from
 * resources.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavik.newapp.R;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TextListAdapter extends RecyclerView.Adapter {

    private ArrayList<String> items = new ArrayList<String>();

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up; null
     * clears the current list. Neither setter notifies the RecyclerView.
     */
    public void setItems(ArrayList<String> list) {
        if (list != null) {
            this.items = list;
        } else {
            this.items.clear();
        }
    }

    /**
     * Copies the queue's current elements, in iteration order, into the existing list; null
     * empties it.
     */
    public void setItems(ConcurrentLinkedQueue<String> list) {
        if (list != null) {
            items.clear();
            for (String item : list) {
                items.add(item);
            }
        } else {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // The size is given in pixels from the sp_14 dimension, so the value resolved from the
        // resource is used as it is.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,parent.getContext().getResources().getDimensionPixelSize(R.dimen.sp_14));
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.text_color9));
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) { };
    }
}
