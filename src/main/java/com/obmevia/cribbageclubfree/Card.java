/*
 * Holds one playing card, with suit 0–3 and rank 1–13, together with its position, size and
 * animation state, and draws it through GameUtils. posX/posY is where the card is drawn and
 * hit-tested, and targetX/targetY is where a move ends. moveTo sets both and arms the move. Each
 * call to animate then posts an AnimationStarter to the UI thread once delayUntil has passed, and
 * settle snaps the card to its target and hands slot to owner. turnFaceUp starts a flip whose
 * frames come from AnimatorUpdateHandler, and writeTo/readFrom carry only suit and rank.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Card implements Comparable {
    public final MainActivity activity;
    public int suit;
    public int rank;
    public float drawX;
    public float drawY;
    public float posX;
    public float posY;
    public float targetX;
    public float targetY;
    public long lastMoveTime = 0;
    public boolean faceUp = true;
    public long delayUntil = 0;
    public boolean moveSoundPending = true;
    public boolean moving = false;
    /**
     * Called by settle with this card's slot when a move ends; it may be null, in which case
     * nothing is told.
     */
    public ResultCallback owner = null;
    public CardHand slot = null;
    public boolean highlighted = false;
    public boolean dimmed = false;
    public boolean flagged = false;
    public boolean marked = false;
    /**
     * Hit-box size used by contains; the constructors start at the highlighted size, and
     * setHighlighted and drawAt switch it between the two sizes.
     */
    public int cardWidth;
    public int cardHeight;
    public boolean animating = false;
    public boolean flipping = false;
    public int flipFrame = 0;
    public Card(int s, int r, MainActivity controls) {
        suit = s;
        rank = r;
        activity = controls;
        cardWidth = GameUtils.highlightWidth;
        cardHeight = GameUtils.highlightHeight;
    }
    public Card(int index, MainActivity controls) {
        // Decodes a 1-based deck index: index 27 gives suit (26)/13 = 2 and rank 27-26 = 1, and
        // index 13 gives suit 0, rank 13; getIndex reverses this. Index 0 yields rank 0, which is
        // outside 1–13.
        suit = (index-1) / 13;
        rank = index - suit * 13;
        activity = controls;
        cardWidth = GameUtils.highlightWidth;
        cardHeight = GameUtils.highlightHeight;
    }

    public Card(Card card, MainActivity controls)
    {
        // Rebuilds suit and rank through the index, then copies the layout and move state;
        // flagged, marked, flipping, flipFrame and the size fields are not copied and keep the
        // constructor's values.
        this(card.getIndex(),controls);
        this.drawX = card.drawX;
        this.drawY = card.drawY;
        this.posX = card.posX;
        this.posY = card.posY;
        this.targetX = card.targetX;
        this.targetY = card.targetY;
        this.lastMoveTime = card.lastMoveTime;
        this.faceUp = card.faceUp;
        this.delayUntil = card.delayUntil;
        this.moveSoundPending = card.moveSoundPending;
        this.moving = card.moving;
        this.owner = card.owner;
        this.slot = card.slot;
        this.highlighted = card.highlighted;
        this.dimmed = card.dimmed;
        this.animating = card.animating;
    }

    // Ends a move: snaps the card to its target and notifies its owner.
    public static void settle(Card card)
    {
        // Clearing moving before the snap and callback means the owner sees a card that is already
        // at rest at its target.
        try{
            card.moving = false;
            card.snapToTarget();
            ResultCallback owner = card.owner;
            if(owner != null)
            {
                owner.accept(card.slot);
            }
        }catch(Exception e){e.printStackTrace();}
    }

    // The card's value when counting: face cards count 10, the others their rank.
    public int countedCardPipCount()
    {
        // Example: a Queen (rank 12) counts 10, an Ace (rank 1) counts 1.
        return rank > 10 ? 10 : rank;
    }

    public int getIndex()
    {
        return suit*13+rank;
    }

    public boolean isSameCard(Card c)
    {
        // Matches on suit and rank only, so two copies at different positions count as the same
        // card.
        return ((c.suit == suit) && (c.rank == rank));
    }

    @Override
    public int compareTo(Object o)
    {
        // Orders cards by descending rank: comparing a 5 with a 9 gives 9-5 = 4, so the 5 sorts
        // after the 9. Suit is ignored, so equal ranks compare as 0.
        return ((Card)o).rank - this.rank;
    }

    public boolean contains(int x, int y)
    {
        // The bounds are strict, so a touch exactly on an edge counts as outside; it uses
        // posX/posY and the current width and height.
        if((float)x > posX && (float)x < posX + (float)cardWidth && (float)y > posY && (float)y < (posY + (float)cardHeight))
        {
            return true;
        }
        return false;
    }

    public void setPosition(int x, int y, boolean snap)
    {
        drawX = x;
        drawY = y;
        // With snap false, posX/posY stay where they were, so the card keeps being drawn at its
        // old spot while drawX and the target move to x, y.
        if(snap)
        {
            posX = x;
            posY = y;
        }
        targetX = x;
        targetY = y;
    }

    public void snapToTarget()
    {
        try{
            drawX = targetX;
            drawY = targetY;
            posX = drawX;
            posY = drawY;
        }catch(Exception e){}
    }


    public boolean isAtTarget()
    {
        try {
            // Uses exact float equality, so a move counts as finished only after the position
            // equals the target exactly, as snapToTarget makes it.
            if(this.targetX==this.drawX && this.targetY == this.drawY)
            {
                return true;
            }else
            {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * delay is compared with System.currentTimeMillis in animate, so it is an absolute time; 0
     * starts at once. useTransport true clears moveSoundPending, so the next animate plays the
     * deal sound once; false leaves the move silent.
     */
    public void moveTo(int startX, int startY, int finishX, int finishY, long delay, boolean useTransport)
    {
        try {
        drawX = startX;
        drawY = startY;
        posX = drawX;
        posY = drawY;
        targetX = finishX;
        targetY = finishY;
        delayUntil = delay;
        moving = true;
        animating = true;
        if(useTransport)
        {
            moveSoundPending = false;
            return;
        }
        moveSoundPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHighlighted(boolean value)
    {
        highlighted = value;
        if(highlighted){
            cardWidth = GameUtils.highlightWidth;
            cardHeight = GameUtils.highlightHeight;
        }else{
            cardWidth = GameUtils.cardWidth;
            cardHeight = GameUtils.cardHeight;
        }
    }


    public void draw(Canvas c)
    {
        try{
            // The flip frame takes precedence over faceUp, so a card mid-flip is drawn by the flip
            // animation whatever faceUp says.
            if(flipping){
                GameUtils.drawFlipAnimation(c, rank, suit, (int)posX, (int)posY, flipFrame);
            }
            else if(faceUp) {
                GameUtils.drawCard(c, (int)posX, (int)posY, rank, suit, highlighted, dimmed);
            } else {
                GameUtils.drawCardBack(c, (int)posX, (int)posY, highlighted);
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Moves posX and drawX to the given point but leaves the target alone, so isAtTarget can turn
     * false after this call.
     */
    public void drawAt(Canvas c, int x, int y, boolean zoomed)
    {
        try{
            drawX = x;
            posX = (float)x;
            drawY = y;
            posY = (float)y;
            GameUtils.drawCard(c, x, y, rank, suit, zoomed, dimmed);
            if(zoomed)
            {
                cardWidth = GameUtils.highlightWidth;
                cardHeight = GameUtils.highlightHeight;
            }else{
                cardWidth = GameUtils.cardWidth;
                cardHeight = GameUtils.cardHeight;
            }
        }catch(Exception e){e.printStackTrace();}
    }

    public void animate()
    {
        try{
            long now = System.currentTimeMillis();
            // Until delayUntil passes, no animation is posted and no sound plays.
            if(delayUntil > now)
            {
                return;
            }
            // animating is not cleared here, so every call made while it is set posts another
            // AnimationStarter, each starting from the current posX/posY.
            if(animating)
            {
                float startXval = posX;
                float startYval = posY ;
                float stopXval = targetX ;
                float stopYval = targetY ;
                long timeStep = GameUtils.randomDelay(5);
                activity.runOnUiThread(new AnimationStarter(this, startXval, stopXval, timeStep, startYval, stopYval));
            }
            if(!moveSoundPending)
            {
                GameUtils.playSound(GameUtils.soundDeal);
                moveSoundPending = true;
            }
            // lastMoveTime is refreshed at most once every 10 ms.
            if(lastMoveTime + 10 > now)
            {
                return;
            }
            lastMoveTime = now;

        }catch(Exception e){e.printStackTrace();}
    }

    // Draws only the top-left corner of the card, plus a suit badge in classic style.
    public void drawFanned(Canvas c, int xPos, int yPos)
    {
        drawX = xPos;
        posX = drawX;
        drawY = yPos;
        posY = drawY;
        // The visible corner is 35% of the highlighted width and 48% of its height; with a
        // highlighted card of 200×300 that is a 70×144 region.
        int drawWidth = (int)(GameUtils.highlightWidth * 0.35f);
        int drawHeight = (int)(GameUtils.highlightHeight * 0.48f);
        try{
            Rect r = new Rect(xPos, yPos, xPos+GameUtils.highlightWidth, yPos+GameUtils.highlightHeight);
            c.save();
            c.clipRect(xPos, yPos, xPos+drawWidth, yPos+drawHeight);
            // rank-1 indexes the art, so a rank outside 1–13 throws, the empty catch swallows it,
            // and the icon is not drawn.
            Bitmap cardArt = GameUtils.cardBitmaps[suit][rank-1];
            c.drawBitmap(cardArt, GameUtils.srcRect, r, GameUtils.bitmapPaint);
            c.restore();
            //icon
            if(2 == GameUtils.deckType)
            {
                // Centres the suit badge at half the corner width plus 4 px and sits its bottom on
                // the bottom of the clip; with a 70 px corner its centre is 39 px from the card's
                // left edge.
                xPos += (drawWidth>>1);
                xPos += 4;
                if(3 == suit)
                {
                    xPos -= (GameUtils.heartBitmap.getWidth()>>1);
                    yPos += drawHeight - GameUtils.heartBitmap.getHeight();
                    c.drawBitmap(GameUtils.heartBitmap, xPos, yPos, GameUtils.bitmapPaint);
                }else if(1 == suit)
                {
                    xPos -= (GameUtils.diamondBitmap.getWidth()>>1);
                    yPos += drawHeight - GameUtils.diamondBitmap.getHeight();
                    c.drawBitmap(GameUtils.diamondBitmap, xPos, yPos, GameUtils.bitmapPaint);
                }else if(2 == suit ){
                    xPos -= (GameUtils.spadeBitmap.getWidth()>>1);
                    yPos += drawHeight - GameUtils.spadeBitmap.getHeight();
                    c.drawBitmap(GameUtils.spadeBitmap, xPos, yPos, GameUtils.bitmapPaint);
                }else if(suit == 0){
                    xPos -= (GameUtils.clubBitmap.getWidth()>>1);
                    yPos += drawHeight - GameUtils.clubBitmap.getHeight();
                    c.drawBitmap(GameUtils.clubBitmap, xPos, yPos, GameUtils.bitmapPaint);
                }
            }
        }catch(Exception e){}
    }

    public String getName()
    {
        String result = "";
        // Ranks 2–10 print as digits, 1 and 11–13 as words; rank 12 with suit 3 gives "Queen of
        // Hearts". Values out of range produce "problem" text instead of throwing.
        if(rank>1&&rank<=10)
        {
            result += ""+rank+" of ";
        }else{
            switch(rank)
        {
            case 1:
                result += "Ace of ";
                break;
            case 11:
                result += "Jack of ";
                break;
            case 12:
                result += "Queen of ";
                break;
            case 13:
                result += "King of ";
                break;
            default:
                result += "problem rank "+rank;
                break;
        }
        }
        switch(suit)
        {
            case 0:
                result += "Clubs";
                break;
            case 1:
                result += "Diamonds";
                break;
            case 2:
                result += "Spades";
                break;
            case 3:
                result += "Hearts";
                break;
            default:
                result += "problem suit of "+suit;
                break;
        }
        return result;
    }

    public String getShortName()
    {
        String result = "";
        // Same mapping in short form: rank 10 with suit 1 gives "10D", an ace of clubs gives "AC".
        if(rank>1&&rank<=10)
        {
            result += ""+rank;
        }else{
            switch(rank)
        {
            case 1:
                result += "A";
                break;
            case 11:
                result += "J";
                break;
            case 12:
                result += "Q";
                break;
            case 13:
                result += "K";
                break;
            default:
                result += "P"+rank;
                break;

        }
        }
        switch(suit)
        {
            case 0:
                result += "C";
                break;
            case 1:
                result += "D";
                break;
            case 2:
                result += "S";
                break;
            case 3:
                result += "H";
                break;
            default:
                result += "P"+suit;
                break;
        }
        return result;
    }

    public void readFrom(DataInputStream data)
    {
        try {
            // Reads in the order writeTo writes, suit then rank; if the stream ends after the
            // first int, suit changes and rank keeps its old value.
            suit = data.readInt();
            rank = data.readInt();
        } catch (Exception ioexception) {
            ioexception.printStackTrace();
        }
    }

    public void writeTo(DataOutputStream data)
    {
        try {
            data.writeInt(suit);
            data.writeInt(rank);
        } catch (Exception ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * Resets the frame and marks the card flipping before posting. flipFrame is then driven by
     * AnimatorUpdateHandler kind 0 when a DispatchRunnable's payload is this card.
     * The flip runs from the back to the face, so the card stays face up once it ends.
     */
    public void turnFaceUp(){
        flipFrame = 0;
        flipping = true;
        faceUp = true;
        DispatchRunnable callback = new DispatchRunnable(this, 3);
        // runOnUiThread runs the callback at once when called on the UI thread, and otherwise
        // queues it.
        activity.runOnUiThread(callback);
    }
}
