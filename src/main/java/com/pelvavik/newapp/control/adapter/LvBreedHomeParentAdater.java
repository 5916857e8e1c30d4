/*
 * Feeds a ListView with one row per parent-side interactive post. Each row shows the date,
 * indented content text, a read or unread marker, an optional image with its count, and a tap that
 * opens the detail screen. Rows are inflated from breed_home_item once and then recycled through
 * the ViewHolder stored in the tag, so getView resets every view on each bind. Images load through
 * Glide using a single transformation array that is built in the constructor and shared by all
 * rows.
 */
package com.pelvavik.newapp.control.adapter;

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
import com.pelvavik.newapp.control.bean.BreedHomeParentListBean;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.view.activity.ActivityBreedHomeParentrListDetail;
import com.pelvavik.newapp.view.customview.GlideRoundTransform;

import java.util.List;

public class LvBreedHomeParentAdater extends BaseAdapter {
	 List<BreedHomeParentListBean.DataBean.INTERACTIVELISTBean> items;
	 Context context;
	BitmapTransformation[] transformations;

	public LvBreedHomeParentAdater(List<BreedHomeParentListBean.DataBean.INTERACTIVELISTBean> items, Context context) {
        this.items = items;
        this.context = context;
		// Center-crop comes first and the rounding transform second, so the corners are rounded on
		// the already cropped bitmap.
		this.transformations= new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)};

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

		final BreedHomeParentListBean.DataBean.INTERACTIVELISTBean item = items.get(position);

		int total = item.getTotal();
		String content = item.getContent();
		boolean isRead = item.isIs_read();
		String createDate = item.getCreate_date();
		final String fileUrl = item.getFile_url();
		String thumbnail = item.getThumbnail();

		// Concatenating with an empty string turns a null date into the text "null" instead of
		// failing.
		holder.tvTime.setText(""+createDate);
		holder.tvContent.setText("\t\t"+ContentFormatter.format(content));


		// Both branches make the marker visible and differ only in the icon, so a recycled row
		// always shows one of the two states.
		if (isRead) {
		holder.ivComplete.setVisibility(View.VISIBLE);
			holder.ivComplete.setImageResource(R.drawable.icon_complete);
		} else {
			holder.ivComplete.setVisibility(View.VISIBLE);
			holder.ivComplete.setImageResource(R.drawable.icon_not_complete);
		}
		// The image is hidden only when both the thumbnail and the file URL are empty. Otherwise
		// Glide loads the file URL, shows the thumbnail request as a preview meanwhile, and uses
		// the same drawable for placeholder and error. With total 3 the count reads "共3张".
		if (TextUtils.isEmpty(thumbnail)&&TextUtils.isEmpty(fileUrl)) {
			holder.ivPhoto.setVisibility(View.GONE);
			holder.tvNum.setText("");
		} else {
			holder.ivPhoto.setVisibility(View.VISIBLE);
			DrawableTypeRequest<String> thumbnail_url = Glide.with(context).load(thumbnail);
			Glide.with(context).load(fileUrl).thumbnail(thumbnail_url).transform(transformations).placeholder(R.drawable.btn_black_bg).error(R.drawable.btn_black_bg).into(holder.ivPhoto);

			holder.tvNum.setText("共" + total + "张");
		}
		// Passes the post id under the key "pic", together with its raw content read at tap time,
		// to the detail activity.
		holder.llContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String pci_id = item.getPci_id();
				String detailContent = item.getContent();
				Intent intent = new Intent(context, ActivityBreedHomeParentrListDetail.class);
				intent.putExtra("pic",pci_id);
				intent.putExtra("content",detailContent);
				context.startActivity(intent);
			}
		});

		return convertView;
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
		@BindView(R.id.iv_complete)
		ImageView ivComplete;
		@BindView(R.id.rl_content)
		RelativeLayout rlContent;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
