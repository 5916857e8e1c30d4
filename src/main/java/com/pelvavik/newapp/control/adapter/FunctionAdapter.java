/*
 * Builds each function entry in code as a vertical LinearLayout with an icon above a label. Each
 * FunClickBean supplies the icon, the label string resource and the click listener, so the entry's
 * behaviour lives in the bean. The entry whose label is str_msg_notify can carry a red dot badge,
 * controlled by setShowBadge. Neither setter calls notify, so callers refresh the view after
 * changing the list or the badge flag.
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
import com.pelvavik.newapp.control.bean.FunClickBean;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class FunctionAdapter extends RecyclerView.Adapter{
    private ArrayList<FunClickBean> funList;
    //通知显示小红点
    private boolean showBadge;

    public ArrayList<FunClickBean> getFunList() {
        return funList;
    }

    /**
     * Depends on the child order set up in createFunctionViewHolder: child 0 is the ImageView and
     * child 1 the TextView. The badge is attached to the icon.
     */
    protected static class FunctionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public Badge badgeView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup)itemView;
                icon = (ImageView)viewGroup.getChildAt(0);
                nameText = (TextView)viewGroup.getChildAt(1);
                //通知显示小红点
                badgeView = new QBadgeView(itemView.getContext())
                        .setBadgeBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_badge_red))
                        .bindTarget(icon);
            }
        }
    }

    /**
     * Adds 22dp of top padding, with a 14dp gap above the label. The label's LayoutParams exist as
     * LinearLayout.LayoutParams only after addView, so the margin is set after the views are
     * added.
     */
    public FunctionViewHolder createFunctionViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setPadding(0, DisplayUtil.dp2px(parent.getContext(), 22.0F), 0, 0);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(parent.getContext());
        TextView nameText = new TextView(parent.getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.text_size12));
        nameText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_gray1));
        nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(icon);
        view.addView(nameText);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)nameText.getLayoutParams();
        params.topMargin = DisplayUtil.dp2px(parent.getContext(), 14.0F);
        nameText.setLayoutParams(params);

        FunctionViewHolder viewHolder = new FunctionViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(FunctionViewHolder holder, int position) {
        FunClickBean bean = funList.get(position);
        holder.icon.setImageResource(bean.getImgId());
        holder.nameText.setText(bean.getFunNameId());
        holder.itemView.setOnClickListener(bean.getClickListener());
        //通知显示小红点
        if (bean.getFunNameId() == R.string.str_msg_notify && showBadge) {
            holder.badgeView.setBadgeNumber(-1);
        } else {
            holder.badgeView.setBadgeNumber(0);
        }
    }

    public void setFunList(ArrayList<FunClickBean> funList) {
        this.funList = funList;
    }

    //通知显示小红点
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public int getItemCount() {
        if (funList == null) {
            return 0;
        }
        return funList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FunctionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFunctionViewHolder(parent, viewType);
    }
}
