/*
 * Binds a FragmentBreedFood to its layout. Six views are found by id, type-checked and stored in
 * the fragment's fields. The back text and the add image also pass debounced clicks to
 * onViewClicked, which tells them apart by id. unbind nulls the fields and detaches both
 * listeners, and it throws if the binding was already released.
 */
package com.pelvavik.newapp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentBreedFood_ViewBinding implements Unbinder {
    private FragmentBreedFood target;

    private View leftFunView;
    private View imgFunView;

    public FragmentBreedFood_ViewBinding(final FragmentBreedFood target, View source) {
        this.target = target;

        // A single lookup per clickable view serves both the typed field and the listener, so each
        // click target is one instance.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
        target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'", TextView.class);
        leftFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_fun, "field 'imgFun' and method 'onViewClicked'");
        target.imgFun = Utils.castView(view, R.id.img_fun, "field 'imgFun'", ImageView.class);
        imgFunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        // The refresh layout is required like every other view here, so a layout without R.id.pull
        // makes the binding fail.
        target.pull = Utils.findRequiredViewAsType(source, R.id.pull, "field 'pull'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentBreedFood target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeftFun = null;
        target.titleHeader = null;
        target.imgFun = null;
        target.lvContent = null;
        target.tvNone = null;
        target.pull = null;

        // Clearing the listeners drops their references to the fragment, and nulling the kept
        // views leaves this binding holding nothing afterward.
        leftFunView.setOnClickListener(null);
        leftFunView = null;
        imgFunView.setOnClickListener(null);
        imgFunView = null;
    }
}
