// Stand-in for bottomdialog's BaseBottomDialog (not served; members keep the callers' names): a DialogFragment shown at the bottom with the subclass's layout.
package me.shaohui.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Subclasses give the layout ({@link #getLayoutRes()}) and fill its views ({@link #bindView(View)});
 * the dialog spans the screen width at the bottom, dims what is behind it by
 * {@link #getDimAmount()}, and is shown with {@link #show(FragmentManager)}.
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /** The layout resource of the dialog's content. */
    public abstract int getLayoutRes();

    /** Binds the views of the inflated layout. */
    public abstract void bindView(View v);

    /** How much the screen behind the dialog is dimmed, 0 to 1. */
    public float getDimAmount() {
        return 0.2f;
    }

    /** Shows the dialog at the bottom of the screen. */
    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = getDimAmount();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
