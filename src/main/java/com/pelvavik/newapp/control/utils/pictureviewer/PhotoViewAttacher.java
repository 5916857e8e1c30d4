/*
 * Keeps zoom and pan as matrices on an ImageView in MATRIX scale type. baseMatrix fits the picture
 * into the view, suppMatrix collects the user's pinches, drags and flings, and applyMatrix sets
 * drawMatrix, base followed by supp, on the view after each change. onTouch feeds every event to
 * the scale and tap detectors, and to the drag detector while no pinch is in progress; that
 * detector calls back into onDrag and onFling. scale mirrors the zoom held in suppMatrix and
 * allows dragging and flinging only when zoomed in.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable (pinch, 1 to 4 times), draggable and flingable, and reports taps
 * and long presses.
 */
public class PhotoViewAttacher implements View.OnTouchListener, GestureListener {

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied in view coordinates after baseMatrix; update resets it.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final TouchGestureDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final AbstractScroller scroller;
    private View.OnLongClickListener longClickListener;
    private OnViewTapListener viewTapListener;
    /**
     * Total zoom applied through suppMatrix, kept between 1 and MAX_SCALE by onScale.
     */
    private float scale = 1f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // The drag detector reports back to this object through GestureListener.
        dragDetector = new EclairGestureDetector(imageView.getContext());
        dragDetector.setGestureListener(this);
        scroller = new IcsScroller(imageView.getContext());
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so scale stays within 1 to 4: at scale 3 a pinch factor of 1.5
                // is cut to 4/3, giving 4, and at scale 1.2 a factor of 0.5 is raised to 1/1.2,
                // giving 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scales about the pinch focus, so the point under the fingers stays in place.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        // Before layout the width is 0 and baseMatrix stays identity, so update must run again
        // once the view has a size or a new picture.
        update();
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Fits a newly set picture into the view and resets the zoom.
     */
    public void update() {
        baseMatrix.reset();
        suppMatrix.reset();
        scale = 1f;
        if (imageView.getDrawable() != null && imageView.getWidth() > 0) {
            float dw = imageView.getDrawable().getIntrinsicWidth();
            float dh = imageView.getDrawable().getIntrinsicHeight();
            // The smaller ratio fits the whole picture: a 540x540 picture in a 1080x1920 view
            // gives fit 2, is drawn at 1080x1080 and is moved down by 420 to centre it.
            float fit = Math.min(imageView.getWidth() / dw, imageView.getHeight() / dh);
            baseMatrix.postScale(fit, fit);
            baseMatrix.postTranslate((imageView.getWidth() - dw * fit) / 2, (imageView.getHeight() - dh * fit) / 2);
        }
        // ImageView applies the image matrix only in MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so pinch focus points and drag distances
        // are in view pixels.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling, which ends its frame loop on the next frame.
            scroller.forceFinished(true);
        }
        scaleDetector.onTouchEvent(event);
        // Skips dragging during a pinch so moving fingers do not also pan the picture.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        // Consuming the event keeps the rest of the gesture coming to this listener.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // At scale 1 the picture just fits, so drags are ignored.
        if (scale > 1f) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (scale <= 1f) {
            return;
        }
        // Bounds the fling to the larger side times the zoom, e.g. 1920 x 2 = 3840 pixels each
        // way.
        int range = (int) (Math.max(imageView.getWidth(), imageView.getHeight()) * scale);
        scroller.fling(0, 0, (int) -velocityX, (int) -velocityY, -range, range, -range, range, 0, 0);
        imageView.postOnAnimation(new Runnable() {
            private int lastX;
            private int lastY;

            @Override
            public void run() {
                // The loop ends once the scroller is finished, including after forceFinished from
                // a new touch.
                if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                    return;
                }
                // Adds only the change since the last frame; lastX and lastY start at 0, the
                // fling's start point.
                suppMatrix.postTranslate(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
                lastX = scroller.getCurrX();
                lastY = scroller.getCurrY();
                applyMatrix();
                imageView.postOnAnimation(this);
            }
        });
    }
}
