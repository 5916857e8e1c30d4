/*
 * Hosts a DynamicDetailFragment in the window's content area, passing the "EXTRAS_DYNAMIC_ID"
 * extra, or -1 when it is missing, to the fragment.
 */
package com.pelvavik.newapp.view.activity;

import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.view.fragment.DynamicDetailFragment;

public class DynamicDetailActivity extends BaseActivity {

	@Override
	protected int getLayout() {
		return 0;
	}

	@Override
	protected void initRes() {
		int dynamicId = getIntent().getIntExtra("EXTRAS_DYNAMIC_ID", -1);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, DynamicDetailFragment.newInstance(dynamicId))
			.commit();
	}

	@Override
	protected void initView() {

	}
}
