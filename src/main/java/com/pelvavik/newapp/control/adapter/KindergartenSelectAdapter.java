/*
 * Lists kindergarten classes, each row showing the class name and a checked or unchecked icon, and
 * toggles a class's selection when its row is tapped. The selection lives in each class object's
 * select field, so getClasses hands back the same list with the choices changed in place.
 * setClasses replaces the list and redraws.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.KindergartenAllClass;

import java.util.LinkedList;

public class KindergartenSelectAdapter extends RecyclerView.Adapter {
    private String tag = KindergartenSelectAdapter.class.getSimpleName();
    private Context context;
    private LinkedList<KindergartenAllClass.KindergartenClass> classes;

    public KindergartenSelectAdapter(Context context, LinkedList<KindergartenAllClass.KindergartenClass> classes) {
        this.context = context;
        this.classes = classes;
    }

    public LinkedList<KindergartenAllClass.KindergartenClass> getClasses() {
        return classes;
    }


    public void setClasses(LinkedList<KindergartenAllClass.KindergartenClass> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 when the list is null.
        return classes != null && classes.size() > 0 ? classes.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((KindergartenViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A new click listener is set on each bind, so it acts on the class now at this position
     * rather than one a recycled row showed before.
     */
    public void bindHolder(KindergartenViewHolder holder, final int position) {
        final KindergartenAllClass.KindergartenClass kindergartenClass = classes.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // each class toggles independently
                kindergartenClass.select = kindergartenClass.select ? false : true;
                // Redraws every row so that the tapped row's icon shows the new state.
                notifyDataSetChanged();
            }
        });
        // Both branches set the icon, because a recycled row may still show the previous class's
        // state.
        if (kindergartenClass.select) {
            holder.selectIcon.setBackgroundResource(R.drawable.icon_checked);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.icon_unchecked);
        }
        holder.nameText.setText(kindergartenClass.class_name);
    }

    public KindergartenViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_rv_kindergarten_select_calss, null);
        return new KindergartenViewHolder(view);
    }

    public class KindergartenViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public TextView nameText;

        public KindergartenViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_class_name);
        }
    }


}
