/*
 * Supplies album-archive rows to a RecyclerView on top of LoadMoreAdapter. Each row shows a bean's
 * upload time and its thumbnail, which Glide loads center-cropped, with a default photo as
 * placeholder and on error. The base class drives createItem, bindItem and getDataCount. setItems
 * replaces the internal list and appendItems adds to it; both copy from the caller. Neither one
 * notifies the adapter, so callers must refresh it after changing data.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.AlbumArchiveBean;
import com.othershe.library.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumArchiveAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

    private ArrayList<AlbumArchiveBean.DataBean> items;

    public AlbumArchiveAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItem, which only ever builds AlbumArchiveVH.
        bindItem((AlbumArchiveVH) holder, position);
    }

    @Override
    public int getDataCount() {
        // items stays null until setItems or appendItems first runs, and until then it counts as
        // zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    public AlbumArchiveVH inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_archive, parent, false);
        return new AlbumArchiveVH(itemView);
    }

    public void bindItem(AlbumArchiveVH holder, int position) {
        // A position past the end of the list leaves the holder as it was instead of throwing.
        if (items == null || position >= items.size()) {
            return;
        }
        AlbumArchiveBean.DataBean dataBean = items.get(position);
        holder.tvTime.setText(dataBean.getUploadtime());
        Glide.with(holder.itemView.getContext())
                .load(dataBean.getThumbnail())
                .centerCrop()
                .placeholder(R.drawable.icon_default_photo)
                .error(R.drawable.icon_default_photo)
                .into(holder.imgContent);
    }

    /**
     * Copies into the internal list, so later changes to the caller's list are not seen. Passing
     * null just empties it.
     */
    public void setItems(List<AlbumArchiveBean.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Unlike setItems, this keeps the existing rows. Passing null changes nothing.
     */
    public void appendItems(List<AlbumArchiveBean.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }


    public static class AlbumArchiveVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_content)
        NiceImageView imgContent;

        AlbumArchiveVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The corner radius is set once, when the holder is created, not on each bind.
            imgContent.setCornerRadius(5);
        }
    }

}
