/*
 * Feeds a ListView with one row per teacher-side interactive post, showing the date, content text,
 * an optional image with its count, and a tap that opens the teacher detail screen. Rows reuse the
 * ViewHolder kept in each recycled view's tag, and getView rewrites every view and listener on
 * each bind. Confirming the delete dialog sends a request through DeleteTaskModel. On success,
 * that post is removed from the items list and the list is redrawn. The list passed to the
 * constructor is held as is, so the caller's list is the one that shrinks.
 */
package com.pelvavik.newapp.control.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.BreedHomeTeacherListBean;
import com.pelvavik.newapp.control.callback.ResultCallback;
import com.pelvavik.newapp.control.model.DeleteTaskModel;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.view.activity.ActivityBreedHomeTeacherListDetail;
import com.pelvavik.newapp.view.customview.GlideRoundTransform;

import java.util.List;

public class LvBreedHomeTeacherAdater extends BaseAdapter {

	List<BreedHomeTeacherListBean.DataBean.INTERACTIVELISTBean> items;
	Context context;

	public LvBreedHomeTeacherAdater(List<BreedHomeTeacherListBean.DataBean.INTERACTIVELISTBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.breed_home_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BreedHomeTeacherListBean.DataBean.INTERACTIVELISTBean item = items.get(position);

		// Unlike the parent-side bean, total arrives here as a String and is inserted into the
		// count text unchanged.
		String total = item.getTotal();
		final String content = item.getContent();
		String createDate = item.getCreate_date();
		final String fileUrl = item.getFile_url();
		String thumbnail = item.getThumbnail();

		holder.tvTime.setText(""+createDate);
		holder.tvContent.setText(""+ContentFormatter.format(content));

		if (TextUtils.isEmpty(thumbnail)&&TextUtils.isEmpty(fileUrl)) {
			holder.ivPhoto.setVisibility(View.GONE);
			holder.tvNum.setText("");
		} else {
			// The transformation array is built anew on every bind, center-crop first and rounding
			// second. The thumbnail request serves as a preview while the file URL loads.
			holder.ivPhoto.setVisibility(View.VISIBLE);
			DrawableTypeRequest<String> thumbnail_url = Glide.with(context).load(thumbnail);
			Glide.with(context).load(fileUrl).thumbnail(thumbnail_url).transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)}).placeholder(R.drawable.btn_black_bg).error(R.drawable.btn_black_bg).into(holder.ivPhoto);
			holder.tvNum.setText("共" + total + "张");
		}
		holder.llContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String pci_id = item.getPci_id();
				Intent intent = new Intent(context, ActivityBreedHomeTeacherListDetail.class);
				intent.putExtra("content",content);
				intent.putExtra("pic",pci_id);
				context.startActivity(intent);
			}
		});
		// 长按时间弹出删除确认框
		holder.tvTime.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				String pci_id = item.getPci_id();
				String userId = UserManager.getInstance(context).getUserData().getDataBean().getId();
				showDeleteDialog( position, pci_id+"",userId);

				return true;
			}
		});
		return convertView;
	}

	/**
	 * The item is fetched now and captured, so the later removal finds it as an object rather than
	 * by position, even if the list has shifted while the request runs.
	 */
	private void showDeleteDialog(final int position, String picId,String userId) {
		final BreedHomeTeacherListBean.DataBean.INTERACTIVELISTBean target = items.get(position);
		View view = View.inflate(context, R.layout.dialog_del_activity, null);
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(view);
		dialog.show();
		TextView sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView content = (TextView) view.findViewById(R.id.tv_context);
		content.setText("是否删除当前的任务？");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		// The dialog closes before the request is sent, so only toasts report the outcome. The
		// list changes only on success, and notifyDataSetChanged then redraws the rows from the
		// shortened list.
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				DeleteTaskModel model = new DeleteTaskModel();
				model.deleteTask( picId + "",userId, new ResultCallback<String>() {

					@Override
					public void onSuccess(String result) {
						ToastUtil.showToast(context, result);
						items.remove(target);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(String message) {
						ToastUtil.showToast(context, message);
					}
				});
			}
		});
	}

	static class ViewHolder {
		@BindView(R.id.tv_time)
		TextView tvTime;
		@BindView(R.id.tv_content)
		TextView tvContent;
		@BindView(R.id.ll_content)
		LinearLayout llContent;
		@BindView(R.id.iv_photo)
		ImageView ivPhoto;
		@BindView(R.id.tv_num)
		TextView tvNum;
		@BindView(R.id.rl_content)
		RelativeLayout rlContent;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
