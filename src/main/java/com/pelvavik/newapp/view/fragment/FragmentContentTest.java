/*
 * Inflates fragment_content_test in its own onCreateView, returns 0 from getLayoutId and leaves
 * initView and initData empty.
 */
package com.pelvavik.newapp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;

public class FragmentContentTest extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    /**
     * false returns the inflated view without adding it to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_test, container, false);
        return view;
    }

    @Override
    public void initData() {

    }
}
