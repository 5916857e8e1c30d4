/*
 * Shows a title-less confirm dialog with a message and two buttons, whose labels default to the OK
 * and Cancel strings. The setters store text and callbacks, and onCreate copies them into the
 * views. One shared click listener routes both buttons: a button with a callback runs it and
 * leaves the dialog open, while a button without one just dismisses.
 */
package com.pelvavik.newapp.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvavik.newapp.R;

/**
 * 自定义的对话框
 */
public class CustomDialog extends Dialog {


    private TextView negativeButtonView;
    private TextView positiveButtonView;
    private TextView messageView;
    private String message;
    private ClickCallback positiveListener;
    private ClickCallback negativeListener;
    private String positiveText;
    private String negativeText;

    public CustomDialog(Context context) {
        super(context);
        positiveText = context.getString(R.string.str_ok);
        negativeText = context.getString(R.string.str_cancel);
    }


    /**
     * These values are read only in onCreate, which runs once, so setter calls after the dialog
     * has first been shown do not change what is displayed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, ClickCallback clickListener) {
        positiveListener = clickListener;
        positiveText = text;
    }

    public void setNegativeButton(String text, ClickCallback clickListener) {
        negativeListener = clickListener;
        negativeText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because requesting a feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_custom);

        messageView = (TextView) findViewById(R.id.message);
        negativeButtonView = (TextView) findViewById(R.id.negative_btn);
        positiveButtonView = (TextView) findViewById(R.id.positive_btn);
        messageView.setText(message);

        negativeButtonView.setText(negativeText);
        positiveButtonView.setText(positiveText);
        negativeButtonView.setOnClickListener(clickListener);
        positiveButtonView.setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When a callback exists, the return skips dismiss(), so that callback must close the
            // dialog itself if wanted. Ids other than the two buttons return without dismissing.
            switch (v.getId()) {
                case R.id.positive_btn:
                    if (positiveListener != null) {
                        positiveListener.onClick();
                        return;
                    }
                    break;
                case R.id.negative_btn:
                    if (negativeListener != null) {
                        negativeListener.onClick();
                        return;
                    }
                    break;
                default:
                    return;
            }
            dismiss();
        }
    };

    public interface ClickCallback {
        void onClick();
    }

}
