package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Keeps the row, card image and badge views of one list item.
 */
public final class CardViewHolder extends v0.a0_2 {

    public RelativeLayout rowLayout;
    public ImageView cardImage;
    public ImageView badgeImage;

    public CardViewHolder(View v) {
        super(v);
    }
}
