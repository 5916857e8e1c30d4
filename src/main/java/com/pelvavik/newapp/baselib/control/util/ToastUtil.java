/*
 * Shows a long toast with a custom text layout, placed a quarter of the screen height below
 * centre. showToast builds a new toast on each call. showReusableToast keeps one toast and its
 * text view in static fields, building them on the first call and afterwards only changing the
 * text before showing it again.
 */
package com.pelvavik.newapp.baselib.control.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.newapp.baselib.R;

/**
 *Toast辅助类
 */
public class ToastUtil {
    private static final String TAG = ToastUtil.class.getSimpleName();
    /**
     * Used only by showReusableToast; showToast declares locals with the same names, so it never
     * touches these fields.
     */
    private static Toast customToast;
    private static TextView contentView;

    /***
     * 展示Toast
     * @param context 上下文
     * @param content 内容
     */
    public static void showToast(Context context, String content) {
        if (context == null) {
            LogUtil.error(TAG, "showCustomToast context is null");
            return;
        }
        Toast customToast = new Toast(context.getApplicationContext());
        TextView contentView = (TextView) View.inflate(context, R.layout.layout_custom_toast_newui, null);
        contentView.setText(content);
        customToast.setView(contentView);
        customToast.setDuration(Toast.LENGTH_LONG);
        int yOffset = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWm != null) {
            Display display = mWm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
                // A positive y offset moves the toast down from centre, so a 1920-pixel-high
                // display gives 480 pixels. If the window manager or display is missing, the
                // offset stays 0 and the toast is centred.
                yOffset = dm.heightPixels / 4;
            }
        }
        customToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, yOffset);
        customToast.show();
    }
    /**
     * 展示可复用的Toast
     * @param context 上下文
     * @param content 内容
     */
    public static void showReusableToast(Context context, String content) {
        if (context == null) {
            LogUtil.error(TAG, "showCustomToast context is null");
            return;
        }
        // The layout, duration and offset are computed only here on the first call, so a later
        // change of display size does not move the reused toast.
        if (customToast == null || contentView == null) {
            customToast = new Toast(context.getApplicationContext());
            contentView = (TextView) View.inflate(context.getApplicationContext(), R.layout.layout_custom_toast_newui, null);
            contentView.setText(content);
            customToast.setView(contentView);
            customToast.setDuration(Toast.LENGTH_LONG);
            int yOffset = 0;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mWm != null) {
                Display display = mWm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(dm);
                    yOffset = dm.heightPixels / 4;
                }
            }
            customToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, yOffset);
        }
        // Each call, including the first, resets the text, so repeated calls replace the message
        // in the same toast.
        contentView.setText(content);
        customToast.show();
    }
}
