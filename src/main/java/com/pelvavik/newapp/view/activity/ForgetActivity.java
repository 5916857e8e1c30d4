/*
 * Runs the forgotten-password flow as two fragments in one container, step 0 the first form and
 * step 1 the completion screen. Each fragment is created on first show, then hidden and shown
 * rather than replaced, so its state is kept. index holds the visible step, with -1 meaning none
 * yet.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.view.fragment.ForgetCompleteFragment;
import com.pelvavik.newapp.view.fragment.ForgetItemFirstFragment;

public class ForgetActivity extends BaseActivity {

	@BindView(R.id.tv_left_fun)
	TextView tvLeftFun;
	@BindView(R.id.title_header)
	TextView titleHeader;
	int index = -1;
	Fragment[] fragments = new Fragment[2];
	/**
	 * Positions other than 0 and 1 create nothing.
	 */
	private void createFragment(int index) {
		switch (index) {
			case 0:
				fragments[0] = new ForgetItemFirstFragment();
				break;
			case 1:
				fragments[1] = new ForgetCompleteFragment();
				break;
			default:
				break;
		}
	}
	@Override
	public int getLayout() {
		return R.layout.activity_forget;
	}

	@Override
	protected void initRes() {
		tvLeftFun.setVisibility(View.VISIBLE);
		titleHeader.setText(getString(R.string.me_forget_password));
	}

	@Override
	public void initView() {
		showFragment(0);
	}

	@OnClick(R.id.tv_left_fun)
	public void onViewClicked() {
		// From the completion step, back returns to the first step; from the first step it closes
		// the screen.
		if (index==1) {
			showFragment(0);
		} else {
			finish();
		}
	}

	public void showFragment(int freshPosition) {
		// Showing the step that is already visible does nothing.
		if (index == freshPosition) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (index != -1) {
			transaction.hide(fragments[index]);
		}
		// For example, going from step 0 to step 1 the first time hides fragment 0, creates and
		// adds fragment 1 and sets index to 1; going back to 0 then hides 1 and shows the existing
		// 0.
		if (fragments[freshPosition] == null) {
			createFragment(freshPosition);
			transaction.add(R.id.rl_content, fragments[freshPosition]);
		} else {
			transaction.show(fragments[freshPosition]);
		}
		index = freshPosition;
		transaction.commit();
	}
}
