/*
 * Shows notification messages in a RecyclerView by implementing LoadMoreAdapter's getDataCount,
 * createItem and bindItem hooks. setData fills the single message list and appendData grows it.
 * Every row shares one title map, keyed by message sub type, and one click listener. Each bound
 * row carries its position as its view tag, so the shared listener can find the message in
 * getItems.
 */
package com.pelvavik.newapp.control.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.model.entity.MsgListResultBean.DataBean.NotifyBean;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends LoadMoreAdapter {
    private ArrayList<NotifyBean> items;
    private SparseArray<String> titles;
    private View.OnClickListener clickListener;

    public MsgListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public MsgListVH createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent, false);
        return new MsgListVH(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MsgListVH) holder, position);
    }

    public void setTitles(SparseArray<String> titles) {
        this.titles = titles;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void bindHolder(final MsgListVH holder, final int position) {
        NotifyBean bean = items.get(position);
        holder.tvContent.setText(bean.getContent());
        // The listener receives only the clicked view, so storing the bind-time position in the
        // tag is what tells rows apart.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.tvTime.setText(bean.getCreate_date());
        if (titles != null) holder.tvTitle.setText(titles.get(bean.getSub_type()));
        // The relative array holds start, top, end and bottom drawables; only the start slot is
        // replaced below, so any other drawables from the layout are kept.
        Drawable[] drawables = holder.tvStatus.getCompoundDrawablesRelative();
        Drawable drawable = null;
        // Unread messages get a yellow dot at the start of the status text
        if (!bean.isIs_read()) {
            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_yellow_circle);
            // If the dot cannot be loaded, binding stops here and the status drawables stay as
            // they were.
            if (drawable == null) return;
            // Bounds are set by hand because setCompoundDrawablesRelative, unlike its
            // intrinsic-bounds variant, draws with the drawable's existing bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.tvStatus.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
        } else {
            // The start slot must be cleared because a recycled holder may still show the dot from
            // an unread message.
            holder.tvStatus.setCompoundDrawablesRelative(null, drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Replaces the contents of the held list rather than the list itself, so the caller's list is
     * copied and a list obtained from getItems stays current.
     */
    public void setData(List<NotifyBean> data) {
        if (items == null) items = new ArrayList<>();
        items.clear();
        items.addAll(data);
    }

    /**
     * Returns the size before appending, which is the index of the first new item: with 10
     * messages held, appending 5 returns 10, and the new ones sit at 10 to 14.
     */
    public int appendData(List<NotifyBean> data) {
        if (items == null) items = new ArrayList<>();
        int size = items.size();
        items.addAll(data);
        return size;
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ArrayList<NotifyBean> getItems() {
        return items;
    }

    public class MsgListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        public MsgListVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

}
