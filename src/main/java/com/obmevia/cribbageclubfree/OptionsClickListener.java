/*
 * Handles clicks for a settings dialog, with the action picked by the mode fixed at construction.
 * Mode 0 opens a board selection popup at most once per second, using the owner's timestamp as the
 * throttle. The popup shows the gem count and a grid of owned boards, and wires its info and OK
 * buttons to a new InfoDialog2. Any other mode flushes state, dismisses the owner's popup if one
 * exists, and then runs its holder action if one exists.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import popup.DialogParams;
import popup.PopupDialog;
import alert.AlertBuilder;

public final class OptionsClickListener implements View.OnClickListener {
	public final int mode;
	public final SettingsDialog owner;

	public OptionsClickListener(SettingsDialog owner, int i) {
		mode = i;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
		default:
			// State is flushed before the popup closes or the holder runs, in every non-zero mode.
			GameUtils.flushState();
			SettingsDialog owner = this.owner;
			PopupDialog popupdialog = owner.dialog;
			if (popupdialog != null)
				popupdialog.dismiss();
			GameUtils gameutils = owner.holder;
			if (gameutils != null)
				gameutils.execute();
			break;
		case 0:
			long l = System.currentTimeMillis();
			SettingsDialog owner2 = this.owner;
			// Throttle: with timestamp 5000, a click at 5600 is ignored, and a click at 6000 opens
			// the popup and stores 6000.
			if (owner2.timestamp + 1000L <= l) {
				owner2.timestamp = l;
				MainActivity owneractivity = owner2.activity;
				InfoDialog2 ownerdialog = new InfoDialog2(2 );
				ownerdialog.activity = owneractivity;
				// The settings dialog becomes the new dialog's callback.
				ownerdialog.callback = owner2;
				AlertBuilder builder1 = new AlertBuilder(owneractivity);
				LayoutInflater layoutinflater = owneractivity.getLayoutInflater();
				((DialogParams) builder1.params).cancelable = true;
				View view1 = layoutinflater.inflate(R.layout.board_selection, null);
				ownerdialog.dialogView = view1;
				TextView textview = view1.findViewById(R.id.star_pts);
				textview.setTypeface(GameUtils.bodyTypeface);
				textview.setText((new StringBuilder()).append(GameUtils.getGemCount()).toString());
				view1 = ownerdialog.dialogView;
				((ImageView) view1.findViewById(R.id.info_btn))
						.setOnClickListener(new ActionClickListener(ownerdialog, 0));
				RecyclerView recyclerview = view1.findViewById(R.id.games_grid);
				recyclerview.setHasFixedSize(true);
				// A span count of 1 lays the boards out in a single column.
				recyclerview.setLayoutManager(new GridLayoutManager(owneractivity, 1));
				OptionsGridAdapter dialoggridadapter = new OptionsGridAdapter(1);
				dialoggridadapter.activity = (MainActivity) ownerdialog.activity;
				dialoggridadapter.payload = ownerdialog;
				dialoggridadapter.loadOwnedBoards();
				recyclerview.setAdapter(dialoggridadapter);
				view1 = ownerdialog.dialogView;
				((Button) view1.findViewById(R.id.dlg_ok_btn))
						.setTypeface(GameUtils.buttonFont);
				view1 = ownerdialog.dialogView;
				view1.findViewById(R.id.dlg_ok_btn)
						.setOnClickListener(new ActionClickListener(ownerdialog, 1));
				view1 = ownerdialog.dialogView;
				((DialogParams) builder1.params).view = view1;
				ownerdialog.dialog = builder1.create();
				androidx.datastore.preferences.protobuf.g_2
						.n(0, ownerdialog.dialog.getWindow());
				ownerdialog.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				// The same InfoDialog2 object handles both cancel and dismiss.
				ownerdialog.dialog.setOnCancelListener(ownerdialog);
				ownerdialog.dialog.setOnDismissListener(ownerdialog);
				ownerdialog.dialog.show();
			}
			break;
		}
	}
}
