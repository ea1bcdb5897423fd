/*
 * Holds references to one list row's views for a RecyclerView. The constructor sets no fields, so
 * the code that creates a holder must assign them before they are read.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public RelativeLayout rootLayout;
    public ImageView leftIcon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public ImageView rightIcon;
    public ImageView badgeImage;
    public ImageView statusIcon;
    public ImageView arrowIcon;
    public View divider;

    public ItemViewHolder2(View itemView) {
        super(itemView);
    }
}
