/*
 * Shows a flat, paged list of replies on top of LoadMoreAdapter2, which calls createItemHolder,
 * bindItem and getDataCount to build and fill rows. Each row is one text view holding a
 * SpannableString from buildReplyText, with clickable user names that open HomePageActivity. The
 * reply list is loaded by replaceReplies or appendReplies and shrunk by removeReply, which posts
 * its notices through the Activity. Row taps go to the OnItemClickListener with the position
 * stored in the row's tag.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.view.activity.HomePageActivity;
import com.pelvavik.newapp.view.customview.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends LoadMoreAdapter2 implements View.OnClickListener {
    /**
     * Null until replaceReplies or appendReplies first runs, so getDataCount reports 0 and
     * getReplies returns null before then.
     */
    private List<CommentReplyBean.DataBean.PageBean> replies;
    private OnItemClickListener listener;

    public ReplyListAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
        // Turns off the base class's empty view, so an empty reply list shows nothing.
        setShowEmpty(false);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createReplyHolder(parent, viewType);
    }

    public ReplyHolder createReplyHolder(ViewGroup parent, int viewType) {
        return new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public int getDataCount() {
        return replies == null ? 0 : replies.size();
    }

    /**
     * Returns the live list, or null before the first load; changes made through it need a notify
     * from the caller.
     */
    public List<CommentReplyBean.DataBean.PageBean> getReplies() {
        return replies;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindReplyHolder((ReplyHolder) holder, position, payloads);
    }

    public void bindReplyHolder(ReplyHolder holder, int position, List payloads) {
        // The tag records the bind-time position, which onClick reports, so rows after a removal
        // must be rebound to stay correct.
        holder.itemView.setTag(position);
        CommentReplyBean.DataBean.PageBean bean = replies.get(position);
        holder.text.setText(buildReplyText(bean.getUser(), bean.getTo_user(), ContentFormatter.format(bean.getContent())));
        // Without a link movement method, taps on the ClickableSpan names would not reach their
        // onClick.
        holder.text.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Builds "user + reply word + target + colon + content", or "user + colon + content" when
     * there is no target name; returns null for a null user, which leaves the row blank.
     */
    private Spanned buildReplyText(CommentReplyBean.DataBean.PageBean.UserBean user, CommentReplyBean.DataBean.PageBean.ToUserBean toUser, String content) {
        if (user == null) {
            return null;
        }
        SpannableString span;
        if (toUser == null || "".equals(toUser.getName())) {
            span = new SpannableString(user.getName() + context.getString(R.string.str_colon) + content);
        } else {
            // End offset of the target name; with user "Ann", a reply word r characters long and
            // target "Bo", the target span is [3+r, 5+r) and the user span is [0, 3).
            int length = user.getName().length() + context.getString(R.string.str_reply).length() + toUser.getName().length();
            span = new SpannableString(user.getName() + context.getString(R.string.str_reply) + toUser.getName() + context.getString(R.string.str_colon) + content);
            span.setSpan(new UserClickSpan(toUser.getId()), user.getName().length() + context.getString(R.string.str_reply).length(), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        span.setSpan(new UserClickSpan(user.getId()), 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Opens the profile of the captured user id and draws the link in the T369 color with no
     * underline.
     */
    class UserClickSpan extends ClickableSpan {
        private int userId;

        public UserClickSpan(int userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(
                    new Intent(context, HomePageActivity.class)
                            .putExtra("EXTRAS_USER_ID", String.valueOf(userId)));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.new_color_T369));
            ds.setUnderlineText(false);
        }
    }

    protected class ReplyHolder extends RecyclerView.ViewHolder {
        TextViewFixTouchConsume text;

        public ReplyHolder(View itemView) {
            super(itemView);
            text = (TextViewFixTouchConsume) itemView.findViewById(R.id.tv_comment);
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the list on first use, then copies the page in, so the caller's list is not kept.
     */
    public void replaceReplies(List<CommentReplyBean.DataBean.PageBean> replies) {
        if (this.replies == null) {
            this.replies = new ArrayList<>();
        }
        this.replies.clear();
        this.replies.addAll(replies);
        notifyDataSetChanged();
    }

    public void appendReplies(List<CommentReplyBean.DataBean.PageBean> replies) {
        if (this.replies == null) {
            this.replies = new ArrayList<>();
        }
        this.replies.addAll(replies);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first reply with a matching id and posts notices through the context cast
     * to Activity; for example, 4 replies with index 1 removed rebind positions 1 and 2.
     */
    public void removeReply(int id) {
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getId() == id) {
                replies.remove(i);
                final int position = i;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, replies.size() - position);
                    }
                });
                break;
            }
        }
    }

    /**
     * Ignored while no listener is set; otherwise reports the tag saved by bindReplyHolder.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }
}
