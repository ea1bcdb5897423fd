/*
 * Turns a button tap into a dialog or screen change chosen by action, which the constructor fixes
 * together with the owning ResultTracker. Cases 0 to 5 each show a one-button MessageDialog with
 * localized text. Case 6 moves the game view to app state 1, case 7 opens a PromptDialog, and
 * every other value builds a list dialog over GameSession.topTen. Each branch casts the tracker's
 * activity to MainActivity. Cases 1, 3 and the default also cast its companion to Companion, so
 * those branches need the tracker to hold one.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import popup.DialogParams;
import alert.AlertBuilder;
import ui.ResultTracker;

/**
 * Menu and info button handler. action picks the dialog or screen change, and every value above 7
 * opens the stats list.
 */
public final class ChallengeClickListener implements View.OnClickListener
{
	/**
	 * Negative values fall to the default branch as well, not only values above 7, so any number
	 * other than 0 to 7 opens the stats list.
	 */
	public final int action;
	/**
	 * Gives every branch its activity, and gives cases 1, 3 and the default the Companion whose
	 * name, streak figures or label fill the text.
	 */
	public final ResultTracker owner;
	
	//--------------------------------------------------------------------------------
	public ChallengeClickListener(ResultTracker owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onClick(View arg0)
	{	
		ResultTracker tracker = owner;
		
		// Only cases 0 and 1 catch exceptions. Cases 2 to 5 let them propagate and play no click
		// sound.
		switch (action)
		{
			case 0:
			{
				final MainActivity activity = (MainActivity) tracker.activity;
				
				try
				{
					GameUtils.playSound(GameUtils.clickSound);
					
					String chartTitle = activity.getString(R.string.heel_cut_chart_title);
					String chartMessage = activity.getString(R.string.heel_cut_chart_message);

					// Style 1 with the negative button hidden leaves one button, and no
					// positiveAction is assigned here; cases 1 to 5 repeat the same pattern.
					MessageDialog dialog = new MessageDialog(activity, chartTitle, chartMessage, 1);
					dialog.hideNegativeButton();
					dialog.show();
				}
				
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				break;
			}
			
			case 1:
			{
				final MainActivity activity = (MainActivity) tracker.activity;
				
				try
				{
					GameUtils.playSound(GameUtils.clickSound);
					
					String title = activity.getString(R.string.prompt);
					// tracker.companion must be a Companion, or the cast throws and is caught
					// here.
					String cmessage = activity.getString(R.string.prompt_message, ((Companion)tracker.companion).getName());

					MessageDialog dialog = new MessageDialog(activity, title, cmessage, 1);
					dialog.hideNegativeButton();
					dialog.show();		
				}
				
				catch (Exception ex)
				{
					ex.printStackTrace();
				}	
				
				break;
			}
			
			case 2:
			{
				String title = GameUtils.appContext.getString(R.string.help_3d_title);
    			
    			final MainActivity activity = (MainActivity) tracker.activity;
    			String message = activity.getString(R.string.help_3d_message);	
    			MessageDialog dialog = new MessageDialog(activity, title, message, 1);
				dialog.hideNegativeButton();
				dialog.show();
                
				break;
			}
			
			case 3:
			{
				String title = GameUtils.appContext.getString(R.string.streak_detail_title);
        		
        		Companion h = (Companion)tracker.companion;    		
        		// The format receives streak, best, streak, so the current streak fills two slots.
        		Object[] params = new Object[3];        		
        		// With a streak of 4 and a best of 9, the format receives 4, 9, 4.
        		params[0] = h.streak;
        		params[1] = h.best;
        		params[2] = h.streak;

        		final MainActivity activity = (MainActivity) tracker.activity;
        		String message = activity.getString(R.string.streak_detail_message, params);	
        		
        		MessageDialog dialog = new MessageDialog(activity, title, message, 1);
				dialog.hideNegativeButton();
				dialog.show();
                
				break;
			}
			
			case 4:
			{
				String title = GameUtils.appContext.getString(R.string.high_hand_detail_title);
        		final MainActivity activity = (MainActivity) tracker.activity;
				String message = activity.getString(R.string.high_hand_detail_message);	
        		
        		MessageDialog dialog = new MessageDialog(activity, title, message, 1);
				dialog.hideNegativeButton();
				dialog.show();
                
				break;
			}
			
			case 5:
			{
				final MainActivity activity = (MainActivity) tracker.activity;
				
				// The rating question is shown with the negative button hidden and no action
				// attached, so no answer is acted on in this class.
				String title = activity.getString(R.string.please_rate);	
        		String message = activity.getString(R.string.would_you_rate);	
        		
        		MessageDialog dialog = new MessageDialog(activity, title, message, 1);
				dialog.hideNegativeButton();
				dialog.show();
                
				break;
			}
			
			case 6:
			{
				// This case shows no dialog: after the click, the game view moves to app state 1,
				// the same state IdentityClickListener kind 5 returns to without a sound.
				GameUtils.playSound(GameUtils.clickSound);
				((MainActivity) tracker.activity).gameView.setAppState(1);
				
				break;
			}
			
			case 7:
			{
				GameUtils.playSound(GameUtils.clickSound);
				
				String title = GameUtils.appContext.getString(2131624004);
				String message = GameUtils.appContext.getString(2131624003);
				
				final MainActivity activity = (MainActivity) tracker.activity;
				// The title and message are read through appContext by numeric resource id and
				// handed to PromptDialog, which shows them itself.
				new PromptDialog(activity, title, message).showMessageDialog();
				
				break;
			}
			
			default:
			{
				GameUtils.playSound(GameUtils.clickSound);
				
				// Holder kind 0 keeps the inflated view and the built dialog together, and is
				// registered below as the dialog's cancel and dismiss listener.
				InfoDialogHolder statsDialog = new InfoDialogHolder(0);
				final MainActivity activity = (MainActivity) tracker.activity;
				// The rows come from the last leaderboard query (GameSession.setTopTen).
				ArrayList list = GameSession.topTen;
				
				// adapter.items refers to the same topTen list object rather than a copy.
				StatsListAdapter adapter = new StatsListAdapter(0);
				adapter.activity = activity;
				adapter.items = list;
				
				String subtitle = ((Companion)tracker.companion).label;
				
				AlertBuilder builder = new AlertBuilder(activity);
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				DialogParams dp = builder.params;
				// Cancelable, so the back button can close the dialog; that cancel reaches
				// statsDialog through the listeners attached below.
				dp.cancelable = true;
				
				statsDialog.anchorView = layoutInflater.inflate(2131427366, null);
				
				TextView tv = (TextView)statsDialog.anchorView.findViewById(2131231245);
				tv.setTypeface(GameUtils.boldTypeface);
				tv.setText(GameUtils.appContext.getString(2131624006));
				
				TextView subtitleView = (TextView)statsDialog.anchorView.findViewById(2131231244);
				
				// the subtitle is only shown when there is text for it
				if (null != subtitle && 0 != subtitle.trim().length())
				{
					// A label of only spaces trims to length 0 and hides the subtitle, while a
					// label such as " Weekly " is shown as "Weekly" in bold.
					subtitleView.setVisibility(View.VISIBLE);
					subtitleView.setText(subtitle.trim());
					subtitleView.setTypeface(GameUtils.boldTypeface);
				}
				else
				{
					// INVISIBLE keeps the subtitle's space, so the layout does not shift when
					// there is no text.
					subtitleView.setVisibility(View.INVISIBLE);
				}
				
				((ListView)statsDialog.anchorView.findViewById(2131231247)).setAdapter(adapter);
				// Asks the list to refresh from the items assigned above, after the adapter has
				// been attached.
				adapter.notifyDataSetChanged();
				
				((Button)statsDialog.anchorView.findViewById(R.id.positive_button)).setOnClickListener(new DialogActionListener(statsDialog, 2));
				
				// The layout, with its list filled and its positive button wired to
				// DialogActionListener kind 2, goes into the builder's params before create() is
				// called.
				dp.view = statsDialog.anchorView;
				statsDialog.dialog = builder.create();
				androidx.datastore.preferences.protobuf.g_2.n(0, statsDialog.dialog.getWindow());
				statsDialog.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationStyle;
				
				// The listeners are attached before show so that the first dismiss is reported.
				statsDialog.dialog.setOnCancelListener(statsDialog);
				statsDialog.dialog.setOnDismissListener(statsDialog);
				statsDialog.dialog.show();
				
				break;
			}
		}
	}
}
