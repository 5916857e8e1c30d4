/*
 * RecyclerView adapter for a list of content entries, where each row shows the entry's image from
 * its URL and its name. onCreateViewHolder and onBindViewHolder delegate to createContentDesVH and
 * bindViewHolder. Each row's view uses this adapter as its click listener and carries its position
 * as tag. onClick passes that position to a fixed internal listener, which opens
 * ContentDetailActivity with the entry's name, id and brief.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ContentDesBean;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.activity.ContentDetailActivity;
import com.othershe.library.NiceImageView;

public class ContentDesAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    private static final String TAG = "ContentDesAdapter";
    private Context context;
    /**
     * Whole response object, and rows come from its getData() list. getItemCount treats a null
     * object or a null list as zero rows.
     */
    private ContentDesBean data;

    public ContentDesAdapter(Context context, ContentDesBean data) {
        this.context = context;
        this.data = data;

    }

    public ContentDesVH createContentDesVH(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the layout params come from the RecyclerView and the
        // RecyclerView adds the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_des, parent, false);
        return new ContentDesVH(rootView);
    }

    public void bindViewHolder(ContentDesAdapter.ContentDesVH holder, int position) {
        ContentDesBean.DataBean dataBean = data.getData().get(position);
        com.bumptech.glide.Glide.with(context).load(dataBean.getImage()).into(holder.imgContent);
        holder.tvTitle.setText(dataBean.getName());
        holder.itemView.setOnClickListener(this);
        // The tag is the adapter position at bind time, and onClick casts it back to Integer, so
        // it must stay an Integer.
        holder.itemView.setTag(position);
    }

    /**
     * Only swaps the reference without notifying, so the list shows the new data only after the
     * caller refreshes the adapter.
     */
    public void setData(ContentDesBean data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        if (data != null && data.getData() != null) {
            return data.getData().size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ContentDesVH) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Private and assigned once with no setter, so each row tap opens the detail screen. pos
     * indexes the same list that bound the row.
     */
    private ContentDesAdapter.OnItemClickListener itemClickListener = new ContentDesAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            Intent intent = new Intent(context, ContentDetailActivity.class);
            intent.putExtra(PelvavikConstants.extrasTitleKey, data.getData().get(pos).getName());
            intent.putExtra(PelvavikConstants.submoduleIdKey, data.getData().get(pos).getId());
            intent.putExtra(PelvavikConstants.briefKey, data.getData().get(pos).getBrief());
            context.startActivity(intent);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentDesVH(parent, viewType);
    }

    /**
     * 条目的点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    protected class ContentDesVH extends RecyclerView.ViewHolder {

        @BindView(R.id.img_content)
        NiceImageView imgContent;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ContentDesVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
