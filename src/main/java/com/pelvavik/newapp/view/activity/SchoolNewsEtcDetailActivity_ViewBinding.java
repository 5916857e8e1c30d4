/*
 * Wires a SchoolNewsEtcDetailActivity to its views. The constructor finds the header, back button,
 * title, content, attachment button and attachment section by id, and stores them in the
 * activity's fields. Clicks on the back view and the attachment view both reach onViewClicked
 * through debouncing listeners. unbind nulls every field, removes both listeners, and throws
 * IllegalStateException on a second call.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class SchoolNewsEtcDetailActivity_ViewBinding implements Unbinder {
    private SchoolNewsEtcDetailActivity target;

    private View tvLeftFunView;
    private View llViewAttachmentView;

    public SchoolNewsEtcDetailActivity_ViewBinding(final SchoolNewsEtcDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        tvLeftFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_school_news_title = Utils.findRequiredViewAsType(source, R.id.tv_school_news_title, "field 'tv_school_news_title'", TextView.class);
        target.tv_school_news_content = Utils.findRequiredViewAsType(source, R.id.tv_school_news_content, "field 'tv_school_news_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_view_attachment, "field 'll_view_attachment' and method 'onViewClicked'");
        // ll_view_attachment and ll_attachment_root are kept as plain View, so no cast is checked
        // for them.
        target.ll_view_attachment = view;
        // Saved so unbind can remove the click listener even after the activity's field is
        // cleared.
        llViewAttachmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_attachment_root = Utils.findRequiredView(source, R.id.ll_attachment_root, "field 'll_attachment_root'");
    }

    @Override
    public void unbind() {
        SchoolNewsEtcDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleHeader = null;
        target.tvLeftFun = null;
        target.tv_school_news_title = null;
        target.tv_school_news_content = null;
        target.ll_view_attachment = null;
        target.ll_attachment_root = null;

        // The fields are nulled before the listeners are removed; this works because the binding
        // holds its own references to the two clickable views.
        tvLeftFunView.setOnClickListener(null);
        tvLeftFunView = null;
        llViewAttachmentView.setOnClickListener(null);
        llViewAttachmentView = null;
    }
}
