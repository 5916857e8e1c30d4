/*
 * Lists group members by name with a girl or boy avatar, by filling the item hooks of
 * LoadMoreAdapter. getDataCount gives the user count, createItem inflates item_unread_and_havered
 * into a holder bound by ButterKnife, and bindItem fills that holder. setUsers supplies the list.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.MsgGroupUserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UnReadAndHaveReadAdapter extends LoadMoreAdapter {
    /**
     * Held by reference from setUsers; null counts as zero items.
     */
    private ArrayList<MsgGroupUserBean> users;

    public UnReadAndHaveReadAdapter(RecyclerView rv) {
        super(rv);
    }

    @Override
    public int getDataCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        UnReadAndHaveReadVH unReadAndHaveReadVH = (UnReadAndHaveReadVH) holder;
        bindViewHolder(unReadAndHaveReadVH, position);
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        return createUnReadViewHolder(parent, viewType);
    }

    public UnReadAndHaveReadVH createUnReadViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unread_and_havered, parent, false);

        return new UnReadAndHaveReadVH(itemView);
    }

    public void bindViewHolder(UnReadAndHaveReadVH holder, int position) {
        // position must be below users.size(). users is non-null whenever getDataCount has
        // reported items.
        MsgGroupUserBean msgGroupUserBean = users.get(position);

        // Sex 0 shows the girl image; any other value shows the boy image.
        if (msgGroupUserBean.getSex() == 0) {
            holder.imgCircle.setImageResource(R.drawable.img_msg_group_girl);
        } else {
            holder.imgCircle.setImageResource(R.drawable.img_msg_group_boy);
        }

        holder.tvName.setText(msgGroupUserBean.getUser_name());
    }


    protected static class UnReadAndHaveReadVH extends RecyclerView.ViewHolder {
        @BindView(R.id.img_circle)
        CircleImageView imgCircle;
        @BindView(R.id.tv_name)
        TextView tvName;

        public UnReadAndHaveReadVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it appear after the next refresh. No
     * notify call is made here.
     */
    public void setUsers(ArrayList<MsgGroupUserBean> users) {
        this.users = users;
    }
}
