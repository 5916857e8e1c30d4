/*
 * Shows up to nine photos as a grid in one of two modes: in view mode each cell is a square image,
 * while in editable mode each photo cell has a delete button and an add cell follows the photos
 * until there are nine. Photos come in through addPhoto, addPhotos or setPhotos; with compress
 * mode 1 they first go through ImageCache on a background thread behind a loading dialog, and the
 * list is then changed on the UI thread. Tapping a photo builds a full-screen ViewPager dialog and
 * animates into it from the tapped cell. Tapping the add cell is passed to the OnAddClickListener.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.bumptech.glide.Glide;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.base.settings.SettingsMenu;
import com.pelvavik.newapp.control.base.settings.SettingsProvider;
import com.pelvavik.newapp.control.utils.ImageCache;
import com.pelvavik.newapp.view.customview.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final String TAG = "l";
    private Context context;
    private List<String> photoList = new ArrayList<>();
    private ViewsTransitionAnimator<Integer> gestureController;
    private ViewPager viewPager;
    private Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * Checked in getItemCount, onBindViewHolder and onCreateViewHolder; setEditable does not
     * notify, so a change shows only after the next notify.
     */
    private boolean editable = false;
    private final int imageViewType = 101;
    private OnAddClickListener itemClickListener;
    private LoadingDialog loadingDialog;
    /**
     * 1 sends every added photo through ImageCache first; any other value stores the paths as
     * given.
     */
    private int compressMode =2;
    /**
     * 动态修改透明度
     * @param alpha
     */
    private void setViewAlpha(float alpha) {
        // Hidden at zero so the fully faded pager does not cover the grid.
        viewPager.setVisibility(alpha == 0f ? View.INVISIBLE : View.VISIBLE);
        viewPager.setAlpha(alpha);
    }

    /**
     * 展示图片
     * @param view
     */
    private void showImageViewer(View view) {
        dialog = new Dialog(context, R.style.dialog_fullscreen);
        // Cancelling runs the exit animation; the position listener dismisses the dialog once the
        // exit ends.
        dialog.setOnCancelListener(dialog1 -> gestureController.exit(false));

        dialog.setContentView(R.layout.window_image_view_pager);
        viewPager = (ViewPager) dialog.findViewById(R.id.recycler_pager);

        ImagePagerAdapter2 pagerAdapter = new ImagePagerAdapter2(viewPager, getSettings());
        //图片列表
        pagerAdapter.setImages(photoList);
        viewPager.setAdapter(pagerAdapter);
        final int pageMargin = context.getResources().
                getDimensionPixelSize(R.dimen.view_pager_margin);
        viewPager.setPageMargin(pageMargin);

        // Maps a photo index to its grid cell; the add cell is last, so photo indexes equal layout
        // positions. A null holder means the cell is off-screen.
        SimpleTracker listFinder = new SimpleTracker() {
            @Override
            public View getViewAt(int index) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(index);
                // Return null if holder is not visible

                if (holder == null) {
                    return null;
                }
                return getImageView(holder);
            }
        };
        SimpleTracker pagerFinder = new SimpleTracker() {
            @Override
            public View getViewAt(int index) {
                RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(index);
                return holder == null ? null : ImagePagerAdapter2.getImageView(holder);
            }
        };
        gestureController = GestureTransitions.from(recyclerView, listFinder)
                .into(viewPager, pagerFinder);

        // The transition position doubles as the pager's alpha; 0 while leaving means the exit
        // finished, so the dialog closes.
        gestureController.addPositionUpdateListener((position, isLeaving) -> {
            LogUtil.debug(TAG,"yison addPositionUpdateListener pos = "
                    + position +" isLeaving = " + isLeaving);

            setViewAlpha(position);
            if (position == 0f && isLeaving) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // Stretches the shown dialog's window to full screen and clears the decor padding.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        dialog.getWindow().setAttributes(params);


    }
    /**
     * Holder for edit-mode photo cells inflated from item_small_photo, with the photo and its
     * delete button.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteView;
        ImageView photoView;
        public PhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * True only for the last position when there are fewer than nine photos. Example: 4 photos in
     * edit mode give 5 items and position 4 is the add cell; 9 photos give 9 items and none is. In
     * view mode it also marks the last photo, which creation and binding treat as a plain image
     * because they check editable too.
     */
    private boolean isAddPosition(int position){
        int photoSize = photoList.size();
        if(photoSize == 9){
            return false;
        }
        if(position == getItemCount()-1){
            return true;
        }
        return false;
    }

    /**
     * In edit mode the image sits inside the holder's layout; in view mode the root view is the
     * image.
     */
    public ImageView getImageView(RecyclerView.ViewHolder holder) {
        if(holder instanceof PhotoViewHolder){
            return ((PhotoViewHolder)holder).photoView;
        }
        return  (ImageView) holder.itemView;
    }
    public PhotoGridAdapter(Context context, RecyclerView recyclerView) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Returns the live list, so callers see later additions and deletions.
     */
    public List<String> getPhotoList() {
        return photoList;
    }

    public void setCompressMode(  int mode){
        this.compressMode = mode;
    }
    public void setOnAddClickListener(OnAddClickListener listener) {
        itemClickListener = listener;
    }

    public void addPhoto(final String photo){
        // Shows the loading dialog, caches the image on a new thread and adds it back on the UI
        // thread; context must be an Activity for runOnUiThread.
        if(compressMode == 1){
            if(loadingDialog != null)
                loadingDialog.show();

            new Thread(){
                @Override
                public void run() {
                    super.run();
                    String newPath = photo;
                    try {
                        if(compressMode == 1)
                            newPath = ImageCache.cacheImage(photo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    final String cached = newPath;

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list change and notify run on the UI thread, since a
                            // RecyclerView adapter must be changed there.
                            if(photoList != null){
                                photoList.add(cached);
                            }
                            notifyDataSetChanged();
                            if(loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    });

                }
            }.start();
        }else {
            if(photoList != null){
                photoList.add(photo);
            }
            notifyDataSetChanged();
        }
    }
    public void setPhotos(final List<String> photos) {
        if(compressMode == 1){
            if(loadingDialog != null)
                loadingDialog.show();

            new Thread(){
                @Override
                public void run() {
                    super.run();
                    List<String> list = photos;
                    if(compressMode == 1){
                        // The paths returned by cacheImages replace the current photos once back
                        // on the UI thread.
                        list = ImageCache.cacheImages(photos);
                    }
                    final List<String> cached = list;
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoList.clear();
                            photoList.addAll(cached);
                            notifyDataSetChanged();
                            if(loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    });

                }
            }.start();
        }else {
            // Replaces the contents in place, so the list returned by getPhotoList stays the same
            // object.
            photoList.clear();
            photoList.addAll(photos);
            notifyDataSetChanged();
        }
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    protected SettingsProvider getSettings() {
       return settings ;
    }
    private final SettingsMenu settings = new SettingsMenu();

    /**
     * 展示某一张图片
     * @param index
     */
    public void showPhotoAt(int index) {
        gestureController.enter(index, true);
    }

    public void addPhotos(final List<String> photos){
        if(compressMode == 1){
            if(loadingDialog != null)
                loadingDialog.show();
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    List<String> list = photos;
                    if(compressMode == 1){
                        list = ImageCache.cacheImages(photos);
                    }
                    final List<String> cached = list;

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(photoList != null){
                                photoList.addAll(cached);
                            }
                            notifyDataSetChanged();
                            if(loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    });

                }
            }.start();
        }else {
            if(photoList != null){
                photoList.addAll(photos);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        // One extra slot for the add cell, none at nine photos: 3 photos give 4 items, 9 give 9.
        // View mode shows only the photos.
        if(editable){//编辑状态
            if(photoList == null){
                return 1;
            }
            if(photoList.size() == 9){
                return photoList.size();
            }
            return photoList.size()+1;
        }else {
            //查看状态
            return photoList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        if(isAddPosition(position)){
            // 1002 marks the add cell; onCreateViewHolder checks it together with editable.
            return 1002;
        }
        return imageViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The add cell only forwards taps to OnAddClickListener; with no listener set, a tap does
        // nothing.
        if(editable && isAddPosition(position)){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null){
                        itemClickListener.onAddClick();
                    }
                }
            });
            return;
        }
        if(editable){
            // Edit-mode cells put the click listener and the image_index tag on the inner photo
            // view, so the tapped view carries its own index into onClick.
            PhotoViewHolder holder1 = (PhotoViewHolder) holder;
            Glide.with(context).load(photoList.get(position))
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.icon_default_photo)
                    .error(R.drawable.icon_default_photo).into(holder1.photoView);
            holder1.photoView.setOnClickListener(this);
            holder1.photoView.setTag(R.id.image_index,position);

            holder1.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the position captured at bind time, then rebinds the cells after it
                    // so their listeners and tags pick up the shifted positions; e.g. with 5
                    // photos, deleting index 1 leaves 4 and notifies a change at 1 for 3 items.
                    photoList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,photoList.size()-position);
                }
            });
            return;
        }

        if (holder.itemView instanceof ImageView) {
            Glide.with(context).load(photoList.get(position))
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.icon_default_photo)
                    .error(R.drawable.icon_default_photo).into((ImageView)holder.itemView);
        }
        // View-mode cells are bare ImageViews, so the listener and tag go on the root view.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(R.id.image_index,position);
    }

    @Override
    public void onClick(View view) {
        showImageViewer(view);
        // showImageViewer must run first because it creates the gestureController that showPhotoAt
        // uses.
        showPhotoAt((int) view.getTag(R.id.image_index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The add cell is an ImageView with the add icon centred over a background shape.
        if(editable && 1002 == viewType){

            final ImageView imageView = new ImageView(parent.getContext());
            ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
            // The one-shot layout listener sets the height to the measured width, making the cell
            // square, e.g. 240 px wide gives 240 px tall; without existing layout params it keeps
            // the measured size.
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            if(layoutParams == null){
                                layoutParams = new ViewGroup.LayoutParams(imageView.getMeasuredWidth(),imageView.getMeasuredHeight());
                            }else {
                                layoutParams.height = imageView.getMeasuredWidth();
                            }

                            imageView.setLayoutParams(layoutParams);
                        }
                    }
            );
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_footer_add_bg));
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_add_photo));
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(imageView) { };
            return  viewHolder;
        }

        if(editable){
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_photo,parent,false);
            // The inflated edit-mode cell is squared the same way as the add cell.
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                            if(layoutParams == null){
                                layoutParams = new ViewGroup.LayoutParams(rootView.getMeasuredWidth(),rootView.getMeasuredHeight());
                            }else {
                                layoutParams.height = rootView.getMeasuredWidth();
                            }

                            rootView.setLayoutParams(layoutParams);
                        }
                    }
            );
            PhotoViewHolder holder = new PhotoViewHolder(rootView);
            return holder;
        }

        // View-mode cells, including a last photo that carries type 1002, get a square,
        // centre-cropped ImageView.
        final ImageView imageView = new ImageView(parent.getContext());
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        if(layoutParams == null){
                            layoutParams = new ViewGroup.LayoutParams(imageView.getMeasuredWidth(),imageView.getMeasuredHeight());
                        }else {
                            layoutParams.height = imageView.getMeasuredWidth();
                        }

                        imageView.setLayoutParams(layoutParams);
                    }
                }
        );
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) { };

    }

    public interface  OnAddClickListener {
        public void onAddClick();
    }
}
