package com.obmevia.cribbageclubfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Both fields start null and must be assigned when the view is bound.
 */
public final class ItemViewHolder extends v0.a0_2 {
    public ImageView thumbnail;
    public RelativeLayout container;

    public ItemViewHolder(View view) {
        super(view);
    }
}
