/*
 * Holds one pile spot that can keep a single card. A card added to it is animated from its current
 * position to the spot's origin. draw renders the top card, with a translucent rounded highlight
 * over it when highlighted, or a card back when the spot is empty and showEmpty is set.
 * setPosition must run before any highlight is drawn, because it builds the highlight rectangle
 * from the origin and the card size. animateCards advances each held card's motion and is meant to
 * be called once per frame.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A pile spot that draws its top card, or an empty-pile marker when it holds none.
 */
public final class CardHolder
{
    /**
     * The array has room for one card; size counts filled slots and is also the index of the next
     * free slot.
     */
    public final Card[] cards = new Card[1];
    public int size = 0;
    public RectF highlightRect;

    public int originX;
    public int originY;

    public boolean showEmpty = true;
    public boolean highlighted = false;
    public final Paint highlightPaint;

    public CardHolder()
    {
        highlightPaint = new Paint();
        highlightPaint.setColor( 0xfffdffcc );
        // Alpha 120 of 255 lets the card show through the pale highlight.
        highlightPaint.setAlpha( 120 );
    }

    public final void addCard( Card card )
    {
        cards[ size++ ] = card;
        // The move starts now, from where the card is drawn, and ends at this spot's origin.
        card.moveTo( (int) card.posX, (int) card.posY, originX, originY, System.currentTimeMillis(), true );
    }

    public final void draw( Canvas canvas )
    {
        try
        {
            if( 0 != size )
            {
                Card card = removeTopCard();
                card.draw( canvas );

                // highlightRect stays null until setPosition runs, so highlighting has no effect
                // before then.
                if( highlighted && highlightRect != null )
                {
                    canvas.drawRoundRect( highlightRect, 6, 6, highlightPaint );
                }
            }
            else if( showEmpty )
            {
                canvas.drawBitmap( GameUtils.cardBackBitmap, originX, originY, GameUtils.bitmapPaint);
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public final void setPosition( int x, int y )
    {
        originX = x;
        originY = y;
        // The rectangle is one card in size, so the highlight covers exactly the drawn card.
        highlightRect = new RectF( originX, originY, originX + GameUtils.cardWidth, originY + GameUtils.cardHeight );

        for( int i=0; i < size; i++ )
        {
            Card card = cards[i];
            // Held cards jump to the new origin at once, without animating.
            card.posX = x;
            card.posY = y;
        }
    }

    // Returns the top card without taking it off the pile
    public final Card removeTopCard()
    {
        int index = size;

        if( index > 0 )
        {
            return cards[--index];
        }
        else
        {
            return null;
        }
    }

    public final void animateCards()
    {
        try
        {
            for( int i=0; i < size; i++ )
            {
                cards[i].animate();
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

}
