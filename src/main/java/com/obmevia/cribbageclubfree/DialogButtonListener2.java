/*
 * Handles the two MessageDialog buttons, each first playing the click sound. Action 0 dismisses
 * the dialog and then runs positiveAction. Any other action cancels it and then runs
 * negativeAction. A null dialog or a null action is skipped.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

public final class DialogButtonListener2 implements View.OnClickListener
{
	public final int action;
	public final MessageDialog dialog;
	
	//--------------------------------------------------------------------------------
	public DialogButtonListener2(MessageDialog dialog, int action)
	{	
		this.action = action;
		this.dialog = dialog;
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onClick(View arg0)
	{	
		switch (action)
		{
			case 0:
			{
				GameUtils.playSound(GameUtils.clickSound);
				
				MessageDialog d = dialog;
				
				if (null != d.dialog)
				{
					d.dialog.dismiss();
				}
				
				GameUtils p = d.positiveAction;
				
				if (null != p)
				{
					// The callback runs after the popup is closed, so it can open another dialog.
					p.execute();
				}
					
				break;
			}
			
			default:
			{
				GameUtils.playSound(GameUtils.clickSound);
				
				MessageDialog d = dialog;
				
				if (null != d.dialog)
				{
					d.dialog.cancel();
				}
				
				GameUtils p = d.negativeAction;
				
				if (null != p)
				{
					p.execute();
				}
					
				break;
			}
		}
	}	
}
