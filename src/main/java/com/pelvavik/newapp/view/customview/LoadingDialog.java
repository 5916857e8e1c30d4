package com.pelvavik.newapp.view.customview;

import android.app.Dialog;
import android.content.Context;

import com.pelvavik.newapp.R;

/**
 * The app's waiting dialog, shown while a request or an upload runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.loading_dialog);
    }
}
