/*
 * Holds one RecyclerView row. The constructor leaves the thumbnail and container fields null, so
 * code outside must set them before use.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public RelativeLayout container;

    public ItemViewHolder(View view) {
        super(view);
    }
}
