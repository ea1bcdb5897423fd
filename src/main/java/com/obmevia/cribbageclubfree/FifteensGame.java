/*
 * Runs a timed fifteens round. deal puts all but the first card of a preset set on a peg track and
 * places that first card among four table cards. A quick tap on a table card whose value brings
 * the track to 15 sends that card flying onto the track and scores a point. startGame resets the
 * score and clock and triggers the first layout. update, called each frame, moves the flying card,
 * steps the phase from flip (cards slide off) to layout (a new deal slides in) to play, and ends
 * the game after 20 seconds. The pending-card flag freezes touch input and delays the end while a
 * card is in flight.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import anim.AnimationEndAction;
import cards.Deck;
import app.signal.DeferredAction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Fifteens mini-game: tap a table card whose value brings the peg track total to 15
 * before the 20 second timer runs out.
 */
public final class FifteensGame
{
    public final MainActivity activity;

    /**
     * Card flying from the table to the track; it is only meaningful while hasPendingCard is true.
     */
    public Card pendingCard;
    public CardHand tablePile;

    /**
     * While true, touches are ignored and endGame holds off, so only one card is scored at a time.
     */
    public boolean hasPendingCard = false;
    public Point touchPoint = new Point( 0, 0 );
    /**
     * Set on ACTION_DOWN over a table card; ACTION_UP compares against it so only presses shorter
     * than 200 ms count.
     */
    public long touchTime = 0;

    /**
     * Holds one of the PHASE_ constants; update moves it from FLIP to LAYOUT to PLAY as the card
     * animations finish.
     */
    public int phase = PHASE_PLAY;
    public int score;
    public int handX;
    public int handY;
    public PegTrack handPile;


    /**
     * Start of the 20 second window; update derives secondsLeft from it every frame.
     */
    public long startTime;
    public boolean running = false;
    public long secondsLeft;

    public final Bitmap timerIcon;

    /**
     * Gap of a tenth of a card width between the timer icon and the score drawn beneath it.
     */
    public final int textOffset;
    public final Paint timerPaint;

    public final Paint textPaint;

    public int deckIndex = 0;

    /**
     * A permutation of 0 to 3, so any value taken from it is also a valid index into it, which
     * deal relies on when it steps to the next suit.
     */
    public final int suits[] = { 0, 2, 3, 1 };

    public boolean pressed;
    public final Rect secLabelRect;

    /**
     * The entries of each row sum to 15 when ranks above 10 count as 10, e.g. {12,5} gives 10+5
     * and {3,11,2} gives 3+10+2. deal puts the first entry among the table cards and the rest on
     * the peg track, so the first entry is the table card that completes 15.
     */
    public final int[][] cardSets =
    {
        { 10, 2, 3 },
        { 12, 5 },
        { 13, 5 },
        { 10, 4, 1 },
        {  9, 5, 1 },
        {  9, 1, 2, 3 },
        {  9, 6 },
        {  9, 2, 4 },
        {  8, 2, 2, 3 },
        {  8, 3, 3, 1 },
        {  8, 2, 5 },
        {  8, 4, 3 },
        {  7, 2, 2, 4 },
        {  7, 1, 2, 5 },
        {  7, 8 },
        {  7, 3, 5 },
        {  6, 5, 4 },
        {  6, 8, 1 },
        {  6, 9 },
        {  6, 7, 2 },
        {  5, 10 },
        {  5, 13 },
        {  5, 2, 8 },
        {  5, 4, 6 },
        {  4, 4, 5, 2 },
        {  4, 9, 2 },
        {  4, 6, 5 },
        {  4,10, 1 },
        {  3, 2, 5, 1, 4 },
        {  3, 4, 3, 1, 4 },
        {  3,11, 2 },
        {  3,10, 1, 1 },
        {  2, 7, 6 },
        {  2,11, 3 },
        {  2,12, 1, 2 },
        {  2, 9, 4 },
        {  1,11, 4 },
        {  1, 7, 4, 3 },
        {  1,12, 4 },
    };

    /**
     * Card-sized area in the bottom-left corner, drawn as a button; releasing a touch on it leaves
     * the game.
     */
    public final Rect deckRect;
    public final Rect timerRect;

    public final int digitHeight;

    public FifteensGame( MainActivity activity )
    {
        this.activity = activity; 

        int timerIconSize = (int) (GameUtils.baseUnit * 0.27f);
        textOffset = (int) (GameUtils.cardWidth * 0.1f);

        textPaint = new Paint();
        textPaint.setColor( Color.WHITE );
        textPaint.setTextSize( (int)(timerIconSize * 0.3f) );
        textPaint.setAntiAlias( true );
        textPaint.setTypeface( GameUtils.bodyTypeface );

        // The copy keeps textPaint's color, typeface and anti-aliasing, then doubles the text size
        // (0.6 against 0.3 of the icon size) and centers the text.
        timerPaint = new Paint( textPaint );
        timerPaint.setTextSize( (int) (timerIconSize * 0.6f)  );
        timerPaint.setTextAlign(Paint.Align.CENTER);

        deckRect = new Rect(
            GameUtils.edgeMargin,
            GameUtils.screenHeight - GameUtils.cardHeight - GameUtils.edgeMargin, 
            GameUtils.edgeMargin + GameUtils.cardWidth,
            GameUtils.screenHeight - GameUtils.cardHeight - GameUtils.edgeMargin + GameUtils.cardHeight);

        Point p = GameUtils.getResourceSize( activity.getResources(), R.drawable.timer_icon );
        timerIcon = GameUtils.loadScaledBitmap( activity.getResources(), R.drawable.timer_icon, p.x, GameUtils.baseUnit, timerIconSize );

        timerRect = new Rect(
            GameUtils.centerX - (GameUtils.baseUnit >> 1),
            GameUtils.pileY + GameUtils.edgeMargin, 
            GameUtils.centerX - (GameUtils.baseUnit >> 1) + GameUtils.baseUnit,
            GameUtils.pileY + GameUtils.edgeMargin + timerIconSize);

        // Measuring "00" makes the seconds label wide enough for two digits, which covers a
        // countdown from 20 to 0; digitHeight later sets the baseline of the "sec" suffix.
        Rect r = new Rect();
        timerPaint.getTextBounds( "00", 0, 2, r );
        digitHeight = r.height();
        int secLabelW = r.width();
        secLabelRect = new Rect(
            GameUtils.centerX - (secLabelW >> 1),
            GameUtils.pileY + GameUtils.edgeMargin, 
            GameUtils.centerX - (secLabelW >> 1) + secLabelW,
            GameUtils.pileY + GameUtils.edgeMargin + timerIconSize);

        // Dealing here means tablePile and handPile exist before startGame runs.
        deal();
        
        for( int g=0; g < cardSets.length; g++ )
        {
            for( int c=0; c < cardSets[g].length; c++ )
            {
                int value = cardSets[g][c];
                
            }
        }

    }

    public final void deal()
    {
        // Pick one set and pick a card for peg track
        int group = GameUtils.randomInt( cardSets.length );
        int numCards = cardSets[group].length;
        // The first entry of the chosen set becomes the dealer card, with a random suit; it stays
        // off the track and later goes into one of the table slots.
        Card dealerCard = new Card( suits[ GameUtils.randomInt( suits.length ) ], cardSets[group][0], activity );
        // A fresh track replaces the pegs from the previous deal.
        handPile = new PegTrack( activity, false );

        Card newCard = null;

        // Set not including the first card just dealt for the peg track
        ArrayList<Integer> ar = new ArrayList<>();
        for( int i=1; i < numCards; i++ )
        {
            ar.add( new Integer( i ) );
        }

        // Shuffling the indices 1 to n-1 randomizes the order in which the track cards are laid
        // down.
        Collections.shuffle( ar );

        int side = 0;
        int suitIndex = 0;
        int rank;
        boolean duplicate;
        for( int i=0; i < ar.size(); i++ )
        {
            int idx = ar.get( i );
            rank = cardSets[group][idx];
            // suitIndex holds a suit value taken from suits; because suits is a permutation of 0
            // to 3, that value also works as an index into suits.
            suitIndex = suits[ GameUtils.randomInt( suits.length) ];

            // Find a card that hasn't been dealt, trying the next suit on a duplicate
            do
            {
                newCard = new Card( suits[suitIndex], rank, activity );

                // Don't duplicate any card dealt or the card already in hand
                duplicate = false;

                if( handPile != null )
                {
                    for( int n=0; n < handPile.count; n++ )
                    {
                        if( handPile.pegs[ n ].isSameCard( newCard ) )
                        {
                            duplicate = true;
                            break;
                        }
                    }
                }

                if( !duplicate && newCard.isSameCard( dealerCard ) )
                {
                    duplicate = true;
                }

                if( duplicate )
                {
                    // On a clash the next suit is tried, wrapping from 3 back to 0. No rank
                    // appears more than twice in any set, so the four suits always leave a free
                    // card and the loop ends.
                    suitIndex = suitIndex < suits.length - 1 ? suitIndex + 1 : 0;
                }
            }
            while( duplicate );

            handPile.addPeg( newCard, side, activity.gameView, true );
            // Track cards alternate between side 0 and side 1.
            side ^= 1;
        }

        handX = GameUtils.startX;
        handY = GameUtils.startY - GameUtils.margin * 2;
        handPile.drawPegs( handX, handY );

        // Deal the table cards, with the dealer card at a random position
        int dealerIndex = GameUtils.randomInt( 4 );
        Deck deck = new Deck( activity );
        deck.shuffle();
        deckIndex = 0;
        tablePile = new CardHand( activity );
        for( int i=0; i<4; i++ )
        {
            if( dealerIndex != i )
            {
                boolean found = false;

                // deckIndex carries over between slots, so each slot resumes scanning the shuffled
                // deck where the previous slot stopped.
                for( int j=deckIndex; j<52; j++ )
                {
                    deckIndex++;
                    newCard = ((Card[]) deck.cards)[ j ];

                    // Don't deal any card dealt or the card already in hand
                    duplicate = false;

                    for( int k=0; k < tablePile.cardCount; k++ )
                    {
                        if( tablePile.getCard( k ).isSameCard( newCard ) )
                        {
                            duplicate = true;
                            break;
                        }
                    }

                    // Skips cards already on the table or equal to the dealer card; the check
                    // below then rejects any card already on the track.
                    if( duplicate || newCard.isSameCard( dealerCard ) )
                    {
                        continue;
                    }

                    if( null == handPile )
                    {
                        found = true;
                        break;
                    }

                    for( int k=0; k < handPile.count; k++ )
                    {
                        if( handPile.pegs[ k ].isSameCard( newCard ) )
                        {
                            duplicate = true;
                            break;
                        }
                    }

                    if( !duplicate )
                    {
                        found = true;
                        break;
                    }
                }

                // If all 52 cards are scanned without a fit, a fixed card fills the slot so the
                // table still gets four cards.
                if( !found )
                {
                    // Safety
                    newCard = new Card( 2, 1, activity );
                }

                // The table slot gets a new Card built from the deck card, not the deck card
                // itself.
                Card card = new Card( newCard, activity );
                tablePile.addCard( card );
            }
            else
            {
                tablePile.addCard( dealerCard );
            }
        }

        // Each card's slot is widened by 10% of a card width before the row is laid out.
        tablePile.setCardWidth( GameUtils.cardWidth + (int) (GameUtils.cardWidth * 0.1f) );
        tablePile.layoutCards( GameUtils.startX, GameUtils.startY, true );
    }

    public final void draw( Canvas canvas )
    {
        final Rect secLabel = secLabelRect;
        final Rect timer = timerRect;

        try
        {
            GameUtils.drawBackground( canvas );

            if( pressed )
            {
                canvas.drawBitmap( GameUtils.buttonPressedBitmap, deckRect.left, deckRect.top, GameUtils.bitmapPaint);
            }
            else
            {
                canvas.drawBitmap( GameUtils.buttonBitmap, deckRect.left, deckRect.top, GameUtils.bitmapPaint);
            }

            canvas.drawBitmap( GameUtils.chipBitmap, deckRect.left, deckRect.top, GameUtils.bitmapPaint);

            if( null != handPile )
            {
                try
                {
                    for( int i=0; i < handPile.count; i++ )
                    {
                        handPile.pegs[i].draw( canvas );
                    }
                }
                catch( Exception ignore )
                {
                    ignore.printStackTrace();
                }
            }

            if( tablePile != null )
            {
                tablePile.drawCards( canvas );
            }

            // The flying card is drawn after both piles so it stays on top of them.
            if( hasPendingCard )
            {
                pendingCard.draw( canvas );
            }

            // Draw score, timer icon and secondsLeft
            String score_num = "" + score;
            int numWidth = GameUtils.textWidth( score_num );
            // The score is centered horizontally, a text offset below the timer icon.
            GameUtils.drawLabel(canvas, GameUtils.centerX - (numWidth >> 1), timer.bottom + textOffset, false, "" + score );

            canvas.drawBitmap( timerIcon, timer.left, timer.top, GameUtils.bitmapPaint );

            GameUtils.drawCenteredText(canvas, "" + secondsLeft, secLabel, timerPaint );
            // "sec" starts at the right edge of the two-digit label; adding half the digit height
            // to the label's center gives a baseline that lines the suffix up with the digits.
            canvas.drawText( "sec", secLabel.right, secLabel.centerY() + (digitHeight >> 1), textPaint );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void endGame()
    {
        running = false;

        // While a card is in flight, the end is postponed: once the card lands, update sees that
        // running is false and calls endGame again.
        if( hasPendingCard )
        {
            return;
        }

        final int high_score = score;
        // Only a score above the stored best is saved; a missing key reads as 0, so a first game
        // scoring at least 1 sets it.
        final boolean new_high = (high_score > GameUtils.prefs.getInt("FIFTEENS_HIGH_SCORE", 0) );

        if( new_high )
        {
            GameUtils.prefsEditor.putInt("FIFTEENS_HIGH_SCORE", high_score );
            GameUtils.prefsEditor.commit();
        }

        activity.runOnUiThread( new DeferredAction( this, new_high, 2 ) );
    }

    public final void onTouch( MotionEvent event )
    {
        try
        {
            if( hasPendingCard )
            {
                return;
            }

            int x = (int)event.getX();
            int y = (int)event.getY();

            // This first switch only tracks whether the finger is over the exit button, which
            // chooses between the pressed and normal button images.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if( deckRect.contains( x, y ) )
                    {
                        pressed = true;
                    }
                    else
                        {
                        pressed = false;
                    }
                    break;
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Records when and where a press landed on a table card, for the tap test on
                    // release.
                    int numCards = tablePile.cardCount;
                    for( int i=0; i < numCards; i++ )
                    {
                        Card card = tablePile.getCard( i );

                        if( card.contains( x, y ) )
                        {
                            touchTime = System.currentTimeMillis();
                            touchPoint = new Point( x, y );
                            break;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    if( deckRect.contains( x, y ) )
                    {
                        GameUtils.playSound( GameUtils.clickSound );
                        // Releasing over the button switches the app state and leaves without
                        // playing a card.
                        activity.gameView.setAppState( 1 );

                        pressed = false;
                        break;
                    }

                    // Only a quick tap plays a card
                    if( touchPoint == null || touchTime + 200L <= System.currentTimeMillis() )
                    {
                        pressed = false;
                        break;
                    }

                    // The release point, not the press point, picks the card; e.g. a press at t
                    // and a release on a card at t+150 ms plays it, while a release at t+200 ms
                    // does not.
                    numCards = tablePile.cardCount;
                    for( int i=0; i < numCards; i++ )
                    {
                        Card card = tablePile.getCard( i );

                        if ( card.contains( x, y ) )
                        {
                            playCard( i, card );
                            break;
                        }
                    }
                    pressed = false;
                    break;

            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    public final void playCard( int index, Card card )
    {
        // Taps after time has run out are ignored.
        if( !running )
        {
            return;
        }
        
        int value = card.rank;

        // Face cards count as 10
        if( value > 10 )
        {
            value = 10;
        }

        // A PegTrack built from handPile supplies the track's score, and the tapped value must
        // bring it to exactly 15.
        PegTrack pileEquivalent = new PegTrack( handPile, activity );   // To get pileEquivalent.score

        // E.g. with a track score of 5, a tapped king counts 10, makes 15 and is taken; a 9 makes
        // 14 and only the error sound plays.
        if( value + pileEquivalent.score == 15 )
        {
            pendingCard = card;
            tablePile.removeCardAt( index );
            // The card flies from where it is drawn to the end of the peg row; update finishes the
            // move and then adds the card to the track.
            pendingCard.moveTo( (int) pendingCard.drawX, (int) pendingCard.drawY, handX + handPile.getRowWidth(), handY, 0, true );
            hasPendingCard = true;
        }
        else
        {
            GameUtils.playSound( GameUtils.errorSound );
        }
    }

    public final void startGame()
    {
        phase = PHASE_PLAY;

        score = 0;
        // This only seeds the display; update recomputes the value from startTime every frame.
        secondsLeft = 20;
        running = true;
        startTime = System.currentTimeMillis();
        // layoutCards deals a new set, so every game starts with fresh cards in PHASE_LAYOUT.
        layoutCards();

        FirebaseAnalytics fa = (FirebaseAnalytics)activity.analyticsHelper.owner;
        try
        {
            Bundle params = new Bundle();
            fa.logEvent( "view_item", params );
            // Earlier launches fall into buckets of 0, 1 to 10, 11 to 30, 31 to 100 and over 100;
            // e.g. 12 gives launch_fifteens_lt30. A view_item event without parameters is sent
            // before the one naming the bucket.
            int num_launches = GameUtils.prefs.getInt("FIFTEENS_NUM_LAUNCHES", 0 );

            if( 0 == num_launches )
            {
                params.putString( FirebaseAnalytics.Param.ITEM_NAME, "launch_fifteens_0" );
            }
            else if( num_launches <= 10 )
            {
                params.putString( FirebaseAnalytics.Param.ITEM_NAME, "launch_fifteens_lt10" );
            }
            else if( num_launches <= 30 )
            {
                params.putString( FirebaseAnalytics.Param.ITEM_NAME, "launch_fifteens_lt30" );
            }
            else if( num_launches <= 100 )
            {
                params.putString( FirebaseAnalytics.Param.ITEM_NAME, "launch_fifteens_lt100" );
            }
            else
            {
                params.putString( FirebaseAnalytics.Param.ITEM_NAME, "launch_fifteens_gt100" );
            }

            fa.logEvent( "view_item", params );
        }
        catch (Exception ex )
        {
            ex.printStackTrace();
        }

        // Count this launch
        GameUtils.prefsEditor.putInt( "FIFTEENS_NUM_LAUNCHES", GameUtils.prefs.getInt("FIFTEENS_NUM_LAUNCHES", 0 ) + 1 );
        GameUtils.prefsEditor.commit();
    }

    /**
     * Phase values that update steps through as the animations finish.
     */
    private final static int PHASE_PLAY = 2;
    private final static int PHASE_FLIP = 3;
    private final static int PHASE_LAYOUT = 4;

    public final void layoutCards()
    {
        int x;
        int spacing;

        // Dealing again here means every call replaces both piles.
        deal();

        // table pile
        int numCards = tablePile.cardCount;
        // The row starts at centerX minus half the table width so it ends up centered; each card
        // then sits one card width to the right of the previous one and keeps its current y.
        x = GameUtils.centerX - (tablePile.computeWidth() >> 1);

        Card card;

        for( int i=0; i < numCards; i++ )
        {
            card = tablePile.getCard( i );
            card.moveTo( (int)card.drawX, (int)card.drawY, x, (int)card.drawY, 0, false );
            x += GameUtils.cardWidth;
        }

        int numPegs = handPile.count;
        x = GameUtils.centerX - (handPile.getRowWidth() >> 1);
        // Track cards overlap, each one placed 80% of the track spacing after the previous.
        spacing = (int) (handPile.spacing * 0.8f);

        for( int i=0; i < numPegs; i++ )
        {
            card = handPile.pegs[ i ];
            card.moveTo( (int)card.drawX, (int)card.drawY, x, (int)card.drawY, 0, false );
            x += spacing;
        }

        // update stays in PHASE_LAYOUT until these moves finish.
        phase = PHASE_LAYOUT;
    }

    public final void update()
    {
        // In any other app state, animation, phases and the clock are all frozen.
        if( 18 != activity.gameView.appState ) { return; }

        if( hasPendingCard )
        {
            pendingCard.animate();

            // Scoring waits until the card has reached the end of the row.
            if( pendingCard.isAtTarget() )
            {
                hasPendingCard = false;
                int colNum;
                Card card = pendingCard;

                try
                {
                    // Add card to PegTrack in the column opposite the last peg
                    try
                    {
                        // On an empty track the index is -1 and the read throws; colNum then
                        // becomes -1, so the new card goes to column 1.
                        colNum = handPile.rows[ handPile.count - 1 ];
                    }
                    catch( Exception ex )
                    {
                        ex.printStackTrace();
                        colNum = -1;
                    }
                    // Columns alternate: after column 1 comes 0, and after anything else comes 1.
                    final int newColNum = colNum == 1 ? 0 : 1;

                    handPile.addPeg( card, newColNum, activity.gameView, true );
                    handPile.drawPegs( handX, handY );

                    GameUtils.playSound( GameUtils.soundScore );

                    score++;
                }
                catch( Exception ex )
                {
                    ex.printStackTrace();
                }

                // If not game over, slide the cards away to deal again, else end game
                if( running )
                {
                    // Every card is sent one card width past the left edge, and PHASE_FLIP waits
                    // for all of them to arrive.
                    for( int i=0; i < tablePile.cardCount; i++ )
                    {
                        card = tablePile.getCard( i );
                        card.moveTo( (int)card.drawX, (int)card.drawY, -GameUtils.cardWidth, (int)card.drawY, 0, false );
                    }

                    for( int i=0; i < handPile.count; i++ )
                    {
                        card = handPile.pegs[ i ];
                        card.moveTo( (int)card.drawX, (int)card.drawY, -GameUtils.cardWidth, (int)card.drawY, 0, false );
                    }

                    phase = PHASE_FLIP;
                }
                else
                {
                    // Game over
                    endGame();
                }
            }
        }

        // Handle PHASE_FLIP -> cards are dealt -> PHASE_LAYOUT
        // Handle PHASE_LAYOUT -> cards have fanned out -> PHASE_PLAY
        if( PHASE_FLIP == phase )
        {
            // Runs on every frame of this phase, before checking whether each card has reached its
            // target.
            tablePile.updateCards();
            handPile.resetPegs();

            CardHand cards = tablePile;
            Card card;
            boolean needsMove = false;
            int numCards = cards.cardCount;

            for( int i=0; i < numCards; i++ )
            {
                card = cards.getCard( i );

                if( !card.isAtTarget() )
                {
                    needsMove = true;
                    break;
                }
            }

            if( !needsMove )
            {
                numCards = handPile.count;

                for( int i=0; i < numCards; i++ )
                {
                    if( false == handPile.pegs[i].isAtTarget() )
                    {
                        needsMove = true;
                        break;
                    }
                }

                if( !needsMove )
                {
                    // With both piles off screen, layoutCards deals a new set and sets the phase
                    // to LAYOUT.
                    layoutCards();
                }
            }
        }
        else if( PHASE_LAYOUT == phase )
        {
            tablePile.updateCards();
            handPile.resetPegs();

            CardHand cards = tablePile;
            Card card;
            boolean needsMove = false;
            int numCards = cards.cardCount;

            for( int i=0; i < numCards; i++ )
            {
                card = cards.getCard( i );

                if( !card.isAtTarget() )
                {
                    needsMove = true;
                    break;
                }
            }

            if( !needsMove )
            {
                numCards = handPile.count;

                for( int i=0; i < numCards; i++ )
                {
                    if( false == handPile.pegs[i].isAtTarget() )
                    {
                        needsMove = true;
                        break;
                    }
                }

                if( !needsMove )
                {
                    // Play resumes once every card has arrived; both piles are then laid out again
                    // in their final centered places.
                    phase = PHASE_PLAY;

                    tablePile.setCardWidth( GameUtils.cardWidth + (int) (GameUtils.cardWidth * 0.1f) );
                    tablePile.layoutCards( GameUtils.centerX - (tablePile.computeWidth() >> 1), GameUtils.startY, true );

                    // handX is recentered so the next flying card targets the end of the new row.
                    handX = GameUtils.centerX - (handPile.getRowWidth() >> 1);
                    handPile.drawPegs( handX, handY );
                }
            }
        }

        if( running )
        {
            long currentTime = System.currentTimeMillis();
            // Milliseconds left in the 20 second window; e.g. 19,400 ms gives secondsLeft 19. The
            // conversion truncates toward zero, so anything below 1,000 ms reads as 0 and ends the
            // game.
            long timeLeft = (startTime + 20000L) - currentTime;
            secondsLeft = TimeUnit.MILLISECONDS.toSeconds(timeLeft) % TimeUnit.MINUTES.toSeconds(1);

            if (secondsLeft <= 0)
            {
                // Out of time
                if( !hasPendingCard )
                {
                    // Game over
                    endGame();
                }
            }
        }
    }

    public final void showScoreIcon(final int colNum )
    {
        MainActivity host = activity;

        try
        {
            // colNum indexes these three icons, so it must be 0, 1 or 2.
            final int[] iconRes = { R.drawable.score_multiplier_diamond, R.drawable.score_multiplier_heart, R.drawable.score_multiplier_club };

            final ImageView scoreIcon = new ImageView( host );
            scoreIcon.setImageResource( iconRes[ colNum ] );

            int iconSize = GameUtils.margin * 2;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( iconSize, iconSize );
            host.addContentView( scoreIcon, lp );
            // The icon is centered on centerX and startY, then shrinks to 30% over one second with
            // a decelerating ease; AnimationEndAction receives this game, the view and colNum.
            scoreIcon.setX( GameUtils.centerX - (iconSize >> 1) );
            scoreIcon.setY( GameUtils.startY - (iconSize >> 1) );

            scoreIcon.animate()
                 .alpha( 1f )
                 .scaleX( 0.3f )
                 .scaleY( 0.3f )
                 .setDuration( 1000 )
                 .setInterpolator( new DecelerateInterpolator() )
                 .withEndAction( new AnimationEndAction( this, scoreIcon, colNum ) )
                 .start();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }
}
