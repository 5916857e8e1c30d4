/*
 * Builds non-cancelable loading dialogs from one shared layout with a spinning image and optional
 * message text; the second builder can also add a bottom button. Both builders inflate the layout,
 * set text visibility, start the rotation, add a dismiss listener that stops it, and show the
 * dialog before returning it. Back presses and outside touches cannot close the dialog, so the
 * caller keeps the returned Dialog and closes it through dismissDialog, unless the bottom button
 * closes it.
 */
package com.pelvavik.newapp.control.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.newapp.R;

/**
 * Utility methods for creating and dismissing the app's standard loading dialogs.
 */
public class DialogUtils {

    private static String TAG = "d";

    /**
     * 加载数据层的loading dialog
     */
    public static Dialog showLoadingDialog(Context context, String message, boolean isShow) {

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_for_connect_etc, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_MyDialog_Shape_Transparent_Fillet);
        dialog.setContentView(view);
        // Because it is not cancelable, back presses and outside touches leave the dialog open.
        dialog.setCancelable(false);

        TextView text_name = (TextView) view.findViewById(R.id.tv_name);
        TextView text_bottom_event = (TextView) view.findViewById(R.id.tv_bottom_event);
        // A null or empty message hides the text view, leaving only the spinner.
        if (TextUtils.isEmpty(message)) {
            text_name.setVisibility(View.GONE);
        } else {
            text_name.setText(message);
            text_name.setVisibility(View.VISIBLE);
        }

        final ImageView img = (ImageView) view.findViewById(R.id.img);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.animation_rotate_for_connect_etc);
        img.startAnimation(operatingAnim);

        // Clearing the animation on dismiss stops the rotation however the dialog is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                img.clearAnimation();
            }
        });

        // The dialog is shown before it is returned, so callers never call show themselves.
        dialog.show();

        return dialog;
    }

    /**
     * 加载数据层的loading dialog，可带一个底部按钮
     */
    public static Dialog showLoadingDialogWithAction(Context context, String message, boolean isShow, int type, String btnText, final View.OnClickListener listener) {

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_for_connect_etc, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_MyDialog_Shape_Transparent_Fillet);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        TextView text_name = (TextView) view.findViewById(R.id.tv_name);
        TextView text_bottom_event = (TextView) view.findViewById(R.id.tv_bottom_event);
        if (TextUtils.isEmpty(message)) {
            text_name.setVisibility(View.GONE);
        } else {
            text_name.setText(message);
            text_name.setVisibility(View.VISIBLE);
        }

        // The button appears only when there is label text and type is nonzero. For example, type
        // 0 with a label still gives a dialog without a button.
        if (TextUtils.isEmpty(btnText) || type == 0) {
            text_bottom_event.setVisibility(View.GONE);
        } else {
            text_bottom_event.setText(btnText);
            text_bottom_event.setVisibility(View.VISIBLE);
            // The caller's listener runs first and then the dialog is dismissed, so the listener
            // sees the dialog still open. With a null listener the click only closes the dialog.
            text_bottom_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(v);
                    dialog.dismiss();
                }
            });
        }
        final ImageView img = (ImageView) view.findViewById(R.id.img);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.animation_rotate_for_connect_etc);
        img.startAnimation(operatingAnim);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                img.clearAnimation();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * dialog正在显示时关闭它
     */
    public static void dismissDialog(Dialog dialog) {

        // Accepts null and already-closed dialogs, so callers can call it on every exit path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
