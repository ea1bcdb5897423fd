package com.obmevia.cribbageclubfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public final class CardAnimation {

	public final MainActivity activity;

	public float posX;
	public float posY;
	public float targetX;
	public float targetY;

	public long lastFrameTime = 0;
	public long startTime = 0;      // do not begin the animation until this time (milliseconds)

	public boolean idle = true;            // not currently doing anything
	public boolean hidden = false;         
	public boolean paused  = false;
	public boolean moving  = false;		
	
	public GameUtils images = null;
	public boolean visible;			// whether or not it's visible
	public final Bitmap bitmap;
	public final Paint paint;		

	/**
	 * A load failure leaves bitmap null, and draw then skips it. The result goes through a local
	 * variable because the final field can be assigned only once.
	 */
	public CardAnimation(int id, MainActivity activity) {
		Bitmap loaded = null;
		this.activity = activity;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		visible = true;
		Resources r = activity.getResources();
		try {
			int resolvedIndex = GameUtils.resolveCardImage(id);
			Point size = GameUtils.getResourceSize(r, resolvedIndex);			
			int width = size.x;		
			int height = size.y;		
			float scale = GameUtils.screenScale;
			int scaledWidth = (int)(width*scale);
			int scaledHeight = (int)(height*scale);
			
			loaded = GameUtils.loadScaledBitmap(r, resolvedIndex, width, scaledWidth, scaledHeight);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		bitmap = loaded;
	}

	/*
	 * Draw the card animation on the canvas. 
	 */
	public final void draw(Canvas canvas) {
		try {
			if (!visible) {
				return;
			}
			if (bitmap == null) {						
				return;
			}

			canvas.drawBitmap(bitmap, posX, posY, paint);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	/*
	 * Recycle the card animation so that the memory taken up by the Bitmap can be returned to the system.
	 */
	public final void recycle() {
		try {			
			// Hidden before recycling, so draw never renders the recycled bitmap.
			visible = false;
			if (bitmap != null) {				
				bitmap.recycle();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	/*
	 * Move a card to a new x, y.
	 */
	public final void moveTo(int x, int y, int targetX, long startTime, int targetY) {
		try {			
			posX = x;
			posY = y;
			this.targetX = targetX;
			this.targetY = targetY;
			this.startTime = startTime;
			moving = true;
			idle = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 *  Update any objects that are in motion
	 */
	public final void update() {
		try {
			final long curDate = System.currentTimeMillis();

			// Nothing moves and no sound plays until startTime is reached.
			if (startTime > curDate) {     // check global start lag
				return;
			}
			if (moving) {

				final float fromX = posX;
				final float fromY = posY;

				final float toX = targetX;
				final float toY = targetY;		
				
				ValueAnimationTask vat = new ValueAnimationTask(this, toX, toY, fromX, fromY);
				// Posted to the UI thread instead of running on the calling thread.
				activity.runOnUiThread(vat);
			}

			// moveTo clears idle, so the flip sound plays once per move, on the first update after
			// startTime.
			if (!idle) {
				GameUtils.playSound(GameUtils.soundSelect);
				idle = true;
			}


			if (lastFrameTime + 10 > curDate) {
				// we should only update once every 10 milliseconds
				return;
			}          
			lastFrameTime = curDate;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	} // update

}
