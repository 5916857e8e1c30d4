/*
 * Lists one album cover per child from ImgTeachBean data; tapping a row opens AlbumDetailActivity
 * for that child. getView reuses row views through a tagged ViewHolder, starts the cover load,
 * sets the child's name and attaches a click listener built for that position. The Activity given
 * to the constructor is both the inflation context and the one that starts the detail screen.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ImgTeachBean;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.view.activity.growthAlbum.AlbumDetailActivity;
import com.xiaweizi.cornerslibrary.CornersProperty;

import java.util.List;

public class PhotoTeacherAdater extends BaseAdapter {
    List<ImgTeachBean.DataBean> items;
    Activity activity;
    private com.xiaweizi.cornerslibrary.a corners;

    public PhotoTeacherAdater(List<ImgTeachBean.DataBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Rounded corners on the top edge of each album cover
        corners = new com.xiaweizi.cornerslibrary.a(activity, new CornersProperty().a(DisplayUtils.dp2px(activity, 4.0F)).a(CornersProperty.CornerType.TOP));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_album, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImgTeachBean.DataBean item = items.get(i);
        // Every cover load passes the object built in the constructor to bitmapTransform and
        // bypasses Glide's memory cache. The loading drawable appears only on error, since no
        // placeholder is set.
        Glide.with(activity).load(item.getPicture()).animate(AnimationUtils.loadAnimation(activity, R.anim.img_load)).error(R.drawable.ic_photo_loading)
                .bitmapTransform(corners).skipMemoryCache(true).into(holder.ivAlbum);
        final String childName = item.getChildname();
        // Concatenating with an empty string turns a null child name into the text "null" rather
        // than throwing.
        holder.tvAlbum.setText("" + childName);
        // A new listener is set on every bind so it captures this position's item and name. A
        // recycled row then opens the album of the child it now shows.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AlbumDetailActivity.class);
                intent.putExtra("faceId", item.getFaceid());
                intent.putExtra("title", "" + childName);
                activity.startActivity(intent);
            }
        });
        // Extra bottom padding on the last item
        if (i == items.size()-1){
            holder.llContent.setPadding(0,0,0, DisplayUtils.dp2px(activity,60.0F));
        }else {
            // Resetting padding on other rows undoes the last-row padding that a recycled view may
            // still carry.
            holder.llContent.setPadding(0,0,0,0);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.iv_album)
        ImageView ivAlbum;
        @BindView(R.id.tv_album)
        TextView tvAlbum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
