/*
 * Shows function entries in a RecyclerView, each an icon above a text label, with the item views
 * built in code rather than from a layout file. setFunClicks fills the adapter's own list.
 * onCreateViewHolder builds a vertical LinearLayout holding an ImageView and then a TextView, and
 * FunClickViewHolder finds the two by child index. onBindViewHolder fills them from the bean at
 * that position and attaches the bean's click listener. It also hides entries flagged
 * onlyMainShow, depending on the default device in the user data from UserManager.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.bean.FunClickBean;
import com.pelvavik.newapp.control.utils.ProtocolStrings;
import com.pelvavik.newapp.model.entity.AppDeviceBean;
import com.pelvavik.newapp.model.entity.PelvavikUserData;

import java.util.ArrayList;
import java.util.List;

public class FunClickAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the entries. It stays null until setFunClicks is first called, and
     * getItemCount treats that as zero items.
     */
    private ArrayList<FunClickBean> funClicks;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFunClickViewHolder(parent, viewType);
    }


    public FunClickViewHolder createFunClickViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setPadding(0, DisplayUtil.dp2px(parent.getContext(), 22), 0, 0);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(parent.getContext());
        TextView label = new TextView(parent.getContext());
        // getDimensionPixelSize already returns pixels, so the size is applied with the PX unit to
        // avoid scaling it a second time as sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.text_size12));
        label.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_gray1));
        label.setGravity(Gravity.CENTER_HORIZONTAL);

        // The icon must be added first and the label second, because FunClickViewHolder reads them
        // back as child 0 and child 1.
        linearLayout.addView(icon);
        linearLayout.addView(label);
        // The cast works only after addView: adding a view without params gives it LinearLayout's
        // default layout params, and before that getLayoutParams returns null.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) label.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dp2px(parent.getContext(), 0);
        label.setLayoutParams(layoutParams);
        return new FunClickViewHolder(linearLayout);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FunClickViewHolder funClickViewHolder = (FunClickViewHolder) holder;
        bindViewHolder(funClickViewHolder, position);

    }


    /**
     * Reads the bean at position, so position must be below funClicks.size(). The click listener
     * is replaced on every bind, so a recycled view takes the action of the entry it now shows.
     */
    public void bindViewHolder(FunClickViewHolder holder, int position) {
        final FunClickBean funClickBean = funClicks.get(position);
        holder.icon.setImageResource(funClickBean.getImgId());
        holder.label.setText(funClickBean.getFunNameId());
        holder.itemView.setOnClickListener(funClickBean.getClickListener());
        PelvavikUserData userData = UserManager.getInstance(holder.itemView.getContext()).getUserData();
        // With no user data, the visibility step is skipped entirely.
        if (userData != null) {
            AppDeviceBean defaultDevice = userData.getDefaultDevice();

            // Items marked onlyMainShow appear only when endsWithZero holds for the default
            // device's account or its power is 2; with no default device they are hidden. All
            // other items always show. defaultDevice is read only for onlyMainShow items.
            holder.itemView.setVisibility(funClickBean.isOnlyMainShow() ?
                    (defaultDevice != null && (ProtocolStrings.endsWithZero(defaultDevice.getAccount()) || defaultDevice.getPower() == 2) ? View.VISIBLE : View.GONE)
                    : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (funClicks == null) {
            return 0;
        }
        return funClicks.size();
    }

    /**
     * Copies the entries into the adapter's list, so later changes to the caller's list are not
     * seen; a null argument makes addAll throw. No notify call is made here, so the RecyclerView
     * redraws only after a separate notify.
     */
    public void setFunClicks(List<FunClickBean> funClicks) {
        if (this.funClicks == null) {
            this.funClicks = new ArrayList<>();
        }
        this.funClicks.clear();
        this.funClicks.addAll(funClicks);
    }

    protected static class FunClickViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        /**
         * If itemView is not a ViewGroup, icon and label stay null.
         */
        public FunClickViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) itemView;
                icon = (ImageView) viewGroup.getChildAt(0);
                label = (TextView) viewGroup.getChildAt(1);
            }
        }
    }
}
