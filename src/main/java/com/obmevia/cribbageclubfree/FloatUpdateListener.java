/*
 * Copies each animation frame's value onto the card held by an AnimationStarter. Code 0 writes
 * posX and any other code writes posY.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;

public final class FloatUpdateListener implements ValueAnimator.AnimatorUpdateListener
{	
	public final int kod;
	public final AnimationStarter lod;
	
	//--------------------------------------------------------------------------------
	public FloatUpdateListener(AnimationStarter peg, int kod)
	{
		this.kod = kod;
		lod = peg;
	}
		
	//--------------------------------------------------------------------------------
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{	
		switch (kod)
		{
			case 0:
			{
				// A value that is not a Float throws here. The exception is printed, that frame is
				// skipped and the position keeps its last value.
				try
				{	
					lod.pegView.posX = (Float)animation.getAnimatedValue();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				break;
			}
			
			default:
			{
				try
				{	
					lod.pegView.posY = (Float)animation.getAnimatedValue();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				break;
			}
		}
	}
}
