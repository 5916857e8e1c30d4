/*
 * Shows one picture from the "url" argument with zoom, loading a thumbnail first from
 * "thumbnialUrl". onCreate reads the arguments, and onCreateView attaches PhotoViewAttacher with
 * tap-to-close and an optional long-press save. onActivityCreated sets the placeholder and starts
 * the Glide request that ends in imageTarget. The static fields are shared by every instance and
 * must be set before the fragment is shown.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvavik.newapp.R;

public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private String thumbnailUrl;
    private ImageView imageView;
    private PhotoViewAttacher photoAttacher;

    /**
     * Applies to all instances; when false, a long press does nothing.
     */
    public static boolean saveEnabled = false;
    /**
     * Drawable resource shown before loading finishes and when loading fails.
     */
    public static int placeholderRes;

    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        // The key is read exactly as "thumbnialUrl", so callers must use that spelling.
        thumbnailUrl = getArguments() != null ? getArguments().getString("thumbnialUrl") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        photoAttacher = new PhotoViewAttacher(imageView);
        
        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(saveEnabled){
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageDetailFragment.this.getActivity());
					alertDialog.setMessage(getResources().getString(R.string.save_picture));
					alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					alertDialog.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Saves from imageUrl through ImageSaver, not from the bitmap already
							// loaded.
							ImageSaver.saveImage(ImageDetailFragment.this.getActivity(), imageUrl);
						}
					});
					alertDialog.create().show();
				}
				// Returning false leaves the long press unconsumed for other handlers.
				return false;
			}
		});
        
        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				// A single tap on the image closes the hosting Activity.
				ImageDetailFragment.this.getActivity().finish();
			}
		});

        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageView.setImageResource(placeholderRes);

        if (!TextUtils.isEmpty(imageUrl)) {
        	// Glide shows this thumbnail result until the full image is ready.
        	BitmapTypeRequest<String> thumbnailRequest = Glide.with(this) 
                    .load(thumbnailUrl)   
                    .asBitmap();    

        	    // Disk caching keeps both source and resized data, while skipMemoryCache keeps the
        	    // full bitmap out of Glide's memory cache. Results go to imageTarget rather than
        	    // straight into the view.
        	    Glide.with(this)  
                    .load(imageUrl)     
                    .asBitmap()    
                    .placeholder(placeholderRes) 
                    .error(placeholderRes) 
                    .thumbnail(thumbnailRequest) 
                    .diskCacheStrategy(DiskCacheStrategy.ALL) 
                    .skipMemoryCache(true)       
                    .into(imageTarget);
        	} else {
        		imageView.setImageResource(placeholderRes);
        	}
    }
    
    /**
     * Keeps the loaded bitmap and calls photoAttacher.update() so the zoom bounds match the new
     * image size.
     */
    SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {  
        
        @Override  
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            ImageDetailFragment.this.bitmap = bitmap;
            imageView.setImageBitmap(ImageDetailFragment.this.bitmap);
            photoAttacher.update();
        }  
    };  
}
