/*
 * Supplies fragment_baby_read as the layout of a BaseFragment and adds no setup or lazy loading.
 */
package com.pelvavik.newapp.view.fragment;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;

public class FragmentBabyRead extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_baby_read;
    }

    @Override
    public void init() {

    }

    @Override
    public void lazyLoad() {

    }
}
