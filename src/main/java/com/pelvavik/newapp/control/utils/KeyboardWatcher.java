/*
 * Infers software keyboard visibility from changes in the height of the window's visible display
 * frame, checked on every global layout of the decor view. The first layout only records a
 * baseline. Later layouts compare against the last recorded height and report jumps of more than
 * 200 pixels to the listener. The layout listener is never removed, so it lasts as long as the
 * window's view tree.
 */
package com.pelvavik.newapp.control.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects software keyboard visibility changes from the decor view layout.
 */
public class KeyboardWatcher {
    private OnKeyboardListener listener;
    private View decorView;

    /**
     * Zero means no baseline yet. The field is updated only on the first layout and after a
     * reported change.
     */
    int lastHeight;

    /**
     * Creates a keyboard watcher for the given activity window.
     */
    public KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int height = r.height();
                if (lastHeight == 0) {
                    lastHeight = height;
                    return;
                } else if (lastHeight == height) {
                    return;
                } else {
                    // Changes of 200 pixels or less leave lastHeight unchanged, so small shifts
                    // are measured against the older baseline. For example, a change from 1920 to
                    // 1100 reports onKeyboardShown(820).
                    if (lastHeight - height > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(lastHeight - height);
                        }
                        lastHeight = height;
                        return;
                    } else if (height - lastHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardHidden(height - lastHeight);
                        }
                        lastHeight = height;
                        return;
                    }
                }
            }
        });
    }


    /**
     * The listener is set after the layout observer is registered, and the callbacks check for
     * null, so layouts before that point are measured but notify no one.
     */
    public static void addKeyboardListener(Activity activity, OnKeyboardListener listener) {

        KeyboardWatcher wather = new KeyboardWatcher(activity);
        wather.setListener(listener);
    }

    private void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies registered listeners when the keyboard appears or disappears.
     */
    public interface OnKeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
