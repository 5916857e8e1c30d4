/*
 * Previews the files chosen for sending; each row shows either an image thumbnail or the file
 * name, opens the file when tapped and has a delete button. The path list is held by reference, so
 * deletes made here also remove entries from the caller's list. Every change is followed by
 * notifyDataSetChanged, so all rows rebind with their current positions.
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

public class SendFilePreviewAdapter extends RecyclerView.Adapter {


    private String tag = SendFilePreviewAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<String> files;

    public SendFilePreviewAdapter(Context context, ArrayList<String> files) {
        this.context = context;
        this.files = files;
    }


    public PreviewViewHolder createHolder(ViewGroup parent, int viewType) {
        // No parent is given when inflating, so the XML root's layout_ attributes are ignored and
        // RecyclerView assigns default params.
        View view = View.inflate(context, R.layout.item_rv_wifitransfer_send_file_preview_edit,null);
        return new PreviewViewHolder(view);
    }

    public void bindHolder(PreviewViewHolder holder, final int position) {
        final String path = files.get(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // position is the index at bind time; the full rebind that follows refreshes
                    // every row's captured index before the next tap.
                    files.remove(position);
                    notifyDataSetChanged();

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtils2.openFile(context,new File(path));
            }
        });

        int[] screenSize = DisplayUtils.getScreenSize(context);
        // Half the screen width is used for both sides of the image override; 1080 pixels wide
        // gives 540 by 540.
        int width = screenSize[0]/2;

        // A null path leaves the holder's views and mode as a recycled row had them.
        if (path!=null){
            // Image rows hide the file layout and load the picture; other files show their name in
            // the file layout instead.
            if (FileUtils2.isImageFile(path)){
                holder.setImageMode(true);
                Glide.with(context)
                        .load(path)
                        .override(width, width)
                        .into(holder.imageView);
            }else {
                holder.setImageMode(false);
                holder.nameText.setText(FileUtils.getFileName(path));
            }        }
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows, so bindHolder never runs on a null
        // list.
        if (files != null && files.size() > 0)
            return files.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PreviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView deleteButton;
        private ImageView fileIcon;
        private TextView nameText;
        private LinearLayout fileLayout;

        private PreviewViewHolder(View view) {
            super(view);
            deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
            imageView = (ImageView) view.findViewById(R.id.iv_for_image);
            fileIcon = (ImageView) view.findViewById(R.id.iv_for_file);
            fileLayout = (LinearLayout) view.findViewById(R.id.ll_for_file);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }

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
