/*
 * ViewPager adapter that shows one zoomable GestureImageView page for each image URL. setImages
 * stores the list and redraws, and getCount reads the list's size. Each page holder is built with
 * its gesture controller linked to the pager. Binding applies the SettingsProvider's settings and
 * then loads the page's URL through ImageLoader2.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.pelvavik.newapp.control.base.settings.SettingsProvider;
import com.pelvavik.newapp.control.utils.ImageLoader2;

import java.util.List;

public class ImagePagerAdapter2 extends RecyclePagerAdapter {
    private final ViewPager pager;
    private final SettingsProvider settings;
    protected List<String> imageUrls;

    public ImagePagerAdapter2(ViewPager pager, SettingsProvider settings) {
        this.pager = pager;
        this.settings = settings;
    }

    /**
     * Works only for holders made by createHolder; any other holder type throws
     * ClassCastException.
     */
    static GestureImageView getImageView(RecyclePagerAdapter.ViewHolder holder) {
        return ((ImageHolder) holder).imageView;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        return createHolder(container);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindImage((ImageHolder) holder, position);
    }

    public void bindImage(final ImageHolder holder, int position) {
        // Settings are applied again on every bind because a holder is reused across positions.
        settings.apply(holder.imageView);
        // imageUrls must be set through setImages before pages bind; getCount returns 0 while it
        // is null, so no page binds until then.
        ImageLoader2.loadImage(holder.imageView, imageUrls.get(position));
    }

    public void setImages(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public ImageHolder createHolder(ViewGroup container) {
        ImageHolder holder = new ImageHolder(container);
        // Links the image's gesture controller to the pager, so a drag can change pages as well as
        // pan the image.
        holder.imageView.getController().enableScrollInViewPager(pager);
        return holder;
    }


    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    static class ImageHolder extends ViewHolder {
        final GestureImageView imageView;

        ImageHolder(ViewGroup container) {
            // The page view is the GestureImageView itself, with no layout inflated; the cast only
            // recovers its typed reference.
            super(new GestureImageView(container.getContext()));
            imageView = (GestureImageView) itemView;
        }
    }
}
