/*
 * Lists sign-in records as a vertical trace, each row showing a kid's name, the record date and a
 * center-cropped, rounded photo. Position 0 gets its own view type so that its top line can be
 * hidden. RecyclerView only rebinds a holder to rows of the same type, so that hidden line never
 * carries over to another row.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.KidkQByParentsBean;
import com.pelvavik.newapp.view.customview.GlideRoundTransform;

import java.util.List;

/**
 * 签到轨迹适配器
 */

public class SignInTraceAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<KidkQByParentsBean.DataBean> data;
    public SignInTraceAdapter(Context context, List<KidkQByParentsBean.DataBean> data){
        this.context=context;
        this.data=data;
    }

    public SignInViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in_trace,parent,false);
        return new SignInViewHolder(view);
    }

    public void bindHolder(SignInViewHolder holder, int position) {
        // View type 1001 is returned only for position 0.
        int viewType=getItemViewType(position);
        if(viewType==1001){
            // INVISIBLE hides the line but keeps the space it takes in the layout.
            holder.topLine.setVisibility(View.INVISIBLE);
        }
        KidkQByParentsBean.DataBean dataBean=data.get(position);
        holder.name.setText(dataBean.getKid_name());
        holder.time.setText(dataBean.getKq_date());
        // The placeholder shows while the photo loads and the error image shows if the load fails.
        // The image is center-cropped first, then rounded by GlideRoundTransform with 10 passed as
        // its second argument.
        Glide.with(context)
                .load(dataBean.getFace_img())
                .error(R.drawable.icon_default_photo)
                .placeholder(R.drawable.icon_default_photo)
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)})
                .into(holder.photo);
    }

    public void setData(List<KidkQByParentsBean.DataBean> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // data must be non-null here because its size is read directly, so setData must not be
        // given null.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 1001;
        }else {
            return 1002;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SignInViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected class SignInViewHolder extends RecyclerView.ViewHolder{
        TextView topLine,time,name;
        ImageView photo;

        public SignInViewHolder(final View view) {
            super(view);
            topLine=(TextView) view.findViewById(R.id.tvTopLine);
            time=(TextView)view.findViewById(R.id.tvTime);
            name=(TextView)view.findViewById(R.id.tvName);
            photo=(ImageView) view.findViewById(R.id.IvPhoto);
        }
    }
}
