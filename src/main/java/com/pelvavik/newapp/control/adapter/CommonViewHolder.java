/*
 * Wraps one inflated row view and caches its child views by id, for adapters that recycle a
 * convertView. get either inflates a new view and tags it with the new holder, or reads that
 * holder back from a recycled view's tag and updates its position. getView then finds each child
 * once and serves later lookups from the SparseArray.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder
{
    private SparseArray<View> views;
    private View convertView;
    private int position;

    public CommonViewHolder(Context context, ViewGroup parent, int layout,
                      int position)
    {
        this.position = position;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        convertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent,
                                     int layoutId, int position)
    {
        if (convertView == null)
        {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView must have come from this class, because its tag is cast straight
        // to CommonViewHolder.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView()
    {
        return convertView;
    }

    public <T extends View> T getView(int viewId)
    {
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast, so asking for the wrong view type fails with ClassCastException where
        // the result is assigned, not here.
        return (T) view;
    }


    public CommonViewHolder setText(int viewId, String text)
    {
        // Requires viewId to name a TextView inside this row.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
