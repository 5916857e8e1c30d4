/*
 * Binds ContentDesActivity's six view fields and sends clicks on tv_left_fun and img_fun to
 * onViewClicked. A view that is both a field and a click target is looked up once with
 * findRequiredView, then cast, and the same reference is kept so its listener can be removed
 * later. unbind() clears every field and both listeners, and it throws if the bindings were
 * already cleared.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.EmptyRecyclerView;

public class ContentDesActivity_ViewBinding implements Unbinder {
    private ContentDesActivity target;
    private View leftFunView;
    private View imgFunView;

    public ContentDesActivity_ViewBinding(final ContentDesActivity target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.recyList = Utils.findRequiredViewAsType(source, R.id.recy_list, "field 'recyList'", EmptyRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // Any missing required view throws at bind time and names the field in the message, so a
        // layout that lacks one of these ids fails here rather than later.
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_fun, "field 'imgFun' and method 'onViewClicked'");
        target.imgFun = Utils.castView(view, R.id.img_fun, "field 'imgFun'", ImageView.class);
        imgFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled first, so a second unbind() sees null and throws.
        ContentDesActivity contentDesActivity = this.target;
        if (contentDesActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            contentDesActivity.imageView = null;
            contentDesActivity.recyList = null;
            contentDesActivity.swipeRefreshLayout = null;
            contentDesActivity.tvLeftFun = null;
            contentDesActivity.titleHeader = null;
            contentDesActivity.imgFun = null;
            // Listeners are cleared before the references are dropped, so the views no longer call
            // back into the activity.
            this.leftFunView.setOnClickListener(null);
            this.leftFunView = null;
            this.imgFunView.setOnClickListener(null);
            this.imgFunView = null;
        }
    }
}
