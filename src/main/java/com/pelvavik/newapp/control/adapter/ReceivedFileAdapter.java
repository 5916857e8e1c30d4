/*
 * Lists received files by path, each row showing the file name, its formatted size and a
 * Glide-loaded square thumbnail. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindHolder. Clicks on a row are forwarded, with the row's position, to the listener set
 * through setItemListener. setFiles swaps in a new path list and redraws every row.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.callback.OnItemClickListener;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.FileUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.TextHelper;
import com.pelvavik.newapp.control.utils.ThrottleUtils;

import java.util.List;

public class ReceivedFileAdapter extends RecyclerView.Adapter {

    private String tag = ReceivedFileAdapter.class.getSimpleName();
    private Context context;
    private List<String> files;

    private OnItemClickListener itemListener;

    public ReceivedFileAdapter(final Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    public FileViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the XML root are not applied and
        // RecyclerView gives the row default layout params.
        View view = View.inflate(context, R.layout.item_rv_wifi_show_received_file, null);
        return new FileViewHolder(view);
    }

    public void bindHolder(final FileViewHolder holder, final int position) {

        final String path = files.get(position);
        TextHelper.toLowerCaseSafe(path);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped while no listener is set.
                if (itemListener != null) itemListener.onItemClick(holder.itemView, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Requires a listener to be set before rows are long-pressed; returning false
                // reports the long press as not consumed.
                itemListener.onItemLongClick(view, position);
                return false;
            }
        });


        if (path != null) {
            holder.title.setText(FileUtils.getFileName(path));
            // The size is read from the file on disk at bind time, so it reflects the file as it
            // is when the row scrolls into view.
            holder.size.setText(ThrottleUtils.formatFileSize(FileUtils2.getFile(path).length()));
            if (!TextUtils.isEmpty(path)) {

                // The thumbnail is resized to a third of the screen width on each side; a
                // 1080-pixel-wide screen gives 360 by 360.
                Glide.with(this.context)
                        .load(path)
                        .override(DisplayUtils.getScreenSize(this.context)[0] / 3, DisplayUtils.getScreenSize(this.context)[0] / 3)
                        .into(holder.thumb);
            }else {

                Glide.with(this.context)
                        .load(path)
                        .override(DisplayUtils.getScreenSize(this.context)[0] / 3, DisplayUtils.getScreenSize(this.context)[0] / 3)
                        .into(holder.thumb);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until setFiles supplies one.
        return files !=null && files.size() > 0 ? files.size() : 0;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setFiles(List<String> files) {
        this.files=files;
        notifyDataSetChanged();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView size;
        public TextView title;

        public FileViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            size = (TextView) view.findViewById(R.id.tv_size);
        }

    }
}
