/*
 * A dialog that shows an animated uploading label until showFinished swaps it for a finished
 * layout. A touch outside does not cancel it. A repeating ValueAnimator cycles the label through
 * four strings every two seconds; the animator starts in onCreate, restarts in onStart if idle,
 * and is cancelled in onStop. show sizes the window to 180 by 150 dp once it is showing.
 */
package com.pelvavik.newapp.view.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.utils.ScreenHelper;

public class UploadDialog extends Dialog {

    private Activity hostActivity;

    public UploadDialog(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. It is used only
        // for the dp conversion in show.
        hostActivity = (Activity) context;
    }

    private TextView uploadingText;
    private LinearLayout finishedLayout;


    /**
     * Call this only after onCreate has run, because both views are null until then.
     */
    public void showFinished() {
        uploadingText.setVisibility(View.GONE);
        finishedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload);

        setCanceledOnTouchOutside(false);

        uploadingText = (TextView) findViewById(R.id.uploading);
        finishedLayout = (LinearLayout) findViewById(R.id.upload_finished);


        if (dotsAnimator == null) {
            // The animator runs from 0 to 4 over 2000 ms, and the modulo in the listener maps the
            // final 4 back to 0. Each of the four texts therefore shows for about half a second
            // per cycle.
            dotsAnimator = ValueAnimator.ofInt(0, 4).setDuration(2000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int anim = (int) animation.getAnimatedValue() % 4;
                    switch (anim) {
                        case 0:
                            uploadingText.setText(getContext().getString(R.string.str_uploading_0));
                            break;
                        case 1:
                            uploadingText.setText(getContext().getString(R.string.str_uploading_1));
                            break;
                        case 2:
                            uploadingText.setText(getContext().getString(R.string.str_uploading_2));
                            break;
                        case 3:
                            uploadingText.setText(getContext().getString(R.string.str_uploading_3));
                            break;
                    }
                }
            });
        }
        dotsAnimator.start();


    }


    private ValueAnimator dotsAnimator;

    @Override
    protected void onStart() {
        super.onStart();
        // isStarted prevents a restart on the first show, when onCreate has already started the
        // animator before onStart.
        if (dotsAnimator != null && !dotsAnimator.isStarted()) {
            dotsAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        if (dotsAnimator != null) {
            dotsAnimator.cancel();
        }
        super.onStop();
    }

    @Override
    public void show() {

        super.show();

        // Layout params are applied after super.show, once the window exists. The 180 by 150 dp
        // size is converted to pixels through ScreenHelper.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenHelper.getInstance(hostActivity).dp2px(180);
        lp.height = ScreenHelper.getInstance(hostActivity).dp2px(150);
        dialogWindow.setAttributes(lp);
    }
}
