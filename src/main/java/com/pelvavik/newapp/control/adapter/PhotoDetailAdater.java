/*
 * Feeds a grid of photo thumbnails from a list of PhotoBean, where each bean carries its own mark
 * and edit flags. The bulk setters change those flags on every bean, and getView reads them on
 * each bind to choose which choice indicator a cell shows. The grid therefore reflects new flags
 * only after it is redrawn. Cells are recycled through a ViewHolder stored in the view tag.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.PhotoBean;
import com.pelvavik.newapp.control.utils.DisplayUtils;

import java.util.List;

public class PhotoDetailAdater extends BaseAdapter {
    List<PhotoBean> photos;
    Context context;

    public PhotoDetailAdater(List<PhotoBean> items, Context context) {
        this.photos = items;
        this.context = context;
    }

    public void setAllMarked(boolean isSelected) {
        for (PhotoBean photo : photos) photo.setMark(isSelected);
    }

    public void setAllEditable(boolean isEditable) {
        for (PhotoBean photo : photos) photo.setEdit(isEditable);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    /**
     * Returns null here and an id of 0 below for every position, so callers must work from the
     * photo list passed to the constructor.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gv_item_album_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoBean bean = photos.get(i);
        String url = bean.getThumbnail();
        boolean mark = bean.isMark();
        boolean edit = bean.isEdit();
        // Each bind starts a new thumbnail load into the recycled image view, which shows the
        // loading drawable until the load finishes, and also if it fails.
        Glide.with(context).load(url).animate(AnimationUtils.loadAnimation(context,R.anim.img_load)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(holder.iv);
        if (mark) {
            holder.ivChoice.setVisibility(View.VISIBLE);
        } else {
            holder.ivChoice.setVisibility(View.GONE);
        }

        // The not-chosen indicator appears only while editing an unmarked photo. With edit and
        // mark both true, only the chosen mark shows. With edit true and mark false, only the
        // empty indicator shows. With edit false, the empty indicator is hidden whatever mark is.
        if (edit) {
            if (holder.ivChoice.getVisibility() == View.GONE) {
                holder.ivNotChoice.setVisibility(View.VISIBLE);
            } else {
                holder.ivNotChoice.setVisibility(View.GONE);
            }
        } else {
            holder.ivNotChoice.setVisibility(View.GONE);
        }
        // Extra bottom padding on the last item
        if (i == photos.size()-1){
            holder.flContent.setPadding(0,0,0, DisplayUtils.dp2px(context,60.0F));
        }else {
            // Padding is reset on other positions because a recycled cell may have been the last
            // one before.
            holder.flContent.setPadding(0,0,0,0);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.rl_content)
        RelativeLayout flContent;
        @BindView(R.id.iv_choice)
        ImageView ivChoice;
        @BindView(R.id.iv_not_choice)
        ImageView ivNotChoice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
