/*
 * Builds and shows a message popup from an inflated layout, with a title, message text and up to
 * two buttons. Clicks go through DialogButtonListener2 to the positiveAction and negativeAction
 * callbacks that callers assign. Callers must set those actions and call hideNegativeButton before
 * show, because show reads hideNegative and wires the buttons only once. The dialog field stays
 * null until show creates it.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import popup.PopupDialog;
import popup.DialogParams;
import alert.AlertBuilder;

public final class MessageDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
	public final MainActivity activity;
	public final String title;
	public final String message;
	
	public final int buttonType;
	public View contentView;
	public PopupDialog dialog;
	
	/**
	 * Left null, the positive button only closes the dialog.
	 */
	public GameUtils positiveAction = null;
	public GameUtils negativeAction = null;
	
	public boolean hideNegative = false;
	
	//--------------------------------------------------------------------------------
	public MessageDialog(MainActivity activity, String title, String message, int buttonType)
	{
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.buttonType = buttonType;
	}
	
	//--------------------------------------------------------------------------------
	public void hideNegativeButton()
	{
		try
		{
			hideNegative = true;
		}
		
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//--------------------------------------------------------------------------------
	public void show()
	{		
		AlertBuilder builder = new AlertBuilder(activity);		
		contentView = activity.getLayoutInflater().inflate(R.layout.dialog_message, null);	
		DialogParams dp = builder.params;	
		// Closing the dialog by cancelling runs neither action, because onCancel and onDismiss
		// here do nothing.
		dp.cancelable = true;	
	
		TextView tv = (TextView)contentView.findViewById(R.id.dialog_title);	
		tv.setTypeface(GameUtils.boldTypeface);		
		tv.setText(title);

		tv = (TextView)contentView.findViewById(R.id.message);		
		tv.setTypeface(GameUtils.bodyTypeface);	
		tv.setText(message);
		
		Button button = (Button)contentView.findViewById(R.id.positive_button);
		button.setTypeface(GameUtils.boldTypeface);
		
		// Only buttonType 2 relabels the buttons as OK and Cancel. Other values keep the texts
		// from the layout.
		if (2 == buttonType)
		{
			button.setText(GameUtils.appContext.getString(R.string.btn_ok));
		}

		button.setOnClickListener(new DialogButtonListener2(this, 0));	

		button = (Button)contentView.findViewById(R.id.negative_button);
		
		// A hidden negative button gets no listener, so only the positive path can run an action.
		if (hideNegative)
		{
			button.setVisibility(View.GONE);
		}
		else
		{
			button.setTypeface(GameUtils.boldTypeface);
			
			if (2 == buttonType)
			{
				button.setText(GameUtils.appContext.getString(R.string.btn_cancel));
			}
			
			button.setOnClickListener(new DialogButtonListener2(this, 1));		
		}

		dp.view = contentView;
		dialog = builder.create();
		androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());
		// Set after create and before show, so the animation style applies when the popup appears.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationStyle;
		
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);	
		dialog.show();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onCancel(DialogInterface arg0)
	{		
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onDismiss(DialogInterface arg0)
	{	
	}
}
