/*
 * Keeps a row's child views in public fields for a RecyclerView adapter. The constructor only
 * passes the row view to the superclass, so every field stays null until other code assigns it.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Holds the views of one list row
public final class GameViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView leadingIcon;
    public ImageView statusIcon;
    public ImageView trailingIcon;
    public LinearLayout rowContainer;
    public View divider;
    public ImageView actionIcon;

    public GameViewHolder(View itemView) {
        super(itemView);
    }
}
