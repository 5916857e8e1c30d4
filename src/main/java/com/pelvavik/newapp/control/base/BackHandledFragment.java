/*
 * Gives BaseFragment empty defaults, layout id 0 and no-op setup, for subclasses to override.
 */
package com.pelvavik.newapp.control.base;

import com.pelvavik.newapp.baselib.base.BaseFragment;

public class BackHandledFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

}
