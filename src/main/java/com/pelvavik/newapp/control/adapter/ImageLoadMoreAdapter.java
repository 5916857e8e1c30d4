/*
 * Shows a square-celled photo grid with a load-more footer as the last item, asks a listener for
 * more photos when the user scrolls near the end, and opens a full-screen swipeable viewer
 * animated out of the tapped cell. The constructor hooks a scroll listener on the given
 * RecyclerView, which must use a GridLayoutManager; once onLoadMore fires, loadingMore stays set
 * and no further load is requested until the caller calls setLoadingMore(false). Photos arrive
 * through setPhotos or addPhotos. A tap first builds the viewer dialog and gestureController in
 * showImageViewer and then enters it at the cell's index.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class ImageLoadMoreAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final String TAG = "n";
    private Context context;
    private List<String> photoList = new ArrayList<>();
    private ViewsTransitionAnimator<Integer> gestureController;
    private ViewPager viewPager;
    private Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * Number of trailing items, footer included, within which the next load is requested.
     */
    private int preloadThreshold = 3;
    private boolean loadMoreEnabled = true;
    /**
     * Set when onLoadMore fires and cleared only by setLoadingMore, so the scroll listener does
     * not request the same page again while scrolling.
     */
    private boolean loadingMore;
    private final int loadMoreViewType = 100;
    private final int imageViewType = 101;
    private OnLoadMoreListener loadMoreListener;
    private int sizeMode =2;

    /**
     * Image cells are bare ImageViews, so the holder's root view is the image.
     */
    public ImageView getImageView(RecyclerView.ViewHolder holder) {
        return  (ImageView) holder.itemView;
    }
    public ImageLoadMoreAdapter(Context context, RecyclerView recyclerView) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                LogUtil.info("jlzou ImageLoadMoreAdapter lastPosition --> " , lastPosition + "");
                LogUtil.info("jlzou ImageLoadMoreAdapter itemCount  --> " , totalItemCount + " ");

                // Example: 20 photos plus the footer give 21 items, so a load fires once the last
                // visible position reaches 18. totalItemCount > 1 requires at least one photo
                // besides the footer. With no listener set, loadingMore stays false.
                if (loadMoreEnabled && !loadingMore &&
                        lastPosition >= (totalItemCount - preloadThreshold)
                        && totalItemCount > 1) {
                    if (loadMoreListener != null) {
                        loadingMore = true;
                        LogUtil.info(TAG,"jlzou ImageLoadMoreAdapter labeled onLoadMore");
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }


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
        // Back or an outside tap runs the exit animation instead of closing at once; the position
        // listener dismisses the dialog when the exit ends.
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

        // Gives the transition the grid cell for a photo index; photo indexes equal layout
        // positions because the footer is last. Null tells it the cell is off-screen.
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
        // Links grid and pager, so entering and exiting animate between a cell and the full-screen
        // page with the same index.
        gestureController = GestureTransitions.from(recyclerView, listFinder)
                .into(viewPager, pagerFinder);

        gestureController.addPositionUpdateListener((position, isLeaving) -> {
            LogUtil.debug(TAG,"yison addPositionUpdateListener pos = "
                    + position +" isLeaving = " + isLeaving);

            // The transition position is used directly as the pager's alpha; reaching 0 while
            // leaving means the exit has finished, so the dialog is closed.
            setViewAlpha(position);
            if (isLeaving && position == 0f) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // Stretches the shown dialog's window to full screen width and height and clears the decor
        // view's padding.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        dialog.getWindow().setAttributes(params);

    }

    protected SettingsProvider getSettings() {
        return settings;
    }
    private final SettingsMenu settings = new SettingsMenu();

    /**
     * Works only after showImageViewer has created gestureController; onClick keeps that order.
     */
    public void showImageAt(int index) {
        gestureController.enter(index, true);
    }

    public interface  OnLoadMoreListener {
        public void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setPhotos(List<String> photos) {
        photoList.clear();
        photoList.addAll(photos);
        // Copies the given photos into the internal list instead of keeping the caller's list,
        // then redraws everything.
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the footer's visibility changes only when the footer is next bound, for
     * instance after addPhotos.
     */
    public void  setLoadingMore(boolean loadingMore){
        this.loadingMore = loadingMore;
    }
    public void addPhotos(List<String> photos){
        if(photoList != null){
            photoList.addAll(photos);
        }
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // One extra position for the load-more footer, so an empty grid still has one item.
        return photoList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == getItemCount()-1){
            return loadMoreViewType;
        }
        return imageViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer is visible only while a load is running and loading is enabled, and gone
        // otherwise; it gets no click listener.
        if(getItemViewType(position) == loadMoreViewType){
            final View view = holder.itemView;
            if(loadMoreEnabled && loadingMore){
                if(view.getVisibility() != View.VISIBLE){
                    view.setVisibility(View.VISIBLE);
                }
            }else {
                if(view.getVisibility() == View.VISIBLE){
                    view.setVisibility(View.GONE);
                }
            }
        }else {
            if (holder.itemView instanceof ImageView) {
                Glide.with(context).load(photoList.get(position))
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.icon_default_photo)
                        .error(R.drawable.icon_default_photo).into((ImageView)holder.itemView);
            }
        }

        holder.itemView.setOnClickListener(getItemViewType(position) == loadMoreViewType ? null : this);
        // The position stored under image_index is read back in onClick to pick the page to open.
        holder.itemView.setTag(R.id.image_index,position);

    }

    @Override
    public void onClick(View view) {
        showImageViewer(view);
        // showImageViewer must run first because it creates the gestureController that showImageAt
        // uses.
        showImageAt((int) view.getTag(R.id.image_index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == loadMoreViewType){
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new RecyclerView.ViewHolder(rootView) {
            };
        }

        final ImageView imageView = new ImageView(parent.getContext());
        // Makes the cell square after its first layout: the listener removes itself, then sets the
        // height to the measured width, e.g. a 360 px wide cell becomes 360 px tall. Without
        // existing layout params it keeps the measured width and height as they are.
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
}
