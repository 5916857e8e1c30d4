/*
 * Shows a task's attachments as a list of images, loading each with Glide from its full URL while
 * a thumbnail request fills in first, with cropping and rounding from two shared transformations.
 * Tapping an image rebuilds the urls and thumbnails lists from every attachment and opens
 * VpImgActivity at the tapped index. The two lists are fields shared by all rows and refilled on
 * each tap, so their contents are current only at the moment an intent is built.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.TaskDetailBean;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;
import com.pelvavik.newapp.view.customview.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情附件图片适配器，点击图片进入大图浏览
 */
public class LvTaskAdater extends BaseAdapter {

    List<TaskDetailBean.DataBean.AttachmentsBean> attachments;
    Context context;
    /**
     * Built once and applied in this order to every image: center crop first, then
     * GlideRoundTransform.
     */
    BitmapTransformation[] transformations;

    public LvTaskAdater(List<TaskDetailBean.DataBean.AttachmentsBean> attachments, Context context) {
        this.attachments = attachments;
        this.context = context;
        this.transformations = new BitmapTransformation[]{
                new CenterCrop(context),
                new GlideRoundTransform(context)
        };
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    /**
     * Rows read attachments directly by position, so item lookup returns null and every id is 0.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Shared by every row: cleared and refilled just before the viewer starts, so they always
     * reflect the latest tap.
     */
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> thumbnails = new ArrayList<>();
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.breed_home_item_attach, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaskDetailBean.DataBean.AttachmentsBean attachmentsBean = attachments.get(position);
        String url = attachmentsBean.getUrl();
        String thumbnail = attachmentsBean.getThumbnail();

        // Loads the thumbnail URL as a preview that is shown until the full image is ready.
        DrawableTypeRequest<String> thumbnailRequest = Glide
                .with(context)
                .load(thumbnail);
        Glide.with( context ).load( url )
                .thumbnail( thumbnailRequest )
                .transform( transformations )
                .placeholder(R.drawable.icon_default_photo)
                .error( R.drawable.icon_default_photo )
                .into(viewHolder.ivImg);
        viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps a second tap from appending another copy of every URL.
                urls.clear();
                thumbnails.clear();
                for (TaskDetailBean.DataBean.AttachmentsBean  img_attach : attachments) {
                    String imgUrl = img_attach.getUrl();
                    String str_thumbUrl = img_attach.getThumbnail();
                    thumbnails.add(str_thumbUrl);
                    urls.add(imgUrl);
                }
                Intent intent = new Intent(context, VpImgActivity.class);
                // position is this row's index, which matches the rebuilt lists because both
                // follow the order of attachments; e.g. tapping the third image sends 2.
                intent.putExtra("index", position);
                intent.putExtra("arr",urls);
                intent.putExtra("thum",thumbnails);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
