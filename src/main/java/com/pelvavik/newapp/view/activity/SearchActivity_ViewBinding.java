/*
 * Wires a SearchActivity's views to its fields and its click handler. The constructor finds each
 * required view in the source hierarchy, casts it and stores it on the target. It attaches click
 * listeners to the back image and the search text, and both call onViewClicked. unbind undoes this
 * once: it nulls the target's fields and detaches the two listeners, and a second call throws.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.view.customview.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Kept here so unbind can still detach the listener after it has nulled the target's imgBack
     * field.
     */
    private View imgBackView;

    private View tvSearchView;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View first so that the same instance can be cast into the field and
        // also given the click listener.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // The debouncing listener drops clicks that come in quick succession before doClick runs,
        // so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flowLayoutHots = Utils.findRequiredViewAsType(source, R.id.flowLayout_hots, "field 'flowLayoutHots'", FlowLayout.class);
        target.flowLayoutHits = Utils.findRequiredViewAsType(source, R.id.flowLayout_hits, "field 'flowLayoutHits'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A null target means unbind has already run, and a repeat call fails loudly instead of
        // being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBack = null;
        target.searchView = null;
        target.tvSearch = null;
        target.flowLayoutHots = null;
        target.flowLayoutHits = null;

        // Removing the listeners stops the anonymous classes, which capture the activity, from
        // being reachable through these views.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
