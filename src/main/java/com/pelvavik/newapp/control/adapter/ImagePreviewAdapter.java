/*
 * Shows each attachment as a picture tile and, on tap, opens ShowImageActivity with that
 * attachment passed as an intent extra. Only names ending in lower-case ".jpg" or ".png" get a
 * Glide load of the full URL, sized to a third of the screen width. Other rows get no load call
 * during binding.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcDetailBean;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.view.activity.ShowImageActivity;

import java.util.ArrayList;

/**
 * <p/>
 * <p/>
 * description：显示附件列表
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Backing list; a null list yields no rows.
     */
    private ArrayList<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments;

    public ImagePreviewAdapter(Context context, ArrayList<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    /**
     * Case-sensitive suffix test: "a.JPG", "a.jpeg" and null all return false.
     */
    private boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }

        if (fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
            return true;
        }

        return false;
    }

    @Override
    public ImagePreviewAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_rv_school_news_detail_photo, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ImagePreviewAdapter.ImageViewHolder holder, final int position) {
        // Final so the click listener below can capture the exact record bound to this row.
        final SchoolNewsEtcDetailBean.DataBean.Attachment attachment = attachments.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowImageActivity.class);
                // The whole attachment record travels as the extra, so ShowImageActivity needs no
                // second lookup.
                intent.putExtra(PelvavikConstants.extrasBeanKey, attachment);
                context.startActivity(intent);
            }
        });
        // A null attachment or a non-image name skips loading entirely.
        if (attachment != null && isImageFile(attachment.file_name)) {
            DrawableTypeRequest<String> thumbRequest = Glide.with(context).load(attachment.url);
            // Same sizing as the attachment list: a 1080 px screen gives a 360 x 360 request.
            thumbRequest.override(DisplayUtils.getScreenSize(context)[0] / 3, DisplayUtils
                    .getScreenSize(context)[0] / 3).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // Zero for both a null and an empty list.
        if (attachments != null && attachments.size() > 0) {
            return attachments.size();
        }
        return 0;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
