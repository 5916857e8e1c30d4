/*
 * Connects TeacherBabySignInActivity's annotated fields and click handler to the views under a
 * given root. The constructor looks up each required id, casts it to the field's type and stores
 * it on the activity. The four clickable views also get a debouncing listener that forwards to
 * onClick, and they are kept here so unbind can detach them. unbind clears the activity's view
 * fields and these listeners, and it can run only once.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

public class TeacherBabySignInActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind depends on this.
     */
    private TeacherBabySignInActivity target;

    /**
     * Kept only so unbind can remove their listeners.
     */
    private View backBtnView;
    private View startView;
    private View endView;
    private View queryBtnView;

    public TeacherBabySignInActivity_ViewBinding(final TeacherBabySignInActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view fails here, and the message names the field and method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
        backBtnView = view;
        // Debounced, so a rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        target.startTimeText = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeText'", TextView.class);
        target.endTimeText = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'progressBar'", RelativeLayout.class);
        // The start, end and query views have no field and are bound only for their click handler.
        view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.end, "method 'onClick'");
        endView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.query_btn, "method 'onClick'");
        queryBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        TeacherBabySignInActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.titleHeader = null;
        target.startTimeText = null;
        target.endTimeText = null;
        target.recyclerView = null;
        target.emptyTv = null;
        target.progressBar = null;

        // Removing the listeners drops their references to the activity along with the cleared
        // fields.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        startView.setOnClickListener(null);
        startView = null;
        endView.setOnClickListener(null);
        endView = null;
        queryBtnView.setOnClickListener(null);
        queryBtnView = null;
    }
}
