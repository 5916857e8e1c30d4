/*
 * Loads a URL into an ImageView with Glide and shows a default photo while loading and after a
 * failure.
 */
package com.pelvavik.newapp.control.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.pelvavik.newapp.R;

public class ImageLoader2 {
    public static void loadImage(ImageView img, String url) {
        Glide.with(img.getContext()).load(url)
                .placeholder(R.drawable.icon_default_photo)
                .error(R.drawable.icon_default_photo)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .dontAnimate()
                .thumbnail(0.5f)
                .centerCrop()
                .into(img);
    }
}
