/*
 * ViewHolder with no view lookups, for rows whose adapter needs only itemView.
 */
package com.pelvavik.newapp.control.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlainViewHolder extends RecyclerView.ViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
