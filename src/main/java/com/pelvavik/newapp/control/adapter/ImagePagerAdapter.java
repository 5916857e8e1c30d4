/*
 * Pages through images by URL and builds one ImageView per page on demand. instantiateItem creates
 * the view, starts a Glide load into it, adds it to the container and returns the view itself as
 * the page key. That is why isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * urls sets the page count; thumbUrls is optional, may be shorter, and is matched to urls by
     * index.
     */
    List<String> urls,thumbUrls;

    Context context;
    public ImagePagerAdapter(List<String> urls, List<String> thumbUrls,Context context) {
        this.urls = urls;
        this.context = context;
        this.thumbUrls = thumbUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = urls.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        DrawableRequestBuilder<String> request ;
        // A thumbnail request is attached only when a thumbnail exists at this index; with 5 urls
        // and 3 thumbUrls, pages 3 and 4 load the full image alone.
        if (thumbUrls!=null&&position < thumbUrls.size()){
            String thumbUrl = thumbUrls.get(position);
            Log.e("----thum----",thumbUrls.size()+"");

            DrawableTypeRequest<String> thumbnailRequest = Glide.with(context)
                    .load(thumbUrl);

            request = Glide.with(context)
                    .load(imageUrl)
                    .thumbnail(thumbnailRequest)
                    .animate(AnimationUtils.loadAnimation(context, R.anim.img_load));
        }else {
           request = Glide.with(context)
                    .load(imageUrl)
                    .animate(AnimationUtils.loadAnimation(context, R.anim.img_load));
        }

        // Both branches share this tail: the error drawable, bypassing Glide's memory cache, and
        // the target view.
        request
                .error(R.drawable.ic_photo_loading)
                .skipMemoryCache(true)
                .into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
