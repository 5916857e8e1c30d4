/*
 * Binds CommentReplyActivity's recyclerView field and sends clicks on tv_comment to its onClick.
 * The constructor looks up both views in the source view and fails at once if either is missing.
 * unbind() drops the references and the listener, and a second call to unbind() throws.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class CommentReplyActivity_ViewBinding implements Unbinder {
    private CommentReplyActivity boundActivity;
    private View commentView;

    public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source) {
        this.boundActivity = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
        this.commentView = view;
        // The Butter Knife debouncing listener drops a burst of repeated clicks, so a double tap
        // doesn't open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommentReplyActivity target = this.boundActivity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundActivity = null;
        target.recyclerView = null;
        this.commentView.setOnClickListener(null);
        this.commentView = null;
    }
}
