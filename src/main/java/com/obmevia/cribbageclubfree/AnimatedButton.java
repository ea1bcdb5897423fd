/*
 * Draws a chip-style button that can carry a scaled overlay bitmap and flash between two
 * backgrounds. setState picks idle (state 1) or an active state. update takes the current time and
 * runs the timeouts and the flashOn toggle. draw reads state and flashOn to choose its layers. The
 * constructor calls setPosition, so both rectangles exist once the button is built. All sizes come
 * from AppGlobals and must be set before a button is placed.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class AnimatedButton
{
    public Bitmap sprite;
    public Rect  bitmapRect;
    public Rect  frameRect;
    /**
     * Value 1 means idle: no timers, no flashing. setState and update map every other value
     * through util.SpeedTypes.ordinal.
     */
    public int  state;
    public long  startTime;
    public long  nextFlashTime;
    /**
     * Length of the dark phase; the lit phase is always 300 ms.
     */
    public long  flashInterval;
    public boolean  flashOn;

    public final Paint paint;
    /**
     * Runs once when the ordinal-2 timeout fires in update; it may stay null.
     */
    public GameUtils listener;

    public static final int[] cardImageIds = new int[]
    {
            2131165595, 2131165571, 2131165573, 2131165575, 2131165576, 2131165577, 2131165578,
            2131165582, 2131165584, 2131165588, 2131165589, 2131165591, 2131165592, 2131165593,
            2131165597, 2131165598, 2131165601, 2131165599, 2131165570, 2131165574, 2131165572,
            2131165580, 2131165587, 2131165585, 2131165586, 2131165607, 2131165608, 2131165609,
            2131165604, 2131165605, 2131165581, 2131165569, 2131165579, 2131165583, 2131165590,
            2131165600, 2131165606,
    };


    public AnimatedButton(int theCenterX, int theCenterY)
    {
        startTime = 0L;
        nextFlashTime = 0L;
        flashInterval = 700L;
        flashOn = false;
        sprite = null;
        state = 1;
        listener = null;
        paint = new Paint();
        paint.setAntiAlias(true);
        Paint theShadow = new Paint();
        theShadow.setColor(Color.BLACK);
        theShadow.setAlpha(125);

        Paint colorBrown = new Paint();
        colorBrown.setColor(0xFF6D3C0C);

        setPosition(theCenterX, theCenterY);
    }


    /**
     * Centres both rectangles on the point, halving sizes with >> 1. Example: centre x 100 and
     * frame width 80 give left 60 and right 140; an odd width of 81 gives left 60 and right 141,
     * so the spare pixel goes to the right.
     */
    public final void setPosition(int theCenterX, int theCenterY) {
        int theLeft = theCenterX - (AppGlobals.selectionFrameWidth >> 1);
        int theTop = theCenterY - (AppGlobals.selectionFrameHeight >> 1);
        frameRect = new Rect(theLeft, theTop, theLeft+AppGlobals.selectionFrameWidth, theTop+AppGlobals.selectionFrameHeight);
        theLeft = theCenterX - (AppGlobals.selectedCardWidth >> 1);
        theTop = theCenterY - (AppGlobals.selectedCardHeight >> 1);
        bitmapRect = new Rect(theLeft, theTop, theLeft+AppGlobals.selectedCardWidth, theTop+AppGlobals.selectedCardHeight);
    }


    public final void setState(int buttonState)
    {
        try{
            state = buttonState;
            if (1 != state) {
                // Only ordinal 1 stamps startTime, so both timeouts in update count from entering
                // that ordinal. Each active state restarts the flash lit for 300 ms. Ordinals 2
                // and 3 shorten the dark phase to 550 or 400 ms, and other ordinals keep the last
                // interval.
                switch (util.SpeedTypes.ordinal(state)) {
                    case 1:
                        startTime = System.currentTimeMillis();
                        flashInterval = 700L;
                        break;

                    case 2:
                        flashInterval = 550L;
                        break;

                    case 3:
                        flashInterval = 400L;
                        break;

                }
                flashOn = true;
                nextFlashTime = System.currentTimeMillis()+300L;
            }
            else {
                flashOn = false;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    public final void update(long timeNow) {
        try{
            if (1 == state ){
                return;
            }
            // startTime is set only by the ordinal-1 case of setState, so the 11000 ms deadline
            // below is measured from that moment, not from entering ordinal 2. The listener runs
            // after the error sound.
            switch (util.SpeedTypes.ordinal(state)) {
                case 1:
                    if (startTime + 6000L < timeNow) {
                        setState(3);
                    }
                    break;

                case 2:
                    if (startTime + 11000L < timeNow) {
                        setState(4);
                        AppGlobals.playSound(AppGlobals.errorSound);
                        if (null != listener) {
                            listener.execute();
                        }
                    }
                    break;

            }
            // The strict > makes each phase last at least its full length. Example: lit until 1300
            // with flashInterval 550; a tick at 1301 turns it dark until 1851.
            if (flashOn) {
                if (timeNow > nextFlashTime) {
                    flashOn = false;
                    nextFlashTime = timeNow+flashInterval;
                }
            }
            else if (timeNow > nextFlashTime) {
                flashOn = true;
                nextFlashTime = timeNow+300L;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    public final void draw(Canvas gameCanvas, boolean isSelected, boolean isFinger)
    {
        try {
            // Layers are drawn in order, so later ones sit on top: background, sprite, then the
            // inactive, pressed and finger images. The switch uses the raw state, so state 1 never
            // flashes.
            switch (state) {
                case 1:
                    gameCanvas.drawBitmap(AppGlobals.chipBitmap, frameRect.left, frameRect.top, paint );
                    break;

                default:
                    if (flashOn) {
                        gameCanvas.drawBitmap(AppGlobals.buttonAltBitmap, frameRect.left, frameRect.top, paint );
                    }
                    else {
                        gameCanvas.drawBitmap(AppGlobals.chipBitmap, frameRect.left, frameRect.top, paint );
                    }
                    break;
            }
            if (null != sprite) {
                gameCanvas.drawBitmap(sprite, bitmapRect.left, bitmapRect.top, paint );
            }
            if (isSelected || isFinger) {
                gameCanvas.drawBitmap(AppGlobals.buttonInactiveBitmap, frameRect.left, frameRect.top, paint );
            }
            if (isSelected) {
                gameCanvas.drawBitmap(AppGlobals.buttonAltPressedBitmap, frameRect.left, frameRect.top, paint );
            }
            if (isFinger) {
                gameCanvas.drawBitmap(AppGlobals.highlightBitmap2, frameRect.left, frameRect.top, paint );
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    public final void setOverlay(Bitmap overlayBitmap)
    {
        // A null bitmap keeps the current sprite.
        if (null == overlayBitmap) {
            return;
        }
        // Scaled with filtering to the selected card size, so it fills bitmapRect exactly.
        sprite = Bitmap.createScaledBitmap(overlayBitmap, AppGlobals.selectedCardWidth, AppGlobals.selectedCardHeight, true);
    }
}
