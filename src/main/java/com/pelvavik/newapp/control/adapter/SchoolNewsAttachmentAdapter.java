/*
 * Shows attachment paths as rows that are either an image preview or a file name, each with a
 * delete button and tap-to-open. bindHolder picks the mode with FileUtils2.isImageFile and loads
 * images through Glide at half the screen width. Delete removes the entry from the list this
 * adapter holds, which is the caller's own list because it is stored by reference.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.FileUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;

public class SchoolNewsAttachmentAdapter extends RecyclerView.Adapter {

    private String tag = SchoolNewsAttachmentAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<String> files;

    public SchoolNewsAttachmentAdapter(Context context, ArrayList<String> files) {
        this.context = context;
        this.files = files;
    }


    public AttachmentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_rv_school_news_preview_edit_attachment,null);
        return new AttachmentViewHolder(view);
    }

    public void bindHolder(AttachmentViewHolder holder, final int position) {
        final String path = files.get(position);
        // Removes by the position captured at bind time; notifyDataSetChanged then rebinds every
        // row so each delete button gets its new position. Deleting item 1 of 3, for example,
        // makes the old item 2 rebind as position 1.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    files.remove(position);
                    notifyDataSetChanged();

            }
        });

         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
              // Opens the file at the row's path through FileUtils2; the path is captured when the
              // row is bound.
              FileUtils2.openFile(context,new File(path));
             }
         });

        int[] screenSize = DisplayUtils.getScreenSize(context);
        // Images are shown square at half the screen width, so a 1080-pixel-wide screen gives 540
        // by 540.
        int width = screenSize[0]/2;

        // For a null path neither mode is set, so the row keeps whatever a previous binding left
        // in it.
        if (path!=null){
            if (FileUtils2.isImageFile(path)){
                holder.setImageMode(true);
                Glide.with(context)
                        .load(path)
                        .override(width, width)
                        .into(holder.imageView);
            }else {
                holder.setImageMode(false);
                holder.nameText.setText(FileUtils.getFileName(path));
            }
        }
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (files != null && files.size() > 0)
            return files.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AttachmentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView deleteButton;
        private ImageView fileIcon;
        private TextView nameText;
        private LinearLayout fileLayout;

        private AttachmentViewHolder(View view) {
            super(view);
            deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
            imageView = (ImageView) view.findViewById(R.id.iv_for_image);
            fileIcon = (ImageView) view.findViewById(R.id.iv_for_file);
            fileLayout = (LinearLayout) view.findViewById(R.id.ll_for_file);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }

        /**
         * Exactly one of the image view and the file layout is visible at a time.
         */
        private void setImageMode(boolean isImage) {
            if (isImage) {
                imageView.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
