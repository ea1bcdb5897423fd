/*
 * ListView adapter with two row layouts, chosen by the kind fixed at construction. Kind 0 draws
 * SaveKey rows with a status icon or number, an avatar, a code and a version. Any other kind draws
 * PlayerProfile rows with name, wins, losses, an avatar and an action button bound to
 * DocumentDeleteClickListener. activity and items must be set before the list asks for rows.
 * getItem and getItemId carry no data, so rows are only reachable through items.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class StatsListAdapter extends BaseAdapter {
	public final int kind;
	/**
	 * Used as the inflation context, and in the profile layout to read gameView.debugSignals, so
	 * it must be non-null before getView runs.
	 */
	public MainActivity activity;
	/**
	 * Raw list whose element type depends on kind: getView reads SaveKey entries for kind 0 and
	 * PlayerProfile entries otherwise.
	 */
	public ArrayList items;
	
	public StatsListAdapter(final int kindIn) {
		this.kind = kindIn;
	}
	
	/**
	 * Replaces items with a new list of field-by-field copies, so later edits to the caller's
	 * profiles do not change the rows shown. Six fields are copied; any other PlayerProfile field
	 * keeps its default. An empty list gives zero rows, and a null argument throws in the loop.
	 */
	public void setItems(ArrayList proven) {
		this.items = new ArrayList<PlayerProfile>();
        for (final PlayerProfile next : (ArrayList<PlayerProfile>)proven) {
            final ArrayList items = this.items;
            final PlayerProfile newProfile = new PlayerProfile();
            newProfile.name = next.name;
            newProfile.wins = next.wins;
            newProfile.losses = next.losses;
            newProfile.avatar = next.avatar;
            newProfile.email = next.email;
            newProfile.score = next.score;
            items.add(newProfile);
        }
	}
	
	@Override
	public final int getCount() {
		// Both branches return the same size, so items must already be assigned or this throws.
		switch(this.kind) {
			case 0: return this.items.size();
			default: return this.items.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		// Always returns null and an id of 0 below, whatever the position or kind.
		switch(this.kind) {
			case 0: return null;
			default: return null;
		}
	}

	@Override
	public final long getItemId(int position) {
		switch(this.kind) {
			case 0: return 0;
			default: return 0;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch(this.kind) {
			case 0: {
		        // A recycled convertView is reused as is, so every view below is set again on each
		        // call to clear content left over from the previous row.
		        if (convertView == null) convertView = LayoutInflater.from(this.activity).inflate(2131427416, parent, false);
		        final SaveKey item = (SaveKey) this.items.get(position);
		        final ImageView flagImage = convertView.findViewById(2131231240);
		        final ImageView flagIcon = convertView.findViewById(2131231246);
		        final TextView versionText = convertView.findViewById(2131231242);
		        // Values 1, 2 and 3 each show a fixed icon and hide the image and text views. Any
		        // other value hides the icon and prints the number itself, so 7 shows "7".
		        if (item.unused == 1) {
		        	flagIcon.setImageResource(2131165499);
		        	flagIcon.setVisibility(0);
		        	flagImage.setVisibility(8);
		        	versionText.setVisibility(8);
		        } else if (item.unused == 2) {
		        	flagIcon.setVisibility(0);
		        	flagImage.setVisibility(8);
		        	flagIcon.setImageResource(2131165504);
		        	versionText.setVisibility(8);
		        } else if (item.unused == 3) {
		        	flagIcon.setVisibility(0);
		        	flagImage.setVisibility(8);
		        	flagIcon.setImageResource(2131165498);
		        	versionText.setVisibility(8);
		        } else {
		        	flagIcon.setVisibility(8);
		        	flagImage.setVisibility(0);
		        	versionText.setVisibility(0);
		        	versionText.setTypeface(GameUtils.bodyTypeface);
		        	versionText.setText("" + item.unused);
		        }
		        final ImageView avatarImage = convertView.findViewById(2131231238);
		        boolean test = false;
	            // Only indices 0 through 36 index cardImageIds directly. Anything else falls back
	            // to entry 0, so count 12 uses entry 12 while -1 or 37 both use entry 0.
	            if (item.count < 0 || item.count >= 37) test = false; else test = true;
	            if (test) {
	            	avatarImage.setImageResource(AnimatedButton.cardImageIds[item.count]);
	            } else {
	            	avatarImage.setImageResource(AnimatedButton.cardImageIds[0]);
	            }
		        final TextView nameText = convertView.findViewById(2131231239);
		        nameText.setText(item.code);
		        nameText.setTypeface(GameUtils.bodyTypeface);
		        final TextView gameCountText = convertView.findViewById(2131231243);
		        gameCountText.setTypeface(GameUtils.bodyTypeface);
		        gameCountText.setText("" + item.version);
		        return convertView;
			}
			default: {
		        final MainActivity context = this.activity;
		        if (convertView == null) convertView = LayoutInflater.from(context).inflate(2131427424, parent, false);
		        final PlayerProfile item = (PlayerProfile) this.items.get(position);
		        final TextView winsLabelText = convertView.findViewById(2131231345);
		        winsLabelText.setText(item.name);
		        winsLabelText.setTypeface(GameUtils.bodyTypeface);
		        final TextView wlabelText = convertView.findViewById(2131231528);
		        wlabelText.setTypeface(GameUtils.bodyTypeface);
		        final TextView nwinText = convertView.findViewById(2131231529);
		        nwinText.setTypeface(GameUtils.bodyTypeface);
		        nwinText.setText("" + item.wins);
		        final TextView llabelText = convertView.findViewById(2131231525);
		        llabelText.setTypeface(GameUtils.bodyTypeface);
		        final TextView nlossText = convertView.findViewById(2131231526);
		        nlossText.setTypeface(GameUtils.bodyTypeface);
		        nlossText.setText("" + item.losses);
		        final Button actionButton = convertView.findViewById(2131231524);
		        // Three outcomes: an available action shows the button with one label. Otherwise
		        // debugMode hides it with INVISIBLE (4), which keeps its layout space. With
		        // debugMode off it shows with a second label.
		        if (GameUtils.isActionAvailable(item.avatar)) {
		        	actionButton.setVisibility(View.VISIBLE);
		        	actionButton.setText(GameUtils.appContext.getString(2131624182));
		        } else {
		            if (context.gameView.debugSignals.debugMode) {
		            	actionButton.setVisibility(4);
		            } else {
		            	actionButton.setText(GameUtils.appContext.getString(2131624177));
		            	actionButton.setVisibility(View.VISIBLE);
		            }
		        }
		        actionButton.setTypeface(GameUtils.bodyTypeface);
		        // The listener is rebound on each call so a recycled row's button acts on the
		        // profile now shown, not on the one it displayed before.
		        actionButton.setOnClickListener((View.OnClickListener)new DocumentDeleteClickListener(this, item));
		        final ImageView avatarImage = convertView.findViewById(2131231522);
		        boolean test = false;
	            // Same bounds as the SaveKey avatar, 0 through 36 with entry 0 as fallback,
	            // applied here to the profile's score.
	            if (item.score < 0 || item.score >= 37) test = false; else test = true;
	            if (test) {
	            	avatarImage.setImageResource(AnimatedButton.cardImageIds[item.score]);
	            } else {
	            	avatarImage.setImageResource(AnimatedButton.cardImageIds[0]);
	            }
		        return convertView;
			}
		}
	}
}
