/*
 * Lists role entries, each row showing a parent or teacher icon and label, a class name and a
 * name. A check mark appears on the row whose relation id matches relationId. Because relationId
 * is public, a caller can change the selected row and then refresh the list. Row views are reused
 * through a ViewHolder kept in the view tag.
 */
package com.pelvavik.newapp.control.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.bean.RoleBean;

import java.util.List;

public class RoleListAdater extends BaseAdapter {
    List<RoleBean.DataBean> items;
    Context context;
    public String relationId;

    public RoleListAdater(List<RoleBean.DataBean> items, Context context, String relationId) {
        this.items = items;
        this.context = context;
        this.relationId = relationId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.role_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RoleBean.DataBean bean = items.get(i);
        String role = bean.getRole();
        // Role "0" is a parent, anything else a teacher
        if (role != null && role.equals("0")) {
            holder.ivRole.setImageResource(R.drawable.icon_role_p);
            holder.tvRole.setText("家长");
        } else {
            holder.ivRole.setImageResource(R.drawable.icon_role_t);
            holder.tvRole.setText("老师");
        }
        // Logs the current relationId at error level for every row bound.
        Log.e("--curRelationId-",""+relationId);
        // Equality is checked from the bean's side, so a null relationId matches no row and every
        // check mark is hidden.
        if (bean.getRelation_id().equals(relationId)){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        String kindName = bean.getKind_name();
        // A null class name or name shows as the text "null" because of the empty-string
        // concatenation.
        holder.tvkindName.setText("" + kindName);
        String name = bean.getName();
        holder.tvName.setText("" + name);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_role)
        ImageView ivRole;
        @BindView(R.id.tv_class_name)
        TextView tvkindName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_role)
        TextView tvRole;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
