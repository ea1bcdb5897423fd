/*
 * Row holder for the card image list; its three views start null and are filled in by
 * ImageAdapter.onCreateViewHolder after construction.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rowLayout;
    public ImageView cardImage;
    public ImageView badgeImage;

    public CardViewHolder(View v) {
        super(v);
    }
}
