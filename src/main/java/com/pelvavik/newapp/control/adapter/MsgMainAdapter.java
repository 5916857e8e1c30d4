/*
 * Shows message function entries, each with a title, an icon and a numeric badge, by implementing
 * LoadMoreAdapter's getDataCount, createItem and bindItem hooks. Badge numbers come from a
 * SparseIntArray keyed by function type and are read on every bind, so rows show new counts only
 * after they are rebound. One click listener serves every row, and the tags set in bindHolder
 * identify each row.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.MsgMainFunBean;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MsgMainAdapter extends LoadMoreAdapter {
    private ArrayList<MsgMainFunBean> items;
    public View.OnClickListener clickListener;
    private SparseIntArray badgeCounts = new SparseIntArray();

    public MsgMainAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public MsgMainVH createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_main, parent, false);
        return new MsgMainVH(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MsgMainVH) holder, position);
    }

    /**
     * A null argument empties the held counts. Otherwise the given array itself is kept, so later
     * changes the caller makes to it show on the next bind.
     */
    public void setBadgeCounts(SparseIntArray badgeCounts) {
        if (badgeCounts == null) {
            this.badgeCounts.clear();
        } else {
            this.badgeCounts = badgeCounts;
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void bindHolder(MsgMainVH holder, int position) {
        MsgMainFunBean bean = items.get(position);
        holder.tvTitle.setText(bean.getFunNameId());
        holder.imgContent.setImageResource(bean.getImgId());
        // SparseIntArray.get returns 0 for a function type with no entry, so a missing count binds
        // as zero.
        holder.badgeView.setBadgeNumber(badgeCounts.get(bean.getFunType()));
        holder.itemView.setOnClickListener(clickListener);
        // The plain tag carries the function type and the keyed tag carries the title resource ID;
        // the shared click listener can read both back from the clicked view.
        holder.itemView.setTag(bean.getFunType());
        holder.itemView.setTag(R.id.tag_holder, bean.getFunNameId());
    }

    /**
     * Keeps the given list by reference instead of copying it.
     */
    public void setItems(ArrayList<MsgMainFunBean> data) {
        this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected static class MsgMainVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_content)
        ImageView imgContent;
        @BindView(R.id.layout_content)
        View view;
        private Badge badgeView;

        public MsgMainVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The badge is created once per holder and attached to the content layout. That layout
            // field is assigned by the ButterKnife.bind call just above, so the order of these two
            // lines matters.
            badgeView = new QBadgeView(itemView.getContext()).setBadgeBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_badge_red)).bindTarget(view);
        }
    }

    public SparseIntArray getBadgeCounts() {
        return badgeCounts;
    }
}
