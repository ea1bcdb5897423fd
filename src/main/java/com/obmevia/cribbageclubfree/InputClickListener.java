/*
 * Click handler for InputDialog buttons. Kind 0 plays the click sound, dismisses the dialog and
 * then runs the DialogActionTask held in the dialog's tag. Any other kind plays the sound and
 * cancels the dialog, which also fires its cancel listener.
 */
package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.view.View;

public final class InputClickListener implements View.OnClickListener {
	public final int kind;
	public final InputDialog host;
	
	public InputClickListener(final InputDialog hostIn, final int kindIn) {
		this.kind = kindIn;
		this.host = hostIn;
	}
	
	@Override
	public final void onClick(View v) {
		switch(this.kind) {
			case 0: {
		        GameUtils.playSound(GameUtils.clickSound);
		        if (this.host.dialog != null) this.host.dialog.dismiss();
		        // The dialog is closed before the task runs. A non-null tag must be a
		        // DialogActionTask or the cast throws.
		        if (this.host.tag != null) ((DialogActionTask)this.host.tag).execute();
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
