/*
 * Feeds a ListView with one image per row, loaded by Glide, center-cropped and then passed through
 * GlideRoundTransform, with a default photo as placeholder and on error. The row count comes from
 * the first list alone. The second list is read at the same index when it is long enough.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.GlideRoundTransform;

import java.util.List;

public class BreedImgAdater extends BaseAdapter {

    List<String> imageUrls;
    List<String> thumbUrls;
    Context context;
    BitmapTransformation[] transformations;

    public BreedImgAdater(List<String> imageUrls, List<String> thumbUrls, Context context) {
        this.imageUrls = imageUrls;
        this.thumbUrls = thumbUrls;
        this.context = context;
        // Built once and shared by all rows. Glide applies them in array order: crop first, then
        // rounding.
        transformations = new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)};
    }

    @Override
    public int getCount() {
        // Only the first list sets the count, so the second list may be shorter without an index
        // error.
        return imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed, so click listeners get their data by position, not
        // from getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row reuses the holder stored in the view's tag instead of inflating and
        // binding again.
        if (view == null) {
            view = View.inflate(context, R.layout.item_breed_img, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String imgurl = imageUrls.get(i);
        String thumImg;
        if (i < thumbUrls.size()) {
            thumImg = thumbUrls.get(i);
        } else {
            thumImg = "";
        }

        // The first-list URL goes in as Glide's thumbnail request and shows until the main load of
        // the second-list URL finishes. Both use the shared transformations and placeholders.
        DrawableTypeRequest<String> thumbnailRequest = com.bumptech.glide.Glide.with(context).load(imgurl);
        com.bumptech.glide.Glide.with(context)
                .load(thumImg).thumbnail(thumbnailRequest)
                .transform(transformations)
                .placeholder(R.drawable.icon_default_photo).error(R.drawable.icon_default_photo)
                .into(viewHolder.ivImg);
        return view;
    }

    static
    class ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
