package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
	public final InputDialog host;
	public final int kind;
	
	public DialogCloseClickListener(final InputDialog hostIn, final int kind) {
		this.kind = kind;
		this.host = hostIn;
	}
	
	@Override
	public final void onClick(View v) {
		final int kind = this.kind;
		// Kind 0 closes the dialog and then runs the task held in tag (the RewardCodeTask of the
		// reward-code dialog, the ChoiceAction of the challenge points dialog). Any other kind
		// cancels the dialog, which runs its cancel listener.
		switch(kind) {
			case 0: {
		        GameUtils.playSound(GameUtils.clickSound);
		        if (this.host.dialog != null) this.host.dialog.dismiss();
		        if (this.host.tag != null) ((GameUtils)this.host.tag).execute();
		        return;
			}
			default: {
		        GameUtils.playSound(GameUtils.clickSound);
		        if (this.host.dialog != null) ((Dialog)this.host.dialog).cancel();
		        return;
			}
		}
	}
}
