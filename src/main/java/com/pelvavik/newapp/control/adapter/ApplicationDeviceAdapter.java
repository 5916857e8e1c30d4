/*
 * Builds device rows for a ScrollItemList. Each row shows a class name with an online or offline
 * icon on its right, a label picked by power and followed by the login account, and a tick image.
 * ScrollItemList drives createItem, bindItem and getItemCount, while setDevices copies the list
 * in. buildView resets the selection to the first row before delegating. A tap moves the tick by
 * hiding it on the holder at selectedPosition in getItems() and showing it on the tapped row, so
 * getItems() must hold AppDeviceVH holders in row order.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.model.entity.AppDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDeviceAdapter extends ScrollItemList {

    private ArrayList<AppDeviceBean> devices;

    /**
     * Index into both devices and getItems(). It starts at 0 and buildView resets it to 0. It is
     * public, so writes from outside skip the tick update.
     */
    public int selectedPosition = 0;

    protected AppDeviceVH inflateViewHolder(Context context) {
        View itemView = View.inflate(context, R.layout.item_application_device, null);
        return new AppDeviceVH(itemView);
    }

    public ArrayList<AppDeviceBean> getDevices() {
        return devices;
    }

    protected void bindDevice(final int position, final AppDeviceVH holder) {
        AppDeviceBean appDeviceBean = devices.get(position);
        holder.tvClassName.setText(appDeviceBean.getClassName());
        // Only status 1 counts as online; any other value shows the offline icon.
        int drawable_res = appDeviceBean.getOnlineStatus() == 1 ? R.drawable.ic_pelvavik_online : R.drawable.ic_pelvavik_offline;
        Context ctx = holder.itemView.getContext();
        if (ctx != null) {
            Drawable drawable = ContextCompat.getDrawable(ctx, drawable_res);
            if (drawable != null) {
                // setCompoundDrawables needs bounds already set. Using the intrinsic size keeps
                // the icon at its natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.tvClassName.setCompoundDrawables(null, null, drawable, null);
            }
            String powerNameShow = "";
            int power = appDeviceBean.getPower();
            // Power 1, 2 and 3 each pick a string resource. Any other value leaves the label
            // empty, which blanks tvPower and leaves out the account too.
            if (power == 1) {
                powerNameShow = ctx.getString(R.string.str_auth);
            } else if (power == 2) {
                powerNameShow = ctx.getString(R.string.str_director);
            } else if (power == 3) {
                powerNameShow = ctx.getString(R.string.str_visitor);
            }
            if (TextUtils.isEmpty(powerNameShow)) {
                holder.tvPower.setText("");
            } else {
                // The picked label is formatted through str_brackets, and the login account is
                // appended after it with no separator.
                powerNameShow = ctx.getString(R.string.str_brackets, powerNameShow);
                String powerName = powerNameShow;
                powerName += appDeviceBean.getMsgLoginAccount();
                holder.tvPower.setText(powerName);
            }
            // The first tick state comes from the bean's isSelect flag, not from selectedPosition.
            holder.imgSelect.setVisibility(appDeviceBean.isSelect() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when selectedPosition is out of range, and tapping the row
                    // that is already selected returns early.
                    if (selectedPosition >= 0 && selectedPosition < getItems().size()) {
                        if (selectedPosition == position) {
                            return;
                        }
                        ((AppDeviceVH) getItems().get(selectedPosition)).imgSelect.setVisibility(View.GONE);
                        holder.imgSelect.setVisibility(View.VISIBLE);
                        // Only the views and this index change. The beans' isSelect flags are left
                        // as they are, so a rebind draws ticks from the beans again.
                        selectedPosition = position;
                    }
                }
            });
        }
    }

    @Override
    protected void bindItem(int position, ItemHolder holder) {
        bindDevice(position, (AppDeviceVH) holder);
    }

    public void setDevices(List<AppDeviceBean> devices) {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View buildView(Context context) {
        // Every rebuild resets the selection to row 0, before the base class builds its rows.
        selectedPosition = 0;
        return super.buildView(context);
    }

    @Override
    protected int getItemCount() {
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }

    @Override
    protected ItemHolder createItem(Context context) {
        return inflateViewHolder(context);
    }


    public static class AppDeviceVH extends ItemHolder {

        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.tv_power)
        TextView tvPower;
        @BindView(R.id.img_select)
        ImageView imgSelect;

        public AppDeviceVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
