/*
 * RecyclerView adapter for the content home list, where each row shows an entry's image and name.
 * data starts null, so the list stays empty until setData provides a ContentHomeBean. Rows use
 * this adapter as their click listener, with their position as tag. A tap logs the entry's id and
 * opens ContentDesActivity with its name and id.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.bean.ContentHomeBean;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.activity.ContentDesActivity;

public class ContentHomeAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private static final String TAG = "ContentHomeAdapter";
    private Context context;
    private ContentHomeBean data;

    /**
     * Takes no data, so getItemCount returns 0 until setData is called.
     */
    public ContentHomeAdapter(Context context) {
        this.context = context;


    }
    public ContentHomeVH createContentHomeVH(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView supplies the
        // layout params and adds the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_home, parent, false);
        return new ContentHomeVH(rootView);
    }

    public void bindViewHolder(ContentHomeVH holder, int position) {
        // Indexes the list by position. getItemCount bounds position by the size of this same
        // list.
        com.bumptech.glide.Glide.with(context).load(data.getData().get(position).getImage()).into(holder.imgContent);
        holder.tvTitle.setText(data.getData().get(position).getName());
        holder.itemView.setOnClickListener(this);
        // The tag holds the bind-time position, which onClick casts back to Integer.
        holder.itemView.setTag(position);
    }

    /**
     * Replaces the reference only. The caller has to notify the adapter before new rows appear.
     */
    public void setData(ContentHomeBean data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        if (data!=null&& data.getData()!=null){
            return data.getData().size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ContentHomeVH) holder, position);
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener !=null){
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }

    }

    /**
     * Private, set once and never null, so every tap goes here. pos is the row's tagged position
     * in data's list.
     */
    private OnItemClickListener itemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            Intent intent=new Intent(context, ContentDesActivity.class);
            intent.putExtra(PelvavikConstants.extrasTitleKey,data.getData().get(pos).getName());
            int id = data.getData().get(pos).getId();
            LogUtil.debug(TAG, "doPost id = " + id);
            intent.putExtra(PelvavikConstants.extrasIdKey,id);
            context.startActivity(intent);
        }
    };

    /**
     * 条目的点击回调
     */
     public interface OnItemClickListener {
         void onItemClick(View itemView, int pos);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentHomeVH(parent, viewType);
    }

    protected class ContentHomeVH extends RecyclerView.ViewHolder {

        @BindView(R.id.img_content)
        ImageView imgContent;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ContentHomeVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
