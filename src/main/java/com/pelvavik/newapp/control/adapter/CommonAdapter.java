/*
 * Generic base adapter for list widgets, where each subclass only implements convert() to fill one
 * row from one item. getView gets a CommonViewHolder built from the recycled view, parent,
 * layoutId and position, passes it with the row's item to convert, and returns the holder's view.
 * The items list is kept by reference, so the row count always follows its current size.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter{
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected int layoutId;

    /**
     * Leaves items null and layoutId zero, so getCount reports 0 rows until a subclass sets items.
     */
    public CommonAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);

    }


    public CommonAdapter(Context context, List<T> items,int layoutId){
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        if (items==null) return 0;
        return items.size();
    }

    @Override
    public T getItem(int i) {
        if (items == null) return null;
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CommonViewHolder holder=CommonViewHolder.get(context,view,viewGroup,layoutId,i);
        convert(holder,getItem(i));
        return holder.getConvertView();
    }

    public abstract void convert(CommonViewHolder holder, T item);


}
