package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
	public final DialogEventHandler host;
	public final int kind;
	
	public DialogCloseClickListener(final DialogEventHandler hostIn, final int kind) {
		this.kind = kind;
		this.host = hostIn;
	}
	
	@Override
	public final void onClick(View v) {
		final int kind = this.kind;
		// Kind 0 closes the dialog and then runs the RewardCodeTask held in tag. Any other kind
		// cancels the dialog, which runs its cancel listener.
		switch(kind) {
			case 0: {
		        GameUtils.playSound(GameUtils.soundClick);
		        if (this.host.owner != null) this.host.owner.dismiss();
		        if (this.host.tag != null) ((RewardCodeTask)this.host.tag).execute();
		        return;
			}
			default: {
		        GameUtils.playSound(GameUtils.soundClick);
		        if (this.host.owner != null) ((Dialog)this.host.owner).cancel();
		        return;
			}
		}
	}
}
