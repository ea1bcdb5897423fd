/*
 * Finishes the card animations started by AnimationStarter, plus a third kind dispatched through
 * DispatchRunnable, choosing the branch by the code given at construction. Codes 0 and 1 each
 * clear their own flag on the card and call Card.settle only if the other flag is already clear,
 * so settling happens after whichever of the pair ends last.
 */
package com.obmevia.cribbageclubfree;

import android.animation.Animator;

public final class AnimationEndListener implements Animator.AnimatorListener
{
	public final Runnable lod;
	public final int kod;
	
	//--------------------------------------------------------------------------------
	public AnimationEndListener(int kod, Runnable lod)
	{
		this.kod = kod;
		this.lod = lod;
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onAnimationCancel(Animator p0)
	{	
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onAnimationEnd(Animator p0)
	{
		switch (kod)
		{
			case 0:
			{
				AnimationStarter res = (AnimationStarter)lod;
				Card peg = res.pegView;
				
				peg.flagged = false;
				
				if (!peg.marked)
				{
					Card.settle(peg);
				}
				
				break;
			}
			
			case 1:
			{
				AnimationStarter res = (AnimationStarter)lod;
				Card peg = res.pegView;
				
				peg.marked = false;
				
				if (!peg.flagged)
				{
					Card.settle(peg);
				}
				
				break;
			}
			
			// Any other code expects lod to be a DispatchRunnable whose payload is a Card, and
			// resets its flip frame to 0 and its flipping flag.
			default:
			{
				DispatchRunnable res = (DispatchRunnable)lod;
				Card peg = (Card)res.payload;
				
				peg.flipFrame = 0;
				peg.flipping = false;		
				
				break;
			}
		}
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onAnimationRepeat(Animator p0)
	{	
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onAnimationStart(Animator p0)
	{	
	}
}
