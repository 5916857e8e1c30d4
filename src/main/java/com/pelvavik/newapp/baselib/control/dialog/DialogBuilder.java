/*
 * Wraps an AlertDialog whose window content is replaced by an inflated layout, storing click
 * listeners, texts and visibilities per view id in sparse arrays and applying them only inside
 * show(). The setters just store values, so they can be called before or between shows, and each
 * show of a hidden dialog reapplies every stored entry to the layout's views.
 */
package com.pelvavik.newapp.baselib.control.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvavik.newapp.baselib.control.util.LogUtil;

/**
 * DialogBuilder.java
 * <Strong>第一步 调用create方法,方入上下文</Strong>
 * <Strong>第二步 调用setLayout 方法 传入的layout id</Strong>
 * <Strong>第三步 调用 setClickListener 给每个控件都设置监听器</Strong>
 */
public class DialogBuilder {
    private static final String TAG = DialogBuilder.class.getSimpleName();
    private AlertDialog dialog;
    private Context context;
    private android.view.Window window;
    private View contentView;
    /**
     * Keyed by view id; append on an id already present replaces its value, so the last call for
     * an id wins.
     */
    private SparseArray<View.OnClickListener> clickListeners;
    private SparseArray<String> textValues;
    private SparseArray<Integer> visibilityValues;

    public static DialogBuilder create(Context context) {
        DialogBuilder builder = new DialogBuilder();
        builder.context = context;
        builder.clickListeners = new SparseArray<View.OnClickListener>();
        builder.textValues = new SparseArray<String>();
        builder.visibilityValues = new SparseArray<Integer>();
        // The dialog is created here, so for a builder made by create the null checks in dismiss
        // and show never trip.
        builder.dialog = new AlertDialog.Builder(context).create();
        return builder;
    }

    public DialogBuilder setLayout(int layoutId) {
        // Inflated without a parent; show later installs this view as the window content, so it
        // must be set before the first show.
        contentView = View.inflate(context, layoutId, null);
        return this;
    }

    public DialogBuilder setVisibility2(int id, int visibility) {
        // Resource ids are positive, so a zero or negative id is ignored and the chain continues.
        if (id <= 0)
            return this;
        visibilityValues.append(id, visibility);
        return this;
    }
 /*
     设置监听
     @param id 设置监听后的layout id
     @param clickListener 传入的监听器
     @return 当前的DialogBuilder对象
 */
    public DialogBuilder setClickListener(@IdRes int id, View.OnClickListener clickListener) {
        if (id <= 0)
            return this;
        clickListeners.append(id, clickListener);
        return this;
    }

    //设置文本值，传入layout的ID和文本字符串
    public DialogBuilder setText2(@IdRes int id, String text) {
        if (id <= 0)
            return this;

        textValues.append(id, text);
        return this;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        LogUtil.info(TAG, "dismiss");
        dialog.dismiss();
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        // A dialog that is already visible is left alone, so values set while it shows take effect
        // only on the next show after it is hidden.
        if (!dialog.isShowing()) {
            LogUtil.info(TAG, "show");
            dialog.show();

            // The window exists only after dialog.show(), and the content view is installed once
            // per window, replacing the alert's own layout.
            if (window != dialog.getWindow() && dialog.getWindow() != null) {
                window = dialog.getWindow();
                if (contentView != null) {
                    window.setContentView(contentView);
                }
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                int id = clickListeners.keyAt(i);
                contentView.findViewById(id).setOnClickListener(clickListeners.get(id));
            }


            for (int i = 0; i < textValues.size(); i++) {
                int id = textValues.keyAt(i);
                View view = contentView.findViewById(id);
                // Text goes only to views that are TextViews, buttons included; any other view
                // with that id is skipped.
                if (view instanceof TextView) {
                    ((TextView) view).setText(textValues.get(id));
                }
            }

            for (int i = 0; i < visibilityValues.size(); i++) {
                int id = visibilityValues.keyAt(i);
                View view = contentView.findViewById(id);
                view.setVisibility(visibilityValues.get(id));
            }

        }
    }
}
