/*
 * Lists local audio entries through CommonAdapter, showing each display name and marking both the
 * name and the play icon as selected when the item is selected.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.model.entity.EcLocalAudioBean;

import java.util.List;

public class LocalAudioAdapter extends CommonAdapter<EcLocalAudioBean>{
    public LocalAudioAdapter(Context context, List<EcLocalAudioBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, EcLocalAudioBean item) {
        holder.setText(R.id.tv_name, item.getDisplayName());
        holder.getView(R.id.tv_name).setSelected(item.isSelected());
        holder.getView(R.id.iv_play).setSelected(item.isSelected());
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows.
     */
    public void setData(List<EcLocalAudioBean> data) {
        items = data;
        notifyDataSetChanged();
    }
}
