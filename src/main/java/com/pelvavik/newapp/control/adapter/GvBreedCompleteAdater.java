/*
 * Backs a grid in which each cell shows one student's name from the given list; position is both
 * the index into the list and the item id.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.BreedCompleteBean;

import java.util.List;

/**
 * 任务已完成/未完成学生网格，每格显示学生名字
 */
public class GvBreedCompleteAdater extends BaseAdapter {

    Context context;
    /**
     * Must be non-null, since getCount() and getView() read it with no check.
     */
    List<BreedCompleteBean.DataBean> items;

    public GvBreedCompleteAdater(Context context, List<BreedCompleteBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled cell is offered; a reused cell keeps its layout and just
        // gets new text.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gv_breed_complete, null);
        }
        // Looked up on every call, since no view holder caches it.
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(items.get(position).getKid_name());
        return convertView;
    }
}
