/*
 * Shows one comment as a header row followed by its replies, built on HeaderLoadMoreAdapter, which
 * calls createHeaderHolder/bindHeader for the header and createItemHolder/bindItem for reply rows.
 * The header comment comes from setHeader and the replies from replaceReplies or appendReplies.
 * Both row kinds share the HeaderHolder class but inflate different layouts. Header taps go to an
 * OnHeaderClickListener chosen by view id. Reply taps go to an OnItemClickListener with the row
 * tag. Each reply line is a SpannableString whose user names are ClickableSpans that open
 * HomePageActivity for that user's id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.CommentReplyBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.TimeAgoUtils;
import com.pelvavik.newapp.view.activity.HomePageActivity;
import com.pelvavik.newapp.view.customview.TextViewFixTouchConsume;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyHeaderAdapter extends HeaderLoadMoreAdapter implements View.OnClickListener {

    /**
     * Created in the constructor and kept non-null by the guards in replaceReplies and
     * appendReplies.
     */
    private List<CommentReplyBean.DataBean.PageBean> replies;
    private OnHeaderClickListener headerListener;
    private OnItemClickListener itemListener;
    /**
     * Stays null until setHeader is called; bindHeaderHolder draws nothing while it is null.
     */
    private CommentReplyBean.DataBean.PageBean header;
    /**
     * Same value that bindHeaderHolder's partial-update branch matches as a payload.
     */
    public final int headerType = 4097;

    public ReplyHeaderAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
        replies = new ArrayList<>();
        // Turns off the base class's empty view, so a comment with no replies still shows just the
        // header row.
        setShowEmpty(false);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder2(parent, viewType);
    }

    public HeaderHolder createHeaderHolder2(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_reply_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createReplyHolder(parent, viewType);
    }

    @Override
    public int getDataCount() {
        // Counts the header row as one item plus each reply; with 3 replies this returns 4, and it
        // returns 1 even with no reply list.
        return replies == null ? 1 : 1 + replies.size();
    }

    public List<CommentReplyBean.DataBean.PageBean> getReplies() {
        return replies;
    }

    /**
     * Reuses HeaderHolder for reply rows; findViewById returns null for any id missing from the
     * inflated layout, so only text and itemView are used on reply rows.
     */
    public HeaderHolder createReplyHolder(ViewGroup parent, int viewType) {
        LogUtil.info("devuser", "onCreateVH");
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHeaderHolder((HeaderHolder) holder, position, payloads);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindReplyHolder((HeaderHolder) holder, position, payloads);
    }

    /**
     * The position received here is used directly as an index into replies and is stored in the
     * tag that onClick reports.
     */
    public void bindReplyHolder(HeaderHolder holder, int position, List payloads) {
        LogUtil.info("devuser", "onBindVH position:" + position);
        holder.itemView.setTag(position);
        CommentReplyBean.DataBean.PageBean bean = replies.get(position);
        holder.text.setText(buildReplyText(bean.getUser(), bean.getTo_user(), ContentFormatter.format(bean.getContent())));
        // Without a link movement method, taps on the ClickableSpan names would not reach their
        // onClick.
        holder.text.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Holder views are reused, so a full bind rewrites every header view and listener.
     */
    public void bindHeaderHolder(HeaderHolder holder, int position, List payloads) {
        if (header == null) {
            return;
        }
        // An empty payload list means a full bind; a non-empty one comes from notifyItemChanged
        // with a payload.
        if (payloads.isEmpty()) {
            Glide.with(context)
                    .load(header.getUser().getHead_img())
                    .placeholder(R.drawable.icon_default_head)
                    .error(R.drawable.icon_default_head)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.avatar);
            holder.name.setText(header.getUser().getName());
            holder.time.setText(TimeAgoUtils.formatTimeAgo(context, header.getCreate_date()));
            holder.praise.setText(String.valueOf(header.getReply_times()));

            // Adds an ALIGN_LEFT rule to img_head on the existing params so the header's content
            // lines up with the avatar's left edge.
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            contentLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_head);
            holder.content.setLayoutParams(contentLayoutParams);
            holder.content.setText(ContentFormatter.format(header.getContent()));
            holder.leftFun.setVisibility(View.VISIBLE);

            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(String.format(context.getString(R.string.str_replies), header.getReply_times()));
            // One shared listener serves all three header views, and its switch tells them apart
            // by id.
            holder.leftFun.setOnClickListener(headerClickListener);
            holder.name.setOnClickListener(headerClickListener);
            holder.avatar.setOnClickListener(headerClickListener);
        } else {
            // partial update: only refresh the reply count
            for (Object payload : payloads) {
                // The loop has no break, so a payload list holding the marker twice rewrites the
                // same text twice with the same result.
                if (payload instanceof Integer && (Integer) payload == 4097) {
                    holder.description.setText(String.format(context.getString(R.string.str_replies), header.getReply_times()));
                }
            }
        }
    }

    /**
     * Builds "user + reply word + target + colon + content", or "user + colon + content" when
     * there is no target name, and makes each name clickable; returns null when user is null,
     * which leaves the text view empty.
     */
    private Spanned buildReplyText(CommentReplyBean.DataBean.PageBean.UserBean user, CommentReplyBean.DataBean.PageBean.ToUserBean toUser, String content) {
        if (user == null) {
            return null;
        }
        SpannableString span;
        if (toUser == null || "".equals(toUser.getName())) {
            span = new SpannableString(user.getName() + context.getString(R.string.str_colon) + content);
        } else {
            // Offset where the target name ends; with user "Ann", a reply word r characters long
            // and target "Bo", the target span covers [3+r, 5+r) and the user span covers [0, 3).
            int length = user.getName().length() + context.getString(R.string.str_reply).length() + toUser.getName().length();
            span = new SpannableString(user.getName() + context.getString(R.string.str_reply) + toUser.getName() + context.getString(R.string.str_colon) + content);
            span.setSpan(new HeaderUserClickSpan(toUser.getId()), user.getName().length() + context.getString(R.string.str_reply).length(), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Applied in both branches, so the author's name is always clickable when a user is
        // present.
        span.setSpan(new HeaderUserClickSpan(user.getId()), 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Opens the profile of the captured user id when tapped and draws the link in the T369 color
     * without an underline.
     */
    class HeaderUserClickSpan extends ClickableSpan {
        private int userId;

        public HeaderUserClickSpan(int userId) {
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
            // Overrides the default link color set by super and removes the default underline.
            ds.setColor(context.getResources().getColor(R.color.new_color_T369));
            ds.setUnderlineText(false);
        }
    }

    protected class HeaderHolder extends RecyclerView.ViewHolder {
        TextView leftFun, description, name, time, praise, content;
        TextViewFixTouchConsume text;
        CircleImageView avatar;

        public HeaderHolder(View itemView) {
            super(itemView);
            text = (TextViewFixTouchConsume) itemView.findViewById(R.id.tv_comment);
            leftFun = (TextView) itemView.findViewById(R.id.tv_left_fun);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            praise = (TextView) itemView.findViewById(R.id.tv_praise_num);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }

    }

    /**
     * Stored only; headerClickListener reads it when tapped, so it can be set at any time.
     */
    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerListener = headerClickListener;
    }

    /**
     * Does not notify the adapter, so a header set after the first layout appears only once the
     * caller notifies.
     */
    public void setHeader(CommentReplyBean.DataBean.PageBean comment) {
        this.header = comment;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Copies the page into the owned list, so a replacement keeps the header row at position 0.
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
     * Removes at most the first reply with a matching id; an id with no match does nothing, and
     * the context must be an Activity for the cast below.
     */
    public void removeReply(int id) {
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getId() == id) {
                replies.remove(i);
                // adapter positions are shifted by one for the header row
                final int position = i + 1;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRemoved(position);
                        // getDataCount includes the header row; for example, 5 replies with index
                        // 2 removed gives position 3 and a count of 5 minus 3, which is 2 rows
                        // rebound.
                        notifyItemRangeChanged(position, getDataCount() - position);
                    }
                });
                break;
            }
        }
    }

    /**
     * Does nothing while no OnHeaderClickListener is set; name and avatar both lead to
     * onProfileClick.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (headerListener != null) {
                switch (view.getId()) {
                    case R.id.tv_left_fun:
                        headerListener.onLeftFunClick();
                        break;
                    case R.id.tv_name:
                    case R.id.img_head:
                        headerListener.onProfileClick();
                        break;
                }
            }
        }
    };

    /**
     * Reports the reply index saved in the tag by bindReplyHolder.
     */
    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnHeaderClickListener {
        void onLeftFunClick();

        void onProfileClick();

    }
}
