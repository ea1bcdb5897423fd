/*
 * Runs one game of cards against the computer on an Android canvas. It covers the deal, the
 * discard of two cards each, pegging up to 31, and the counting of hands and crib, and it stops
 * when a seat reaches 121. Almost all game state lives in static AppGlobals fields that every
 * method reads and writes, including phase, dealer, turnState, scores, hands, tracks and deck;
 * seat 0 is the human and seat 1 the computer. The phase moves from 5 (deal animation) to 0
 * (discard), 1 (pegging), 4 (pegging over) and 2 (counting), then on to a new deal, or to 3 once a
 * seat has won. onTouch turns touches into actions for the current phase. updateAnimations
 * advances card flights and timers and fires the computer's scheduled turn, and drawScore paints
 * the table for that phase.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

import callbacks.UiAction;
import cards.Deck;
import ads.util.CallbackHub;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Holds only screen coordinates, animation flags, timers and the popups of one table. Its methods
 * assume AppGlobals already holds both players, the deck and the boards before layout, dealing or
 * drawing runs.
 */
public final class GameScreen {
    public static final int[] SCORE_STEPS = {1, 2, 6, 12, 2, 3, 4, 5, 4, 5};
    /**
     * Shown in the status bar by drawScore whenever no toast is active; setPhase replaces it for
     * phases 5, 0, 4 and 1 and leaves it unchanged otherwise.
     */
    public String statusText;
    public int topOffset;
    /**
     * Millisecond time after which updateAnimations clears toastShowing; every toast here sets it
     * to now plus 2000, so a later toast restarts the 2 s window.
     */
    public long toastUntil;
    /**
     * 1 while the deal sprites fly out, 2 while two of them fly on to the crib, 3 once
     * finishDealAnimation has run the real deal.
     */
    public int dealAnimationStage;
    public String toastText;
    public boolean toastShowing;
    public boolean gameFinished;
    public int playerHandY;
    /**
     * Set negative (minus 20% of a card height) by layoutTable, so the opponent's row is drawn
     * partly above the top edge.
     */
    public int opponentHandY;
    public int handX;
    public int handCardWidth;
    /**
     * True from playSelectedCard until the human's card reaches the track; while it is set onTouch
     * ignores all input and the board is not re-laid out, and landing leads to onCardDiscarded.
     */
    public boolean humanCardMoving;
    /**
     * True from playCutCard until the computer's card lands; it blocks touches and keeps
     * updateAnimations from starting another computer turn, and landing leads to onCardPegged.
     */
    public boolean aiCardMoving;
    public Card humanPlayedCard;
    public Card aiPlayedCard;
    public int trackY;
    public int opponentBoardX;
    public int dealSpacing;
    /**
     * The human's two discards while they fly to the crib; they join pegPile only once both
     * arrive, and recordHandHistory reports them.
     */
    public Card flyCardA;
    public Card flyCardB;
    /**
     * The first two cards of pegPile at the moment the human confirms the discard, which dealHand
     * filled with the computer's discards.
     */
    public Card aiCribCardA;
    public Card aiCribCardB;
    /**
     * Set by moveCardsToCrib and cleared when both discards land; while set, drawScore draws them
     * and the human board is not updated.
     */
    public boolean cardsFlying;
    /**
     * Shared by both seats' peg-tick sounds, so at most one tick plays per updateAnimations call,
     * human ticks first.
     */
    public long lastTickTime;
    /**
     * Points already added to scores[0] but not yet ticked; drawPegs subtracts them, so the front
     * peg steps forward one hole per tick sound.
     */
    public int pegTicksHuman;
    public int pegTicksAi;
    public MenuButton cutButton;
    public Rect cutButtonRect;
    /**
     * Throwaway sprites for the deal animation; startRound fills every slot and uses indices 0 to
     * 12, so the array needs at least 13 entries.
     */
    public Card[] cardSprites;
    public boolean cutButtonPressed;
    public int dealOriginX;
    public MenuButton countButton;
    public GameView host;
    public Rect countButtonRect;
    /**
     * When true, drawScore draws the go marker on the opponent's row until aiGoUntil, which is set
     * 2.5 s ahead.
     */
    public boolean aiGoShowing;
    public boolean countButtonPressed;
    public long aiGoUntil;
    public MenuButton sortButton;
    public boolean humanGoShowing;
    public Rect sortButtonRect;
    public long humanGoUntil;
    public boolean sortButtonPressed;
    public long nibsUntil;
    public Card draggedCard;
    public boolean nibsShowing;
    /**
     * The drawX of each board card when a pegging drag starts; dragCardAlongPile moves neighbours
     * to these slots, so they must match the card order at drag start.
     */
    public int[] pegDragStartXs;
    public boolean scoreAShowing;
    public int[] handDragStartXs;
    public long scoreAUntil;
    /**
     * A release less than 200 ms after this counts as a tap rather than a drag end.
     */
    public long touchDownTime;
    /**
     * "+N" strings for seat 0 drawn stacked above labelRect; addScoreFloat appends and
     * updateAnimations empties the list when scoreAUntil passes.
     */
    public Vector<String> scoreALabels;
    public Point touchDownPoint;
    public boolean scoreBShowing;
    /**
     * Half the side of the square around the touch-down point (20% of touchSize) that a finger
     * must leave before a drag begins.
     */
    public int dragSlop;
    public long scoreBUntil;
    /**
     * Board index under the touch-down in pegging, or -1; the move and up handlers use it to pick
     * the dragged or tapped card.
     */
    public int touchedHandIndex;
    public Vector<String> scoreBLabels;
    /**
     * Hit area of the menu button, from edgeMargin to boardLeftX; its bottom also anchors the crib
     * in pegging when the computer deals.
     */
    public Rect menuRect;
    public int deckX;
    public int deckIconWidth;
    public int deckY;
    public int deckIconHeight;
    /**
     * Crib x in use; setPhase switches it between cribXDiscard and cribXPegging before layoutHand
     * places the crib and deck icon.
     */
    public int cribX;
    public int deckIconX;
    /**
     * A fixed 5 px from the left edge during the discard phase.
     */
    public int cribXDiscard;
    public int deckIconY;
    /**
     * Negative 30% of a card width, so during pegging the crib card hangs partly off the left
     * edge, leaving room for the track row.
     */
    public int cribXPegging;
    public Rect deckIconRect;
    public int cribY;
    public AnimatedButton leftCardBack;
    public int dealOriginY;
    public AnimatedButton rightCardBack;
    /**
     * The CountScreen of the count now open in phase 2; it receives touches and draws, and is set
     * to null once every step in chosenOrder is 4.
     */
    public CountScreen popup;
    /**
     * True in challenge games, false otherwise; when true the count button is neither drawn nor
     * reacts to touches.
     */
    public boolean playerIsCrib;
    /**
     * Panel made by startPlay; while dragActive holds, onTouch hands every event to it and
     * drawScore draws it over everything.
     */
    public MenuPanel dragHelper;
    /**
     * When true, toasts for seat 1 use the companion's name, and drawScore shows the trophy bitmap
     * instead of the opponent portrait.
     */
    public boolean flagVisible;
    public boolean dragActive;
    public String flagText;
    public ScoreDisplay dialog;
    /**
     * Flipped on each tap of the right avatar in pegging and passed as the last flag to loadAvatar
     * for a new overlay.
     */
    public boolean flagZ;

    /**
     * Reads the player's board, the hand used for pegging; a null board or any exception counts as
     * no cards.
     */
    public static boolean hasCardsLeft(ComputerPlayer player) {
        try {
            CardHand board = player.board;
            if (board != null && board.cardCount > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets turnState to 1 and the due time to now plus randomDelay(6) plus delay; updateAnimations
     * calls runAiTurn once that time passes while no toast shows and no computer card moves.
     */
    public static void scheduleAiTurn(long delay) {
        try {
            AppGlobals.aiTurnDue = System.currentTimeMillis() + AppGlobals.randomDelay(6) + delay;
            AppGlobals.turnState = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-shot timer: once waitDue passes, updateAnimations clears waitPending and calls
     * giveTurnToken, which opens a new count of the track.
     */
    public static void scheduleWait() {
        try {
            AppGlobals.waitDue = System.currentTimeMillis() + AppGlobals.randomDelay(6);
            AppGlobals.waitPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the computer still holds a card that canPlayAny accepts for the current track.
     */
    public static boolean canPlayCard() {
        try {
            if (hasCardsLeft(AppGlobals.computerPlayer) && AppGlobals.computerPlayer.board.canPlayAny(AppGlobals.currentTrack)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both pegging boards empty means pegging is over; an exception is read as false without a
     * trace.
     */
    public static boolean noCardsLeft() {
        try {
            if (AppGlobals.humanPlayer.board.cardCount == 0 && AppGlobals.computerPlayer.board.cardCount == 0) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * applyScore caps scores at 121, so reaching exactly 121 counts as the win.
     */
    public static boolean hasWon(int seat) {
        try {
            if (AppGlobals.scores[seat] >= 121) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // x position where the next pegged card is placed on the track row
    public static int computeHandWidth() {
        try {
            Vector vector = AppGlobals.pastTracks;
            // The row starts at a 10 px margin, and each past track adds its width plus a 40 px
            // gap before the current track's width. drawScore lays the tracks out with the same
            // numbers, so both must change together. Example: past tracks 100 and 80 wide and a
            // current one 60 wide give 10 + 140 + 120 + 60 = 330. Any exception yields 0.
            int totalRowWidth = 10;
            if (vector != null) {
                for (int i = 0; i < AppGlobals.pastTracks.size(); i++) {
                    totalRowWidth += ((PegTrack) AppGlobals.pastTracks.elementAt(i)).getRowWidth() + 40;
                }
            }
            PegTrack track = AppGlobals.currentTrack;
            return track != null ? totalRowWidth + track.getRowWidth() : totalRowWidth;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean canPlayNextCard() {
        try {
            if (hasCardsLeft(AppGlobals.humanPlayer) && AppGlobals.humanPlayer.board.canPlayAny(AppGlobals.currentTrack)) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public final void runAiTurn() {
        try {
            // Acts only in pegging; in any other phase the due turn does nothing.
            if (1 != AppGlobals.phase) {
                return;
            }
            // A playable card goes to playCutCard; turnState stays 1, and onCardPegged decides who
            // moves next once the card lands.
            if (canPlayCard()) {
                playCutCard();
                return;
            }
            boolean[] turnTokens = AppGlobals.turnTokens;
            // False in turnTokens[1] records that the computer can no longer play in this count;
            // giveTurnToken sets both entries back to true for the next count.
            turnTokens[1] = false;
            // The computer holds cards but none fits under 31, so it says go: message 7 is queued
            // and its go marker shows for 2.5 s.
            if (hasCardsLeft(AppGlobals.computerPlayer)) {
                GameView host = this.host;
                try {
                    host.queueMessage(7);
                    host.showNextMessage();
                    turnTokens[1] = false;
                    try {
                        aiGoShowing = true;
                        this.aiGoUntil = System.currentTimeMillis() + 2500L;
                    } catch (Exception e) {}
                    AppGlobals.humanPlayer.board.canPlayAny(AppGlobals.currentTrack);
                } catch (Exception e) {}
                // If the human can still play, the turn passes to them and the go point waits
                // until they cannot either.
                if (canPlayNextCard()) {
                    AppGlobals.turnState = 0;
                    return;
                }
                // Neither side can play. The human's go marker shows, and lastScorer scores 1;
                // onCardPegged and onCardDiscarded set lastScorer to whichever seat pegged last.
                // Unless that wins, the other seat leads: seat 0 as scorer gives turnState 1, seat
                // 1 gives 0. scheduleWait then opens the fresh count.
                stopCardTimers();
                int seat = AppGlobals.lastScorer;
                showToast(seat, AppGlobals.appContext.getString(2131624118) + " 1");
                if (!applyScore(seat, 1, 0)) {
                    if (seat == 0) {
                        AppGlobals.turnState = 1;
                    } else {
                        AppGlobals.turnState = 0;
                    }
                    scheduleWait();
                    try {
                        // Blocks the calling thread for 300 ms; when the computer leads, its next
                        // turn is then scheduled with no delay beyond randomDelay(6).
                        Thread.sleep(300L);
                    } catch (Exception e) {}
                    if (1 == AppGlobals.turnState) {
                        scheduleAiTurn(0L);
                        return;
                    }
                }
                return;
            }
            // The computer is out of cards. If the human is too, the last card scores 1, and
            // pegging ends through resignGame unless that point wins.
            if (noCardsLeft()) {
                int seat = AppGlobals.lastScorer;
                showToast(seat, AppGlobals.appContext.getString(2131624180) + " 1");
                if (!applyScore(seat, 1, 0)) {
                    resignGame();
                }
                return;
            }
            // Only the human holds cards, so they keep playing while they can. When they cannot,
            // the last seat to peg scores 1 for the go, the human's go marker shows, and the human
            // leads the next count after scheduleWait's delay.
            if (canPlayNextCard()) {
                AppGlobals.turnState = 0;
                return;
            }
            int seat = AppGlobals.lastScorer;
            showToast(seat, AppGlobals.appContext.getString(2131624118) + " 1");
            if (applyScore(seat, 1, 0)) {
                return;
            }
            stopCardTimers();
            AppGlobals.turnState = 0;
            scheduleWait();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only after the last branch above.
        try {
            Thread.sleep(300L);
        } catch (Exception e) {}
    }

    public final void playSelectedCard() {
        try {
            this.aiGoShowing = false;
            CardHand board = AppGlobals.humanPlayer.board;
            int playIndex = board.selectedIndex;
            Card card = board.getCard(playIndex);
            humanPlayedCard = card;
            int rank = card.rank;
            // Ranks above 10 count 10 toward the running total, so a card of rank 12 adds 10 just
            // like a 10.
            int cardValue = rank > 10 ? 10 : rank;
            // Example: with the track at 25, a card worth 10 makes 35, over 31. The card is not
            // played; a toast shows for 2 s, a sound plays, and the dragged card slides back from
            // where the finger left it (posX, posY) to its laid-out place (drawX, drawY).
            if (AppGlobals.currentTrack.score + cardValue > 31) {
                String overStr = AppGlobals.appContext.getString(2131624386);
                try {
                    toastText = overStr;
                    toastUntil = System.currentTimeMillis() + 2000L;
                    toastShowing = true;
                } catch (Exception e) {}
                AppGlobals.playSound(AppGlobals.soundMessage);
                Card dragged = this.draggedCard;
                if (dragged != null) {
                    dragged.moveTo((int) dragged.posX, (int) dragged.posY, (int) dragged.drawX, (int) dragged.drawY, System.currentTimeMillis(), true);
                }
                return;
            }
            // The card leaves the board first, then flies to the next free x on the track row at
            // trackY. updateAnimations calls onCardDiscarded when it lands, and only then is the
            // card scored.
            AppGlobals.humanPlayer.board.removeCardAt(playIndex);
            Card moving = humanPlayedCard;
            moving.moveTo((int) moving.posX, (int) moving.posY, computeHandWidth(), trackY, 0L, true);
            humanCardMoving = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void layoutCrib() {
        // Despite its name, this lays out the computer's pegging board at half card width.
        AppGlobals.computerPlayer.board.setCardWidth(AppGlobals.cardWidth >> 1);
        int boardWidth = AppGlobals.computerPlayer.board.computeWidth();
        int boardLeft = AppGlobals.boardLeftX;
        // Centres the board in the strip between boardLeftX and the side panel. Example:
        // boardLeftX 200, screenWidth 1200, sidePanelWidth 200 leave 800 px, whose middle is x
        // 600; a 300 px board then starts at 600 - 150 = 450.
        int x = boardLeft + (AppGlobals.screenWidth - AppGlobals.sidePanelWidth - boardLeft >> 1) - (boardWidth >> 1);
        AppGlobals.computerPlayer.board.layoutCards(x, opponentHandY, false);
    }

    public final void layoutPiles() {
        try {
            // The human's six-card hand goes at handX with handCardWidth, and the pegging board at
            // 80% card width centred on centerX; a null hand or board is skipped.
            CardHand hand = AppGlobals.humanPlayer.hand;
            if (hand != null) {
                hand.setCardWidth(handCardWidth);
                hand.layoutCards(handX, playerHandY, true);
            }
            CardHand board = AppGlobals.humanPlayer.board;
            if (board != null) {
                board.setCardWidth((int) (AppGlobals.cardWidth * 0.8F));
                board.layoutCards(AppGlobals.centerX - (board.computeWidth() >> 1), playerHandY, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recordHandHistory() {
        try {
            int dealer = AppGlobals.dealer;
            int[] scores = AppGlobals.scores;
            // Builds one key from the dealer, both scores, both hands, the human's and the
            // computer's two crib cards and the turned card, and hands it to saveRound.
            // startPegging calls this after the discard, when all four crib fields are set.
            AppGlobals.saveRound(AppGlobals.buildGameKey(dealer, scores[0], scores[1], AppGlobals.humanPlayer.hand, flyCardA, flyCardB,
                    AppGlobals.computerPlayer.hand, aiCribCardA, aiCribCardB, AppGlobals.spareCard));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the count just shown: its step in chosenOrder becomes 4 (done), then the next count
     * opens. A resumed game still finds the open step, because the step ends only here.
     */
    public final void commit() {
        try {
            int[] chosenOrder = AppGlobals.chosenOrder;
            // Example: chosenOrder {4, 0, 2} marks index 1, giving {4, 4, 2}, so the next call
            // opens step 2.
            for (int i = 0; i < chosenOrder.length; i++) {
                if (4 != chosenOrder[i]) {
                    chosenOrder[i] = 4;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chooseFirstDealer();
    }

    // Shows the next hand or crib to count, in the order given by chosenOrder
    public final void chooseFirstDealer() {
        int dlgW;
        int dlgH;
        String scoreGameType;
        try {
            // Step values: 0 and 1 open the human's and the computer's hand, 2 and 3 open pegPile
            // (the crib) for seat 0 and seat 1, and 4 is done.
            new Handler().post(new UiAction(5));
            dlgW = AppGlobals.screenWidth;
            dlgH = AppGlobals.screenHeight;
            // The title prefix names the game type (skunk, long or default) followed by ": ".
            if (AppGlobals.isSkunkGame()) {
                scoreGameType = AppGlobals.appContext.getString(2131624324) + ": ";
            } else if (AppGlobals.isLongGame()) {
                scoreGameType = AppGlobals.appContext.getString(2131624323) + ": ";
            } else {
                scoreGameType = AppGlobals.appContext.getString(2131624322) + ": ";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Only the first three entries are read; the first entry that is not 4 opens its
            // CountScreen and returns, so each call shows at most one count.
            for (int i = 0; i < 3; i++) {
                int step = AppGlobals.chosenOrder[i];
                if (4 == step) {
                    continue;
                }
                GameView host = this.host;
                if (1 == step) {
                    CardHand computerCards = AppGlobals.computerPlayer.hand;
                    // The turned card (spareCard) joins a hand only while it holds fewer than five
                    // cards, so opening the same step again does not add it twice.
                    if (computerCards.cardCount < 5) {
                        computerCards.addCard(AppGlobals.spareCard);
                    }
                    computerCards.setCardWidth(AppGlobals.cardWidth);
                    // Clears any drag or selection marks left over from the discard or pegging
                    // phases before the hand is shown for counting.
                    computerCards.cutIndex = -1;
                    computerCards.clearSelection();
                    String text = host.activity.getString(2131624268, AppGlobals.computerPlayer.name);
                    (popup = new CountScreen(AppGlobals.computerPlayer.name, scoreGameType + text, dlgW, dlgH, computerCards, this.host, 1, 1)).layoutHand();
                    return;
                }
                if (step == 0) {
                    CardHand humanCards = AppGlobals.humanPlayer.hand;
                    if (humanCards.cardCount < 5) {
                        humanCards.addCard(AppGlobals.spareCard);
                    }
                    humanCards.setCardWidth(AppGlobals.cardWidth);
                    humanCards.cutIndex = -1;
                    humanCards.clearSelection();
                    (popup = new CountScreen(AppGlobals.appContext.getString(2131624464), scoreGameType + AppGlobals.appContext.getString(2131624471), dlgW, dlgH,
                            humanCards, this.host, 0, 1)).layoutHand();
                    return;
                }
                if (3 == step) {
                    // pegPile holds the four discards: dealHand adds the computer's two, and
                    // updateAnimations adds the human's two when they land.
                    CardHand pegCards = AppGlobals.pegPile;
                    if (pegCards.cardCount < 5) {
                        pegCards.addCard(AppGlobals.spareCard);
                    }
                    pegCards.setCardWidth(AppGlobals.cardWidth);
                    pegCards.cutIndex = -1;
                    pegCards.clearSelection();
                    String text = host.activity.getString(2131624267, AppGlobals.computerPlayer.name);
                    (popup = new CountScreen(AppGlobals.computerPlayer.name, scoreGameType + text, dlgW, dlgH, pegCards, this.host, 1, 2)).layoutHand();
                    return;
                }
                if (2 == step) {
                    CardHand pegCards = AppGlobals.pegPile;
                    if (pegCards.cardCount < 5) {
                        pegCards.addCard(AppGlobals.spareCard);
                    }
                    pegCards.setCardWidth(AppGlobals.cardWidth);
                    pegCards.cutIndex = -1;
                    pegCards.clearSelection();
                    (popup = new CountScreen(AppGlobals.appContext.getString(2131624464), scoreGameType + AppGlobals.appContext.getString(2131624469), dlgW, dlgH,
                            pegCards, this.host, 0, 2)).layoutHand();
                    return;
                }
            }
            // Every step is done. If a seat has reached 121 the flow stops here; otherwise the
            // deal passes to the other seat, and setPhase(0) followed by startRound begins the
            // next hand with its deal animation.
            popup = null;
            if (hasWon(1)) {
                return;
            }
            if (hasWon(0)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (1 == AppGlobals.dealer) {
                AppGlobals.dealer = 0;
            } else {
                AppGlobals.dealer = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setPhase(0);
            startRound(AppGlobals.dealer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void layoutHand() {
        int phase = AppGlobals.phase;
        // When the human deals, crib and deck sit just above the human's hand: 20% of a card
        // height above it while pegging, or a card height plus 15% above it while discarding. When
        // the computer deals they sit near the top bar. deckY set by layoutTable is replaced here.
        if (AppGlobals.dealer == 0) {
            if (1 == phase) {
                cribX = cribXPegging;
                deckY = cribY = playerHandY - (int) (AppGlobals.cardHeight * 0.2F);
            } else {
                cribX = cribXDiscard;
                int handY = playerHandY;
                int cardHeight = AppGlobals.cardHeight;
                deckY = cribY = handY - cardHeight - (int) (cardHeight * 0.15F);
            }
            // dealOriginY is where the deal sprites start: a card height above the human's hand
            // when the human deals, or 1.18 card heights below the opponent's row otherwise.
            dealOriginY = playerHandY - AppGlobals.cardHeight;
        } else {
            int top = deckY = topOffset + AppGlobals.topBarHeight + 2;
            if (1 == phase) {
                cribY = menuRect.bottom;
            } else {
                cribY = top;
            }
            int handY = opponentHandY;
            int cardHeight = AppGlobals.cardHeight;
            dealOriginY = handY + cardHeight + (int) (cardHeight * 0.18);
        }
        int topBar = AppGlobals.topBarHeight;
        int cardHeight = AppGlobals.cardHeight;
        // The track is centred vertically between trackTop and the human's hand. Example:
        // topBarHeight 50 and cardHeight 100 give trackTop 152; with playerHandY 600 the gap is
        // 448, and with track.offset 20 the result is 152 + 224 - 60 = 316.
        int trackTop = topBar + cardHeight + 2;
        int trackSpace = playerHandY - trackTop;
        PegTrack track = AppGlobals.currentTrack;
        if (track != null) {
            trackY = trackTop + (trackSpace >> 1) - (cardHeight + track.offset >> 1);
        }
        // The spare card sits 6 px inside the deck, on the spot of the third card back that
        // drawScore draws there.
        AppGlobals.spareCard.setPosition(deckX + 6, deckY + 6, true);
        AppGlobals.spareCard.setHighlighted(false);
        // The deck icon is centred on the crib card's area, not at its corner.
        this.deckIconX = cribX + (AppGlobals.cardWidth >> 1) - (deckIconWidth >> 1);
        this.deckIconY = cribY + (AppGlobals.cardHeight >> 1) - (deckIconHeight >> 1);
        int iconX;
        int iconY;
        deckIconRect = new Rect(iconX = this.deckIconX, iconY = this.deckIconY, deckIconWidth + iconX, deckIconHeight + iconY);
    }

    public final void setPhase(int phase) {
        try {
            AppGlobals.phase = phase;
            // Any phase change posts UiAction(7) to the UI thread before the table is updated.
            host.activity.runOnUiThread(new UiAction(7));
            if (5 == phase) {
                statusText = AppGlobals.appContext.getString(2131624042);
            } else if (phase == 0) {
                cribX = cribXDiscard;
                layoutHand();
                AppGlobals.pegPile.layoutCards(cribX, cribY, false);
                if (AppGlobals.dealer == 0) {
                    statusText = AppGlobals.appContext.getString(2131624263);
                } else {
                    statusText = AppGlobals.appContext.getString(2131624262);
                }
            } else if (4 == phase) {
                statusText = AppGlobals.appContext.getString(2131624122);
            } else if (1 == phase) {
                // The board is labelled "playerPeggingHand" as pegging starts.
                AppGlobals.humanPlayer.board.owner = "playerPeggingHand";
                cribX = cribXPegging;
                layoutHand();
                AppGlobals.pegPile.layoutCards(cribX, cribY, false);
                statusText = AppGlobals.appContext.getString(2131624365);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadCardBacks() {
        GameView host = this.host;
        try {
            int index = AppGlobals.getPlayerIconId();
            // The player's chosen icon goes to the right avatar and icon 0 to the left one; each
            // setOverlay has its own try, so one failure still lets the other avatar load.
            Bitmap bitmap = AppGlobals.loadAvatar(host.activity.getResources(), index, AppGlobals.avatarWidth, AppGlobals.avatarHeight, true, false);
            try {
                rightCardBack.setOverlay(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bitmap1 = AppGlobals.loadAvatar(host.activity.getResources(), 0, AppGlobals.avatarWidth, AppGlobals.avatarHeight, false, false);
            try {
                leftCardBack.setOverlay(bitmap1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetBoard() {
        try {
            // layoutTable must run first: relayoutAll and the avatar positions read the
            // coordinates it computes.
            layoutTable();
            relayoutAll();
            int avatarY = AppGlobals.avatarY();
            AnimatedButton right = this.rightCardBack;
            if (right != null) {
                right.setPosition(AppGlobals.rightAvatarX, avatarY);
            }
            AnimatedButton left = leftCardBack;
            if (left != null) {
                left.setPosition(AppGlobals.leftAvatarX, avatarY);
            }
            loadCardBacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void relayoutAll() {
        try {
            // layoutHand sets cribX and cribY before pegPile is laid out at them; the spare card
            // is then placed on the deck again.
            layoutHand();
            AppGlobals.pegPile.layoutCards(cribX, cribY, false);
            layoutPiles();
            layoutCrib();
            AppGlobals.spareCard.setPosition(deckX + 6, deckY + 6, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initDialog(int winner, int result) {
        GameView host = this.host;
        MainActivity activity = host.activity;
        ScoreDisplay display = new ScoreDisplay();
        display.graph = null;
        display.startTime = 0L;
        display.activity = activity;
        display.phase = winner;
        try {
            // In a challenge the icon comes from the companion; otherwise it is one of three ids
            // indexed by difficultyIndex, so an index outside 0 to 2 throws and the catch uses the
            // fallback id.
            if (AppGlobals.isChallengeGame()) {
                display.active = true;
                Companion companion = AppGlobals.loadChallengeState();
                display.count = Companion.iconResIds[companion.nameIndex];
            } else {
                display.active = false;
                int difficulty = AppGlobals.difficultyIndex;
                display.count = (new int[]{2131165270, 2131165271, 2131165269})[difficulty];
            }
        } catch (Exception e) {
            e.printStackTrace();
            display.count = 2131165469;
        }
        try {
            // The name shown is the companion's in a challenge or the opponent's for the
            // difficulty, falling back to a string resource if either lookup fails.
            if (display.active) {
                display.message = ((Companion) display.activity.gameView.titleScreen.session.companion).getName();
            } else {
                int difficulty = AppGlobals.difficultyIndex;
                display.message = AppGlobals.opponentNames[difficulty];
            }
        } catch (Exception e) {
            e.printStackTrace();
            display.message = AppGlobals.mainActivity.getString(2131624375);
        }
        // The dialog is stored before its Callback is attached and before DeferredUiTask runs on
        // the UI thread with the result value.
        this.dialog = display;
        display.graph = new Callback(this, 13);
        host.activity.runOnUiThread(new DeferredUiTask(this, result, 0));
    }

    public final void addScoreFloat(int seat, int points) {
        // Zero points add no label; a seat other than 0 or 1 is ignored.
        if (points == 0) {
            return;
        }
        try {
            if (seat == 0) {
                scoreAShowing = true;
                // Each call appends a label and restarts the 3 s timer, so labels keep stacking
                // until 3 s after the latest one, when updateAnimations clears the whole list.
                String label = "+" + points;
                scoreALabels.addElement(label);
                scoreAUntil = System.currentTimeMillis() + 3000L;
            } else if (1 == seat) {
                scoreBShowing = true;
                String label = "+" + points;
                scoreBLabels.addElement(label);
                scoreBUntil = System.currentTimeMillis() + 3000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showToast(int seat, String message) {
        String text;
        try {
            // Seat 0 gets a fixed string resource as prefix; seat 1 gets the companion's name when
            // flagVisible is set, otherwise the opponent name for the difficulty. A failure while
            // building the text shows no toast at all.
            text = (seat == 0 ? AppGlobals.appContext.getString(2131624464) + ": "
                    : flagVisible ? ((Companion) host.titleScreen.session.companion).getName() + ": "
                    : AppGlobals.opponentNames[AppGlobals.difficultyIndex] + ": ")
                    + message;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            toastText = text;
            toastUntil = System.currentTimeMillis() + 2000L;
            toastShowing = true;
        } catch (Exception e) {}
    }

    public final void initGame() {
        GameView host = this.host;
        try {
            // The order matters: phase 0 and a new shuffled deck come before the players are
            // created, scores and previousScores are zeroed for drawPegs, the board and hands are
            // built, and only then does startRound begin the deal animation.
            AppGlobals.turnState = 0;
            AppGlobals.roundActive = true;
            setPhase(0);
            System.out.println("-----------------------------------------------------");
            MainActivity activity = host.activity;
            (AppGlobals.deck = new Deck(activity)).shuffle();
            MainActivity activity1 = host.activity;
            AppGlobals.humanPlayer = new ComputerPlayer("You", 0, activity1);
            if (AppGlobals.isChallengeGame()) {
                String name = ((Companion) host.titleScreen.session.companion).getName();
                MainActivity activity2 = host.activity;
                AppGlobals.computerPlayer = new ComputerPlayer(activity2, name);
                // Challenge games set playerIsCrib, which hides the count button in the discard
                // phase.
                playerIsCrib = true;
            } else {
                String name = AppGlobals.opponentNames[AppGlobals.difficultyIndex];
                MainActivity activity2 = host.activity;
                AppGlobals.computerPlayer = new ComputerPlayer(activity2, name);
                playerIsCrib = false;
            }
            AppGlobals.resetRoundState();
            int[] scores = AppGlobals.scores;
            scores[0] = 0;
            scores[1] = 0;
            int[] previousScores = AppGlobals.previousScores;
            previousScores[0] = 0;
            previousScores[1] = 0;
            AppGlobals.createBoard();
            AppGlobals.initHands();
            startRound(AppGlobals.dealer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startRound(int dealer) {
        Card[] c = cardSprites;
        long now;
        int pileLeft;
        int handStep;
        int handRowWidth;
        int handLeft;
        try {
            AppGlobals.playSound(AppGlobals.soundShuffle);
            // startingDealer carries the dealer to finishDealAnimation, which passes it to
            // dealHand once the sprites settle.
            AppGlobals.startingDealer = dealer;
            setPhase(5);
            dealAnimationStage = 1;
            // Thirteen fresh face-down sprites are only a picture of the deal; dealHand draws the
            // real cards from the deck afterwards.
            for (int i = 0; i < c.length; i++) {
                (c[i] = new Card(1, 1, this.host.activity)).faceUp = false;
            }
            now = System.currentTimeMillis();
            int spacing = dealSpacing;
            int cardWidth = AppGlobals.cardWidth;
            int center = AppGlobals.screenWidth - AppGlobals.sidePanelWidth >> 1;
            // The opponent's six sprite targets are centred on the play area. Example: screen
            // 1200, side panel 200 and card width 100 give a centre of 500; with spacing 30,
            // pileLeft is 500 - (150 + 100) / 2 = 375, so the targets run from 375 to 525.
            pileLeft = center - (spacing * 5 + cardWidth >> 1);
            opponentBoardX = center - (spacing * 3 + cardWidth >> 1);
            AppGlobals.computerPlayer.board.setCardWidth(cardWidth >> 1);
            AppGlobals.computerPlayer.board.layoutCards(opponentBoardX, opponentHandY, false);
            int width = AppGlobals.cardWidth;
            // Human targets step by 80% of a card width, and handLeft centres five steps plus one
            // card on centerX; with width 100 that is step 80, row 400 and handLeft = centerX -
            // 250.
            handStep = (int) (width * 0.8F);
            handRowWidth = handStep * 5;
            int centerX = AppGlobals.centerX;
            handLeft = centerX - (width + handRowWidth >> 1);
            CardHand board = AppGlobals.humanPlayer.board;
            board.layoutCards(centerX - (board.computeWidth() >> 1), playerHandY, true);
            ComputerPlayer human = AppGlobals.humanPlayer;
            human.hand.layoutCards(AppGlobals.centerX - (human.board.computeWidth() >> 1), playerHandY, true);
            layoutHand();
            AppGlobals.pegPile.layoutCards(cribX, cribY, false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Each pair of sprites starts 2 px further right and down than the last, so the source
        // pile looks stacked.
        int b = this.dealOriginX;
        try {
            // Cards fly alternately to both players, the first one dealt to the non-dealer
            if (dealer == 0) {
                // Odd sprites go to the opponent's row and even ones from 2 up to the human's; the
                // times given run from now + 1000 to now + 3200 in 200 ms steps, and sprite 0 goes
                // to the deck at now + 3800.
                c[0].moveTo(b, dealOriginY, deckX, deckY, now + 3800L, false);
                c[1].moveTo(b, dealOriginY, dealSpacing * 5 + pileLeft, opponentHandY, now + 3000L, true);
                c[2].moveTo(b, dealOriginY, handLeft + handRowWidth, playerHandY, now + 3200L, true);
                c[3].moveTo(b + 2, dealOriginY + 2, dealSpacing * 4 + pileLeft, opponentHandY, now + 2600L, true);
                c[4].moveTo(b + 2, dealOriginY + 2, handStep * 4 + handLeft, playerHandY, now + 2800L, true);
                c[5].moveTo(b + 4, dealOriginY + 4, dealSpacing * 3 + pileLeft, opponentHandY, now + 2200L, true);
                c[6].moveTo(b + 4, dealOriginY + 4, handStep * 3 + handLeft, playerHandY, now + 2400L, true);
                c[7].moveTo(b + 6, dealOriginY + 6, dealSpacing * 2 + pileLeft, opponentHandY, now + 1800L, true);
                c[8].moveTo(b + 6, dealOriginY + 6, handStep * 2 + handLeft, playerHandY, now + 2000L, true);
                c[9].moveTo(b + 8, dealOriginY + 8, pileLeft + dealSpacing, opponentHandY, now + 1400L, true);
                c[10].moveTo(b + 8, dealOriginY + 8, handLeft + handStep, playerHandY, now + 1600L, true);
                c[11].moveTo(b + 10, dealOriginY + 10, pileLeft, opponentHandY, now + 1000L, true);
                c[12].moveTo(b + 10, dealOriginY + 10, handLeft, playerHandY, now + 1200L, true);
                return;
            }
            c[0].moveTo(b, dealOriginY, deckX, deckY, now + 3800L, false);
            c[1].moveTo(b, dealOriginY, dealSpacing * 5 + pileLeft, opponentHandY, now + 3200L, true);
            c[2].moveTo(b, dealOriginY, handLeft + handRowWidth, playerHandY, now + 3000L, true);
            c[3].moveTo(b + 2, dealOriginY + 2, dealSpacing * 4 + pileLeft, opponentHandY, now + 2800L, true);
            c[4].moveTo(b + 2, dealOriginY + 2, handStep * 4 + handLeft, playerHandY, now + 2600L, true);
            c[5].moveTo(b + 4, dealOriginY + 4, dealSpacing * 3 + pileLeft, opponentHandY, now + 2400L, true);
            c[6].moveTo(b + 4, dealOriginY + 4, handStep * 3 + handLeft, playerHandY, now + 2200L, true);
            c[7].moveTo(b + 6, dealOriginY + 6, dealSpacing * 2 + pileLeft, opponentHandY, now + 2000L, true);
            c[8].moveTo(b + 6, dealOriginY + 6, handStep * 2 + handLeft, playerHandY, now + 1800L, true);
            c[9].moveTo(b + 8, dealOriginY + 8, pileLeft + dealSpacing, opponentHandY, now + 1600L, true);
            c[10].moveTo(b + 8, dealOriginY + 8, handLeft + handStep, playerHandY, now + 1400L, true);
            c[11].moveTo(b + 10, dealOriginY + 10, pileLeft, opponentHandY, now + 1200L, true);
            c[12].moveTo(b + 10, dealOriginY + 10, handLeft, playerHandY, now + 1000L, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void giveTurnToken() {
        PegTrack track;
        try {
            track = AppGlobals.currentTrack;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GameView host = this.host;
        try {
            // A track with no cards is dropped rather than archived, so the row never holds an
            // empty gap; the list is created on first use.
            if (track != null && track.count > 0) {
                if (AppGlobals.pastTracks == null) {
                    AppGlobals.pastTracks = new Vector<>();
                }
                AppGlobals.pastTracks.addElement(new PegTrack(AppGlobals.currentTrack, host.activity));
            }
            (AppGlobals.currentTrack = new PegTrack(host.activity, false)).setCompact(true);
            boolean[] turnTokens = AppGlobals.turnTokens;
            turnTokens[1] = true;
            turnTokens[0] = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onTapAction() {
        try {
            int phase = AppGlobals.phase;
            // Phase 0 re-selects the card at selectedIndex by its own index; phase 1 plays it only
            // on the human's turn and while some board card still fits; phase 3 opens the menu
            // panel.
            if (phase == 0) {
                CardHand hand = AppGlobals.humanPlayer.hand;
                Card card = hand.getCard(hand.selectedIndex);
                if (card != null) {
                    hand.selectCard(card.getIndex());
                }
            } else if (1 == phase) {
                if (AppGlobals.turnState == 0) {
                    if (AppGlobals.humanPlayer.board.canPlayAny(AppGlobals.currentTrack)) {
                        playSelectedCard();
                    } else {
                        Card dragged = this.draggedCard;
                        dragged.moveTo((int) dragged.posX, (int) dragged.posY, (int) dragged.drawX, (int) dragged.drawY, System.currentTimeMillis(), true);
                    }
                }
            } else if (3 == phase) {
                startPlay();
            }
        } catch (Exception e) {}
    }

    /**
     * Does nothing after the game ends, outside appState 3, or while no round is active.
     */
    public final void updateAnimations() {
        long now;
        int phase;
        try {
            if (gameFinished) {
                return;
            }
            if (3 != host.appState) {
                return;
            }
            if (!AppGlobals.roundActive) {
                return;
            }
            now = System.currentTimeMillis();
            phase = AppGlobals.phase;
            if (5 == phase) {
                Card[] batch = cardSprites;
                // Stage 2: once the two crib sprites have also landed, the real deal runs through
                // finishDealAnimation.
                if (2 == dealAnimationStage) {
                    boolean allDone = true;
                    for (int i = 0; i < batch.length; i++) {
                        batch[i].animate();
                        if (!batch[i].isAtTarget()) {
                            allDone = false;
                        }
                    }
                    if (allDone) {
                        finishDealAnimation();
                    }
                } else {
                    boolean allDone = true;
                    for (int i = 0; i < batch.length; i++) {
                        batch[i].animate();
                        if (!batch[i].isAtTarget()) {
                            allDone = false;
                        }
                    }
                    if (allDone) {
                        // two random cards go on to the crib
                        dealAnimationStage = 2;
                        // randomInt(6) * 2 + 1 is always odd, and startRound sends every odd
                        // sprite to the opponent's row, so two of the opponent's sprites fly to
                        // the crib. A draw of 2 picks sprite 5. The loop redraws until the second
                        // index differs, and the second card starts 400 ms after the first.
                        int first = AppGlobals.randomInt(6) * 2 + 1;
                        int second;
                        for (second = first; second == first; second = AppGlobals.randomInt(6) * 2 + 1) {}
                        Card cardX = batch[first];
                        cardX.moveTo((int) cardX.drawX, (int) cardX.drawY, cribX, cribY, now, true);
                        Card cardY = batch[second];
                        cardY.moveTo((int) cardY.drawX, (int) cardY.drawY, cribX, cribY, now + 400L, true);
                    }
                }
            } else if (phase == 0) {
                layoutCrib();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Phases 4 and 0 update the human's board and hand. Pegging re-centres the computer's
            // board and updates the human's board only when no card is in flight, and counting
            // updates the open popup's hand.
            if (4 != phase && phase != 0) {
                if (5 != phase) {
                    if (1 == phase) {
                        layoutCrib();
                        if (!humanCardMoving && !cardsFlying) {
                            AppGlobals.humanPlayer.board.updateCards();
                        }
                    } else if (2 == phase) {
                        CountScreen screen = this.popup;
                        if (screen != null) {
                            try {
                                CardHand handDisplay = screen.handDisplay;
                                if (handDisplay != null) {
                                    handDisplay.updateCards();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                AppGlobals.humanPlayer.board.updateCards();
                AppGlobals.humanPlayer.hand.updateCards();
            }
            // Both discards join pegPile only when both have landed, so the crib never holds one
            // of them alone.
            if (cardsFlying) {
                flyCardA.animate();
                flyCardB.animate();
                if (flyCardA.isAtTarget() && flyCardB.isAtTarget()) {
                    AppGlobals.pegPile.addCard(flyCardA);
                    AppGlobals.pegPile.addCard(flyCardB);
                    cardsFlying = false;
                    AppGlobals.flushState();
                }
            }
            if (humanCardMoving) {
                humanPlayedCard.animate();
                if (humanPlayedCard.isAtTarget()) {
                    humanCardMoving = false;
                    onCardDiscarded(humanPlayedCard);
                }
            }
            if (aiCardMoving) {
                aiPlayedCard.animate();
                if (aiPlayedCard.isAtTarget()) {
                    aiCardMoving = false;
                    onCardPegged(aiPlayedCard);
                }
            }
            // Each seat's pending ticks count down one per interval of randomDelay(7); both seats
            // share lastTickTime, so a tick for one delays the other.
            if (pegTicksHuman > 0 && lastTickTime + AppGlobals.randomDelay(7) < now) {
                pegTicksHuman--;
                lastTickTime = now;
                AppGlobals.playSound(AppGlobals.soundPeg);
            }
            if (pegTicksAi > 0 && lastTickTime + AppGlobals.randomDelay(7) < now) {
                pegTicksAi--;
                lastTickTime = now;
                AppGlobals.playSound(AppGlobals.soundPeg);
            }
            // The computer's turn waits for any toast to expire and for its previous card to land,
            // so messages stay readable.
            if (1 == AppGlobals.turnState && AppGlobals.aiTurnDue < now && !toastShowing && !aiCardMoving) {
                runAiTurn();
            }
            // The next count opens only after the scheduled wait.
            if (AppGlobals.waitPending && AppGlobals.waitDue < now) {
                AppGlobals.waitPending = false;
                giveTurnToken();
            }
            if (toastShowing && toastUntil < now) {
                try {
                    toastShowing = false;
                } catch (Exception e) {}
            }
            if (aiGoShowing && this.aiGoUntil < now) {
                aiGoShowing = false;
            }
            if (humanGoShowing && humanGoUntil < now) {
                humanGoShowing = false;
            }
            if (this.nibsShowing && nibsUntil < now) {
                this.nibsShowing = false;
            }
            if (scoreAShowing && scoreAUntil < now) {
                scoreAShowing = false;
                scoreALabels.removeAllElements();
            }
            if (scoreBShowing && scoreBUntil < now) {
                scoreBShowing = false;
                scoreBLabels.removeAllElements();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onCardPegged(Card card) {
        try {
            // turnState is 1 here, since runAiTurn runs only then, so the track's points go to the
            // computer; a win stops pegging at once.
            int pegScore = AppGlobals.currentTrack.addPeg(card, 1, host, false);
            AppGlobals.lastScorer = 1;
            if (applyScore(AppGlobals.turnState, pegScore, 0)) {
                AppGlobals.flushState();
                return;
            }
            // checkLastPeg awards the 2 for 31 and returns true only if that ended the game. If
            // every card is out, pegging ends. Otherwise the human leads the next count, which
            // scheduleWait opens after its delay.
            // A human with no cards left leaves the opponent to lead a fresh count at once.
            if (AppGlobals.currentTrack.score == 31) {
                if (true == checkLastPeg()) {
                    AppGlobals.flushState();
                    return;
                }
                if (true == noCardsLeft()) {
                    resignGame();
                    AppGlobals.flushState();
                    return;
                }
                AppGlobals.turnState = 0;
                if (!hasCardsLeft(AppGlobals.humanPlayer)) {
                    giveTurnToken();
                    scheduleAiTurn(AppGlobals.randomDelay(3));
                } else {
                    scheduleWait();
                }
                AppGlobals.flushState();
                try {
                    Thread.sleep(300L);
                } catch (Exception e) {}
                return;
            }
            // Below 31 with both sides out, the computer's last card scores 1, and pegging ends
            // unless that wins.
            if (true == noCardsLeft()) {
                int seat = AppGlobals.lastScorer;
                showToast(seat, AppGlobals.appContext.getString(2131624180) + " 1");
                if (!applyScore(seat, 1, 0)) {
                    resignGame();
                }
                AppGlobals.flushState();
                return;
            }
            // The human plays next whenever any card of theirs fits.
            if (canPlayNextCard()) {
                AppGlobals.turnState = 0;
                AppGlobals.flushState();
                return;
            }
            // The human is stuck, so their go marker shows. If the computer can still play it goes
            // again after randomDelay(2); otherwise it scores 1 for the go, shows its own go
            // marker and a new count opens. The human leads that count unless they cannot play, in
            // which case the computer is scheduled.
            stopCardTimers();
            if (canPlayCard()) {
                scheduleAiTurn(AppGlobals.randomDelay(2));
            } else {
                int seat = AppGlobals.lastScorer;
                showToast(seat, AppGlobals.appContext.getString(2131624118) + " 1");
                if (!applyScore(seat, 1, 0)) {
                    try {
                        this.aiGoShowing = true;
                        this.aiGoUntil = System.currentTimeMillis() + 2500L;
                    } catch (Exception e) {}
                    AppGlobals.turnState = 0;
                    giveTurnToken();
                    if (!canPlayNextCard()) {
                        AppGlobals.turnState = 1;
                        scheduleAiTurn(AppGlobals.randomDelay(3));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached by the paths above that do not return early.
        AppGlobals.flushState();
    }

    public final void onCardDiscarded(Card card) {
        try {
            // turnState is 0 while the human's card lands, so applyScore credits seat 0; a win
            // returns before any other bookkeeping.
            int pegScore = AppGlobals.currentTrack.addPeg(card, 0, host, false);
            if (true == applyScore(AppGlobals.turnState, pegScore, 0)) {
                return;
            }
            AppGlobals.lastScorer = 0;
            boolean hitThirtyOne;
            if (AppGlobals.currentTrack.score == 31) {
                // At 31, checkLastPeg adds 2 and reports a win; otherwise the count is closed at
                // once and the computer leads the next one.
                if (true == checkLastPeg()) {
                    return;
                }
                AppGlobals.turnState = 1;
                giveTurnToken();
                hitThirtyOne = true;
            } else {
                hitThirtyOne = false;
            }
            if (AppGlobals.humanPlayer.board.cardCount <= 0) {
                // An empty human board clears the human's token for the rest of the count.
                AppGlobals.turnTokens[0] = false;
            }
            AppGlobals.turnState = 1;
            if (noCardsLeft()) {
                // When both sides are out, a 31 just scored means no extra last-card point;
                // otherwise the human's last card scores 1 before pegging ends.
                if (hitThirtyOne) {
                    resignGame();
                } else {
                    int seat = AppGlobals.lastScorer;
                    showToast(seat, "Last card for 1");
                    if (!applyScore(seat, 1, 0)) {
                        resignGame();
                    }
                }
            } else {
                // With cards left, the computer moves next after randomDelay(1).
                scheduleAiTurn(AppGlobals.randomDelay(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppGlobals.flushState();
    }

    public final void startPlay() {
        try {
            int width;
            // The panel gets screenWidth for both its sizes. Setting dragActive makes onTouch
            // forward every event to it and drawScore draw it on top.
            dragHelper = new MenuPanel(width = AppGlobals.screenWidth, width, new DialogResultAction(this, 1));
            dragActive = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean applyScore(int seat, int points, int silent) {
        GameView host = this.host;
        try {
            // The silent flag marks awards made without floats or tick sounds; every call in this
            // class passes 0.
            if (seat == 0 && silent != 0 && points == 0) {
                host.activity.productStore.unlockAchievement(21);
            }
            // recordRoundScore is called for every award, even zero or negative points, which then
            // return false without touching the scores.
            AppGlobals.recordRoundScore(points, seat, silent);
            if (points <= 0) {
                return false;
            }
            int[] previousScores = AppGlobals.previousScores;
            int[] scores = AppGlobals.scores;
            // previousScores keeps the score from before this award, and drawPegs draws the back
            // peg there. Example: 118 plus 5 is capped at 121, with 118 kept as previous.
            previousScores[seat] = scores[seat];
            if ((scores[seat] += points) > 121) {
                scores[seat] = 121;
            }
            if (silent == 0) {
                addScoreFloat(seat, points);
                // Unless silent, the points show as a floating label and are queued as peg ticks,
                // so the front peg advances one hole per tick.
                if (seat == 0) {
                    pegTicksHuman += points;
                } else if (1 == seat) {
                    pegTicksAi += points;
                }
            }
            // Silent awards to seat 0 unlock achievements by exact totals of 29, 28 or 21 points,
            // and by zero points above.
            if (seat == 0 && silent != 0) {
                if (29 == points) {
                    host.activity.productStore.unlockAchievement(18);
                } else if (28 == points) {
                    host.activity.productStore.unlockAchievement(19);
                } else if (21 == points) {
                    host.activity.productStore.unlockAchievement(20);
                }
            }
            // Returns true only when this award reached 121 and the end-of-game flow has run;
            // callers stop their own turn handling on true.
            if (hasWon(seat)) {
                if (AppGlobals.isChallengeGame()) {
                    finishChallenge(seat);
                } else {
                    finishRoundWin(seat);
                }
                AppGlobals.flushState();
                return true;
            }
            AppGlobals.flushState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean checkLastPeg() {
        try {
            if (AppGlobals.currentTrack.score != 31) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        GameView host = this.host;
        try {
            if (host != null) {
                // The toast goes through host.selectScreen, and the 2 points go to the seat in
                // turnState, so callers must call this before changing turnState.
                String message = AppGlobals.appContext.getString(2131624378) + " 2";
                host.selectScreen.showToast(AppGlobals.turnState, message);
            }
            return true == applyScore(AppGlobals.turnState, 2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Shifts the neighbour of the dragged card into its slot once the drag passes it
    public final void dragCardAlongPile(int x, int y, CardHand hand, int[] startXs) {
        int handY = playerHandY;
        int cardHeight = AppGlobals.cardHeight;
        // Shifting only happens while the finger is within one card height above or below the hand
        // row; anchorIndex below 0 means no drag is in progress.
        if (y >= handY - cardHeight && y <= handY + cardHeight) {
            if (hand.anchorIndex < 0) {
                return;
            }
            for (int i = 0; i < hand.cardCount; i++) {
                Card card = hand.getCard(i);
                int anchor = hand.anchorIndex;
                int before = anchor - 1;
                // Left neighbour: when its x is greater than the drag x, the dragged card has
                // passed it, so the neighbour slides right into the dragged card's slot and the
                // anchor moves one place left. A MoveRecord is queued for the reorder, and a
                // neighbour still moving is skipped.
                if (i == before) {
                    int cardX = (int) card.posX;
                    if (cardX <= x || card.moving) {
                        continue;
                    }
                    card.owner = new CallbackHub(12);
                    card.slot = hand;
                    int cardY = (int) card.posY;
                    int target = i + 1;
                    card.moveTo(cardX, cardY, startXs[target], playerHandY, System.currentTimeMillis(), false);
                    hand.anchorIndex = before;
                    hand.enqueueMove(new MoveRecord(i, target));
                } else {
                    // Right neighbour: the mirror case; once the drag x passes it leftward, it
                    // slides into the slot on its left and the anchor moves right.
                    if (i != ++anchor) {
                        continue;
                    }
                    int cardX = (int) card.posX;
                    if (cardX >= x || card.moving) {
                        continue;
                    }
                    card.owner = new CallbackHub(13);
                    card.slot = hand;
                    int cardY = (int) card.posY;
                    int target = i - 1;
                    card.moveTo(cardX, cardY, startXs[target], playerHandY, System.currentTimeMillis(), false);
                    hand.anchorIndex = anchor;
                    hand.enqueueMove(new MoveRecord(i, target));
                }
                // Restarts the scan after each shift, so one fast move can pass several cards.
                // Example: slots at 0, 80, 160 and 240 with the drag at index 2 and x 50: card 1
                // at 80 moves to 160 and the anchor becomes 1; card 0 at 0 is not past 50, so no
                // more cards move.
                i = -1;
            }
        }
    }

    public final void layoutTable() {
        try {
            topOffset = AppGlobals.edgeMargin;
            dragSlop = (int) (AppGlobals.touchSize * 0.2F);
            int top;
            menuRect = new Rect(AppGlobals.edgeMargin, top = AppGlobals.menuTop, AppGlobals.boardLeftX, AppGlobals.menuHeight + top);
            cribXDiscard = 5;
            int cardWidth = AppGlobals.cardWidth;
            // Negative, so during pegging the crib hangs partly off the left edge; the opponent's
            // row uses the same trick vertically.
            cribXPegging = (int) (cardWidth * 0.3F * -1.0F);
            dealSpacing = (int) (cardWidth * 0.3);
            int cardHeight = AppGlobals.cardHeight;
            opponentHandY = (int) (cardHeight * 0.2F * -1.0F);
            playerHandY = AppGlobals.bottomBarRect.top - cardHeight - AppGlobals.bottomMargin;
            int rightEdge = AppGlobals.screenWidth - cardWidth;
            // The deck sits 10 px further right than a whole card would fit. Example: screen 1200
            // and card width 100 give deckX 1110 and a hand card width of (1100 - 10) / 5 = 218.
            deckX = rightEdge + 10;
            deckY = (AppGlobals.screenHeight - AppGlobals.bottomBarHeight >> 1) - (cardHeight >> 1);
            handX = 10;
            handCardWidth = (rightEdge - 10) / 5;
            CardHand board = AppGlobals.humanPlayer.board;
            board.layoutCards(AppGlobals.centerX - (board.computeWidth() >> 1), playerHandY, true);
            ComputerPlayer opponent = AppGlobals.computerPlayer;
            if (opponent != null) {
                CardHand opponentBoard = opponent.board;
                if (opponentBoard != null) {
                    opponentBoard.setCardWidth(AppGlobals.cardWidth >> 1);
                    int boardWidth = opponentBoard.computeWidth();
                    int boardX = opponentBoardX = (AppGlobals.screenWidth - AppGlobals.sidePanelWidth >> 1) - (boardWidth >> 1);
                    AppGlobals.computerPlayer.board.layoutCards(boardX, opponentHandY, false);
                }
            }
            int buttonX = AppGlobals.centerX - (AppGlobals.buttonWidth >> 1);
            // The cut button sits two button heights, the selection lift and a gap above the hand,
            // and the count button just below it.
            int buttonY = playerHandY - AppGlobals.buttonHeight * 2 - AppGlobals.humanPlayer.hand.selectOffset - AppGlobals.cardGap;
            cutButtonRect = new Rect(buttonX, buttonY, AppGlobals.buttonWidth + buttonX, AppGlobals.buttonHeight + buttonY);
            cutButton = new MenuButton(AppGlobals.mainActivity.getString(2131624332), cutButtonRect);
            int secondY = cutButtonRect.bottom + AppGlobals.cardGap;
            countButtonRect = new Rect(buttonX, secondY, AppGlobals.buttonWidth + buttonX, AppGlobals.buttonHeight + secondY);
            countButton = new MenuButton(AppGlobals.mainActivity.getString(2131623954), countButtonRect);
            deckIconWidth = (int) (AppGlobals.deckBitmap.getWidth() * 0.92);
            deckIconHeight = (int) (AppGlobals.deckBitmap.getHeight() * 0.92);
            int iconX;
            int iconY;
            // A first value only; layoutHand later re-centres the icon on the crib.
            deckIconRect = new Rect(iconX = this.cribX, iconY = cribY, deckIconWidth + iconX, deckIconHeight + iconY);
            // The sort button shares the count button's rect. drawScore and onTouch offer count
            // only when a pair is selected and sort only when nothing is selected, so the two
            // never compete.
            sortButtonRect = new Rect(buttonX, secondY, AppGlobals.buttonWidth + buttonX, AppGlobals.buttonHeight + secondY);
            sortButton = new MenuButton(AppGlobals.mainActivity.getString(2131624341), sortButtonRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startPegging() {
        GameView host = this.host;
        try {
            host.queueMessage(3);
            // The order matters: the board is reset, a new count is opened, the phase changes, the
            // turned card is shown face up, and the hand is recorded before anyone plays.
            AppGlobals.humanPlayer.resetBoard("human");
            giveTurnToken();
            setPhase(1);
            AppGlobals.spareCard.turnFaceUp();
            recordHandHistory();
            new Handler().postDelayed(new CenterTask(this, 0), 500L);
            // When the human deals, the computer leads; a turned jack adds randomDelay(4) so the
            // two points for it show first. Otherwise the human leads.
            if (AppGlobals.dealer == 0) {
                AppGlobals.turnState = 1;
                scheduleAiTurn(11 == AppGlobals.spareCard.rank ? AppGlobals.randomDelay(4) : 0L);
            } else {
                AppGlobals.turnState = 0;
            }
            // a jack turned up scores two for the dealer
            if (11 == AppGlobals.spareCard.rank) {
                try {
                    nibsShowing = true;
                    nibsUntil = System.currentTimeMillis() + 2500L;
                    AppGlobals.playSound(AppGlobals.soundScore);
                } catch (Exception e) {}
                // A jack turned up that wins the game skips the remaining messages.
                if (true == applyScore(AppGlobals.dealer, 2, 0)) {
                    return;
                }
                host.queueMessage(9);
            }
            host.queueMessage(4);
            host.showNextMessage();
            new Handler().post(new UiAction(4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finishDealAnimation() {
        try {
            dealAnimationStage = 3;
            // The real deal starts only now, after the animation; entering phase 0 then sets the
            // discard status text.
            dealHand(AppGlobals.startingDealer);
            setPhase(0);
            AppGlobals.humanPlayer.hand.setCardWidth(handCardWidth);
            AppGlobals.humanPlayer.hand.layoutCards(handX, playerHandY, true);
            CardHand board = AppGlobals.humanPlayer.board;
            board.layoutCards(AppGlobals.centerX - (board.computeWidth() >> 1), playerHandY, true);
            AppGlobals.flushState();
            // Hands are auto-sorted only when the AUTO_SORT_CARDS preference is on.
            if (AppGlobals.prefs.getBoolean("AUTO_SORT_CARDS", false)) {
                AppGlobals.humanPlayer.hand.animateCards();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dealHand(int firstSeat) {
        GameView host = this.host;
        try {
            host.queueMessage(0);
            if (AppGlobals.dealer == 0) {
                host.queueMessage(1);
            } else {
                host.queueMessage(2);
            }
            host.showNextMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The round counter is saved before anything else; prefs are committed from the second
            // round on.
            AppGlobals.aiGameRound++;
            AppGlobals.saveExtraState();
            if (AppGlobals.aiGameRound > 1) {
                AppGlobals.commitPrefs();
            }
            int[] roundPoints = AppGlobals.currentScores;
            roundPoints[0] = 0;
            roundPoints[1] = 0;
            AppGlobals.resetCounts();
            AppGlobals.deck.shuffle();
            AppGlobals.computerPlayer.createHands();
            AppGlobals.humanPlayer.createHands();
            (AppGlobals.pegPile = new CardHand(2, 2, false, 0, host.activity)).layoutCards(cribX, cribY, false);
            AppGlobals.currentTrack = null;
            AppGlobals.pastTracks = null;
            // Six cards each, alternating, with firstSeat taking the first card of each pair.
            if (firstSeat == 0) {
                for (int i = 0; i < 6; i++) {
                    AppGlobals.humanPlayer.receiveCard(AppGlobals.deck.draw());
                    ComputerPlayer opponent = AppGlobals.computerPlayer;
                    Card card = AppGlobals.deck.draw();
                    opponent.hand.addCard(card);
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    ComputerPlayer opponent = AppGlobals.computerPlayer;
                    Card card = AppGlobals.deck.draw();
                    opponent.hand.addCard(card);
                    AppGlobals.humanPlayer.receiveCard(AppGlobals.deck.draw());
                }
            }
            // message when the player holds four or more cards of the same suit
            try {
                CardHand hand = AppGlobals.humanPlayer.hand;
                int handLen = hand.cardCount;
                for (int i0 = 0; i0 < handLen; i0++) {
                    int suit = hand.getCard(i0).suit;
                    // count starts at 1 for the card itself, so four cards of one suit reach 4;
                    // message 12 is shown once even if several cards qualify.
                    int count = 1;
                    for (int i1 = 0; i1 < handLen; i1++) {
                        if (i1 != i0 && suit == hand.getCard(i1).suit) {
                            count++;
                        }
                    }
                    if (count >= 4) {
                        host.queueMessage(12);
                        host.showNextMessage();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int dealer = AppGlobals.dealer;
            // The computer picks its two discards, the second with the first card's rank given,
            // and both go into pegPile.
            int cut1Index = AppGlobals.computerPlayer.pickCard(dealer, -1);
            Card cut1 = AppGlobals.computerPlayer.hand.getCard(cut1Index);
            int rank1 = cut1.rank;
            AppGlobals.computerPlayer.hand.removeCardAt(cut1Index);
            AppGlobals.pegPile.addCard(cut1);
            int cut2Index = AppGlobals.computerPlayer.pickCard(dealer, rank1);
            Card cut2 = AppGlobals.computerPlayer.hand.getCard(cut2Index);
            AppGlobals.computerPlayer.hand.removeCardAt(cut2Index);
            AppGlobals.pegPile.addCard(cut2);
            AppGlobals.computerPlayer.resetBoard("ai");
            AppGlobals.dealStage = 2;
            giveTurnToken();
            Deck deck = AppGlobals.deck;
            (AppGlobals.spareCard = ((Card[]) deck.cards)[deck.dealIndex--]).setPosition(deckX + 6, deckY + 6, true);
            AppGlobals.spareCard.setHighlighted(false);
            Card spare = AppGlobals.spareCard;
            spare.flipFrame = 0;
            spare.flipping = false;
            PrintStream out = System.out;
            out.println("=========  DEAL NEW HAND...");
            AppGlobals.flushState();
            out.println("=========  DEAL NEW HAND after save...");
            layoutCrib();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finishRoundWin(int seat) {
        int playerScore;
        int oppScore;
        int diff;
        boolean humanWon;
        boolean isSkunk;
        boolean isDoubleSkunk;
        try {
            AppGlobals.resetCounts();
            int[] scores = AppGlobals.scores;
            playerScore = scores[0];
            oppScore = scores[1];
            diff = AppGlobals.difficultyIndex;
            // Winner and loser are decided by comparing scores, not by seat.
            humanWon = playerScore > oppScore;
            AppGlobals.statsA[diff]++;
            if (humanWon) {
                // A loser under 61 counts as a double skunk, and one under 91 as a skunk. Example:
                // 121 against 85 is a skunk, 121 against 60 a double skunk. The human's losses are
                // counted the same way in statsF and statsG.
                if (oppScore < 61) {
                    AppGlobals.statsE[diff]++;
                    int count = AppGlobals.getDoubleSkunks(diff) + 1;
                    AppGlobals.prefsEditor.putInt("ACHIEVE_STAT_NUM_DOUBLE_SKUNKS_" + diff, count);
                    AppGlobals.prefsEditor.commit();
                    isSkunk = false;
                    isDoubleSkunk = true;
                } else if (oppScore < 91) {
                    AppGlobals.statsD[diff]++;
                    int count = AppGlobals.getSkunks(diff) + 1;
                    AppGlobals.prefsEditor.putInt("ACHIEVE_STAT_NUM_SKUNKS_" + diff, count);
                    AppGlobals.prefsEditor.commit();
                    isDoubleSkunk = false;
                    isSkunk = true;
                } else {
                    isSkunk = false;
                    isDoubleSkunk = false;
                }
            } else {
                if (playerScore < 61) {
                    AppGlobals.statsF[diff]++;
                } else if (playerScore < 91) {
                    AppGlobals.statsG[diff]++;
                }
                isSkunk = false;
                isDoubleSkunk = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GameView host = this.host;
        try {
            if (humanWon) {
                AppGlobals.statsB[diff]++;
                int count = AppGlobals.getWins(diff) + 1;
                AppGlobals.prefsEditor.putInt("ACHIEVE_STAT_NUM_WINS_" + diff, count);
                AppGlobals.prefsEditor.commit();
                int[] winMargins = AppGlobals.statsH;
                // Win and loss margins add up per difficulty, next to the counts.
                winMargins[diff] = playerScore - oppScore + winMargins[diff];
                host.activity.productStore.unlockAchievementsForLevel(diff, isSkunk, isDoubleSkunk);
            } else {
                AppGlobals.statsC[diff]++;
                int[] lossMargins = AppGlobals.statsI;
                lossMargins[diff] = oppScore - playerScore + lossMargins[diff];
                // Losing with 120 points unlocks its own achievement.
                if (120 == playerScore) {
                    host.activity.productStore.unlockAchievement(22);
                }
            }
            // Stats are saved before the result dialog opens. roundActive false stops
            // updateAnimations from advancing anything further.
            AppGlobals.saveExtraState();
            AppGlobals.commitPrefs();
            AppGlobals.saveStats();
            initDialog(seat, AppGlobals.computeResult(false, playerScore, oppScore, 1));
            setPhase(3);
            AppGlobals.roundActive = false;
            AppGlobals.flushState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finishChallenge(int seat) {
        int level;
        int playerScore;
        int oppScore;
        try {
            level = AppGlobals.challengeLevel();
            int[] scores = AppGlobals.scores;
            playerScore = scores[0];
            oppScore = scores[1];
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GameView host = this.host;
        try {
            // The challenge controller records the loser's score for a win and the player's score
            // for a loss.
            if (playerScore > oppScore) {
                host.challengeController.recordWin(level, oppScore);
            } else {
                host.challengeController.recordLoss(level, playerScore, false);
            }
            AppGlobals.saveExtraState();
            AppGlobals.commitPrefs();
            initDialog(seat, 0);
            setPhase(3);
            AppGlobals.roundActive = false;
            // CURRENT_CHALLENGE_GAME_IDX is set to -1 once the challenge game has ended.
            AppGlobals.prefsEditor.putInt("CURRENT_CHALLENGE_GAME_IDX", -1);
            AppGlobals.prefsEditor.commit();
            AppGlobals.flushState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawScore(Canvas g) {
        try {
            // Drawn back to front: table and avatars, opponent face, menu, crib, deck, scores,
            // status line, pegs, then the cards for the phase, the nibs marker and finally the
            // drag panel.
            AppGlobals.drawBackground(g);
            AppGlobals.drawBoard(g);
            try {
                leftCardBack.draw(g, false, false);
                rightCardBack.draw(g, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flagVisible) {
                int x = AppGlobals.screenWidth - AppGlobals.avatarPanelWidth;
                int y = topOffset;
                g.drawBitmap(AppGlobals.trophyBitmap, x, y, AppGlobals.bitmapPaint);
            } else {
                AppGlobals.drawOpponentPortrait(g, AppGlobals.difficultyIndex, AppGlobals.screenWidth - AppGlobals.sidePanelWidth, topOffset);
            }
            AppGlobals.drawTextLine(g, flagText);
            try {
                Bitmap menuBitmap = AppGlobals.menuButtonBitmap;
                Rect rect = this.menuRect;
                g.drawBitmap(menuBitmap, rect.left, rect.top, AppGlobals.bitmapPaint);
                Bitmap overlay = AppGlobals.menuButtonIcon;
                Rect rect1 = this.menuRect;
                g.drawBitmap(overlay, rect1.left, rect1.top, AppGlobals.bitmapPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int phase = AppGlobals.phase;
            // Crib and deck are hidden during the deal animation, since the sprites stand in for
            // them.
            if (5 != phase) {
                CardHand crib = AppGlobals.pegPile;
                if (crib != null) {
                    crib.drawCards(g);
                    try {
                        Bitmap deckBitmap = AppGlobals.deckBitmap;
                        Rect rect = this.deckIconRect;
                        g.drawBitmap(deckBitmap, rect.left, rect.top, AppGlobals.bitmapPaint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (5 != phase) {
                try {
                    AppGlobals.drawCardBack(g, deckX, deckY, false);
                    AppGlobals.drawCardBack(g, deckX + 3, deckY + 3, false);
                    // Three card backs offset by 3 px form the deck; after the discard the third
                    // is replaced by the turned card.
                    if (AppGlobals.phase == 0) {
                        AppGlobals.drawCardBack(g, deckX + 6, deckY + 6, false);
                    } else {
                        AppGlobals.spareCard.draw(g);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int[] scores = AppGlobals.scores;
            AppGlobals.drawCenteredText(g, "" + scores[0], 0);
            AppGlobals.drawCenteredText(g, "" + scores[1], 1);
            try {
                AppGlobals.drawStatusBar(g);
                // An active toast hides statusText; blank strings draw nothing.
                if (toastShowing) {
                    String text = toastText;
                    if (text != null && text.trim().length() > 0) {
                        AppGlobals.drawStatusText(g, toastText);
                    }
                } else {
                    String text = statusText;
                    if (text != null && text.trim().length() > 0) {
                        AppGlobals.drawStatusText(g, statusText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawPegs(g);
            if (5 == phase) {
                Card[] sprites = cardSprites;
                for (int i = 0; i < sprites.length; i++) {
                    sprites[i].draw(g);
                }
            } else if (phase == 0) {
                AppGlobals.computerPlayer.board.setCardWidth(AppGlobals.cardWidth >> 1);
                AppGlobals.computerPlayer.board.drawCards(g);
                AppGlobals.humanPlayer.hand.drawCards(g);
                if (AppGlobals.humanPlayer.hand.hasSelectedPair()) {
                    cutButton.draw(g, cutButtonPressed);
                    if (!playerIsCrib) {
                        countButton.draw(g, countButtonPressed);
                    }
                } else {
                    CardHand humanCards = AppGlobals.humanPlayer.hand;
                    // The sort button shows only while no card is selected at all.
                    if (!(humanCards.selectedA >= 0 || humanCards.selectedB >= 0)) {
                        sortButton.draw(g, sortButtonPressed);
                    }
                }
            } else if (1 != phase && 4 != phase) {
                if (2 == phase) {
                    CountScreen screen = this.popup;
                    if (screen != null) {
                        screen.onDraw(g);
                    }
                }
            } else {
                AppGlobals.computerPlayer.board.drawCards(g);
                AppGlobals.humanPlayer.board.drawCards(g);
                Vector vector = AppGlobals.pastTracks;
                // Past tracks are drawn full size, 40 px apart from a 10 px margin, the same
                // spacing computeHandWidth uses to place the next card.
                int startX = 10;
                if (vector != null) {
                    for (int i = 0; i < AppGlobals.pastTracks.size(); i++) {
                        PegTrack track = (PegTrack) AppGlobals.pastTracks.elementAt(i);
                        track.setCompact(false);
                        track.draw(g, startX, trackY);
                        startX += track.getRowWidth() + 40;
                    }
                }
                AppGlobals.currentTrack.draw(g, startX, trackY);
                // Cards in flight are drawn on top of the tracks.
                if (humanCardMoving) {
                    humanPlayedCard.draw(g);
                }
                if (aiCardMoving) {
                    aiPlayedCard.draw(g);
                }
                if (cardsFlying) {
                    flyCardA.draw(g);
                    flyCardB.draw(g);
                }
                drawScoreFloats(g);
                if (aiGoShowing) {
                    AppGlobals.drawGo(g, AppGlobals.centerX - (AppGlobals.markerWidth >> 1), opponentHandY);
                }
                if (humanGoShowing) {
                    AppGlobals.drawGo(g, AppGlobals.centerX - (AppGlobals.markerWidth >> 1), playerHandY);
                }
            }
            if (this.nibsShowing) {
                if (AppGlobals.dealer == 0) {
                    AppGlobals.drawNibs(g, AppGlobals.centerX - (AppGlobals.markerWidth >> 1), playerHandY);
                } else {
                    AppGlobals.drawNibs(g, AppGlobals.centerX - (AppGlobals.markerWidth >> 1), opponentHandY);
                }
            }
            if (dragActive) {
                dragHelper.draw(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawScoreFloats(Canvas canvas) {
        try {
            // Labels stack upward, the i-th one lineHeight * i above the rect top, so newer labels
            // appear higher. Seat 0 labels start at labelRect's right edge, and seat 1 labels end
            // at rightSlotRect's left edge.
            if (scoreAShowing) {
                int size = scoreALabels.size();
                int i = 0;
                while (i < size) {
                    String label = scoreALabels.elementAt(i);
                    Rect rect = AppGlobals.labelRect;
                    int right = rect.right;
                    int top = rect.top;
                    i++;
                    AppGlobals.drawLabel(canvas, right, top - AppGlobals.lineHeight * i, false, label);
                }
            }
            if (scoreBShowing) {
                int size = scoreBLabels.size();
                int i = 0;
                while (i < size) {
                    String label = scoreBLabels.elementAt(i);
                    int width = AppGlobals.textWidth(label);
                    Rect rect = AppGlobals.rightSlotRect;
                    int x = rect.left - width;
                    int top = rect.top;
                    i++;
                    AppGlobals.drawLabel(canvas, x, top - AppGlobals.lineHeight * i, false, label);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawPegs(Canvas g) {
        try {
            int offsetX = AppGlobals.boardLeftX;
            int offsetY = AppGlobals.boardTopY;
            int[] humanStartXs = AppGlobals.layoutXOffsets4;
            int humanStartX0 = humanStartXs[0];
            int humanStartX1 = humanStartXs[1];
            int[] humanStartYs = AppGlobals.layoutYOffsets4;
            int humanStartY0 = humanStartYs[0];
            int humanStartY1 = humanStartYs[1];
            int[] opponentStartXs = AppGlobals.layoutWidths4;
            int opponentStartX0 = opponentStartXs[0];
            int opponentStartX1 = opponentStartXs[1];
            int[] opponentStartYs = AppGlobals.layoutHeights4;
            int opponentStartY0 = opponentStartYs[0];
            int opponentStartY1 = opponentStartYs[1];
            int[] scores = AppGlobals.scores;
            // scores still being counted up by the tick sounds are not shown yet
            int humanScore = scores[0] - pegTicksHuman;
            int[] previousScores = AppGlobals.previousScores;
            int humanPrevious = previousScores[0];
            // Hole index is score minus 1, capped at 119, so any score from 120 up uses the last
            // table entry. Example: score 5 with 2 ticks pending shows 3, which is index 2.
            int humanIndex = humanScore - 1;
            int humanPreviousIndex = humanPrevious - 1;
            int[] opponentXs = AppGlobals.angleTableAlt;
            if (humanIndex > 119) {
                humanIndex = 119;
            }
            if (humanPreviousIndex > 119) {
                humanPreviousIndex = 119;
            }
            int humanFrontX;
            int humanFrontY;
            int humanBackX;
            int humanBackY;
            int halfW = AppGlobals.pegOffsetX;
            int halfH = AppGlobals.pegOffsetY;
            // At 0 both pegs sit in the two start holes; at the first score the back peg uses
            // start hole 1 until previousScores is non-zero.
            if (humanScore == 0) {
                humanBackX = humanStartX0 + offsetX - halfW;
                humanBackY = humanStartY0 + offsetY - halfH;
                humanFrontX = humanStartX1 + offsetX - halfW;
                humanFrontY = humanStartY1 + offsetY - halfH;
            } else {
                int[] xs = AppGlobals.angleTable;
                int[] ys = AppGlobals.radiusTable;
                humanFrontX = xs[humanIndex] + offsetX - halfW + 1;
                humanFrontY = ys[humanIndex] + offsetY - halfH;
                if (humanPrevious == 0) {
                    humanBackX = humanStartX1 + offsetX - halfW;
                    humanBackY = humanStartY1 + offsetY - halfH;
                } else {
                    humanBackX = xs[humanPreviousIndex] + offsetX - halfW + 1;
                    humanBackY = ys[humanPreviousIndex] + offsetY - halfH;
                }
            }
            int opponentScore = scores[1] - pegTicksAi;
            int opponentPrevious = previousScores[1];
            int opponentIndex = opponentScore - 1;
            int opponentPreviousIndex = opponentPrevious - 1;
            if (opponentIndex > 119) {
                opponentIndex = 119;
            }
            if (opponentPreviousIndex > 119) {
                opponentPreviousIndex = 119;
            }
            int opponentFrontX;
            int opponentFrontY;
            int opponentBackX;
            int opponentBackY;
            if (opponentScore == 0) {
                opponentBackX = opponentStartX0 + offsetX - halfW;
                opponentBackY = opponentStartY0 + offsetY - halfH;
                opponentFrontX = offsetX + opponentStartX1 - halfW;
                opponentFrontY = offsetY + opponentStartY1 - halfH;
            } else {
                int[] ys = AppGlobals.radiusTableAlt;
                opponentFrontX = opponentXs[opponentIndex] + offsetX - halfW;
                opponentFrontY = ys[opponentIndex] + offsetY - halfH;
                if (opponentPrevious == 0) {
                    opponentBackX = offsetX + opponentStartX1 - halfW;
                    opponentBackY = offsetY + opponentStartY1 - halfH;
                } else {
                    opponentBackX = offsetX + opponentXs[opponentPreviousIndex] - halfW;
                    opponentBackY = offsetY + ys[opponentPreviousIndex] - halfH;
                }
            }
            SlotSpec[] pegOrder = new SlotSpec[4];
            pegOrder[0] = new SlotSpec(0, humanFrontX, humanFrontY);
            pegOrder[1] = new SlotSpec(1, humanBackX, humanBackY);
            pegOrder[2] = new SlotSpec(2, opponentFrontX, opponentFrontY);
            pegOrder[3] = new SlotSpec(3, opponentBackX, opponentBackY);
            // draw from top to bottom, ties from left to right, so lower pegs overlap upper ones
            for (int i = 0; i < 4; i++) {
                for (int j = 1; j < 4 - i; j++) {
                    SlotSpec previous = pegOrder[j - 1];
                    SlotSpec next = pegOrder[j];
                    if (previous.y > next.y) {
                        pegOrder[j - 1] = next;
                        pegOrder[j] = previous;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                for (int j = 1; j < 4 - i; j++) {
                    SlotSpec previous = pegOrder[j - 1];
                    SlotSpec next = pegOrder[j];
                    if (previous.y == next.y && previous.x > next.x) {
                        pegOrder[j - 1] = next;
                        pegOrder[j] = previous;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                SlotSpec peg = pegOrder[i];
                int kind = peg.kind;
                // Kinds 0 and 1 are the human's pegs in colour 1; kinds 2 and 3 are the opponent's
                // in colour 2.
                if (kind != 2 && kind != 3) {
                    AppGlobals.drawPeg(g, 1, peg.x, peg.y);
                } else {
                    AppGlobals.drawPeg(g, 2, peg.x, peg.y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resignGame() {
        try {
            // Ends pegging: turnState goes to 0 and phase 4 waits for a tap, which sets the
            // counting order in onTouch.
            AppGlobals.turnState = 0;
            setPhase(4);
        } catch (Exception e) {}
    }

    public final void updateCardSprites() {
        try {
            for (int i = 0; i < cardSprites.length; i++) {
                // A touch during the deal snaps every sprite to its target, so the next
                // updateAnimations call sees them all arrived and skips the animation.
                cardSprites[i].snapToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopCardTimers() {
        GameView host = this.host;
        try {
            host.queueMessage(7);
            host.showNextMessage();
            try {
                // Shows the human's go marker for 2.5 s and clears their token for this count.
                humanGoShowing = true;
                humanGoUntil = System.currentTimeMillis() + 2500L;
            } catch (Exception e) {}
            AppGlobals.turnTokens[0] = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onTouch(MotionEvent event) {
        int phase;
        int actionX;
        float upY;
        try {
            // No input is taken while either pegged card is in flight, so the turn state cannot
            // change under the animation.
            if (humanCardMoving || aiCardMoving) {
                return;
            }
            phase = AppGlobals.phase;
            if (2 == phase) {
                CountScreen screen = this.popup;
                if (screen != null) {
                    screen.onTouchEvent(event);
                }
                return;
            }
            if (3 == phase) {
                return;
            }
            if (this.dragActive) {
                this.dragHelper.handleTouch(event);
                return;
            }
            // Action 0 is the Android ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
            if (event.getAction() == 0) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (menuRect.contains(x, y)) {
                    startPlay();
                    return;
                }
                if (phase == 0) {
                    CardHand humanCards = AppGlobals.humanPlayer.hand;
                    int touchedIndex = -1;
                    // Scanning from the last card finds the topmost card where cards overlap.
                    for (int i = humanCards.cardCount - 1; i >= 0; i--) {
                        if (humanCards.getCard(i).contains(x, y)) {
                            touchedIndex = i;
                            break;
                        }
                    }
                    if (touchedIndex != -1) {
                        touchDownTime = System.currentTimeMillis();
                        this.touchDownPoint = new Point(x, y);
                    }
                    // Buttons only register a press on touch-down; the action runs on release
                    // inside the same rect.
                    if (humanCards.hasSelectedPair()) {
                        if (cutButtonRect.contains(x, y)) {
                            this.cutButtonPressed = true;
                            return;
                        }
                        if (!playerIsCrib && countButtonRect.contains(x, y)) {
                            countButtonPressed = true;
                        }
                        return;
                    }
                    if (sortButtonRect.contains(x, y)) {
                        sortButtonPressed = true;
                    }
                    return;
                }
                if (5 == phase) {
                    updateCardSprites();
                    return;
                }
                if (1 == phase) {
                    CardHand humanBoard = AppGlobals.humanPlayer.board;
                    int touchedIndex = -1;
                    for (int i = humanBoard.cardCount - 1; i >= 0; i--) {
                        if (humanBoard.getCard(i).contains(x, y)) {
                            touchedIndex = i;
                            break;
                        }
                    }
                    this.touchedHandIndex = touchedIndex;
                    if (touchedIndex != -1) {
                        touchDownTime = System.currentTimeMillis();
                        this.touchDownPoint = new Point(x, y);
                    }
                    return;
                }
                // Other phases, 4 among them, go straight to onTapAction.
                onTapAction();
                return;
            }
            if (2 == event.getAction()) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (phase == 0) {
                    Point down = this.touchDownPoint;
                    if (down != null && this.draggedCard == null) {
                        int slop = this.dragSlop;
                        // A drag starts only after the finger leaves the slop square; in discard
                        // it takes whichever card is under the finger then, not the one first
                        // touched.
                        boolean insideSlop = x >= down.x - slop && x <= down.x + slop && y >= down.y - slop && y <= down.y + slop;
                        if (!insideSlop) {
                            CardHand humanCards = AppGlobals.humanPlayer.hand;
                            int count = humanCards.cardCount;
                            for (int j = 0; j < count; j++) {
                                Card card = humanCards.getCard(j);
                                if (card.contains(x, y)) {
                                    humanCards.clearSelection();
                                    humanCards.cutIndex = j;
                                    CardHand current = AppGlobals.humanPlayer.hand;
                                    // The slot positions are recorded once at drag start, then the
                                    // card is centred on the finger and marked selected.
                                    handDragStartXs = new int[current.cardCount];
                                    for (int i = 0; i < current.cardCount; i++) {
                                        handDragStartXs[i] = (int) current.getCard(i).drawX;
                                    }
                                    this.draggedCard = card;
                                    humanCards.anchorIndex = j;
                                    card.posX = x - (card.cardWidth >> 1);
                                    card.posY = y - (card.cardHeight >> 1);
                                    humanCards.setSelectedIndex(j);
                                    break;
                                }
                            }
                        }
                    }
                    Card dragged = this.draggedCard;
                    if (dragged != null) {
                        dragCardAlongPile((int) (dragged.posX = x - (dragged.cardWidth >> 1)), (int) (dragged.posY = y - (dragged.cardHeight >> 1)),
                                AppGlobals.humanPlayer.hand, handDragStartXs);
                    }
                    return;
                }
                if (1 == phase) {
                    Point down = this.touchDownPoint;
                    if (down != null && this.draggedCard == null) {
                        int slop = this.dragSlop;
                        boolean insideSlop = x >= down.x - slop && x <= down.x + slop && y >= down.y - slop && y <= down.y + slop;
                        if (!insideSlop) {
                            CardHand humanBoard = AppGlobals.humanPlayer.board;
                            // Pegging drags use the card found on touch-down; if the down missed
                            // every card, no drag starts.
                            if (this.touchedHandIndex >= 0) {
                                Card card = humanBoard.getCard(this.touchedHandIndex);
                                humanBoard.cutIndex = this.touchedHandIndex;
                                CardHand current = AppGlobals.humanPlayer.board;
                                pegDragStartXs = new int[current.cardCount];
                                for (int i = 0; i < current.cardCount; i++) {
                                    pegDragStartXs[i] = (int) current.getCard(i).drawX;
                                }
                                this.draggedCard = card;
                                int anchor = humanBoard.anchorIndex = this.touchedHandIndex;
                                card.posX = x - (card.cardWidth >> 1);
                                card.posY = y - (card.cardHeight >> 1);
                                humanBoard.setSelectedIndex(anchor);
                            }
                        }
                    }
                    Card dragged = this.draggedCard;
                    if (dragged != null) {
                        dragCardAlongPile((int) (dragged.posX = x - (dragged.cardWidth >> 1)), (int) (dragged.posY = y - (dragged.cardHeight >> 1)),
                                AppGlobals.humanPlayer.board, pegDragStartXs);
                        return;
                    }
                }
                return;
            }
            if (event.getAction() != 1) {
                return;
            }
            actionX = (int) event.getX();
            upY = event.getY();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int actionY = (int) upY;
        GameView host = this.host;
        try {
            if (phase == 0) {
                CardHand humanCards = AppGlobals.humanPlayer.hand;
                Card dragged = this.draggedCard;
                if (dragged == null) {
                    // Released within 200 ms with no drag, this counts as a tap on the card under
                    // the finger, which is selected and handled by onTapAction.
                    if (this.touchDownPoint != null && touchDownTime + 200L > System.currentTimeMillis()) {
                        int count = humanCards.cardCount;
                        for (int i = 0; i < count; i++) {
                            if (humanCards.getCard(i).contains(actionX, actionY)) {
                                AppGlobals.humanPlayer.hand.setSelectedIndex(i);
                                onTapAction();
                                break;
                            }
                        }
                    }
                } else {
                    // A final shift at the drop point, then CenterTask runs 100 ms later and the
                    // drag marks are cleared.
                    dragCardAlongPile((int) dragged.posX, (int) dragged.posY, humanCards, handDragStartXs);
                    new Handler().postDelayed(new CenterTask(this, 1), 100L);
                    this.draggedCard = null;
                    humanCards.cutIndex = -1;
                }
                this.touchedHandIndex = -1;
                this.touchDownPoint = null;
                // Confirming the discard needs the press to start and end on the button with a
                // pair still selected. The computer's crib cards are recorded first, then the
                // human's pair flies off and pegging starts.
                if (this.cutButtonPressed && AppGlobals.humanPlayer.hand.hasSelectedPair() && cutButtonRect.contains(actionX, actionY)) {
                    AppGlobals.pegPile.refreshLayout();
                    aiCribCardA = AppGlobals.pegPile.getCard(0);
                    aiCribCardB = AppGlobals.pegPile.getCard(1);
                    moveCardsToCrib(humanCards);
                    startPegging();
                    AppGlobals.pegPile.refreshLayout();
                    humanCards.clearSelection();
                    layoutPiles();
                } else if (countButtonPressed && AppGlobals.humanPlayer.hand.hasSelectedPair() && countButtonRect.contains(actionX, actionY)) {
                    Log.d("ScreenGame", "Analyze");
                    // Opens the analyzer on a copy of the hand (app state 13) and logs a Firebase
                    // view_item event with item_name analyzer_launch.
                    host.replayScreen.setHand(humanCards.clone(), AppGlobals.dealer == 0);
                    host.setAppState(13);
                    host.replayScreen.analyze();
                    PurchaseCallbacks analytics = host.activity.analyticsHelper;
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "analyzer_launch");
                        ((FirebaseAnalytics) analytics.owner).logEvent("view_item", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (sortButtonPressed && sortButtonRect.contains(actionX, actionY)) {
                    AppGlobals.humanPlayer.hand.animateCards();
                }
                // Every release clears all three button presses, whatever it hit.
                this.cutButtonPressed = false;
                countButtonPressed = false;
                sortButtonPressed = false;
                return;
            }
            if (4 == phase) {
                try {
                    setPhase(2);
                    int dealer = AppGlobals.dealer;
                    int[] chosenOrder = AppGlobals.chosenOrder;
                    // The seat that did not deal counts first, then the dealer, then the dealer's
                    // crib: {0, 1, 3} when the computer deals and {1, 0, 2} when the human does.
                    if (1 == dealer) {
                        chosenOrder[0] = 0;
                        chosenOrder[1] = 1;
                        chosenOrder[2] = 3;
                    } else {
                        chosenOrder[0] = 1;
                        chosenOrder[1] = 0;
                        chosenOrder[2] = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                chooseFirstDealer();
                return;
            }
            if (1 == phase) {
                AnimatedButton right = this.rightCardBack;
                // A tap on the right avatar flips flagZ and reloads its overlay with that flag.
                if (right != null && right.bitmapRect.contains(actionX, actionY)) {
                    flagZ ^= true;
                    int index = AppGlobals.getPlayerIconId();
                    Bitmap bitmap = AppGlobals.loadAvatar(host.activity.getResources(), index, AppGlobals.avatarWidth, AppGlobals.avatarHeight, true, flagZ);
                    try {
                        this.rightCardBack.setOverlay(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CardHand humanBoard = AppGlobals.humanPlayer.board;
                Card dragged = this.draggedCard;
                if (dragged == null) {
                    // A quick tap selects the touched board card, and onTapAction plays it if it
                    // is the human's turn.
                    if (this.touchDownPoint != null && touchDownTime + 200L > System.currentTimeMillis()) {
                        humanBoard.setSelectedIndex(this.touchedHandIndex);
                        onTapAction();
                    }
                } else {
                    dragCardAlongPile((int) dragged.posX, (int) dragged.posY, humanBoard, pegDragStartXs);
                    new Handler().postDelayed(new CenterTask(this, 2), 100L);
                    humanBoard.cutIndex = -1;
                }
                this.touchDownPoint = null;
                this.touchedHandIndex = -1;
                this.draggedCard = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playCutCard() {
        try {
            // When findPlayableCard returns a negative index nothing moves, and aiCardMoving stays
            // false.
            int index = AppGlobals.computerPlayer.findPlayableCard(AppGlobals.currentTrack);
            if (index >= 0) {
                aiPlayedCard = AppGlobals.computerPlayer.board.getCard(index);
                AppGlobals.computerPlayer.board.removeCardAt(index);
                Card selectedCard = aiPlayedCard;
                // The card flies from its laid-out place to the next free x on the track row, and
                // onCardPegged scores it on landing.
                selectedCard.moveTo((int) selectedCard.drawX, (int) selectedCard.drawY, computeHandWidth(), trackY, 0L, true);
                aiCardMoving = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void moveCardsToCrib(CardHand pile) {
        try {
            // Cards are found by their ids rather than by position, so looking up the second after
            // removing the first still finds the right card.
            int first = AppGlobals.humanPlayer.hand.indexOfCardId(pile.selectedA);
            Card card = AppGlobals.humanPlayer.hand.getCard(first);
            flyCardA = card;
            card.moveTo((int) card.drawX, (int) card.drawY, cribX, cribY, 0L, true);
            AppGlobals.humanPlayer.hand.removeCardAt(first);
            int second = AppGlobals.humanPlayer.hand.indexOfCardId(pile.selectedB);
            Card card2 = AppGlobals.humanPlayer.hand.getCard(second);
            flyCardB = card2;
            card2.moveTo((int) card2.drawX, (int) card2.drawY, cribX, cribY, 0L, true);
            AppGlobals.humanPlayer.hand.removeCardAt(second);
            // Both cards have already left the hand; updateAnimations adds them to pegPile once
            // both land.
            cardsFlying = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
