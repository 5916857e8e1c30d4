package com.pelvavik.newapp.view.fragment;

import android.content.Intent;

import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.view.activity.ForgetActivity;
import com.pelvavik.newapp.view.activity.LoginActivity;

public class ForgetCompleteFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.forget_item_complete;
    }

    @Override
    public void init() {

    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Opens LoginActivity, to sign in with the new password, and closes the host. The cast requires this fragment to be hosted only by
     * ForgetActivity; any other host throws ClassCastException.
     */
    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        Intent intent=new Intent(getActivity(),LoginActivity.class);
        startActivity(intent);
        ((ForgetActivity)getActivity()).finish();
    }
}
