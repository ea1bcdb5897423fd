/*
 * Binds one card image per resIds entry, with a fixed image size. The row matching the current
 * deck type is highlighted, and only the second row may show the badge. Each image gets an
 * ActionClickListener3 that carries its position.
 */
package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists card images from resIds; the item count is the array length.
 */
public final class ImageAdapter extends RecyclerView.Adapter {

	public int[] resIds;
	public MainActivity activity;
	public int size;
	public int width;
	public boolean showBadge;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup aboveView, int viewType) {
		// Layout resource id inflated for each row.
		final int k = 2131427441;
		Context ctx = aboveView.getContext();
		LayoutInflater fromContext = LayoutInflater.from(ctx);

		// attachToRoot is false because RecyclerView attaches the row itself.
		View parentView = fromContext.inflate(k, aboveView, false);
		CardViewHolder holder;

		holder = new CardViewHolder(parentView);
		View rawView = parentView;
		final int rowId = R.id.image_item_container;
		holder.rowLayout = (RelativeLayout) rawView.findViewById(rowId);

		View aboveViewItem = parentView;
		final int cardImageId = R.id.img_thumbnail;
		holder.cardImage = (ImageView) aboveViewItem.findViewById(cardImageId);

		final int badgeId = R.id.avatar_badge;
		holder.badgeImage = (ImageView) parentView.findViewById(badgeId);

		ImageView targetImage = holder.cardImage;
		// Every card image gets width × size. This is set when the holder is created, so recycled
		// holders keep it.
		RelativeLayout.LayoutParams paddedSize = new RelativeLayout.LayoutParams(width, size);
		targetImage.setLayoutParams(paddedSize);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		CardViewHolder viewHolder = (CardViewHolder) holder;

		try {
			ImageView imageView = viewHolder.cardImage;
			int resId = resIds[index];

			imageView.setImageResource(resId);
			// The highlighted row is the one whose position equals the deck type's ordinal, so
			// resIds must follow SpeedTypes order. For example, ordinal 2 highlights the third
			// row.
			int selectedIndex = util.SpeedTypes.ordinal(GameUtils.getDeckType());

			View rowView = viewHolder.rowLayout;
			// Handling the highlight for current choice
			if (index == selectedIndex) {
				int colorRes = R.color.list_item_selected;
				int colorVal = activity.getResources().getColor(colorRes);

				rowView.setBackgroundColor(colorVal);
			} else {
				// A colour of 0 is transparent; it clears any highlight left on a recycled row.
				rowView.setBackgroundColor(0);
			}

			int secondIndex = 1;

			// Only index 1 may show the badge; other rows hide it.
			if (secondIndex == index) {
				boolean shouldShow = showBadge;

				ImageView badge = viewHolder.badgeImage;
				if (shouldShow) {
					badge.setVisibility(View.VISIBLE);
				} else {
					badge.setVisibility(View.GONE);
				}
			} else {
				viewHolder.badgeImage.setVisibility(View.GONE);
			}

			ImageView clickable = viewHolder.cardImage;
			// Code 2 plus the row position tell the listener which card was tapped.
			View.OnClickListener listener = new ActionClickListener3(this, index, 2);
			clickable.setOnClickListener(listener);
		} catch (Exception e) {
			// A failed bind is printed and leaves the row's earlier content in place.
			e.printStackTrace();
		}
	}

	@Override
	public final int getItemCount() {
		int[] ids = resIds;
		return ids.length;
	}
}
