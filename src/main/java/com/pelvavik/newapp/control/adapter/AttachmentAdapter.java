/*
 * Binds a list of news attachment records to rows, showing each file name, a formatted size and an
 * icon chosen from the lower-cased file name. Image files get a Glide-loaded thumbnail, using the
 * thumbnail URL when present and the full URL otherwise, sized to a third of the screen width.
 * Known office, text and PDF extensions get a fixed drawable, and anything else gets a generic
 * one. Row taps go to the listener set through setListener, and setAttachments swaps the whole
 * list and redraws every row.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.SchoolNewsEtcDetailBean;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.TextHelper;
import com.pelvavik.newapp.control.utils.ThrottleUtils;

import java.util.List;

/**
 * <p/>
 * <p/>
 * description：显示附件列表
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    private Context context;
    /**
     * Backs the rows and may be null, in which case getItemCount reports zero; setAttachments
     * replaces the reference rather than copying items.
     */
    private List<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments;
    private String className = AttachmentAdapter.class.getSimpleName();
    /**
     * Optional tap callback, read at click time, so a listener set after binding still receives
     * clicks; while it is null a tap does nothing.
     */
    private OnItemClickListener listener;

    public AttachmentAdapter(Context context, List<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }



    @Override
    public AttachmentAdapter.AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_* attributes on the item layout's root are not
        // resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.item_rv_school_news_view_attachment, null);
        AttachmentViewHolder holder = new AttachmentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AttachmentAdapter.AttachmentViewHolder holder, final int position) {
        SchoolNewsEtcDetailBean.DataBean.Attachment attachment = attachments.get(position);
        // Lower-cased only for extension matching, so "A.PDF" still gets the PDF icon, while the
        // title shows the name as sent.
        String fileName = TextHelper.toLowerCaseSafe(attachment.file_name);

        // The position captured here is the one at bind time; it is handed to the listener
        // together with the row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener
                            .onItemClick(holder.itemView, position);

                }
            }
        });
        if (attachment != null) {
            holder.title.setText(attachment.file_name);
            holder.size.setText(ThrottleUtils.formatFileSize(attachment.file_size));
            // Image files are tested first, so an image never falls through to the fixed document
            // icons below.
            if (FileUtils2.isImageFile(fileName)) {
                //source of thumbnail valid or not
                DrawableTypeRequest<String> thumbRequest;
                if (!TextUtils.isEmpty(attachment.thumbnail)) {
                    thumbRequest = com.bumptech.glide.Glide.with(context).load(attachment.thumbnail);
                } else {
                    thumbRequest = com.bumptech.glide.Glide.with(context).load(attachment.url);
                }
                // Width and height are both a third of the screen width, e.g. a 1080 px wide
                // screen requests a 360 x 360 image.
                thumbRequest.override(DisplayUtils.getScreenSize(context)[0] / 3, DisplayUtils
                        .getScreenSize(context)[0] / 3).into(holder.icon);
            } else if (fileName.endsWith(".xls")) {
                holder.icon.setImageResource(R.drawable.icon_xls);
            } else if (fileName.endsWith(".txt")) {
                holder.icon.setImageResource(R.drawable.icon_txt);
            } else if (fileName.endsWith(".pdf")) {
                holder.icon.setImageResource(R.drawable.icon_pdf);
            } else if (fileName.endsWith(".xlsx")) {
                holder.icon.setImageResource(R.drawable.icon_xlsx);
            } else if (fileName.endsWith(".ppt")) {
                holder.icon.setImageResource(R.drawable.icon_ppt);
            } else if (fileName.endsWith(".doc")) {
                holder.icon.setImageResource(R.drawable.icon_doc);
            } else if (fileName.endsWith(".docx")) {
                holder.icon.setImageResource(R.drawable.icon_docx);
            } else if (fileName.endsWith(".pptx")) {
                holder.icon.setImageResource(R.drawable.icon_pptx);
            } else {
                // Reached for any extension not listed above and for names with no extension.
                holder.icon.setImageResource(R.drawable.icon_unknown);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero for both a null and an empty list.
        if (attachments != null && attachments.size() > 0) {
            return attachments.size();
        }
        return 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAttachments(List<SchoolNewsEtcDetailBean.DataBean.Attachment> attachments) {
        this.attachments = attachments;
        // Redraws all rows, because no finer change information is tracked.
        notifyDataSetChanged();
    }

    /**
     * Looks up the icon, title and size views once per inflated row so binding does not search the
     * tree again.
     */
    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView size;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            size = (TextView) itemView.findViewById(R.id.tv_size);
        }
    }
}
