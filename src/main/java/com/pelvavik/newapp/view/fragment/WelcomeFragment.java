/*
 * Works as a routing screen and shows nothing of its own. As soon as its view is set up, it checks
 * the login state and a stored phone-check flag. It then starts either the main activity or the
 * login activity and finishes its host.
 */
package com.pelvavik.newapp.view.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseFragment;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.utils.Shelper;
import com.pelvavik.newapp.view.activity.LoginActivity;
import com.pelvavik.newapp.view.activity.MainActivity;

/**
 * Description:欢迎页面
 */
public class WelcomeFragment extends BaseFragment {

    public static Fragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        Shelper sp = new Shelper(getActivity().getApplicationContext());
        // The flag is read from local storage under the key "SP_CHECK_PHONE".
        Boolean isCheck = sp.getBoolean("SP_CHECK_PHONE");

        Log.e("---isCheck---",""+isCheck);
        Log.e("---isLogin---",""+UserManager.getInstance(getActivity().getApplicationContext()).isLoggedIn());

        Intent intent;
        // Both conditions are needed to go to MainActivity. For example, a user who is logged in
        // but has a false flag is sent to LoginActivity.
        if (UserManager.getInstance(getActivity().getApplicationContext()).isLoggedIn() && isCheck) {
            intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
        } else {
            intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        }

        startActivity(intent);
        // Finishing the host means pressing Back in the next screen does not return to this one.
        getActivity().finish();
    }

    @Override
    public void initData() {

    }
}
