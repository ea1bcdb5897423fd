/*
 * RecyclerView row holder that only passes the item view to the base class; its icon and container
 * fields start null and must be assigned by the caller.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public RelativeLayout container;

    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
