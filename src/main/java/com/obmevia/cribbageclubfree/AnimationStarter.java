/*
 * Starts two animators that run in parallel on the card held in pegView, with the same duration
 * and accelerate-decelerate easing. Through FloatUpdateListener, the first drives posX from
 * fromAlpha to toAlpha and the second drives posY from fromScale to toScale. AnimationEndListener
 * then finishes each one. The flagged and marked flags set here tell that listener which animator
 * is still running.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class AnimationStarter implements Runnable
{
	public final Card pegView;
	public final float fromAlpha;
	public final long durationMs;
	public final float fromScale;
	public final float toScale;
	public final float toAlpha;

	public AnimationStarter(Card pegView, float fromAlpha, float toAlpha, long durationMs, float fromScale, float toScale)
	{
		this.pegView = pegView;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.durationMs = durationMs;
		this.fromScale = fromScale;
		this.toScale = toScale;
	}
	
	//--------------------------------------------------------------------------------
	@Override
	public void run()
	{	
		Card peg = pegView;
		
		peg.moving = true;
		peg.animating = false;
		ValueAnimator alphaAnimation = ValueAnimator.ofFloat(fromAlpha, toAlpha);
		long duration = durationMs;
		
		alphaAnimation.setDuration(duration);		
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());			
		alphaAnimation.addUpdateListener(new FloatUpdateListener(AnimationStarter.this, 0));
		alphaAnimation.addListener(new AnimationEndListener(0, AnimationStarter.this));    		
		alphaAnimation.start();
		
		// Set right after the first animator starts, so code 0's end handler finds it cleared only
		// by itself and waits for marked to clear too.
		peg.flagged = true;
		
		ValueAnimator scaleAnimation = ValueAnimator.ofFloat(fromScale, toScale);
		scaleAnimation.setDuration(duration);			
		scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());			
		scaleAnimation.addUpdateListener(new FloatUpdateListener(AnimationStarter.this, 1));
		scaleAnimation.addListener(new AnimationEndListener(1, AnimationStarter.this));		
		scaleAnimation.start();
		
		// Once marked is also set, the card settles only after both animators have reported their
		// end.
		peg.marked = true;
	}
}
