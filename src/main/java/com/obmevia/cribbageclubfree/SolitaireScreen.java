/*
 * Runs a one-player cribbage solitaire on a 4 by 4 grid. startNewGame resets the state and lays
 * out the grid, stock, score icons and buttons. handleTouch passes each release to dropAt, which
 * fills empty cells from the stock in state 1 or picks two cells to swap in states 3 and 4, and to
 * the buttons that move state 2 on to swapping or scoring. Scoring, in dealHands, builds four row
 * hands and four column hands, each made of four cells plus the stock's starter card, sums their
 * scores and schedules their reveal. draw paints the screen from these shared fields.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import cards.Deck;
import util.SpeedTypes;

public final class SolitaireScreen {
    /**
     * Supplies the activity for cards and strings, and setAppState for leaving the screen.
     */
    public GameView context;
    // 1 placing cards, 2 choosing swap or score, 3 and 4 picking the cards to swap, 5 swapping or scoring, 6 finished
    public int state;
    /**
     * Second cell of a swap; -1 until one is chosen.
     */
    public int targetRow;
    public int targetCol;
    /**
     * One pile per row, placed left of the grid.
     */
    public CardHolder[] leftPiles;
    /**
     * One pile per column, placed a card height above the grid.
     */
    public CardHolder[] bottomPiles;
    /**
     * Holds the single card that the next tap places; once the grid is full, its card is the
     * starter used for scoring.
     */
    public CardHolder stock;
    public int horizontalGap, verticalGap;
    public Deck deck;
    /**
     * Indexed [row][col], 4 by 4, and rebuilt for each new game.
     */
    public CardHolder[][] tableau;
    public int tableauLeft;
    public int tableauTop;
    /**
     * Scores of the four row hands, shown to the right of each row.
     */
    public ScoreCounter[] hands;
    /**
     * Scores of the four column hands, shown below each column.
     */
    public ScoreCounter[] otherHands;
    public Rect[] handRects;
    public Rect[] otherHandRects;
    public int scoreTextX, scoreTextY;
    public Rect leftButtonRect;
    public Rect rightButtonRect;
    public int statusX;
    public int messageX, messageY;
    public Rect bottomLeftRect;
    public Rect bottomRightRect;
    public Paint paint;
    public String statusText;
    public boolean[] handVisible;
    public boolean[] otherHandVisible;
    public boolean dealt;
    public boolean promptVisible;
    /**
     * -1 hides the score label in draw; dealHands sets it to 0.
     */
    public int lastScore;
    public boolean newHighScore;
    /**
     * First cell of a swap; -1 when none is chosen.
     */
    public int selectedRow;
    public int selectedCol;
    public boolean leftButtonPressed;
    public boolean rightButtonPressed;
    /**
     * selectHandAt leaves at most one of this and selectedOtherHandIndex non-negative, and draw
     * shows the details of whichever one is set.
     */
    public int selectedHandIndex;
    public int selectedOtherHandIndex;

    /**
     * Called by dropAt in states 3 and 4. The first tap, in state 3, marks a cell and moves to
     * state 4; a second tap on a different cell marks the target, moves to state 5 and swaps the
     * two top cards. Tapping the same cell again in state 4 is ignored.
     */
    public final void tapCell(int tapRow, int tapCol) {
        if (3 == state) {
            tableau[tapRow][tapCol].highlighted = true;
            selectedRow = tapRow;
            selectedCol = tapCol;
            setState(4);
        } else if (4 == state) {
            if (selectedRow == tapRow && tapCol == selectedCol) {
                return;
            }

            tableau[tapRow][tapCol].highlighted = true;
            targetRow = tapRow;
            targetCol = tapCol;
            setState(5);
            if (selectedRow >= 0 && selectedCol >= 0 && targetRow >= 0 && targetCol >= 0) {
                MainActivity activity = context.activity;
                Paint highlightPaint = new Paint();
                highlightPaint.setColor(-131124);
                highlightPaint.setAlpha(120);
                // The swap parks the first card in a one-slot buffer, moves the target's card into
                // the first cell, then puts the buffered card into the target cell.
                Card[] swapBuffer = new Card[1];
                swapBuffer[0] = tableau[selectedRow][selectedCol].removeTopCard();
                tableau[selectedRow][selectedCol].size--;
                tableau[selectedRow][selectedCol].addCard(tableau[targetRow][targetCol].removeTopCard());
                tableau[targetRow][targetCol].size--;
                tableau[targetRow][targetCol].addCard(swapBuffer[0]);
                Handler handler = new Handler();
                // After 3 seconds, a DeferredRunnable with mode 1 runs on this screen.
                handler.postDelayed(new DeferredRunnable(this, 1), 3000L);
            }
        }
    }

    /**
     * Paints in layer order, so later calls cover earlier ones: background and stock, the grid,
     * the prompt or end label, both corner buttons, then (after dealing) the score icons, side
     * piles and the selected hand's details, then the last score, the state 2 buttons and the
     * status line. Any exception is printed, and the rest of the frame is skipped.
     */
    public final void draw(Canvas canvas) {
        try {
            GameUtils.drawBackground(canvas);
            // A card back 20 pixels left of the stock's origin is drawn before the stock, so it
            // sits beneath the stock card.
            GameUtils.drawCardBack(canvas, stock.originX - 20, stock.originY, true);
            stock.draw(canvas);
            CardHolder[][] piles = tableau;
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    piles[row][col].draw(canvas);
                }
            }
            if (promptVisible) {
                GameUtils.drawLabel(canvas, tableauTop - verticalGap - scoreTextY - verticalGap,
                                        scoreTextY,
                                        GameUtils.appContext.getString(R.string.solTapInstruction1));
                GameUtils.drawLabel(canvas, tableauTop - verticalGap,
                                        scoreTextY, GameUtils.appContext.getString(R.string.solTapInstruction2));
            } else if (6 == state) {
                if (newHighScore) {
                    GameUtils.drawLabel(canvas, statusX, scoreTextY, GameUtils.mainActivity.getString(R.string.solveMessage1));
                } else {
                    GameUtils.drawLabel(canvas, statusX, scoreTextY,
                                            GameUtils.appContext.getString(R.string.infoDialogBtnCaption));
                }
            }
            if (rightButtonPressed) {
                canvas.drawBitmap(GameUtils.buttonPressedBitmap, rightButtonRect.left, rightButtonRect.top, GameUtils.bitmapPaint);
            } else {
                canvas.drawBitmap(GameUtils.buttonBitmap, rightButtonRect.left, rightButtonRect.top, GameUtils.bitmapPaint);
            }
            // The arrow bitmaps are drawn over the button background on every frame, pressed or
            // not.
            canvas.drawBitmap(GameUtils.rightArrowBitmap, rightButtonRect.left, rightButtonRect.top, GameUtils.bitmapPaint);
            if (leftButtonPressed) {
                canvas.drawBitmap(GameUtils.buttonPressedBitmap, leftButtonRect.left, leftButtonRect.top, GameUtils.bitmapPaint);
            } else {
                canvas.drawBitmap(GameUtils.buttonBitmap, leftButtonRect.left, leftButtonRect.top, GameUtils.bitmapPaint);
            }
            canvas.drawBitmap(GameUtils.leftArrowBitmap, leftButtonRect.left, leftButtonRect.top, GameUtils.bitmapPaint);
            if (dealt) {
                for (int index = 0; index < 4; index++) {
                    drawOtherHand(canvas, index);
                }
                for (int index = 0; index < 4; index++) {
                    drawHand(canvas, index);
                }
                for (int i = 0; i < 4; i++) {
                    leftPiles[i].draw(canvas);
                }
                for (int i = 0; i < 4; i++) {
                    bottomPiles[i].draw(canvas);
                }
                // Row hand details take precedence over column hand details; the end message shows
                // only when neither is selected.
                if (selectedHandIndex >= 0) {
                    GameUtils.drawLabel(canvas, scoreTextX, scoreTextY,
                                            context.activity.getString(R.string.handScoreMain, hands[selectedHandIndex].total));
                    GameUtils.drawStatLines(canvas, scoreTextX + verticalGap, scoreTextY, hands[selectedHandIndex]);
                } else if (selectedOtherHandIndex >= 0) {
                    GameUtils.drawLabel(canvas, scoreTextX, scoreTextY,
                                            context.activity.getString(R.string.handScoreMain, otherHands[selectedOtherHandIndex].total));
                    GameUtils.drawStatLines(canvas, scoreTextX + verticalGap, scoreTextY, otherHands[selectedOtherHandIndex]);
                } else if (6 == state) {
                    GameUtils.drawLabel(canvas, scoreTextX, scoreTextY,
                                            GameUtils.appContext.getString(R.string.progressMessage8));
                }
            }
            if (lastScore > -1) {
                // The score is right-aligned: its measured width plus horizontalGap is subtracted
                // from the screen width, and it sits above the right button.
                GameUtils.drawLabel(canvas,
                                    GameUtils.screenWidth - GameUtils.textWidth("" + lastScore) - horizontalGap,
                                    rightButtonRect.top - GameUtils.textOffset - verticalGap,
                                    false, "" + lastScore);
            }
            if (2 == state) {
                String labelText = GameUtils.appContext.getString(R.string.progressButton1);
                GameUtils.drawButton(canvas, bottomLeftRect, labelText, false);
                labelText = GameUtils.appContext.getString(R.string.progressButton2);
                GameUtils.drawButton(canvas, bottomRightRect, labelText, false);
            }
            if (2 == state || 3 == state || 4 == state) {
                GameUtils.drawLabel(canvas, messageX, messageY, statusText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a column hand's total centred on its icon. The text x is centerX minus half the text
     * width, and the baseline is centerY plus half the text height, so a 40 by 30 text in a rect
     * centred at (100, 200) is drawn at (80, 215).
     */
    public final void drawOtherHand(Canvas canvas, int index) {
        if (!otherHandVisible[index]) {
            return;
        }
        Bitmap pileImage = GameUtils.buttonBitmap;
        Rect targetRect = otherHandRects[index];
        canvas.drawBitmap(pileImage, targetRect.left, targetRect.top, GameUtils.bitmapPaint);
        String valueText = (new StringBuilder()).append(otherHands[index].total).toString();
        Rect bounds = new Rect();
        Paint textPaint = paint;
        textPaint.getTextBounds(valueText, 0, valueText.length(), bounds);
        int textHeight = bounds.height();
        int textOffsetX = bounds.width() >> 1;
        int textCenterX = otherHandRects[index].centerX();
        int textCenterY = otherHandRects[index].centerY();
        canvas.drawText(valueText, textCenterX - textOffsetX, textCenterY + (textHeight >> 1), textPaint);
    }

    /**
     * Same drawing as drawOtherHand, for the row hand at index, using its rect to the right of
     * that row.
     */
    public final void drawHand(Canvas canvas, int index) {
        if (!handVisible[index]) {
            return;
        }
        Bitmap handImage = GameUtils.buttonBitmap;
        Rect targetRect = handRects[index];
        canvas.drawBitmap(handImage, targetRect.left, targetRect.top, GameUtils.bitmapPaint);
        String valueText = (new StringBuilder()).append(hands[index].total).toString();
        Rect bounds = new Rect();
        Paint textPaint = paint;
        textPaint.getTextBounds(valueText, 0, valueText.length(), bounds);
        int textHeight = bounds.height();
        int textOffsetX = bounds.width() >> 1;
        int textCenterX = handRects[index].centerX();
        int textCenterY = handRects[index].centerY();
        canvas.drawText(valueText, textCenterX - textOffsetX, textCenterY + (textHeight >> 1), textPaint);
    }

    /**
     * Builds a new Card with the same suit and rank, highlighted and dimmed, placed at (posX,
     * posY); the original card is not changed.
     */
    public static Card copyCardAt(SolitaireScreen ctx, Card original, int posX, int posY) {
        Card copy = new Card(original.suit, original.rank, ctx.context.activity);
        copy.setHighlighted(true);
        copy.dimmed = true;
        copy.posX = posX;
        copy.posY = posY;
        return copy;
    }

    /**
     * Handles a release on the grid. In states 3 and 4, the first cell whose rect holds the point
     * goes to tapCell. In state 1, a hit on an empty cell places the stock card there and refills
     * the stock from the deck.
     */
    public final void dropAt(int touchX, int touchY) {
        try {
            if (3 == state || 4 == state) {
                CardHolder[][] piles = tableau;
                for (int row = 0; row < 4; row++) {
                    for (int col = 0; col < 4; col++) {
                        boolean hit = false;
                        try {
                            // Any exception from the hit test counts as a miss.
                            hit = piles[row][col].highlightRect.contains(touchX, touchY);
                        } catch (Exception ex) {
                        }
                        if (hit) {
                            tapCell(row, col);
                            return;
                        }
                    }
                }
                return;
            }
            if (1 == state) {
                CardHolder[][] piles = tableau;
                for (int row = 0; row < 4; row++) {
                    cells:
                    for (int col = 0; col < 4; col++) {
                        if (piles[row][col].size == 0) {
                            boolean hit = false;
                            try {
                                hit = piles[row][col].highlightRect.contains(touchX, touchY);
                            } catch (Exception ex) {
                            }
                            if (hit) {
                                // Moves the stock's top card into the cell, then draws the next
                                // card from the deck into the stock at the stock's origin.
                                piles[row][col].addCard(stock.removeTopCard());
                                stock.size--;
                                Card card = deck.draw();
                                stock.cards[stock.size++] = card;
                                card.posX = stock.originX;
                                card.posY = stock.originY;
                                promptVisible = false;
                                // If any cell is still empty, break cells leaves the column loop
                                // with the state unchanged, so only the tap that fills the 16th
                                // cell moves to state 2. The stock starts with one card, so that
                                // tap leaves the 17th card of the deck in the stock as the
                                // starter.
                                for (int checkRow = 0; checkRow < 4; checkRow++) {
                                    for (int checkCol = 0; checkCol < 4; checkCol++) {
                                        if (piles[checkRow][checkCol].size == 0) {
                                            break cells;
                                        }
                                    }
                                }
                                setState(2);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the row icons first, then the column icons; a hit selects that hand and clears the
     * other index, and a miss clears both.
     */
    public final void selectHandAt(int touchX, int touchY) {
        try {
            boolean found = false;
            for (int i = 0; i < handRects.length; i++) {
                if (handRects[i].contains(touchX, touchY)) {
                    selectedHandIndex = i;
                    selectedOtherHandIndex = -1;
                    found = true;
                    break;
                }
            }

            if (!found) {
                for (int i = 0; i < otherHandRects.length; i++) {
                    if (otherHandRects[i].contains(touchX, touchY)) {
                        selectedHandIndex = -1;
                        selectedOtherHandIndex = i;
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                selectedHandIndex = -1;
                selectedOtherHandIndex = -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Down and move events only update the pressed look of the corner buttons. On release, the
     * grid is handled first, then hand selection once dealt, then the buttons: the right one opens
     * a DialogHolder2 in mode 2, the left one calls setAppState(1), and each returns early. In
     * state 2, the bottom buttons choose swapping (state 3) or scoring (state 5).
     */
    public final void handleTouch(MotionEvent event) {
        try {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                rightButtonPressed = rightButtonRect.contains(touchX, touchY);
                leftButtonPressed = leftButtonRect.contains(touchX, touchY);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dropAt(touchX, touchY);
                if (dealt) {
                    selectHandAt(touchX, touchY);
                }
                if (rightButtonRect.contains(touchX, touchY)) {
                    GameUtils.playSound(GameUtils.clickSound);
                    try {
                        MainActivity activity = context.activity;
                        DialogHolder2 menuDialog = new DialogHolder2(2);
                        menuDialog.activity = activity;
                        menuDialog.showMode();
                    } catch (Exception ex) {
                    }
                    rightButtonPressed = false;
                    return;
                }
                if (leftButtonRect.contains(touchX, touchY)) {
                    GameUtils.playSound(GameUtils.clickSound);
                    context.setAppState(1);
                    leftButtonPressed = false;
                    return;
                }
                if (2 == state) {
                    if (bottomLeftRect.contains(touchX, touchY)) {
                        setState(3);
                    } else if (bottomRightRect.contains(touchX, touchY)) {
                        setState(5);
                        // The stock's card is the starter shared by all eight hands.
                        Card pendingCard = stock.removeTopCard();
                        dealHands(pendingCard);
                    }
                }
                // Pressed flags are cleared on every other release, so no button stays lit.
                rightButtonPressed = false;
                leftButtonPressed = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scores all eight hands, sets dealt, and records the sum. Reveal steps are posted 1200 ms
     * apart: rows at 0, 1200, 2400 and 3600 ms, columns at 4800 to 8400 ms, then a
     * DeferredRunnable with mode 0 at 9600 ms. If scoring throws, the final task still runs at
     * whatever delay had been reached.
     */
    public final void dealHands(Card pendingCard) {
        Handler timer = new Handler();
        long delay = 0L;
        try {
            hands = new ScoreCounter[4];
            int sum = 0;
            for (int i = 0; i < 4; i++) {
                hands[i] = buildRowHand(i, pendingCard);
                sum = sum + hands[i].total;
            }
            otherHands = new ScoreCounter[4];
            for (int i = 0; i < 4; i++) {
                otherHands[i] = buildColumnHand(i, pendingCard);
                sum = sum + otherHands[i].total;
            }
            dealt = true;
            lastScore = 0;
            // The stored value is read before updateSolitaireHighScores runs, so the flag compares
            // the sum against the value from before this game.
            if (sum > GameUtils.prefs.getInt("SOL_HIGH_SCORE_1", 0)) {
                newHighScore = true;
            }
            GameUtils.updateSolitaireHighScores(sum);
            for (int i = 0; i < 4; i++) {
                // Each task gets the starter, the hand index, and 0 for row hands or 1 for column
                // hands.
                timer.postDelayed(new ValueAnimationStarter(this, pendingCard, i, 0), delay);
                delay = delay + 1200L;
            }
            for (int colIndex = 0; colIndex < 4; colIndex++) {
                timer.postDelayed(new ValueAnimationStarter(this, pendingCard, colIndex, 1), delay);
                delay = delay + 1200L;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        timer.postDelayed(new DeferredRunnable(this, 0), delay);
    }

    /**
     * Builds column colIndex as a five-card hand: fresh copies of the top card of each of the four
     * cells in that column, plus a copy of the starter, scored by CardHand.
     */
    public final ScoreCounter buildColumnHand(int colIndex, Card pendingCard) {
        CardHand cardHand = new CardHand(context.activity);
        for (int i = 0; i < 4; i++) {
            Card topCard = tableau[i][colIndex].removeTopCard();
            Card cardCopy = new Card(topCard.suit, topCard.rank, context.activity);
            cardHand.addCard(cardCopy);
        }
        Card pendingCopy = new Card(pendingCard.suit, pendingCard.rank, context.activity);
        cardHand.addCard(pendingCopy);
        return cardHand.scoreHandResult();
    }

    /**
     * Same as buildColumnHand across row rowIndex; every cell counts once in a row hand and once
     * in a column hand.
     */
    public final ScoreCounter buildRowHand(int rowIndex, Card pendingCard) {
        CardHand cardHand = new CardHand(context.activity);
        for (int i = 0; i < 4; i++) {
            Card topCard = tableau[rowIndex][i].removeTopCard();
            Card cardCopy = new Card(topCard.suit, topCard.rank, context.activity);
            cardHand.addCard(cardCopy);
        }
        Card pendingCopy = new Card(pendingCard.suit, pendingCard.rank, context.activity);
        cardHand.addCard(pendingCopy);
        return cardHand.scoreHandResult();
    }

    /**
     * The status text is chosen by the index SpeedTypes.ordinal returns for the state, not by the
     * state number itself; an index outside 0 to 4 leaves the previous text in place.
     */
    public final void setState(int nextState) {
        state = nextState;
        switch (SpeedTypes.ordinal(nextState)) {
            case 0:
                statusText = "";
                break;
            case 1:
                statusText = GameUtils.appContext.getString(R.string.startNewGame);
                break;
            case 2:
                statusText = GameUtils.appContext.getString(R.string.selectTargetPile);
                break;
            case 3:
                statusText = GameUtils.appContext.getString(R.string.swappingCards);
                break;
            case 4:
                statusText = "";
                break;
        }
    }

    /**
     * Resets flags and selections, rebuilds every pile, shuffles a new deck with one card in the
     * stock, and computes all screen positions from GameUtils sizes. draw and touch handling read
     * the piles and rects created here.
     */
    public final void startNewGame() {
        int i;
        dealt = false;
        lastScore = -1;
        promptVisible = true;
        newHighScore = false;
        selectedRow = -1;
        selectedCol = -1;
        targetRow = -1;
        targetCol = -1;
        setState(1);

        for (i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                tableau[i][j] = new CardHolder();
            }
        }
        for (i = 0; i < 4; i++) {
            leftPiles[i] = new CardHolder();
            leftPiles[i].showEmpty = false;

            handVisible[i] = false;
        }
        for (i = 0; i < 4; i++) {
            bottomPiles[i] = new CardHolder();
            bottomPiles[i].showEmpty = false;

            otherHandVisible[i] = false;
        }
        this.stock = new CardHolder();
        deck = new Deck(this.context.activity);
        deck.shuffle();
        System.out.println("ScreenSolitaire: just shuffled deck");
        // Marks 52 cards of the shuffled deck as highlighted, so the deck must hold at least 52.
        for (i = 0; i < 52; i++) {
            ((Card[]) deck.cards)[i].setHighlighted(true);
        }

        this.stock.addCard(deck.draw());

        // Gaps are 7% of baseUnit, and the same value is used in both directions; a baseUnit of
        // 1000 gives 70.
        horizontalGap = (int) (GameUtils.baseUnit * 0.07F);
        verticalGap = horizontalGap;
        // Centres the grid horizontally: screenWidth 1080, cardWidth 200 and a gap of 70 give
        // (1080 - 800 - 210) / 2 = 35.
        int pileX = ((GameUtils.screenWidth - (GameUtils.cardWidth * 4)) - ((horizontalGap * 3))) >>
                    1;
        // Centres the four rows of cards and their three gaps on centerY.
        int pileY = GameUtils.centerY -
                    ((((GameUtils.cardHeight * 4)) + ((horizontalGap * 3))) >> 1);

        tableauLeft = pileX;
        tableauTop = pileY;
        // Each row goes cardHeight plus a gap lower and each column cardWidth plus a gap further
        // right; a row's left pile sits one card width and one gap left of column 0.
        for (int rowIndex = 0; rowIndex < 4; rowIndex++) {
            leftPiles[rowIndex].setPosition(tableauLeft - horizontalGap - GameUtils.cardWidth, pileY);
            for (int colIndex = 0; colIndex < 4; colIndex++) {
                tableau[rowIndex][colIndex].setPosition(pileX, pileY);
                pileX = pileX + GameUtils.cardWidth + horizontalGap;
            }
            pileX = tableauLeft;
            pileY = pileY + GameUtils.cardHeight + verticalGap;
        }
        // The status line is a quarter card high and sits between the tableau and the buttons.
        messageY = (int) (GameUtils.cardHeight * 0.25F);
        // After the loop, pileY is one gap below the last row; messageX goes a quarter card
        // further down, and the two buttons go one gap below that, one on each side of centerX.
        pileY = messageX = pileY + messageY;
        pileX = GameUtils.centerX - horizontalGap - GameUtils.buttonWidth;
        pileY = pileY + verticalGap;
        bottomLeftRect = new Rect(pileX, pileY, pileX + GameUtils.buttonWidth,
                                  pileY + GameUtils.buttonHeight);
        pileX = GameUtils.centerX + horizontalGap;
        bottomRightRect = new Rect(pileX, pileY, pileX + GameUtils.buttonWidth,
                                   pileY + GameUtils.buttonHeight);
        pileX = tableauLeft;
        // The column piles sit one gap and one card height above the top row.
        pileY = (tableauTop - verticalGap) - GameUtils.cardHeight;

        for (i = 0; i < 4; i++) {
            bottomPiles[i].setPosition(pileX, pileY);

            pileX = pileX + GameUtils.cardWidth + horizontalGap;
        }
        statusX = pileY - verticalGap;

        otherHandRects = new Rect[4];
        handRects = new Rect[4];
        // Column score icons sit 5 pixels below the bottom row, centred under each column.
        pileY = tableau[3][0].originY + GameUtils.cardHeight + 5;
        for (i = 0; i < 4; i++) {
            pileX = tableau[0][i].originX + (GameUtils.cardWidth >> 1) -
                    (GameUtils.iconWidth >> 1);
            otherHandRects[i] = new Rect(pileX, pileY, pileX + GameUtils.iconWidth,
                                         pileY + GameUtils.iconHeight);
        }
        // Row score icons sit 5 pixels right of the last column, centred on each row.
        pileX = tableau[0][3].originX + GameUtils.cardWidth + 5;

        for (i = 0; i < 4; i++) {
            pileY = tableau[i][3].originY + (GameUtils.cardHeight >> 1) -
                    (GameUtils.iconHeight >> 1);
            handRects[i] = new Rect(pileX, pileY, pileX + GameUtils.iconWidth,
                                    pileY + GameUtils.iconHeight);
        }
        stock.setPosition(GameUtils.edgeMargin + horizontalGap, GameUtils.stockY);
        int height4 = (int) (GameUtils.cardHeight * 0.25F);
        scoreTextY = height4;
        // Taken from the column icons' bottom edge plus a gap and a quarter card.
        scoreTextX = otherHandRects[0].top + otherHandRects[0].height() + verticalGap + height4;
        // Both corner buttons are icon-sized and share the bottom edge margin, one at each side.
        pileX = GameUtils.screenWidth - GameUtils.iconWidth - GameUtils.edgeMargin;
        pileY = GameUtils.screenHeight - GameUtils.iconHeight - GameUtils.edgeMargin;
        rightButtonRect = new Rect(pileX, pileY, pileX + GameUtils.iconWidth,
                                   pileY + GameUtils.iconHeight);
        pileX = GameUtils.edgeMargin;
        leftButtonRect = new Rect(pileX, pileY, pileX + GameUtils.iconWidth,
                                  pileY + GameUtils.iconHeight);
    }

}
