/*
 * Shows a paged list of comments in a RecyclerView on top of LoadMoreAdapter2, which calls
 * createItemHolder, bindItem and getDataCount here to build and fill rows. The adapter owns one
 * comment list: replaceComments and appendComments copy pages into it, while removeComment and
 * changeReplyCount find an entry by id and send narrow change notices. A full bind fills the
 * avatar, name, time, counts and text, and sends profile taps to HomePageActivity. A bind carrying
 * the 4097 payload from changeReplyCount only rewrites the reply count. Row taps and long presses
 * reach the OnItemClickListener with the position stored in the row's tag.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.TimeAgoUtils;
import com.pelvavik.newapp.view.activity.HomePageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends LoadMoreAdapter2 implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Created once and never reassigned; incoming pages are copied into it, so later changes to a
     * caller's list do not reach the rows.
     */
    private List<CommentReplyBean.DataBean.PageBean> comments = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * The context must be an Activity if removeComment is used, because that method casts it to
     * post notifications.
     */
    public CommentListAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
        setEmptyLayout(R.layout.empty_comment);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    public CommentHolder createCommentHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public int getDataCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Returns the live list rather than a copy; changes made through it only reach the screen once
     * the caller notifies the adapter.
     */
    public List<CommentReplyBean.DataBean.PageBean> getComments() {
        return comments;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindCommentHolder((CommentHolder) holder, position, payloads);
    }

    /**
     * RecyclerView passes an empty payload list for a full bind, and a non-empty one when
     * notifyItemChanged was called with a payload on a row that is still shown.
     */
    public void bindCommentHolder(CommentHolder holder, int position, List payloads) {
        final CommentReplyBean.DataBean.PageBean comment = comments.get(position);
        if (payloads.isEmpty()) {
            Glide.with(holder.avatar.getContext())
                    .load(comment.getUser().getHead_img())
                    .placeholder(R.drawable.icon_default_head)
                    .error(R.drawable.icon_default_head)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.avatar);
            holder.name.setText(comment.getUser().getName());
            holder.time.setText(TimeAgoUtils.formatTimeAgo(context, comment.getCreate_date()));
            holder.praise.setText(String.valueOf(comment.getReply_times()));
            holder.praise.setEnabled(true);
            // Holders are recycled, so the two-line limit is set again on every full bind instead
            // of relying on what a previous comment left.
            holder.content.setMaxLines(2);
            holder.content.setText(ContentFormatter.format(comment.getContent()));
            holder.reply.setText(String.format(context.getString(R.string.str_reply_count), comment.getReply_times()));
            // Both profile listeners capture this bind's comment, so a recycled holder gets new
            // listeners that point at its current comment.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(
                            new Intent(context, HomePageActivity.class)
                                    .putExtra("EXTRAS_USER_ID", String.valueOf(comment.getUser().getId())));
                }
            });
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(
                            new Intent(context, HomePageActivity.class)
                                    .putExtra("EXTRAS_USER_ID", String.valueOf(comment.getUser().getId())));
                }
            });
            // The tag holds the position as of this bind and is read back by onClick and
            // onLongClick, so rows after a removal must be rebound to get correct tags.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        } else {
            // partial update: only refresh the reply count
            for (Object payload : payloads) {
                // Only the marker sent by changeReplyCount is acted on; a payload list without it
                // leaves the row untouched.
                if (payload instanceof Integer && (Integer) payload == 4097) {
                    holder.reply.setText(String.format(context.getString(R.string.str_reply_count), comment.getReply_times()));
                    break;
                }
            }
        }
    }

    protected class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView praise;
        TextView reply;
        TextView content;

        public CommentHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            praise = (TextView) itemView.findViewById(R.id.tv_praise_num);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the page into the owned list; ArrayList.addAll throws NullPointerException on null,
     * so an empty list is the way to clear it.
     */
    public void replaceComments(List<CommentReplyBean.DataBean.PageBean> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries but redraws every row.
     */
    public void appendComments(List<CommentReplyBean.DataBean.PageBean> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v, (int) v.getTag());
        }
        // Returning true consumes the long press even with no listener set, so no ordinary click
        // follows it.
        return true;
    }

    /**
     * Stops at the first entry with a matching id; an id with no match changes nothing.
     */
    public void removeComment(int id) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == id) {
                comments.remove(i);
                final int position = i;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRemoved(position);
                        // Rebinds every row after the gap so their position tags move down by one;
                        // with 5 comments and index 1 removed, size is 4 and positions 1 to 3 are
                        // refreshed.
                        notifyItemRangeChanged(position, comments.size() - position);
                    }
                });
                break;
            }
        }
    }

    /**
     * Adds or subtracts one from the first matching comment; for example, 3 replies with add false
     * becomes 2, and the row rebinds through the payload branch.
     */
    public void changeReplyCount(int id, boolean add) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == id) {
                comments.get(i).setReply_times(comments.get(i).getReply_times() + (add ? 1 : -1));
                // This marker makes bindCommentHolder rewrite only the reply text, leaving the
                // avatar load and listeners as they are.
                notifyItemChanged(i, Integer.valueOf(4097));
                break;
            }
        }
    }
}
