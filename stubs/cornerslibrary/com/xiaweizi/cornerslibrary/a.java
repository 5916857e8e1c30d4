// Stand-in for cornerslibrary's corner transformation (not served; callers name it `a`): a Glide 3 transformation that rounds corners.
package com.xiaweizi.cornerslibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Centre-crops the image to the target size (when Glide knows it) and rounds the corners that the
 * CornersProperty names with its radius; the cut-off corners are transparent.
 */
public class a extends BitmapTransformation {

    private final CornersProperty property;

    public a(Context context, CornersProperty property) {
        super(context);
        this.property = property;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap cropped = source;
        if (outWidth > 0 && outHeight > 0) {
            Bitmap reuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            cropped = TransformationUtils.centerCrop(reuse, source, outWidth, outHeight);
            if (reuse != null && reuse != cropped) {
                pool.put(reuse);
            }
        }
        int w = cropped.getWidth();
        int h = cropped.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float r = property.radius;
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        if (property.cornerType == CornersProperty.CornerType.TOP) {
            // Square off the bottom corners again.
            canvas.drawRect(new RectF(0, Math.max(0, h - r), w, h), paint);
        }
        if (cropped != source && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "com.xiaweizi.cornerslibrary.a(" + property.radius + "," + property.cornerType + ")";
    }
}
