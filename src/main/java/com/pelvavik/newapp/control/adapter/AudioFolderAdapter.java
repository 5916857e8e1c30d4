/*
 * Binds each EcAudioFolderBean to a CommonAdapter row: the name goes into tv_name, the bean's
 * selected flag sets the row's selected state and background, and setData swaps in a new list and
 * redraws.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.model.entity.EcAudioFolderBean;

import java.util.List;

public class AudioFolderAdapter extends CommonAdapter<EcAudioFolderBean> {
    public AudioFolderAdapter(final Context context, List<EcAudioFolderBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, EcAudioFolderBean o) {
        holder.setText(R.id.tv_name, o.name);
        View convertView = holder.getConvertView();
        if (o.selected) {
            convertView.setSelected(true);
            // Both branches set the selected state and the background, because a reused row view
            // may still carry the look of the folder it showed before.
            convertView.setBackgroundColor(Color.parseColor("#EDEDED"));
        } else {
            // A color value of 0 is fully transparent, so unselected rows show no highlight.
            convertView.setBackgroundColor(0);
            convertView.setSelected(false);
        }
    }


    public void setData(List data) {
        this.items = data;
        notifyDataSetChanged();
    }
}
