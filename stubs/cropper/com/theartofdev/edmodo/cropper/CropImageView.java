// Stand-in for android-image-cropper's CropImageView (not served; members keep the callers' names): shows an image under a movable crop window and returns the cropped bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image is laid out by its {@link ScaleType}; a crop window (in view pixels) lies over it and is
 * moved by dragging inside it and resized by dragging a corner, within the image and the view.
 * Dragging outside the window pans the image; with auto zoom enabled two fingers zoom it (1x to 4x).
 * {@link #getCroppedImageAsync()} cuts the window's part out of the image (transparent outside the
 * oval for {@link CropShape#OVAL}) on a worker thread and hands it to the listener.
 */
public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** How the image is fitted into the view; FIT_CENTER unless set. */
    public enum ScaleType {
        FIT_CENTER, CENTER_CROP
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        /**
         * Only the bitmap is carried here. The library's CropResult also reports an error, a URI
         * and the crop rectangle.
         */
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final int MAX_DECODE_SIDE = 2048;
    private static final float MAX_ZOOM = 4f;
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, PAN = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final ScaleGestureDetector scaleDetector;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Path shadePath = new Path();
    private final float density;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private float baseScale = 1f;
    private final RectF window = new RectF();
    private Rect requestedCropRect;
    private CropShape cropShape = CropShape.RECTANGLE;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean autoZoomEnabled;
    private boolean showProgressBar = true;
    private int aspectX;
    private int aspectY;
    private int minWidth;
    private int minHeight;
    private OnCropImageCompleteListener listener;
    private int loadGeneration;

    private int dragMode = NONE;
    private float lastX;
    private float lastY;
    private float fixedX;
    private float fixedY;
    private float signX;
    private float signY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        minWidth = minHeight = Math.round(32 * density);
        shadePaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x66FFFFFF);
        guidePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    // ---- setters the callers use ----

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        layoutImage();
    }

    /** Lets two fingers zoom the image under the crop window. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        // Here the flag only lets two fingers zoom the image. In the library, auto zoom makes the
        // image zoom in and out on its own as the crop window is resized.
        this.autoZoomEnabled = autoZoomEnabled;
    }

    /** Shows a spinner while the image loads and while it is cropped. */
    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        if (!showProgressBar) {
            progressBar.setVisibility(GONE);
        }
    }

    /** Fixes the crop window's aspect ratio to width : height. */
    public void setAspectRatio(int aspectWidth, int aspectHeight) {
        if (aspectWidth > 0 && aspectHeight > 0) {
            aspectX = aspectWidth;
            aspectY = aspectHeight;
            fitWindow();
        }
    }

    /** The smallest size, in view pixels, the crop window can be resized to. */
    public void b(int minWidth, int minHeight) {
        this.minWidth = Math.max(1, minWidth);
        this.minHeight = Math.max(1, minHeight);
    }

    /** Places the crop window (view pixels); it is kept within the image and the view. */
    public void setCropRect(Rect rect) {
        // This stub takes the rectangle in view pixels. The library takes it relative to the
        // source bitmap.
        requestedCropRect = rect == null ? null : new Rect(rect);
        layoutImage();
    }

    // ---- loading and cropping ----

    /** Decodes the image on a worker thread (scaled down to at most 2048 px, turned upright by its EXIF). */
    public void setImageUriAsync(final Uri uri) {
        final int generation = ++loadGeneration;
        setBusy(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        setBusy(false);
                        bitmap = decoded;
                        layoutImage();
                    }
                });
            }
        }).start();
    }

    /** Cuts out the crop window's part of the image and hands it to the listener; nothing happens before an image is loaded. */
    public void getCroppedImageAsync() {
        if (bitmap == null || window.isEmpty()) {
            return;
        }
        final Bitmap source = bitmap;
        final CropShape shape = cropShape;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        final RectF area = new RectF(window);
        inverse.mapRect(area);
        setBusy(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = crop(source, area, shape);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBusy(false);
                        // Without a listener the cropped bitmap is dropped silently here. The
                        // library's getCroppedImageAsync instead throws IllegalArgumentException
                        // when no listener is set.
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded != null && "file".equals(uri.getScheme())) {
                int degrees = exifDegrees(uri.getPath());
                if (degrees != 0) {
                    Matrix rotate = new Matrix();
                    rotate.postRotate(degrees);
                    decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
                }
            }
            return decoded;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static int exifDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap crop(Bitmap source, RectF area, CropShape shape) {
        Rect px = new Rect(Math.round(area.left), Math.round(area.top), Math.round(area.right), Math.round(area.bottom));
        if (!px.intersect(0, 0, source.getWidth(), source.getHeight()) || px.isEmpty()) {
            px.set(0, 0, source.getWidth(), source.getHeight());
        }
        Bitmap part = Bitmap.createBitmap(source, px.left, px.top, px.width(), px.height());
        // This stub masks the result to the oval itself. The library returns the rectangular cut
        // for an oval shape, and callers make it oval with its own helper.
        if (shape != CropShape.OVAL) {
            return part;
        }
        Bitmap oval = Bitmap.createBitmap(part.getWidth(), part.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(part, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(oval).drawOval(new RectF(0, 0, part.getWidth(), part.getHeight()), paint);
        return oval;
    }

    private void setBusy(boolean busy) {
        progressBar.setVisibility(busy && showProgressBar ? VISIBLE : GONE);
    }

    // ---- image and window geometry ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the image by the scale type and places the crop window anew. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        float vw = getWidth();
        float vh = getHeight();
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        baseScale = scaleType == ScaleType.CENTER_CROP ? Math.max(vw / bw, vh / bh) : Math.min(vw / bw, vh / bh);
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((vw - bw * baseScale) / 2f, (vh - bh * baseScale) / 2f);

        RectF allowed = allowedArea();
        if (requestedCropRect != null) {
            window.set(requestedCropRect);
        } else {
            // A square (or the fixed ratio) over 80% of the shorter side, in the middle.
            float side = 0.8f * Math.min(allowed.width(), allowed.height());
            window.set(allowed.centerX() - side / 2f, allowed.centerY() - side / 2f,
                    allowed.centerX() + side / 2f, allowed.centerY() + side / 2f);
        }
        fitWindow();
    }

    /** The part of the view that the image covers. */
    private RectF allowedArea() {
        RectF area = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(area);
        if (!area.intersect(0, 0, getWidth(), getHeight())) {
            area.setEmpty();
        }
        return area;
    }

    /** Gives the window the fixed ratio (about its centre), shrinks it into the image and moves it inside. */
    private void fitWindow() {
        if (bitmap == null || getWidth() == 0 || window.isEmpty()) {
            invalidate();
            return;
        }
        RectF allowed = allowedArea();
        float w = window.width();
        float h = window.height();
        if (aspectX > 0) {
            float ratio = aspectX / (float) aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float shrink = Math.min(1f, Math.min(allowed.width() / w, allowed.height() / h));
        w *= shrink;
        h *= shrink;
        float cx = window.centerX();
        float cy = window.centerY();
        window.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        keepWindowInside(allowed);
        invalidate();
    }

    private void keepWindowInside(RectF allowed) {
        float dx = Math.max(0, allowed.left - window.left) + Math.min(0, allowed.right - window.right);
        float dy = Math.max(0, allowed.top - window.top) + Math.min(0, allowed.bottom - window.bottom);
        window.offset(dx, dy);
    }

    /** Moves the image so that it still lies under the whole crop window. */
    private void keepImageUnderWindow() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = image.left > window.left ? window.left - image.left : image.right < window.right ? window.right - image.right : 0;
        float dy = image.top > window.top ? window.top - image.top : image.bottom < window.bottom ? window.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float zoom = values[Matrix.MSCALE_X] / baseScale;
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        keepImageUnderWindow();
        invalidate();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (autoZoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startDrag(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    drag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void startDrag(float x, float y) {
        float reach = 24 * density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.left, window.bottom}, {window.right, window.bottom}};
        for (float[] c : corners) {
            if (Math.abs(x - c[0]) < reach && Math.abs(y - c[1]) < reach) {
                dragMode = RESIZE;
                fixedX = c[0] == window.left ? window.right : window.left;
                fixedY = c[1] == window.top ? window.bottom : window.top;
                signX = c[0] == window.left ? -1 : 1;
                signY = c[1] == window.top ? -1 : 1;
                return;
            }
        }
        dragMode = window.contains(x, y) ? MOVE : PAN;
    }

    private void drag(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        if (dragMode == MOVE) {
            window.offset(dx, dy);
            keepWindowInside(allowedArea());
        } else if (dragMode == PAN) {
            matrix.postTranslate(dx, dy);
            keepImageUnderWindow();
        } else if (dragMode == RESIZE) {
            resizeTo(x, y);
        } else {
            return;
        }
        invalidate();
    }

    /** The grabbed corner follows the finger; the opposite corner stays. */
    private void resizeTo(float x, float y) {
        RectF allowed = allowedArea();
        float ratio = aspectX > 0 ? aspectX / (float) aspectY : 0;
        float w = Math.max(1f, (x - fixedX) * signX);
        float h = Math.max(1f, (y - fixedY) * signY);
        w = Math.max(w, minWidth);
        h = Math.max(h, minHeight);
        if (ratio > 0) {
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
        }
        float maxW = signX > 0 ? allowed.right - fixedX : fixedX - allowed.left;
        float maxH = signY > 0 ? allowed.bottom - fixedY : fixedY - allowed.top;
        if (w > maxW) {
            w = maxW;
            if (ratio > 0) {
                h = w / ratio;
            }
        }
        if (h > maxH) {
            h = maxH;
            if (ratio > 0) {
                w = h * ratio;
            }
        }
        float left = signX > 0 ? fixedX : fixedX - w;
        float top = signY > 0 ? fixedY : fixedY - h;
        window.set(left, top, left + w, top + h);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        shadePath.reset();
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            shadePath.addOval(window, Path.Direction.CW);
        } else {
            shadePath.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(shadePath, shadePaint);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, borderPaint);
            canvas.drawRect(window, guidePaint);
        } else {
            canvas.drawRect(window, borderPaint);
        }
        float len = Math.min(16 * density, Math.min(window.width(), window.height()) / 3f);
        float t = 3 * density;
        drawCorner(canvas, window.left, window.top, len, len, t);
        drawCorner(canvas, window.right, window.top, -len, len, t);
        drawCorner(canvas, window.left, window.bottom, len, -len, t);
        drawCorner(canvas, window.right, window.bottom, -len, -len, t);
    }

    private void drawCorner(Canvas canvas, float x, float y, float lx, float ly, float t) {
        canvas.drawRect(Math.min(x, x + lx), Math.min(y, y + (ly > 0 ? t : -t)), Math.max(x, x + lx), Math.max(y, y + (ly > 0 ? t : -t)), handlePaint);
        canvas.drawRect(Math.min(x, x + (lx > 0 ? t : -t)), Math.min(y, y + ly), Math.max(x, x + (lx > 0 ? t : -t)), Math.max(y, y + ly), handlePaint);
    }
}
