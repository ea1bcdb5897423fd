/*
 * Runs the card draw that sets GameState.dealer before play moves to the table screen. Each side
 * taps the spread deck to draw one card and records its index in the shared GameState. startRound
 * places the card the other side recorded, and once both picks exist they are compared by rank.
 * GameState fields act as codes here: dealerIndex is the phase (0 picking, 2 decided, 3 handed
 * off), and maxPlayers is the outcome (0 or 1 a winner, 2 a tie, 3 undecided). draw and tick run
 * each frame and onTouch handles taps; an active countdown in tick leaves the match when it runs
 * out.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cards.Deck;

public final class GameController {

    /**
     * X position of the countdown text; messageText is rewritten by tick on every frame while the
     * countdown runs.
     */
    public int messageX;
    public String messageText;
    public CardAnimation rightBadge;
    public CardAnimation leftBadge;
    public GameView host;
    public GameSession state;
    /**
     * Horizontal step between the 52 card backs; it is also the gap between the deck and the
     * countdown text above it.
     */
    public int cardSpacing;
    /**
     * Target y for a card drawn by a tap; cards placed by startRound go to pileY instead.
     */
    public int handY;
    public Deck cardDeck;
    public Card opponentCard;
    public Card playerCard;
    /**
     * Bounds of the spread deck: taps inside it draw a card, and its top centre is where placed
     * cards start their move.
     */
    public Rect cardArea;
    public MenuPanel menu;
    /**
     * Tapping this panel toggles the menu. tick moves it from state 1 to state 2 after five idle
     * seconds, and resetTimer and newGame put it back to state 1.
     */
    public AnimatedButton rightPanel;
    public AnimatedButton leftPanel;
    /**
     * Together with lastActionTime, this drives the five-second idle change of rightPanel in tick.
     */
    public boolean timerActive;
    public long lastActionTime;
    /**
     * Together with countdownActive, this drives the nine-second countdown in tick.
     */
    public long countdownStart;
    public int timerCount;
    public boolean countdownActive;

    public int pileY;

    /**
     * Places the other side's recorded pick: the host fills playerCard from currentPlayer and the
     * guest fills opponentCard from starterIndex. These are the opposite fields to the ones
     * playCard writes on each side.
     */
    public final void startRound() {
        GameSession mp = state;
        GameState gs = mp.localState;
        int phase = gs.dealerIndex;
        // Only the picking phase (0) and the decided phase (2) place cards.
        if (phase != 0 && 2 != phase) {
            return;
        }

        if (mp.isHost) {
            // The null checks stop a card from being placed twice, and -1 means that side has not
            // picked yet.
            if (playerCard == null) {
                int idx = gs.currentPlayer;
                if (idx != -1) {
                    playerCard = placeCard(idx);
                }
            }
        } else if (opponentCard == null) {
            int idx = gs.starterIndex;
            if (idx != -1) {
                opponentCard = placeCard(idx);
            }
        }

        // Restarts the idle clock that tick uses for the five-second panel change.
        lastActionTime = System.currentTimeMillis();
        timerActive = true;
        countdownActive = false;
        timerCount = 0;
    }

    /**
     * Looks the card up by index and animates it from the top centre of cardArea to the right edge
     * at pileY. For example, screenWidth 1080 and cardWidth 120 give x 1020. Returns null if
     * anything throws.
     */
    public final Card placeCard(int code) {
        try {
            Card c = findCard(code);
            int sx = cardArea.centerX();
            int sy = cardArea.top;
            int tx = GameUtils.screenWidth - (GameUtils.cardWidth >> 1);
            c.moveTo(sx, sy, tx, pileY, 0L, true);
            return c;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing until both cards exist; then both are turned face up and compared by rank.
     */
    public final void compareScores() {
        try {
            if (opponentCard == null || playerCard == null) {
                return;
            }
            playerCard.faceUp = true;
            opponentCard.faceUp = true;
            int opVal = opponentCard.rank;
            int plVal = playerCard.rank;
            GameSession mp = state;

            if (opVal == plVal) {
                GameState gs1 = mp.localState;
                gs1.maxPlayers = 2;
            } else if (opVal < plVal) {
                GameState gs2 = mp.localState;
                gs2.maxPlayers = 0;
                gs2.dealer = 0;
            } else {
                GameState gs3 = mp.localState;
                gs3.maxPlayers = 1;
                gs3.dealer = 1;
            }
            int p = mp.localState.dealer;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paints one frame in a fixed order: background, panel and frame, side panels, board, deck,
     * drawn cards, status text, badges, then countdown text. Later items paint over earlier ones.
     */
    public final void draw(Canvas c) {
        try {
            GameSession mp = state;
            GameUtils.drawBackground(c);
            GameUtils.drawPanel(c, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
            GameUtils.drawPlayerFrame(c, host.activity.gameState.modeValue);

            // A failure while drawing the panels does not stop the rest of the frame
            try {
                GameState gs = mp.localState;
                int ph = gs.maxPlayers;
                boolean isDone = (0 == ph || 1 == ph);

                AnimatedButton right = rightPanel;
                AnimatedButton left = leftPanel;

                // Once a winner is decided, both panels are drawn plain. Otherwise the flags show
                // whose turn it is: the right panel's second flag while this side is waiting, or
                // else the left panel's third flag.
                if (isDone) {
                    left.draw(c, false, false);
                    right.draw(c, false, false);
                } else {
                    if (mp.isWaitingTurn) {
                        left.draw(c, false, false);
                        right.draw(c, true, false);
                    } else {
                        left.draw(c, false, true);
                        right.draw(c, false, false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            GameUtils.drawBoard(c);

            int cx = cardArea.left;
            int cy = cardArea.top;
            // Draws the 52 backs from cardArea.left, stepping by cardSpacing. For example, left 40
            // and spacing 18 put the last back at 40 + 51 × 18 = 958.
            for (int i = 0; i < 52; i++) {
                GameUtils.drawCardBack(c, cx, cy, false);
                cx += cardSpacing;
            }

            Card pc = playerCard;
            if (pc != null) pc.draw(c);

            Card oc = opponentCard;
            if (oc != null) oc.draw(c);

            GameState gs2 = mp.localState;
            int playerID = gs2.dealerIndex;
            String statusMsg;

            // Phase 0 shows a turn message and phase 2 shows the result; other phases show no
            // status text.
            if (0 == playerID) {
                if (mp.isWaitingTurn) {
                    statusMsg = GameUtils.mainActivity.getString(R.string.battle_waiting);
                } else {
                    statusMsg = GameUtils.mainActivity.getString(R.string.battle_enemy_current_turn);
                }
                GameUtils.drawStatusText(c, statusMsg);
            } else if (2 == playerID) {
                int wins = gs2.maxPlayers;
                if (2 == wins) {
                    statusMsg = GameUtils.mainActivity.getString(R.string.battle_game_tied);
                    GameUtils.drawStatusText(c, statusMsg);
                } else {
                    // The outcome is read from the host's side: 0 shows battle_you_won on the host
                    // and battle_computer_won on the guest, and 1 is the reverse.
                    if (mp.isHost) {
                        if (0 == wins) {
                            statusMsg = GameUtils.mainActivity.getString(R.string.battle_you_won);
                            GameUtils.drawStatusText(c, statusMsg);
                        } else if (1 == wins) {
                            statusMsg = GameUtils.mainActivity.getString(R.string.battle_computer_won);
                            GameUtils.drawStatusText(c, statusMsg);
                        }
                    } else {
                        if (0 == wins) {
                            statusMsg = GameUtils.mainActivity.getString(R.string.battle_computer_won);
                            GameUtils.drawStatusText(c, statusMsg);
                        } else if (1 == wins) {
                            statusMsg = GameUtils.mainActivity.getString(R.string.battle_you_won);
                            GameUtils.drawStatusText(c, statusMsg);
                        }
                    }
                }
            }

            CardAnimation la = leftBadge;
            if (la != null) la.draw(c);

            CardAnimation ra = rightBadge;
            if (ra != null) ra.draw(c);

            // Draw countdown
            if (countdownActive) {
                // The countdown text sits one cardSpacing above the top of the deck.
                int centerY = cardArea.top - cardSpacing;
                int msgX = messageX;
                String msg = messageText;
                GameUtils.drawText(c, msgX, centerY, msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on ACTION_UP. It checks, in order, the right panel, the left panel, a decided
     * outcome, a tie, then the deck, so both panels stay usable after the result.
     */
    public final void onTouch(MotionEvent ev) {
        try {
            GameSession mp = state;
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int tx = (int) ev.getX();
                int ty = (int) ev.getY();

                if (rightPanel.frameRect.contains(tx, ty)) {
                    toggleMenu();
                    return;
                }
                if (leftPanel.frameRect.contains(tx, ty)) {
                    showInfo();
                    return;
                }

                GameSession mp2 = state;
                int ph = mp2.localState.maxPlayers;

                // After a winner is decided, any tap outside the panels resets stats and the timer
                // and moves on to the play screen.
                if (0 == ph || 1 == ph) {
                    try {
                        mp2.resetStats();
                        resetTimer();
                        goToResults();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (2 == state.localState.maxPlayers) {
                    // On a tie, any tap reshuffles and both sides pick again.
                    newGame();
                } else if (cardArea.contains(tx, ty)) {
                    // A card may be drawn only while waiting for this side's turn and before this
                    // side has picked; the host checks the local pick and the guest the remote
                    // pick. sendTurn then passes the turn on, and any other tap in the deck plays
                    // the error sound.
                    if (mp.isWaitingTurn && !(mp.isHost ? mp.hasLocalPick(true) : mp.hasRemotePick(true))) {
                        playCard(tx, cardArea.top);
                        mp.resetStats();
                        mp.sendTurn();
                        resetTimer();
                    } else {
                        GameUtils.playSound(GameUtils.errorSound);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scans the deck array linearly for the card whose getIndex equals code, and turns the match
     * face up.
     */
    public final Card findCard(int code) {
        Deck d = cardDeck;
        Card result = null;
        try {
            for (int i = 0; i < ((Card[]) d.cards).length; i++) {
                Card checking = ((Card[]) d.cards)[i];
                if (checking.getIndex() == code) {
                    result = checking;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        result.faceUp = true;
        return result;
    }

    /**
     * The host draws into opponentCard and records it in starterIndex; the guest draws into
     * playerCard and records it in currentPlayer. The card moves from the touch point to the right
     * edge at handY.
     */
    public final void playCard(int touchX, int touchY) {
        GameSession mp = state;
        try {
            if (mp.isHost) {
                int cur = mp.localState.currentPlayer;
                Card c = cardDeck.draw();
                // Draws again while the card equals the other side's recorded pick, so the two
                // picks always differ; a negative index means nothing is recorded yet and skips
                // the check.
                if (cur >= 0) {
                    while (c.getIndex() == cur) c = cardDeck.draw();
                }
                opponentCard = c;
                c.faceUp = true;
                int newIdx = c.getIndex();
                GameState gs1 = mp.localState;
                gs1.starterIndex = newIdx;
                int tx = GameUtils.screenWidth - (GameUtils.cardWidth >> 1);
                int ty = handY;
                opponentCard.moveTo(touchX, touchY, tx, ty, 0L, true);
            } else {
                int st = mp.localState.starterIndex;
                Card base = cardDeck.draw();
                Card real = base;
                if (st >= 0) {
                    while (real.getIndex() == st) real = cardDeck.draw();
                }
                playerCard = real;
                real.faceUp = true;
                int newIdx = real.getIndex();
                GameState gs2 = mp.localState;
                gs2.currentPlayer = newIdx;
                int tx = GameUtils.screenWidth - (GameUtils.cardWidth >> 1);
                int ty = handY;
                playerCard.moveTo(touchX, touchY, tx, ty, 0L, true);
            }

            // Once both picks are recorded, the phase becomes 2, the ranks are compared and a new
            // hand is dealt, all in that order.
            if (mp.hasLocalPick(true) && mp.hasRemotePick(true)) {
                GameSession mm = state;
                mm.localState.dealerIndex = 2;
                compareScores();
                mm.dealNewHand(false, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a fresh draw with a newly shuffled deck. Both picks are cleared to -1, which is the
     * "not picked" value startRound and playCard test for.
     */
    public final void newGame() {
        try {
            Deck deck = new Deck(host.activity);
            cardDeck = deck;
            Deck d = cardDeck;
            d.shuffle();
            GameState gs = state.localState;
            gs.starterIndex = -1;
            gs.currentPlayer = -1;
            gs.dealerIndex = 0;
            playerCard = null;
            opponentCard = null;

            GameState gs2 = state.localState;
            // Outcome 3 is none of 0, 1 or 2, so draw and onTouch treat the round as open again.
            gs2.maxPlayers = 3;
            AnimatedButton ack = rightPanel;
            if (ack != null) ack.setState(1);
            ack = leftPanel;
            if (ack != null) ack.setState(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a toast when the session has no opponent name, and otherwise a dialog with the
     * opponent's icon, wins and losses. Unlike the other methods, this one rethrows failures as a
     * RuntimeException.
     */
    public final void showInfo() {
        try {
            String defaultStr = GameUtils.mainActivity.getString(R.string.alert_no_opponent);
            GameSession mm = state;
            String opName = mm.p1Name;
            if (opName == null) {
                GameUtils.showToast(defaultStr);
            } else {
                int opId = mm.p1IconId;
                int opW = mm.opponentWins;
                int opL = mm.opponentLosses;
                InfoDialog info = new InfoDialog(host.activity, opName, opId, opW, opL);
                info.show();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The menu is created once, on first use, centred under the right panel. For example, left
     * 900 and right 1000 give px 950.
     */
    public final void toggleMenu() {
        try {
            AnimatedButton btn = rightPanel;
            if (menu == null) {
                Rect pos = btn.frameRect;
                MainActivity act = host.activity;
                int px = pos.centerX();
                int py = pos.top;
                menu = new MenuPanel(px, py, act);
            }
            MenuPanel m = menu;
            // pressed decides between hiding and showing, so each tap on the right panel flips the
            // menu.
            if (m.pressed) {
                m.hideIfShown();
            } else {
                m.showButtons();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Advances the card and badge animations first. If any of them throws, the method returns
     * early and skips the timer and countdown for that frame.
     */
    public final void tick() {
        try {
            Card oc = opponentCard;
            if (oc != null) oc.animate();
            Card pc = playerCard;
            if (pc != null) pc.animate();
            CardAnimation la = leftBadge;
            if (la != null) la.update();
            la = rightBadge;
            if (la != null) la.update();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        AnimatedButton right = rightPanel;
        try {
            if (right != null) {
                long now = System.currentTimeMillis();
                right.update(now);
                // timer handling
                try {
                    long elapsed = now - lastActionTime;
                    GameSession mp = state;
                    // After more than 5000 ms of inactivity while waiting for this side's turn,
                    // the panel moves from state 1 to state 2. Requiring state 1 makes this happen
                    // once per reset.
                    if (timerActive && mp.isWaitingTurn && 1 == right.state && elapsed > 5000) {
                        right.setState(2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // countdown
            if (countdownActive) {
                long now = System.currentTimeMillis();
                long elapsed = now - countdownStart;
                // For example, 3500 ms elapsed leaves 5500, shown as 5 seconds. At 8200 ms, 800
                // remain, which gives 0 seconds and ends the countdown.
                long rem = 9000L - elapsed;
                long secs = 0;
                if (rem > 0) secs = rem / 1000;
                if (secs <= 0) {
                    countdownActive = false;
                    timerCount = 0;
                    onCountdownEnd();
                }
                // The text is still updated on the final frame, so it reads 0 when the match is
                // left.
                messageText = host.activity.getString(R.string.round_starts_in, secs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops both the idle timer and the countdown, and returns the right panel to state 1, undoing
     * tick's change to state 2.
     */
    public final void resetTimer() {
        try {
            countdownActive = false;
            timerActive = false;
            timerCount = 0;
            AnimatedButton r = rightPanel;
            if (r != null) r.setState(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void onCountdownEnd() {
        try {
            GameSession mm = state;
            // Leaves the match first, then posts AppActionTask2 with code 1 to the UI thread.
            mm.leaveMatch();
            Runnable task = new AppActionTask2(this, 1);
            host.activity.runOnUiThread(task);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the play screen's peg and crib counters, deals, and then switches to app state 15
     * with the avatars swapped in.
     */
    public final void goToResults() {
        GameView h = host;
        MultiGameScreen playScreen = h.playScreen;
        try {
            GameState gs = playScreen.gameState.localState;
            gs.pegCountPrev = 0;
            gs.pegCount = 0;
            gs.cribScore = 0;
            gs.cribScorePrev = 0;
            playScreen.setTurnMode(0);
            playScreen.dealCards();
            // Resets the timer of the controller held as the owner's tableScreen.
            GameController ts = playScreen.owner.tableScreen;
            ts.resetTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // These steps sit outside the try, so they still run if preparing the play screen failed.
        GameSession mm2 = state;
        GameState gs2 = mm2.localState;
        gs2.dealerIndex = 3;
        h.setAppState(15);

        GameSession mm3 = state;
        Bitmap av1 = mm3.p2Avatar;
        MultiGameScreen pg = h.playScreen;
        // The play screen's player badge gets p2Avatar and its opponent badge gets p1Avatar.
        pg.playerBadge.setOverlay(av1);

        GameSession mm4 = state;
        Bitmap av2 = mm4.p1Avatar;
        pg = h.playScreen;
        pg.opponentBadge.setOverlay(av2);

        pg = h.playScreen;
        pg.layoutUpperPile();
    }
}
