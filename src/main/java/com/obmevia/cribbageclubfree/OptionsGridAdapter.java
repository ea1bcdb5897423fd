/*
 * Builds the rows of a RecyclerView grid in one of two modes picked by kind: kind 0 lists ids from
 * the OWNED_ICON_IDS preference, and any other kind lists ids from OWNED_BOARD_IDS. The matching
 * load method must run first, since getItemCount and both bind paths read displayIds. displayIds
 * holds the owned ids in stored order, followed by the ids not owned. Binding looks each displayed
 * id up in ownedIds to choose the owned or unowned look, and every row gets an
 * ActionClickListener3 carrying the adapter, the row position and a mode of 4 or 5.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OptionsGridAdapter extends RecyclerView.Adapter {
	// Icons that are only listed once they are owned.
	public static final int[] groupIds = { 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36 };
	/**
	 * Fixed at construction; selects both the layout that is inflated and the bind path.
	 */
	public final int kind;

    public Object payload;
    /**
     * The load methods parse this from preferences, and the linear scans in isOwned and hasOwned
     * read it, so it must be loaded before any binding.
     */
    public int[] ownedIds;
    /**
     * Maps adapter position to id: row p shows displayIds[p].
     */
    public int[] displayIds;
    /**
     * Only read when binding an unowned id 8 to 11 in the non-zero kind, to fetch token counts
     * from its billingManager.
     */
    public MainActivity activity;
    
    public OptionsGridAdapter(final int type) {
        super();
        this.kind = type;
    }
    
	/**
	 * Linear scan of ownedIds; it returns false when the array is empty and stops at the first
	 * match, so duplicate entries do not change the result.
	 */
	public boolean isOwned(final int ownedIdIn) {
		boolean result = false;
        for (int x = 0; x < this.ownedIds.length; x++) {
            if (this.ownedIds[x] == ownedIdIn) {
            	result = true;
                break;
            }
        }
        return result;
    }

	/**
	 * Same linear scan as isOwned; the board bind path and loadOwnedBoards call this one.
	 */
	public boolean hasOwned(final int ownedIdIn) {
		boolean result = false;
        for (int x = 0; x < this.ownedIds.length; x++) {
            if (this.ownedIds[x] == ownedIdIn) {
            	result = true;
                break;
            }
        }
        return result;
    }
    
    public void loadOwnedIcons() {
        // With no stored value, the default "0" makes id 0 count as owned.
        final String ownedStr = GameUtils.prefs.getString("OWNED_ICON_IDS", "0");
        // Counts how many owned ids are in groupIds, since only those add slots beyond the 22 that
        // are always listed.
        int dupeCounter = 0;
        this.ownedIds = ((ownedStr == null) ? new int[0] : GameUtils.parseIntList(ownedStr));
        for (int x = 0; x < this.ownedIds.length; ++x) {
            // The bound 15 is the length of groupIds.
            for (int y = 0; y < 15; ++y) {
                if (this.ownedIds[x] == OptionsGridAdapter.groupIds[y]) {
                    ++dupeCounter;
                }
            }
        }
        // Every non-group id (22 of them) is listed either as owned or as unowned, and each owned
        // group id adds one more slot. The count assumes ownedIds holds distinct ids within 0 to
        // 36. Example: stored "0_23" gives 23 entries: 0, 23, then 1 to 21.
        this.displayIds = new int[22 + dupeCounter];
        int count = 0;
        // Owned ids go first, in the order they were stored.
        for (int x = 0; x < this.ownedIds.length; ++x) {
            this.displayIds[count] = this.ownedIds[x];
            ++count;
        }
        // Then every id 0 to 36 that is neither owned nor in groupIds follows in ascending order,
        // so an unowned group id never appears.
        for (int x = 0; x < 37; ++x) {
            if (!this.isOwned(x)) {
                boolean dupeStop = false;
                for (int y = 0; y < 15; ++y) {
                    if (x == OptionsGridAdapter.groupIds[y]) {
                        dupeStop = true;
                        break;
                    }
                }
                if (!dupeStop) {
                    this.displayIds[count] = x;
                    ++count;
                }
            }
        }
        int selApId = AppGlobals.getPlayerIconId();
        for (int x = 0; x < this.displayIds.length; ++x) {
            if (this.displayIds[x] == selApId) {
                selApId = x;
                break;
            }
        }
    }
    
    public void loadOwnedBoards() {
        final String ownedStr = GameUtils.prefs.getString("OWNED_BOARD_IDS", "0");
        int x = 0;
        // A null string gives an empty array, and the loop below still fills all 12 slots with ids
        // 0 to 11.
        this.ownedIds = ((ownedStr == null) ? new int[0] : GameUtils.parseIntList(ownedStr));
        for (x = 0; x < this.ownedIds.length; ++x) {}
        // The fixed size 12 only fits if ownedIds holds distinct ids within 0 to 11. Example:
        // stored "0_5" gives 0, 5, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11.
        this.displayIds = new int[12];
        x = 0;
        // Owned board ids go first, then each of 0 to 11 that is not owned, in ascending order.
        for (int y = 0; y < this.ownedIds.length; ++y) {
            this.displayIds[x] = this.ownedIds[y];
            ++x;
        }
        for (int y = 0; y < 12; ++y) {
            if (!this.hasOwned(y)) {
                this.displayIds[x] = y;
                ++x;
            }
        }
        int selApId = GameUtils.getPegboardIdx();
        for (int y = 0; y < this.displayIds.length; ++y) {
            if (this.displayIds[y] == selApId) {
                selApId = y;
                break;
            }
        }
    }
    
    @Override
    public final int getItemCount() {
    	// Both kinds report the length of displayIds, which is null until a load method has run.
    	switch(this.kind) {
	    	case 0: return this.displayIds.length;
	    	default: return this.displayIds.length;
    	}
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    	switch(this.kind) {
	    	case 0: {
	            // Kind 0 inflates its own row layout and caches its child views in a
	            // GameViewHolder, so binding needs no view lookups.
	            final View view = LayoutInflater.from(parent.getContext()).inflate(2131427415, parent, false);
	            final GameViewHolder holder = new GameViewHolder(view);
	            // divider holds the whole row view, and binding puts the click listener on it.
	            holder.divider = view;
	            holder.leadingIcon = (ImageView) view.findViewById(2131231210);
	            holder.statusIcon = (ImageView) view.findViewById(2131231211);
	            holder.titleView = (TextView) view.findViewById(2131231357);
	            holder.trailingIcon = (ImageView) view.findViewById(2131231259);
	            holder.rowContainer = (LinearLayout) view.findViewById(2131231356);
	            holder.actionIcon = (ImageView) view.findViewById(2131230888);
	            return holder;
	    	}
	    	default: {
	            // Any other kind uses a second layout and an ItemViewHolder2 that caches ten
	            // views.
	            final View view = LayoutInflater.from(parent.getContext()).inflate(2131427418, parent, false);
	            final ItemViewHolder2 holder = new ItemViewHolder2(view);
		        holder.divider = view;
		        holder.leftIcon = (ImageView) view.findViewById(2131230865);
		        holder.rightIcon = (ImageView) view.findViewById(2131230867);
		        holder.statusIcon = (ImageView) view.findViewById(2131230868);
		        holder.titleText = (TextView) view.findViewById(2131230866);
		        holder.arrowIcon = (ImageView) view.findViewById(2131230873);
		        holder.subtitleText = (TextView) view.findViewById(2131230848);
		        holder.valueText = (TextView) view.findViewById(2131230871);
		        holder.rootLayout = (RelativeLayout) view.findViewById(2131230872);
		        holder.badgeImage = (ImageView) view.findViewById(2131230846);
	            return holder;
	    	}
    	}
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    	switch(this.kind) {
	    	case 0: {
	    		final GameViewHolder holder = (GameViewHolder) viewHolder;
	            // Errors during binding, such as an id outside a resource array, are printed and
	            // leave the row partly updated.
	            try {
	                final int destId = this.displayIds[position];
	                holder.titleView.setTypeface(GameUtils.boldTypeface);
	                holder.titleView.setText("400");
	                boolean actionAvail = isOwned(destId);
	                
	                // Visibility values follow View: 0 is VISIBLE, 4 is INVISIBLE (the view keeps
	                // its space), and 8 is GONE. An owned id shows its image from
	                // AnimatedButton.cardImageIds and hides rowContainer; an unowned one shows a
	                // fixed image and the row carrying the text set above.
	                if (actionAvail) {
	                	holder.leadingIcon.setImageResource(2131165567);
	                	holder.statusIcon.setImageResource(AnimatedButton.cardImageIds[destId]);
	                	holder.trailingIcon.setVisibility(8);
	                	holder.rowContainer.setVisibility(4);
	                	holder.actionIcon.setVisibility(0);
	                } else {
	                	holder.leadingIcon.setImageResource(2131165568);
	                	holder.statusIcon.setImageResource(2131165685);
	                	holder.trailingIcon.setVisibility(0);
	                	holder.rowContainer.setVisibility(0);
	                	holder.actionIcon.setVisibility(8);
	                }
	                
	                // The listener gets the adapter position, not the id; displayIds[position]
	                // gives the id.
	                holder.divider.setOnClickListener((View.OnClickListener)new ActionClickListener3(this, position, 4));
	            }
	            catch (Exception e) {
	                e.printStackTrace();
	            }
	            return;
	    	}
	    	default: {
	    		final ItemViewHolder2 holder = (ItemViewHolder2) viewHolder;
	            try {
	                final int destId = this.displayIds[position];
	                // Read once per bind to tell which owned board is the current one.
	                final int selectedId = GameUtils.getPegboardIdx();
	                // The four views read parallel GameUtils arrays at the same index, so each
	                // array needs an entry for every id 0 to 11.
	                holder.leftIcon.setImageResource(GameUtils.cardFaceIds[destId]);
	                holder.rightIcon.setImageResource(GameUtils.backIconResIds[destId]);
	                holder.statusIcon.setImageResource(GameUtils.boardResIds[destId]);
	                holder.titleText.setText(GameUtils.boardNames[destId]);
	                holder.titleText.setTypeface(GameUtils.bodyTypeface);
	                boolean actionAvail = this.hasOwned(destId);
	                
	                // An owned board shows arrowIcon, using the first image when destId equals the
	                // current board index and the second otherwise, and hides rootLayout while
	                // keeping its space.
	                if (actionAvail) {
	                	holder.arrowIcon.setVisibility(0);
	                    if (destId == selectedId) {
	                    	holder.arrowIcon.setImageResource(2131165702);
	                    } else {
	                    	holder.arrowIcon.setImageResource(2131165700);
	                    }
	                    holder.rootLayout.setVisibility(4);
	                } else {
	                	holder.arrowIcon.setVisibility(4);
	                    holder.rootLayout.setVisibility(0);
	                    holder.subtitleText.setTypeface(GameUtils.bodyTypeface);
	                    holder.valueText.setTypeface(GameUtils.bodyTypeface);
	                    
	                    // Ids 8 to 11 show a token count from billingManager instead of a price
	                    // and badge.
	                    boolean isCave = false;
	                    switch (destId) {
	                        case 8: case 9: case 10: case 11: {
	                        	isCave = true;
	                            break;
	                        }
	                    }
	                    if (isCave) {
	                    	holder.badgeImage.setVisibility(4);
	                    	holder.subtitleText.setVisibility(8);
	                    	holder.valueText.setVisibility(0);
	                        int prodIndex = -1;
	                        // Board id to productTokens index: 8→10, 9→11, 10→8, 11→9. Only ids 8
	                        // to 11 reach this switch, so the -1 start value is never used as an
	                        // index.
	                        switch (destId) {
	                            case 8: { prodIndex = 10; break; }
	                            case 9: { prodIndex = 11; break; }
	                            case 10: { prodIndex = 8; break; }
	                            case 11: { prodIndex = 9; break; }
	                        }
	                        holder.valueText.setText("" + this.activity.billingManager.productTokens[prodIndex]);
	                    } else {
	                    	holder.badgeImage.setVisibility(0);
	                    	holder.subtitleText.setVisibility(0);
	                    	holder.valueText.setVisibility(8);
	                    	// Every other unowned board shows its price from
	                    	// GameUtils.boardPrices, with the badge visible.
	                    	holder.subtitleText.setText("" + GameUtils.boardPrices[destId]);
	                    }
	                }
	                // Board rows pass mode 5, where the kind 0 rows above pass mode 4.
	                holder.divider.setOnClickListener((View.OnClickListener)new ActionClickListener3(this, position, 5));
	            }
	            catch (Exception e2) {
	                e2.printStackTrace();
	            }
	            return;
	    	}
    	}
    }
}
