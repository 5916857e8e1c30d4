/*
 * Backs an image grid over one completion record's attachments, each cell loading its attachment
 * url into an image view. Images are centre-cropped, and the default photo shows while loading and
 * when loading fails. The list is read directly, so it must be non-null, and positions double as
 * item ids.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ParentTaskCompleteBean;

import java.util.List;

/**
 * 家长完成详情附件图片网格
 */
public class GvCompleteDetailParentAdater extends BaseAdapter {

    List<ParentTaskCompleteBean.DataBean.AttachmentsBean> attachments;
    Context context;

    public GvCompleteDetailParentAdater(List<ParentTaskCompleteBean.DataBean.AttachmentsBean> attachments, Context context) {
        this.attachments = attachments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its layout; only the image request changes.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_breed_img, null);
        }
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
        // Glide binds the request to ivImg, so loading into a recycled cell replaces the load it
        // had for an earlier position.
        Glide.with(context).load(attachments.get(position).getUrl())
                .placeholder(R.drawable.icon_default_photo).error(R.drawable.icon_default_photo)
                .centerCrop().into(ivImg);
        return convertView;
    }
}
