/*
 * Shows care pages in a ViewPager kept in step with a RadioGroup: food, home and plan, plus a
 * baby-online page only for role "0". The start page comes from an intent extra, and each page
 * change checks the matching radio button and sends a trajectory id through a TrajectoryModel
 * created on first use. Radio clicks move the pager, and the pager's page change then updates the
 * group and sends the trajectory.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.FragmentListAdapter;
import com.pelvavik.newapp.control.model.TrajectoryModel;
import com.pelvavik.newapp.view.fragment.BabyOnlineFragment;
import com.pelvavik.newapp.view.fragment.FragmentBreedFood;
import com.pelvavik.newapp.view.fragment.FragmentBreedHome;
import com.pelvavik.newapp.view.fragment.FragmentBreedPlan;

import java.util.ArrayList;
import java.util.List;

public class HomeBreedActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	public static final int FRAGMENT_INDEX_FOOD = 0;
	public static final int FRAGMENT_INDEX_HOME = 1;
	public static final int FRAGMENT_INDEX_PLAN = 2;
	public static final int FRAGMENT_BABY_ONLINE = 3;
	FragmentListAdapter fragmentAdater;
	FragmentBreedHome breed_home;
	FragmentBreedFood breed_food;
	FragmentBreedPlan breed_plan;
	private BabyOnlineFragment babyOnlineFragment;
	@BindView(R.id.rb_baby_online)
	RadioButton rbBabyOnline;
	@BindView(R.id.rg)
	RadioGroup rg;
	@BindView(R.id.vp_content)
	ViewPager vpContent;

	/**
	 * 轨迹Model
	 */
	private TrajectoryModel trajectoryModel;

	private void initFragment() {
		breed_plan = new FragmentBreedPlan();
		breed_food = new FragmentBreedFood();
		breed_home = new FragmentBreedHome();
		babyOnlineFragment = new BabyOnlineFragment();
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(breed_food);
		fragments.add(breed_home);
		fragments.add(breed_plan);
		String role = UserManager.getInstance(this).getUserData().getDataBean().getRole();
		// The baby-online page is only added for role "0", making it the fourth page, index 3.
		if (TextUtils.equals(role, "0")) {
			fragments.add(babyOnlineFragment);
			rbBabyOnline.setVisibility(View.VISIBLE);
		}
		fragmentAdater = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		vpContent.setAdapter(fragmentAdater);
		// The listener is added only after this first setCurrentItem, so the start page's
		// trajectory is sent once, by the direct call below.
		int thisFragmentIndex = getIntent().getIntExtra("EXTRAS_FRAGMENT_CURRENT_INDEX", FRAGMENT_INDEX_FOOD);
		vpContent.setCurrentItem(thisFragmentIndex);
		sendTraOfFra(thisFragmentIndex);
		// Guards against a start index with no matching radio button; the group's child order must
		// match page order for this lookup.
		if (thisFragmentIndex < rg.getChildCount()) {
			rg.check(rg.getChildAt(thisFragmentIndex).getId());
		}
		// A limit of 4 keeps every page alive, so switching tabs does not rebuild them.
		vpContent.setOffscreenPageLimit(4);
		vpContent.addOnPageChangeListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_home_breed;
	}

	@Override
	protected void initRes() {

	}

	@Override
	protected void initView() {
		// A default check that initFragment then replaces with the start page's button.
		rg.check(R.id.rb_class_plan);
		initFragment();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Assumes child i of the group is the button for page i.
		rg.check(rg.getChildAt(position).getId());
		sendTraOfFra(position);
	}

	/**
	 * 获取轨迹Model
	 */
	private TrajectoryModel obtainTraModel() {
		if (trajectoryModel == null) {
			trajectoryModel = new TrajectoryModel(this);
		}

		return trajectoryModel;
	}

	/**
	 * 根据界面发送响应的轨迹
	 *
	 * @param thisFragmentIndex
	 */
	private void sendTraOfFra(int thisFragmentIndex) {
		int TrajectoryID = -1;
		// Page 0 sends 2, page 1 sends 1, page 2 sends 3 and page 3 sends 14; any other index
		// sends nothing.
		switch (thisFragmentIndex) {
			case FRAGMENT_INDEX_FOOD:
				TrajectoryID = 2;
				break;
			case FRAGMENT_INDEX_HOME:
				TrajectoryID = 1;
				break;
			case FRAGMENT_INDEX_PLAN:
				TrajectoryID = 3;
				break;
			case FRAGMENT_BABY_ONLINE:
				TrajectoryID = 14;
				break;
		}
		if (TrajectoryID != -1) {
			obtainTraModel().sendTrajectory(TrajectoryID);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@OnClick({R.id.rb_class_plan, R.id.rb_home, R.id.rb_baby_food, R.id.rb_baby_online})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rb_class_plan:
				// Moving the pager triggers onPageSelected, which checks the button and sends the
				// trajectory; selecting the page already shown triggers nothing.
				vpContent.setCurrentItem(2);
				break;
			case R.id.rb_home:
				vpContent.setCurrentItem(1);
				break;
			case R.id.rb_baby_food:
				vpContent.setCurrentItem(0);
				break;
			case R.id.rb_baby_online:
				vpContent.setCurrentItem(3);
				break;
		}

	}
}
