/*
 * Shows the devices passed in the "addresss" extra as a checkable list and returns the ip of each
 * checked device. Taps on a row toggle that device, and the select-all and invert buttons change
 * every device; each change refreshes the adapter, which reads the shared devices list. The
 * confirm button collects the checked ips into the "choiceAddresss" extra with result code 1 and
 * closes. Rows are separated by a thin line drawn by the inner decoration.
 */
package com.pelvavik.newapp.view.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.model.entity.DeviceBean;

import java.util.ArrayList;

public class ChoiceDevicesActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = ChoiceDevicesActivity.class.getSimpleName();
	private TextView btn_select_negate;
	private TextView btn_select_all;

	@BindView(R.id.tv_left_fun)
	TextView tvLeftFun;
	@BindView(R.id.title_header)
	TextView titleHeader;
	@BindView(R.id.tv_right_fun)
	TextView tvRightFun;


	private ArrayList<DeviceBean> devices;
	private DeviceAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Rebuilt from scratch on each confirm, so a second confirm never repeats addresses.
	 */
	private ArrayList<String> checkedAddresss = new ArrayList<String>();
	private RecyclerView.LayoutManager layoutManager;

	@Override
	public int getLayout() {
		return R.layout.activity_choice;
	}

	@Override
	protected void initRes() {

	}

	@Override
	public void initView() {

		tvLeftFun.setVisibility(View.VISIBLE);
		titleHeader.setText(getString(R.string.choice_device));
		tvRightFun.setText(getString(R.string.sure));
		tvRightFun.setVisibility(View.VISIBLE);


		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

		// The adapter reads this list directly; a missing extra gives null, which the adapter
		// shows as zero rows.
		devices = getIntent().getParcelableArrayListExtra("addresss");
		btn_select_negate = (TextView)findViewById(R.id.btn_select_negate);
		btn_select_all = (TextView)findViewById(R.id.btn_select_all);
		btn_select_negate.setOnClickListener(this);
		btn_select_all.setOnClickListener(this);
		tvRightFun.setOnClickListener(this);


		adapter = new ChoiceDevicesActivity.DeviceAdapter();
		layoutManager = new LinearLayoutManager(this);
		// VERTICAL layout makes the decoration draw horizontal lines under each row, one pixel
		// high in the line_color resource.
		DividerItemDecoration2 decoration = new DividerItemDecoration2(LinearLayoutManager.VERTICAL);
		decoration.setDividerSize(1);
		decoration.setColor(getResources().getColor(R.color.line_color));
		recyclerView.addItemDecoration(decoration);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Flips the checked flag of the tapped device and redraws all rows so the checkbox image
		// follows.
		adapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Log.e(TAG, "yison onItemClick position = " + position);
				if (devices.get(position).isChecked())
				{
					devices.get(position).setChecked(false);
				}else{
					devices.get(position).setChecked(true);
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.tv_right_fun://确定
				sure();
				break;
			case  R.id.btn_select_all:
				for (DeviceBean device :devices)
				{
					device.setChecked(true);
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_select_negate:
				// Inverts each device on its own, so with three devices of which one is checked,
				// two end up checked.
				for (DeviceBean device :devices)
				{
					if (device.isChecked())
					{
						device.setChecked(false);
					}else{
						device.setChecked(true);
					}
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the three annotated title-bar fields through ChoiceDevicesActivity_ViewBinding.
		ButterKnife.bind(this);
	}

	/**
	 * Only checked devices contribute, in list order; with none checked an empty list is still
	 * returned with result code 1.
	 */
	private void sure() {
		checkedAddresss.clear();
		for (DeviceBean device :devices)
		{
			if (device.isChecked())
			{
				String address = device.getIp();
				checkedAddresss.add(address);
			}
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra("choiceAddresss", checkedAddresss);
		this.setResult(1, intent);
		this.finish();


	}

	public void setDatas(ArrayList<DeviceBean> device ){
		this.devices = device;
	}

	/**
	 * Adapter over the activity's devices list; one click listener on every row view reports the
	 * row position stored in the view's tag.
	 */
	private class DeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener{

		private OnItemClickListener itemClickListener = null;

		public void setItemClickListener(OnItemClickListener itemClickListener)
		{
			this.itemClickListener = itemClickListener;
		}
		@Override
		public int getItemCount() {
			return devices==null?0:devices.size();
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateItemView(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemView((ItemViewHolder)holder, position);
		}

		public ItemViewHolder inflateItemView(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(ChoiceDevicesActivity.this).inflate(R.layout.item_device, parent, false);
			ItemViewHolder itemViewHolder = new ItemViewHolder(view);
			view.setOnClickListener(this);
			return itemViewHolder;
		}

		public void bindItemView(ItemViewHolder holder,  int position)
		{
			// Guards against a null list or a position past its end, leaving the row as it was.
			if((devices == null) || (devices.size() <= position))return;
			holder.ipText.setText(devices.get(position).getIp());
			if(devices.get(position).isChecked())
			{
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
			}else
			{
				holder.checkBox.setBackgroundResource(R.drawable.checkbox_unchecked);
			}
			// The tag is rewritten on every bind because recycled row views move to other
			// positions, and onClick reads it back.
			holder.itemView.setTag(position);
			holder.checkBox.setTag(position);
		}

		@Override
		public void onClick(View v) {

			if(itemClickListener != null)
			{
				// The tag is an Integer set in bindItemView, unboxed here to report the current
				// position.
				itemClickListener.onItemClick(v, (int)v.getTag());
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {

			public ImageView checkBox;
			public TextView ipText;

			public ItemViewHolder(View itemView) {
				super(itemView);
				checkBox = (ImageView)itemView.findViewById(R.id.imageView);
				ipText = (TextView) itemView.findViewById(R.id.textView);
			}
		}

	}

	public interface OnItemClickListener
	{
		public void onItemClick(View view, int position);
	}

	/**
	 * Paints a solid bar of dividerSize pixels after each visible child, over the items, across
	 * the parent's padded width or height.
	 */
	public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

		private Paint paint;
		private int dividerSize;
		private int orientation; //VERTICAL OR HORIZONTAL
		private int color;

		public DividerItemDecoration2(int orientation){
			this.orientation = orientation;
			paint = new Paint();
		}

		public void setColor(int color){
			this.color = color;
			paint.setColor(color);
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			super.onDrawOver(c, parent, state);
			if(orientation== LinearLayoutManager.VERTICAL){
				drawHorizontalDivider(c, parent);
			} else {
				drawVerticalDivider(c, parent);
			}
		}

		protected void drawVerticalDivider(Canvas c, RecyclerView parent){
			final int top = parent.getPaddingTop();
			final int bottom = parent.getHeight() - parent.getPaddingBottom();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				final int left = child.getRight() + params.rightMargin;
				final int right = left + dividerSize;

				c.drawRect(left, top, right, bottom, paint);
			}
		}

		/**
		 * Example: a child with bottom 120, bottom margin 0 and size 1 gets a rect from top 120 to
		 * 121 spanning the padded width.
		 */
		protected void drawHorizontalDivider(Canvas c, RecyclerView parent){
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				final int top = child.getBottom() + params.bottomMargin;
				final int bottom = top + dividerSize;
				c.drawRect(left, top, right, bottom, paint);
			}
		}

		public void setDividerSize(int dividerSize) {
			this.dividerSize = dividerSize;
		}
	}
}
