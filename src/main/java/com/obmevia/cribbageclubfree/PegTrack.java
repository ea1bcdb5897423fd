/*
 * Holds the cards played to one side's pegging row, their running total and the row each card sits
 * on, and scores each new card. addPeg stores a card, adds its value to the total and awards pair,
 * fifteen, thirty-one and run points, with messages, toasts and achievements going through a
 * GameView when one is given. save and load write and read count, score, suit and rank pairs, and
 * then rows, in that order. draw and drawPegs lay the cards out left to right at the spacing
 * chosen by setCompact.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PegTrack {
    /**
     * Capacity of both arrays; neither addPeg nor load may be given more cards than this.
     */
    static final int MAX_PEGS = 20;

    public final MainActivity activity;
    public final boolean flipped;
    public final Card[] pegs = new Card[MAX_PEGS];
    /**
     * Row value for each card. A card whose row is 0, or equals activeRow when flipped, is drawn
     * lower by offset.
     */
    public final int[] rows = new int[MAX_PEGS];
    public int count = 0;
    /**
     * Running total of card values, with each card capped at 10, used for the fifteen and
     * thirty-one checks.
     */
    public int score = 0;

    /**
     * Computed from AppGlobals.cardWidth when the object is built, so card sizes must be set
     * first. For example, 0.32 of a 100-pixel card gives 32.
     */
    public int spacing = (int)(0.32f * AppGlobals.cardWidth);
    public final int offset;
    public boolean showScore = true;

    public int activeRow;

    public PegTrack(MainActivity activity, boolean flipped) {
        this.activity = activity;
        this.flipped = flipped;
        offset = (int)(0.20f * AppGlobals.cardHeight);
    }

    /**
     * Copies by replaying each source card through addPeg with no GameView, so score is rebuilt
     * from card values and no message, toast or achievement fires. addPeg then overwrites the
     * first count entries of the copied rows, and spacing and showScore keep their defaults.
     */
    public PegTrack(PegTrack source, MainActivity activityArg) {
        activity = activityArg;
        flipped = source.flipped;
        activeRow = source.activeRow;
        offset = (int)(0.20f * AppGlobals.cardHeight);
        for (int i = 0; i < rows.length; i++) rows[i] = source.rows[i];
        for (int i = 0; i < source.count; i++) addPeg(source.pegs[i], source.rows[i], null, false);
    }

    /**
     * Moves each card's position without drawing it, always treating row 0 as the lowered row,
     * whatever flipped is.
     */
    public final void drawPegs(int x, int y) {
        int posX = x;
        for (int idx = 0; idx < count; idx++) {
            int posY = (rows[idx] == 0) ? y + offset : y;
            pegs[idx].setPosition(posX, posY, true);
            posX += spacing;
        }
    }

    public final void draw(Canvas canvas, int x, int y) {
        try {
            int posX = x;
            if (flipped) {
                for (int idx = 0; idx < count; idx++) {
                    // When flipped, the lowered cards are those in activeRow rather than row 0.
                    int posY = (rows[idx] == activeRow) ? y + offset : y;
                    pegs[idx].drawAt(canvas, posX, posY, false);
                    posX += spacing;
                }
            } else {
                for (int idx = 0; idx < count; idx++) {
                    int posY = (rows[idx] == 0) ? y + offset : y;
                    pegs[idx].drawAt(canvas, posX, posY, false);
                    posX += spacing;
                }
            }
            // The total is labelled 10 pixels to the right of the last card, centred vertically
            // between y and y plus offset plus card height. A zero total is not shown.
            if (showScore && score != 0) {
                AppGlobals.drawLabel(canvas, x + getRowWidth() + 10, y + ((offset + AppGlobals.cardHeight) >> 1), true, "" + score);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final int addPeg(Card peg, int row, GameView game, boolean suppressMessages) {
        int pointsScored = 0;

        // The store happens before the try, so adding a card when count already equals MAX_PEGS
        // throws to the caller.
        pegs[count] = peg;
        rows[count] = row;
        count++;
        // Ranks above 10 count as 10, so a 5 followed by a King makes 15.
        score += (peg.rank > 10) ? 10 : peg.rank;

        try {
            // Count how many of the latest cards share the rank of the card just played
            int sameRankCount = 1;
            // Scanning stops at the first earlier card of a different rank. With ranks 4, 4, 7, 4
            // the newest 4 meets the 7 at once, so the count stays 1.
            for (int k = count - 2; k >= 0; k--) {
                if (pegs[count - 1].rank == pegs[k].rank) {
                    sameRankCount++;
                } else {
                    break;
                }
            }

            // Two, three and four of a kind score 2, 6 and 12. A toast appears only when a
            // GameView is passed, and a message is queued only for the unflipped side without
            // suppressMessages.
            if (2 == sameRankCount) {
                pointsScored = 2;
                if (game != null) {
                    if (!flipped && !suppressMessages) {
                        game.queueMessage(8);
                    }
                    String text = activity.getString(R.string.achievement_pair, pointsScored);
                    game.selectScreen.showToast(row, text);
                }
            } else if (3 == sameRankCount) {
                pointsScored = 6;
                if (game != null) {
                    if (!flipped && !suppressMessages) {
                        game.queueMessage(13);
                    }
                    String text = activity.getString(R.string.achievement_triple, pointsScored);
                    game.selectScreen.showToast(row, text);
                }
            } else if (4 == sameRankCount) {
                pointsScored = 12;
                if (game != null) {
                    game.activity.productStore.unlockAchievement(27);
                    if (!flipped && !suppressMessages) {
                        game.queueMessage(14);
                    }
                    String text = activity.getString(R.string.achievement_quad, pointsScored);
                    game.selectScreen.showToast(row, text);
                }
            }

            // Fifteen adds 2 on top of any pair points, so a pair that makes 15 returns 4 and the
            // fifteen toast shows 4.
            if (score == 15) {
                pointsScored = pointsScored + 2;
                if (game != null) {
                    if (!flipped && !suppressMessages) {
                        game.queueMessage(6);
                    }
                    String text = activity.getString(R.string.achievement_fifteen, pointsScored);
                    game.selectScreen.showToast(row, text);
                }
            }
            // Thirty-one adds 2 only when suppressMessages is set; without it, reaching 31 scores
            // nothing here.
            if (suppressMessages && score == 31) {
                pointsScored += 2;
            }

            // Detect a run of three or more distinct consecutive ranks among the played cards
            int windowSize = count;
            int cardsInRun = 1;
            // For each start i, a later card with the same rank, or a rank gap of at least
            // windowSize, restarts the count and shrinks windowSize to the cards after i. Reaching
            // the last card without either adds one. With ranks 7, 3, 5, 4, the 7 and 3 differ by
            // 4, so the window becomes 3; the 3 and the 5 each then reach the end, giving 3 cards.
            for (int i = 0; i < count; i++) {
                for (int k = i + 1; k < count; k++) {
                    int rankDiff = Math.abs(pegs[i].rank - pegs[k].rank);
                    boolean gap = rankDiff >= windowSize;
                    boolean sameRank = (pegs[i].rank - pegs[k].rank) == 0;
                    if (gap | sameRank) {
                        windowSize = count - i - 1;
                        cardsInRun = 1;
                        break;
                    } else if (k == count - 1) {
                        cardsInRun++;
                    }
                }
            }

            // A run scores one point per card, added to any pair and fifteen points. When a
            // GameView is given, runs of 4 to 7 cards also unlock achievements 23 to 26.
            if (cardsInRun > 2) {
                pointsScored += cardsInRun;

                if (game != null) {
                    MainActivity mainActivity = game.activity;
                    if (4 == cardsInRun) {
                        mainActivity.productStore.unlockAchievement(23);
                    } else if (5 == cardsInRun) {
                        mainActivity.productStore.unlockAchievement(24);
                    } else if (6 == cardsInRun) {
                        mainActivity.productStore.unlockAchievement(25);
                    } else if (7 == cardsInRun) {
                        mainActivity.productStore.unlockAchievement(26);
                    }

                    if (!flipped && !suppressMessages) {
                        game.queueMessage(10);
                    }

                    String text = activity.getString(R.string.achievement_run, pointsScored);
                    game.selectScreen.showToast(row, text);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Whenever a GameView is passed, showNextMessage is called even if nothing scored.
        if (game != null) {
            game.showNextMessage();
        }
        return pointsScored;
    }

    public final int getRowWidth() {
        try {
            // Three cards of width 100 at spacing 32 give 100 + 2 × 32 = 164.
            return (count == 0) ? 0 : (AppGlobals.cardWidth) + ((count - 1) * spacing);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Reads the format that save writes, reusing existing Card objects and creating a new Card
     * only for an empty slot. An exception is printed and leaves whatever had been read so far.
     */
    public final void load(DataInputStream inputStream) {
        Card[] tempPegs = pegs;
        try {
            count = inputStream.readInt();
            score = inputStream.readInt();

            for (int idx = 0; idx < count; idx++) {
                if (tempPegs[idx] == null) {
                    tempPegs[idx] = new Card(0, 0, activity);
                }
                tempPegs[idx].suit = inputStream.readInt();
                tempPegs[idx].rank = inputStream.readInt();
            }
            for (int idx = 0; idx < count; idx++) {
                rows[idx] = inputStream.readInt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True shows the total and uses the wider 0.32 spacing; false hides the total and halves the
     * spacing.
     */
    public final void setCompact(boolean compact) {
        try {
            showScore = compact;
            if (showScore) {
                this.spacing = (int)(0.32f * AppGlobals.cardWidth);
            } else {
                this.spacing = (int)(0.16f * AppGlobals.cardWidth);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void resetPegs() {
        try {
            // Calls animate on every played card; a failure stops the loop and is printed.
            for (int idx = 0; idx < count; idx++) {
                pegs[idx].animate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void save(DataOutputStream outputStream) {
        try {
            outputStream.writeInt(count);
            outputStream.writeInt(score);

            for (int idx = 0; idx < count; idx++) {
                Card peg = pegs[idx];
                if (peg != null) {
                    outputStream.writeInt(peg.suit);
                    outputStream.writeInt(peg.rank);
                } else {
                    // A missing card is written as -1 for both suit and rank, so the number of
                    // pairs written still matches count.
                    outputStream.writeInt(-1);
                    outputStream.writeInt(-1);
                }
            }
            for (int idx = 0; idx < count; idx++) {
                outputStream.writeInt(rows[idx]);
            }
        } catch (Exception ex) {
        }
    }
}
