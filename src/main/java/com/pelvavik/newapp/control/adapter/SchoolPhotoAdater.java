/*
 * Lists school photos in an AdapterView, loading each full image with its thumbnail shown first,
 * and opens VpImgActivity at the tapped photo. The constructor copies every item's thumbnail and
 * file url into two parallel lists, once. getView reads the media list live for loading, but hands
 * those two lists to the viewer.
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
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.SchoolDetailBean;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;

import java.util.ArrayList;
import java.util.List;

public class SchoolPhotoAdater extends BaseAdapter {
    List<SchoolDetailBean.DataBean.MienBean> mediaList;
    Context context;
    /**
     * thumbnails and fileUrls share indexes with mediaList as it was at construction, so the
     * position passed to the viewer selects the same photo in both lists.
     */
    ArrayList<String> thumbnails = new ArrayList<>();
    ArrayList<String> fileUrls = new ArrayList<>();

    public SchoolPhotoAdater(List<SchoolDetailBean.DataBean.MienBean> mediaList, Context context) {
        this.mediaList = mediaList;
        this.context = context;
        thumbnails.clear();
        fileUrls.clear();
        SchoolDetailBean.DataBean.MienBean mienBean;
        String original;
        String thumbnail;
        // A null mediaList fails here, before any row is shown.
        for (int i = 0; i < mediaList.size(); i++) {
            mienBean = mediaList.get(i);
            original = mienBean.getFile_url();
            thumbnail = mienBean.getThumbnail();
            thumbnails.add(thumbnail);
            fileUrls.add(original);
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates item_school_photo only for a new row and stores its ViewHolder as the view's
        // tag; recycled rows reuse that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_school_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolDetailBean.DataBean.MienBean mienBean = mediaList.get(position);
        String thumbnail = mienBean.getThumbnail();
        String original = mienBean.getFile_url();

        DrawableTypeRequest<String> request = Glide.with(context).load(thumbnail);
        // The thumbnail request is displayed while the original loads; both the placeholder and a
        // failed load show icon_default_photo.
        Glide.with(context).load(original).thumbnail(request).placeholder(R.drawable.icon_default_photo).error(R.drawable.icon_default_photo).into(holder.ivImg);
        // The listener is set on every bind, so a recycled row opens the photo it now shows.
        // position is final so the inner class can capture it.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VpImgActivity.class);
                intent.putStringArrayListExtra("thum", thumbnails);
                intent.putStringArrayListExtra("arr", fileUrls);
                intent.putExtra("index", position);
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
