package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import recycler.ItemHolder;

/**
 * The icon and container fields are not set in the constructor; the creator must assign them.
 */
public final class IconViewHolder extends ItemHolder {
    public ImageView icon;
    public RelativeLayout container;

    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
