/*
 * Lists completion entries in CompleteBean form, showing each one's name and content next to a
 * fixed role icon, with its attachments in a grid. A ViewHolder saved as the row's tag lets
 * recycled rows skip inflation and view lookup. For entries that have attachments, a
 * GvCompleteDetailTeacherAdater fills the grid. Tapping a cell starts VpImgActivity with the
 * tapped position and the full list of attachment URLs.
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
import com.pelvavik.newapp.control.bean.CompleteBean;
import com.pelvavik.newapp.view.activity.growthAlbum.VpImgActivity;

import java.util.ArrayList;
import java.util.List;

public class CompleteDetailTeacherAdater extends BaseAdapter {

    /**
     * Used by reference, and getCount calls size() on it directly, so it has to be non-null.
     */
    List<CompleteBean> items;
    /**
     * A fresh adapter is created for each row bound with attachments, so this field holds only the
     * most recent one.
     */
    GvCompleteDetailTeacherAdater attachmentAdapter;

    Context context;
    public CompleteDetailTeacherAdater(List<CompleteBean> items, Context context) {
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
        // Inflation and view lookup happen only when no recycled view is offered. Otherwise the
        // holder saved in the tag is reused.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_complete_detail,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        CompleteBean bean = items.get(position);

        String name = bean.getKid_name();
        String contents = bean.getContent();

        // The same local drawable is loaded for every entry, with no placeholder or error image
        // set.
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.icon_role_p)).into(viewHolder.ivHead);
        // The "" prefix turns a null name or content into the visible text "null".
        viewHolder.tvContent.setText("" + contents);
        viewHolder.tvName.setText("" + name);

        final List<CompleteBean.AttachmentsBean> attachments = bean.getAttachments();
        // An empty attachment list still sets an empty grid and an empty URL list.
        if (attachments!=null){
            attachmentAdapter = new GvCompleteDetailTeacherAdater(attachments, context);
            viewHolder.gvContent.setAdapter(attachmentAdapter);

            // Created as an ArrayList so the later cast to ArrayList holds. It keeps attachment
            // order, so a grid position matches a URL index.
            final List<String> sImages=new ArrayList<>();
            for (CompleteBean.AttachmentsBean attachment : attachments) {
                sImages.add(attachment.getUrl());
            }
            viewHolder.gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, VpImgActivity.class);
                    // Example: a tap on the first cell sends index 0 together with every URL of
                    // this entry.
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("arr", (ArrayList<String>) sImages);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
    static class ViewHolder{
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gv_content)
        GridView gvContent;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }

    }
}
