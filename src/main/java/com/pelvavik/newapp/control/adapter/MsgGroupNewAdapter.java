package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.model.entity.MsgGroupDataBean;
import com.pelvavik.newapp.view.activity.UnReadAndHaveReadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级群语音消息列表适配器
 */
public class MsgGroupNewAdapter extends LoadMoreAdapter {

    private ArrayList<MsgGroupDataBean.VoiceBean> voices;
    private OnPlayClickListener playListener;

    private AnimationDrawable voiceAnimation;
    private TextView currentDesView;

    public MsgGroupNewAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    @Override
    public int getDataCount() {
        // voices stays null until setVoices or appendVoices is first called, so the count is 0
        // then.
        if (null == voices) {
            return 0;
        } else {
            return voices.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int itemType) {
        return inflateViewHolder(parent, itemType);
    }

    public MsgGroupVH inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_group, parent, false);
        return new MsgGroupVH(view);
    }

    /**
     * Built lazily, only once, and reused for every playback. Three 500 ms frames give a 1.5 s
     * loop. A frame whose drawable cannot be loaded is left out.
     */
    private void initAnimation(Context context) {
        if (voiceAnimation == null) {
            voiceAnimation = new AnimationDrawable();
            Drawable d1 = ContextCompat.getDrawable(context, R.drawable.img1);
            if (d1 != null) {
                voiceAnimation.addFrame(d1, 500);
            }
            Drawable d2 = ContextCompat.getDrawable(context, R.drawable.img2);
            if (d2 != null) {
                voiceAnimation.addFrame(d2, 500);
            }
            Drawable d3 = ContextCompat.getDrawable(context, R.drawable.img3);
            if (d3 != null) {
                voiceAnimation.addFrame(d3, 500);
            }
            // setCompoundDrawables draws a drawable at its own bounds, so they must be set before
            // it is attached.
            voiceAnimation.setBounds(0, 0, voiceAnimation.getIntrinsicWidth(), voiceAnimation.getIntrinsicHeight());
            voiceAnimation.setOneShot(false);
        }
    }

    /**
     * Puts the static icon back on the last tapped row after playback. It does nothing until a
     * play tap has created the animation, or when con is null.
     */
    public void stopAnimation(Context con) {
        try {
            if (voiceAnimation == null || con == null) {
                return;
            } else {
                voiceAnimation.stop();
            }
            currentDesView.clearAnimation();
            // img3 is both the last animation frame and the idle icon, so the row ends on the same
            // picture.
            Drawable d1 = ContextCompat.getDrawable(con, R.drawable.img3);
            if (d1 != null) {
                d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                currentDesView.setCompoundDrawables(d1, null, null, null);
            }
        } catch (Exception e) {
            LogUtil.info(MsgGroupNewAdapter.class.getSimpleName(), "");
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindVoiceItem((MsgGroupVH) holder, position);
    }

    public void bindVoiceItem(MsgGroupVH holder, final int position) {
        MsgGroupDataBean.VoiceBean voice = voices.get(position);
        holder.tvTime.setText(voice.getCreate_date());
        holder.tvClass.setText(voice.getClass_name());
        holder.tvTeacher.setText(voice.getUser_name());
        holder.tvHaveRead.setText(holder.itemView.getContext().getString(R.string.str_have_read_ex, voice.getRead_count() + ""));
        // The tag holds the bind-time position. The shared listeners use it to look up the voice
        // when clicked.
        holder.tvHaveRead.setTag(position);
        holder.tvHaveRead.setOnClickListener(haveReadClickListener);
        holder.tvUnread.setText(holder.itemView.getContext().getString(R.string.str_un_read_ex, voice.getNot_read_count() + ""));
        holder.tvUnread.setTag(position);
        holder.tvUnread.setOnClickListener(unreadClickListener);
        holder.layoutClickPlay.setTag(position);
        holder.layoutClickPlay.setOnClickListener(playClickListener);
    }

    /**
     * 点击播放监听
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the play layout, so tv_des is searched inside the tapped row only.
            int pos = (int) v.getTag();
            MsgGroupDataBean.VoiceBean voice = voices.get(pos);
            String url = voice.getUrl();
            // The animation is created before the listener is told, so a startAnimation call from
            // onPlayClick has a drawable to show.
            initAnimation(v.getContext());
            // Only the last tapped row is remembered. Later start and stop calls act on it.
            currentDesView = (TextView) v.findViewById(R.id.tv_des);
            if (playListener != null) {
                playListener.onPlayClick(pos, url);
            }
        }
    };

    public class MsgGroupVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.layout_click_play)
        FrameLayout layoutClickPlay;
        @BindView(R.id.tv_class)
        TextView tvClass;
        @BindView(R.id.tv_teacher)
        TextView tvTeacher;
        @BindView(R.id.tv_have_read)
        TextView tvHaveRead;
        @BindView(R.id.tv_unread)
        TextView tvUnread;

        public MsgGroupVH(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }

    public void setPlayListener(OnPlayClickListener listener) {
        this.playListener = listener;
    }

    public void setVoices(List<MsgGroupDataBean.VoiceBean> vs) {
        if (voices == null) {
            voices = new ArrayList<>();
        }
        voices.clear();
        if (vs != null) {
            voices.addAll(vs);
        }
    }

    /**
     * Unlike setVoices, vs must not be null, because addAll of null throws.
     */
    public void appendVoices(List<MsgGroupDataBean.VoiceBean> vs) {
        if (voices == null) {
            voices = new ArrayList<>();
        }
        voices.addAll(vs);
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position, String url);
    }

    /**
     * Does nothing before any play tap. currentDesView and voiceAnimation are set together in the
     * play click, so both are present here.
     */
    public void startAnimation() {
        if (currentDesView != null) {
            currentDesView.setCompoundDrawables(voiceAnimation, null, null, null);
            voiceAnimation.start();
        }
    }

    /**
     * Returns the adapter's own list, or null before any voices are set.
     */
    public ArrayList<MsgGroupDataBean.VoiceBean> getVoices() {
        return voices;
    }

    /**
     * 已读人员
     */
    private View.OnClickListener haveReadClickListener = new View.OnClickListener() {
        // QUERY_TYPE 1 opens the list of readers. The unread listener below sends 0.
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            MsgGroupDataBean.VoiceBean voice = voices.get(pos);
            Context context = v.getContext();
            Intent intent = new Intent(context, UnReadAndHaveReadActivity.class)
                    .putExtra("QUERY_TYPE", 1).putExtra("NOTIFY_ID", voice.getNotify_id());
            context.startActivity(intent);
        }
    };

    /**
     * 未读人员
     */
    private View.OnClickListener unreadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            MsgGroupDataBean.VoiceBean voice = voices.get(pos);
            Context context = v.getContext();
            Intent intent = new Intent(context, UnReadAndHaveReadActivity.class)
                    .putExtra("QUERY_TYPE", 0).putExtra("NOTIFY_ID", voice.getNotify_id());
            context.startActivity(intent);
        }
    };
}
