/*
 * Binds the add-school-news screen's layout views to fields of AddSchoolNewsEtcActivity and sends
 * clicks from five views to its single onViewClicked method, then undoes both in unbind. The
 * constructor looks up each id under the given root, stores nine views on the target, and keeps
 * its own references to the five clickable ones. The lookup helpers raise an error naming the
 * field or method when an id is missing or has the wrong type, so the layout must contain every id
 * used here. unbind may run once per binding; a second call throws.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class AddSchoolNewsEtcActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private AddSchoolNewsEtcActivity target;

    /**
     * The clickable views are held here only so that unbind can detach their listeners.
     */
    private View leftFunView;
    private View rightFunView;
    private View selectClassView;
    private View selectPersonalityView;
    private View addAttachmentView;

    public AddSchoolNewsEtcActivity_ViewBinding(final AddSchoolNewsEtcActivity target, View source) {
        this.target = target;

        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        // The description string is used only in the error raised when this id is absent from the
        // layout.
        View view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
        // All five listeners call the same onViewClicked, so that method must tell the sources
        // apart by the id of the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View view1 = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'tvRightFun' and method 'onViewClicked'");
        target.tvRightFun = Utils.castView(view1, R.id.tv_right_fun, "field 'tvRightFun'", TextView.class);
        rightFunView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Display-only views like this one get a field but no listener.
        target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);

        View view2 = Utils.findRequiredView(source, R.id.iv_select_class, "field 'iv_select_class' and method 'onViewClicked'");
        target.iv_select_class = Utils.castView(view2, R.id.iv_select_class, "field 'iv_select_class'", ImageView.class);
        selectClassView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tv_person_type = Utils.findRequiredViewAsType(source, R.id.tv_person_type, "field 'tv_person_type'", TextView.class);
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        target.et_input_content = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'et_input_content'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        // This view and ll_add_attachment are wired only for clicks and have no field on the
        // target, which is why unbind clears nine fields but five listeners.
        View view3 = Utils.findRequiredView(source, R.id.iv_select_personality, "method 'onViewClicked'");
        selectPersonalityView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        View view4 = Utils.findRequiredView(source, R.id.ll_add_attachment, "method 'onViewClicked'");
        this.addAttachmentView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the target's fields reachable after this.target is cleared, and the
        // null check turns a second unbind into an exception.
        AddSchoolNewsEtcActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.titleHeader = null;
        target.tvLeftFun = null;
        target.tvRightFun = null;
        target.tv_class_name = null;
        target.iv_select_class = null;
        target.tv_person_type = null;
        target.et_title = null;
        target.et_input_content = null;
        target.recyclerView = null;

        // Each anonymous listener captures the target, so removing the listeners drops the views'
        // hold on the activity.
        leftFunView.setOnClickListener(null);
        this.leftFunView = null;
        rightFunView.setOnClickListener(null);
        this.rightFunView = null;
        selectClassView.setOnClickListener(null);
        this.selectClassView = null;
        selectPersonalityView.setOnClickListener(null);
        this.selectPersonalityView = null;
        addAttachmentView.setOnClickListener(null);
        this.addAttachmentView = null;
    }
}
