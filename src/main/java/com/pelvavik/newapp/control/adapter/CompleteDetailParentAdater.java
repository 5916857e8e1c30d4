/*
 * Shows a list of completed-task entries, with a fixed role icon, a name, the content text and a
 * grid of attachments on each row. Rows are recycled through a ViewHolder that is stored as the
 * view's tag and filled by ButterKnife. When an entry has attachments, a
 * GvCompleteDetailParentAdater fills the grid. Tapping a grid cell opens VpImgActivity with the
 * tapped index and the URLs of all that entry's attachments.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.ParentTaskCompleteBean;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;

import java.util.ArrayList;
import java.util.List;

public class CompleteDetailParentAdater extends BaseAdapter {
    /**
     * Held by reference, and getCount reads its size on every call, so the list must not be null.
     */
    List<ParentTaskCompleteBean.DataBean> items;
    /**
     * Replaced by a new adapter on each row bind that has attachments, so it refers to the last
     * such row bound.
     */
    GvCompleteDetailParentAdater attachmentAdapter;
    Context context;

    public CompleteDetailParentAdater(List<ParentTaskCompleteBean.DataBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_complete_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ParentTaskCompleteBean.DataBean bean = items.get(position);

        String name = bean.getKid_name();
        String contents = bean.getContent();

        // Every row loads the same local drawable, whatever the entry. The default photo shows
        // while loading and on failure.
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.icon_role_p)).placeholder(R.drawable.icon_default_photo)
                .error(R.drawable.icon_default_photo).into(viewHolder.ivHead);
        // Concatenating with "" shows a null field as the text "null" rather than passing null to
        // setText.
        viewHolder.tvContent.setText("" + contents);
        viewHolder.tvName.setText("" + name);

        final List<ParentTaskCompleteBean.DataBean.AttachmentsBean> attachments = bean.getAttachments();
        // The grid is set up only for a non-null list. An empty list gives an empty grid and an
        // empty URL list.
        if (attachments != null) {
            attachmentAdapter = new GvCompleteDetailParentAdater(attachments, context);
            viewHolder.gvContent.setAdapter(attachmentAdapter);

            // Built as an ArrayList so the cast for putStringArrayListExtra succeeds. URLs follow
            // attachment order, so a grid position indexes straight into this list.
            final List<String> sImages = new ArrayList<>();
            for (ParentTaskCompleteBean.DataBean.AttachmentsBean attachment : attachments) {
                sImages.add(attachment.getUrl());
            }
            viewHolder.gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, VpImgActivity.class);
                    // Example: tapping the third cell sends index 2 together with all the URLs, so
                    // the viewer can open at that image.
                    intent.putExtra("index", position);
                    intent.putStringArrayListExtra("arr", (ArrayList<String>) sImages);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gv_content)
        GridView gvContent;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
