/*
 * Supplies a RecyclerView of card images, each sized cardWidth by cardHeight. The entry whose
 * position equals AppGlobals.difficultyLevel2 is highlighted, and each position gets its own click
 * listener. buildImageOrder builds the id list from the fixed cardResourceIds table plus the owned
 * indices from AppGlobals.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class DeckImageAdapter extends RecyclerView.Adapter {
    public MainActivity activity;
    public int[] cardImageIds;
    public int cardWidth;
    public int cardHeight;

    /**
     * Holds twelve drawable ids. Owned indices from AppGlobals are used as indices into this
     * table, so each must be 0 to 11.
     */
    public static final int[] cardResourceIds = {2131165344, 2131165345, 2131165346, 2131165347, 2131165348, 2131165349, 2131165350, 2131165351, 2131165352, 2131165354, 2131165355, 2131165353};

    // The first 7 resource IDs, followed by the IDs picked by the deck order.
    public static int[] buildImageOrder() {
        int[] suitIndices = AppGlobals.getOwnedCardBackIds();

        int backCount = 7;
        int suitCount = suitIndices.length;
        // For example, owned indices {9, 11} give a total of 9: the seven fixed entries, then
        // cardResourceIds[9] and cardResourceIds[11]. An empty owned list yields just the seven.
        int total = backCount + suitCount;
        int[] ids = new int[total];
        int j = 0;

        for (int i = 0; i < backCount; i++) {
            ids[j++] = cardResourceIds[i];
        }

        for (int i = 0; i < suitCount; i++) {
            ids[j++] = cardResourceIds[suitIndices[i]];
        }

        return ids;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(2131427441, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.container = (RelativeLayout)view.findViewById(R.id.image_item_container);
        holder.thumbnail = (ImageView)view.findViewById(R.id.img_thumbnail);
        // Each thumbnail is given an explicit size, so cardWidth and cardHeight must be set before
        // the first view is created.
        holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(this.cardWidth, this.cardHeight));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        int selectedCard;
        try {
            itemViewHolder.thumbnail.setImageResource(this.cardImageIds[position]);
            // If setting the image fails, binding stops without touching the background or click
            // handler.
            selectedCard = AppGlobals.difficultyLevel2;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        RelativeLayout relativeLayout = itemViewHolder.container;
        try {
            // The matching position gets the highlight colour. Other positions set 0, which clears
            // any highlight left on a recycled holder.
            if (position == selectedCard) {
                relativeLayout.setBackgroundColor(this.activity.getResources().getColor(2131034171));
            } else {
                relativeLayout.setBackgroundColor(0);
            }
            // Each position gets its own listener, created with kind 1.
            itemViewHolder.thumbnail.setOnClickListener(new ActionClickListener3(this, position, 1));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        // cardImageIds must be assigned before the list asks for its size.
        return this.cardImageIds.length;
    }
}
