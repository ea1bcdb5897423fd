/*
 * A GameUtils action that, when executed, posts a ScoreAnimationStarter to the activity's UI
 * thread to animate target from fromValue to toValue. Both mode branches do the same thing. Equal
 * values post nothing.
 */
package com.obmevia.cribbageclubfree;

import ui.ResultTracker;

public final class PostUiTask extends GameUtils
{
	public final ResultTracker target;
	public final int fromValue;
	public final int toValue;
	public final int mode;

	public PostUiTask(ResultTracker a, int b, int c, int d)
	{
		super();
		
		mode = d;
		target = a;
		fromValue = b;
		toValue = c;
	}
   
   //--------------------------------------------------------------------------------
   @Override
   public void execute()
   {	   
	   switch (mode)
	   {
	   	   case 0:
	   	   {
	   		   ResultTracker m = target;
	   		   
	   		   // For example, 12 to 12 returns here and no animation is started.
	   		   if (fromValue == toValue)
	   		   {
	   			   return;
	   		   }
	   		   
	   		   // runOnUiThread runs the animation at once when already on the UI thread and queues
	   		   // it otherwise.
	   		   ScoreAnimationStarter anim = new ScoreAnimationStarter(m, fromValue, toValue);
	   		   ((MainActivity) m.activity).runOnUiThread(anim);
			   
	   		   break;
	   	   }
	   	   
	   	   default:
	   	   {		   
	   		   ResultTracker m = target;
	   		 
	   		   if (fromValue == toValue)
	   		   {
	   			   return;
	   		   }
	   		   
	   		   ScoreAnimationStarter anim = new ScoreAnimationStarter(m, fromValue, toValue);
	   		   ((MainActivity) m.activity).runOnUiThread(anim);
			   
	   		   break;
	   	   }
	   }
   }
}
