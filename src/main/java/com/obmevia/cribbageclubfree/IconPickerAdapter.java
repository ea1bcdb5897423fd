/*
 * Binds each icon of a picker grid to a RecyclerView row, highlighting the one whose theme index
 * matches the current GameUtils.backgroundMode and attaching a per-position click listener. Rows
 * are inflated once in onCreateViewHolder and resized to the adapter's width and height, then
 * recycled and rebound in onBindViewHolder, so those two fields must be set before the first row
 * is created.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of selectable icons. themeIndexes runs parallel to resIds and must be at least as long,
 * since the count comes from resIds.
 */
public final class IconPickerAdapter extends RecyclerView.Adapter {
    public MainActivity mContext;
    /**
     * Pixel size given to every icon view when its row is created; rows already built keep the
     * size in force at that time.
     */
    public int width;
    public int height;
    public int[] resIds;
    public int[] themeIndexes;

    @Override
    public final int getItemCount() {
        return this.resIds.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IconViewHolder holder = (IconViewHolder)viewHolder;

        try {
            holder.icon.setImageResource(this.resIds[position]);
            // Both branches set a colour because rows are recycled: without the transparent reset,
            // a reused row would keep the highlight of the row it last showed.
            if (this.themeIndexes[position] == GameUtils.backgroundMode) {
                holder.container.setBackgroundColor(this.mContext.getResources().getColor(0x7f05003b));
            } else {
                holder.container.setBackgroundColor(0x00000000);
            }

            // The listener captures this row's position at bind time; rebinding replaces it.
            holder.icon.setOnClickListener(new ActionClickListener3(this, position, 0));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(0x7f0b0071, parent, false);
        IconViewHolder holder = new IconViewHolder(itemView);
        holder.container = itemView.findViewById(0x7f0801f4);
        holder.icon = itemView.findViewById(0x7f08014c);

        // New LayoutParams replace whatever the inflated layout gave the icon, so the layout's own
        // size is ignored.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width, height);
        holder.icon.setLayoutParams(iconParams);
        return holder;
    }
}
