/*
 * Each view life, from onCreateView to onDestroyView, inflates and binds the layout, runs the
 * set-up hooks once in a fixed order and then allows lazyLoad(). The viewCreated flag is shared by
 * onViewCreated, setUserVisibleHint and onDestroyView, and keeps lazyLoad() from running while no
 * view exists. lazyLoad() may run again each time the fragment becomes visible or its view is
 * rebuilt. showToast, showMessage and showError end in a toast, and only while the fragment has an
 * activity.
 */
package com.pelvavik.newapp.baselib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.newapp.baselib.control.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId() and binds the views; once the view is
 * created, runs the set-up hooks (initView/initViews/init/setupViews, then initData and
 * onViewReady). lazyLoad() runs once the view exists and the fragment is visible to the user.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * True from the end of onViewCreated until onDestroyView; lazyLoad() runs only while it holds.
     */
    private boolean viewCreated;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    public void init() {
    }

    public void setupViews() {
    }

    public void initData() {
    }

    public void onViewReady() {
    }

    public void lazyLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        init();
        setupViews();
        initData();
        onViewReady();
        // Set only after every hook has run, so lazyLoad() never runs before set-up finishes.
        viewCreated = true;
        // Covers a fragment that was already visible before its view existed, when
        // setUserVisibleHint could not load.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads on each switch to visible while a view exists, so lazyLoad() may run more than
        // once.
        if (isVisibleToUser && viewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later visibility hint does not load into a view that is gone.
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showToast(String msg) {
        // Skipped when the fragment has no activity, for example after it is detached, so a late
        // call shows nothing.
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    public void showMessage(String msg) {
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    public void showLoading() {
    }

    public void showError(String msg) {
        showToast(msg);
    }
}
