/*
 * Runs the cut that decides the first dealer. A tap on the face-down stack draws the player's
 * card, cardTwo; once it lands, update deals the computer's card, cardOne. When both cards have
 * landed, update turns them face up and compares ranks: a tie sets gameOver, and a lower player
 * card sets playerLost. The next tap then either resets after a tie or sets GameUtils.dealer and
 * starts the game. draw builds its picture and caption from the same flags. reset creates a new
 * shuffled deck and clears the flags, but bounds, the spacing values and both AnimatedButtons must
 * already be set for draw, onTouch and update to work.
 */
package com.obmevia.cribbageclubfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cards.Deck;

public final class PlayField {

    public GameView controller;
    public Deck deck;
    public Card cardOne;
    public Card cardTwo;
    /**
     * Number of card backs drawn in the stack row; reset sets it to 52, and each card drawn lowers
     * it by one.
     */
    public int cardsLeft;
    /**
     * Set once the player has drawn; it gates the computer's deal in update and switches onTouch
     * to its after-cut branch.
     */
    public boolean inProgress;
    public boolean dealt;
    public boolean gameOver;
    public boolean playerLost;
    public String message;
    public boolean showingText;
    /**
     * Set once both cards have landed and been compared; until then, taps after the player's draw
     * are ignored.
     */
    public boolean resolved;
    public AnimatedButton leftHand;
    public AnimatedButton rightHand;
    public Rect bounds;
    public int discardY;
    public int stackY;
    public int cardSpacing;

    public static void drawPegs(Canvas c)
    {
        try{
            int left = GameUtils.boardLeftX;
            int top = GameUtils.boardTop;
            // Pegs 0 and 1 take their centres from the offset arrays, and pegs 2 and 3 from the
            // width/height arrays; each is shifted up and left by one icon size.
            int centerXa = left + GameUtils.layoutXOffsets4[0];
            int centerYa = top + GameUtils.layoutYOffsets4[0];
            int centerXb = left + GameUtils.layoutXOffsets4[1];
            int centerYb = top + GameUtils.layoutYOffsets4[1];
            int centerXc = left + GameUtils.layoutWidths4[0];
            int centerYc = top + GameUtils.layoutHeights4[0];
            int centerXd = left + GameUtils.layoutWidths4[1];
            int centerYd = top + GameUtils.layoutHeights4[1];
            int pegW = GameUtils.iconWidth;
            int pegH = GameUtils.iconHeight;

            PegPosition[] positions = new PegPosition[4];
            positions[0] = new PegPosition(0, centerXb - pegW, centerYb - pegH);
            positions[1] = new PegPosition(1, centerXa - pegW, centerYa - pegH);
            positions[2] = new PegPosition(2, centerXd - pegW, centerYd - pegH);
            positions[3] = new PegPosition(3, centerXc - pegW, centerYc - pegH);

            // Sort by y primary, x secondary (bubble sort)
            for (int i = 0; i < 4; i++) {
                // Bubble sort keeps equal elements in order, so the second pass, which only swaps
                // neighbours with the same y, leaves the list ordered by y and then by x.
                for (int j = 1; j < 4 - i; j++) {
                    if (positions[j - 1].y > positions[j].y) {
                        PegPosition tmp = positions[j - 1];
                        positions[j - 1] = positions[j];
                        positions[j] = tmp;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 1; j < 4 - i; j++) {
                    if (positions[j - 1].y == positions[j].y && positions[j - 1].x > positions[j].x) {
                        PegPosition tmp = positions[j - 1];
                        positions[j - 1] = positions[j];
                        positions[j] = tmp;
                    }
                }
            }
            // Draw in sorted order so lower pegs overlap upper ones
            for (int i = 0; i < 4; i++) {
                // Pegs 2 and 3 use peg style 2 and the other two use style 1.
                if (positions[i].index == 2 || positions[i].index == 3) {
                    GameUtils.drawPeg(c, 2, positions[i].x, positions[i].y);
                } else {
                    GameUtils.drawPeg(c, 1, positions[i].x, positions[i].y);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void dealCard( )
    {
        try{
            cardOne = deck.draw();
            cardOne.faceUp = false;
            cardsLeft--;
            dealt = true;
            // The start x is bounds.left plus GameUtils.randomInt of the bounds width minus one
            // card width; the card then flies to be centred on rightEdgeX at stackY, with the deal
            // sound because useTransport is true.
            int randomStartX = bounds.left + GameUtils.randomInt(bounds.width()-GameUtils.cardWidth);
            cardOne.moveTo(randomStartX, bounds.top, GameUtils.rightEdgeX - (GameUtils.cardWidth>>1), stackY,
                        0, true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void draw(Canvas c)
    {
        try{
            //draw background
            GameUtils.drawBackground( c);
            //draw board
            GameUtils.drawBoard( c);
            //draw pegs
            drawPegs( c);
            //draw overlay
            try{
                leftHand.draw(c, false,false);
                rightHand.draw(c, false,false);
            }catch(Exception e){
                e.printStackTrace();
            }
            //draw hud
            GameUtils.drawStatusBar( c);
            //draw caption and nameplate
            int playerIndex = GameUtils.difficultyIndex;
            // Shows the header and message in place of the opponent's icon and name; difficulty
            // 0–2 picks the name, and any other value prints "??".
            if(showingText)
            {
                c.drawBitmap(GameUtils.headerBitmap,
                 GameUtils.screenWidth - GameUtils.headerOffset,
                 0, GameUtils.bitmapPaint);
                GameUtils.drawTextLine( c, message);
            }else{
                int posX = GameUtils.screenWidth - GameUtils.footerOffset;
                int posY = 0;
                GameUtils.drawIcon( c, playerIndex, posX, posY);
                String captionText;
                if(0 == GameUtils.difficultyIndex)
                {
                    captionText = "Elsa";
                }else if(1 == GameUtils.difficultyIndex)
                {
                    captionText = "Jack";
                }
                else if(2 == GameUtils.difficultyIndex)
                {
                    captionText = "Anne";
                }else{
                    captionText = "??";
                }
                GameUtils.drawTextLine( c, captionText);
            }
            //draw the stack
            int xPos = bounds.left;
            // With 50 cards left and a spacing of 4, the backs run from bounds.left to
            // bounds.left+196.
            for(int i=0;i<cardsLeft;i++)
            {
                GameUtils.drawCardBack( c, xPos, bounds.top, false);
                xPos += cardSpacing;
            }
            if(cardOne != null) {
                cardOne.draw( c);
            }
            if(cardTwo != null){
                cardTwo.draw( c );

                // message results
                String resultText;
                // A tie wins over a loss. Before the cut resolves both flags are false, so the
                // caption comes from the last two branches.
                if(gameOver) {
                    resultText = GameUtils.resources.getString(R.string.game_over_label);
                } else if(playerLost) {
                    resultText = GameUtils.resources.getString(R.string.you_lose_label);
                }
                else if(showingText) {
                    resultText = message + GameUtils.resources.getString(R.string.goes_first_label);
                }
                else{
                    resultText = GameUtils.opponentNames[playerIndex] + GameUtils.mainActivity.getResources().getString(R.string.goes_first_label);
                }
                GameUtils.drawStatusText( c, resultText);
            }
            else{
                // message instructions
                String texted = GameUtils.resources.getString(R.string.wheres_the_crib_instructions);
                GameUtils.drawStatusText( c, texted);
            }
        }catch(Exception e){}
    }

    /**
     * Handles only action 0 (ACTION_DOWN). Before inProgress, a tap inside bounds draws cardTwo.
     * After the cut is resolved, any tap either resets after a tie or starts the game.
     */
    public void onTouch(MotionEvent e)
    {
        try{
            // Only ACTION_DOWN is handled; moves and releases return here.
            if (e.getAction() != 0) {
                return;
            }
            int x = (int)e.getX();
            int y = (int)e.getY();
            if(inProgress){
                if(!resolved) {
                    return;
                }
                try{
                    if(gameOver)
                    {
                        // After a tie the cut starts over with a fresh 52-card deck.
                        reset();
                    }
                    else
                    {
                        GameView controller = this.controller;
                        try{
                            controller.selectScreen.setPhase(0);
                            if(playerLost)
                            {
                                // The low card deals: the player (0) after cutting lower, the
                                // computer (1) otherwise, as the cut's caption says. Phase 0 is
                                // set before initGame, and app state 3 is set after it.
                                GameUtils.dealer = 0;
                            }
                            else{
                                GameUtils.dealer = 1;
                            }
                            controller.selectScreen.initGame();
                            controller.setAppState(3);
                        }catch(Exception ex){
                            ex.printStackTrace();}
                    }
                }catch(Exception ex){
                    ex.printStackTrace();}
                return;
            }
            // The player's card starts where the tap landed and flies to discardY, centred on
            // rightEdgeX.
            if(!bounds.contains(x, y)) {
                return;
            }
            int yStart = bounds.top;
            try{
                cardTwo = deck.draw();
                cardTwo.faceUp = false;
                cardsLeft -= 1;
                inProgress = true;
                cardTwo.moveTo(x, yStart,
                    GameUtils.rightEdgeX - (GameUtils.cardWidth>>1), discardY, 0, true);
            }catch(Exception ex){
                ex.printStackTrace();}
        }catch(Exception ex){
            ex.printStackTrace();}
    }

    /**
     * Clears only the deck, cards and flags; bounds, spacing, message and showingText keep their
     * values.
     */
    public void reset()
    {
        try{
            deck = new Deck(controller.activity);
            deck.shuffle();
            cardsLeft = 52;
            cardTwo = null;
            cardOne = null;
            inProgress = false;
            dealt = false;
            gameOver = false;
            playerLost = false;
            resolved = false;
        }catch(Exception ex){
        }
    }

    public void loadBackgrounds()
    {
        GameView controller = this.controller;
        try{
            // The right button gets a randomly chosen background, and the left one gets resource 0
            // with different loader flags.
            int resId = GameUtils.randomBackgroundId();
            Resources res = controller.activity.getResources();
            Bitmap bitmap = GameUtils.loadAvatar(res, resId, AppGlobals.avatarWidth, AppGlobals.avatarHeight, true, false);
            try{
                rightHand.setOverlay(bitmap);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            Bitmap defaultBitmap = GameUtils.loadAvatar(controller.activity.getResources(), 0, AppGlobals.avatarWidth, AppGlobals.avatarHeight, false, false);
            try{
                leftHand.setOverlay(defaultBitmap);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void update()
    {
        try{
            // Both cards are animated on every call, before the state checks, so moves continue
            // even after the cut resolves.
            if(cardTwo != null) cardTwo.animate();
            if(cardOne != null) cardOne.animate();
            // dealt keeps the computer's card from being dealt more than once, and it waits until
            // the player's card has finished its move.
            if(inProgress && (!dealt) && cardTwo != null && cardTwo.isAtTarget()){
                dealCard();
            }
            // Resolution happens once, and only after both cards have reached their targets.
            if(resolved || !inProgress || !dealt || !cardTwo.isAtTarget()){
                return;
            }
            if(!cardOne.isAtTarget()){
                return;
            }
        }catch(Exception e){e.printStackTrace(); return;}
        try{
            resolved = true;
            cardOne.faceUp = true;
            cardTwo.faceUp = true;
            // Only ranks are compared, so suits never break a tie. A player 3 against a computer 9
            // sets playerLost; equal ranks set gameOver and leave playerLost false.
            if(cardTwo.rank == cardOne.rank)
            {
                gameOver = true;
            }
            if(cardTwo.rank < cardOne.rank)
            {
                playerLost = true;
            }
        }catch(Exception e){}
    }
}
