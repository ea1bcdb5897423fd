/*
 * Holds a card player's name, difficulty and two CardHand objects: hand holds received cards, and
 * board is rebuilt from a hand before each pick. pickCard and findPlayableCard choose by the
 * global AppGlobals.difficultyIndex rather than the difficulty field. They use chooseCardIndex for
 * discards and CardHand methods for play. writeState and readState handle name, difficulty, hand
 * and board in the same order, so the two must change together. Most methods catch exceptions,
 * leaving the fields as they stood when the error hit.
 */
package com.obmevia.cribbageclubfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ComputerPlayer
{
    public final MainActivity activity;

    public String name;
    public int difficulty;
    public CardHand hand;
    public CardHand board;


    /**
     * Both hands start at the full card width. The update flag is not read.
     */
    @SuppressWarnings("SameParameterValue")
    public ComputerPlayer(String theName, int theDifficulty, MainActivity anActivity, boolean update)
    {
        activity = anActivity;
        name = new String(theName);
        difficulty = theDifficulty;

        hand = new CardHand(AppGlobals.cardWidth, 0, true, 1, anActivity);
        board = new CardHand(AppGlobals.cardWidth, 0, true, 1, anActivity);
    }


    /**
     * This form fixes difficulty at 1 and tags the hand as ai; the three-argument form below tags
     * it human. Only hand.owner is set, not board.owner.
     */
    public ComputerPlayer(MainActivity anActivity, String theName)
    {
        this(theName, 1, anActivity, false);
        hand.owner = "ai";
    }


    public ComputerPlayer(String theName, int theDifficulty, MainActivity anActivity)
    {
        this(theName, theDifficulty, anActivity, false);

        hand.owner = "human";
    }


    /**
     * Reads in writeState's order. A failure stops reading and keeps any fields already replaced.
     */
    public final void readState(DataInputStream dataInput)
    {
        try {
            name = dataInput.readUTF();
            difficulty = dataInput.readInt();
            hand.readCards(dataInput);
            board.readCards(dataInput);
        }
        catch (Exception e) {
        }
    }


    public void receiveCard(Card aCard)
    {
        if (hand != null) {
            hand.addCard(aCard);
        }
    }


    /**
     * Both discardMode branches act alike. Level 0 takes index 0, levels 1 and 2 call
     * chooseCardIndex, and any other level keeps 0. That index is removed from a board rebuilt
     * through resetBoard, and the same index is returned.
     */
    public int pickCard(int discardMode, int pegsValue)
    {
        int cardDex = 0;

        try {
            int gameLevel = AppGlobals.difficultyIndex;
            if (1 == discardMode) {
                if (0 == gameLevel) {
                    cardDex = 0;
                } else if (1 == gameLevel) {
                    cardDex = chooseCardIndex(discardMode, pegsValue);
                } else if (2 == gameLevel) {
                    cardDex = chooseCardIndex(discardMode, pegsValue);
                }
            } else {
                if (0 == gameLevel) {
                    cardDex = 0;
                } else if (1 == gameLevel) {
                    cardDex = chooseCardIndex(discardMode, pegsValue);
                } else if (2 == gameLevel) {
                    cardDex = chooseCardIndex(discardMode, pegsValue);
                }
            }
            resetBoard("ai");
            board.removeCardAt(cardDex);

        } catch (Exception e) {
        }
        return cardDex;
    }


    /**
     * Replaces both hands with new ones built as in the constructor, dropping their earlier cards.
     * Owner tags are not set again.
     */
    public final void createHands()
    {
        try {
            board = new CardHand(AppGlobals.cardWidth, 0, true, 1, activity);
            hand = new CardHand(AppGlobals.cardWidth, 0, true, 1, activity);

        } catch (Exception e) {
        }
    }


    /**
     * Removes each card in turn from a CardHand built from hand and scores the rest with
     * scoreTotal. The highest score wins, and because of the strict > the first card wins a tie.
     * Example: scores 4, 6, 6, 2 give index 1. Slots past cardCount stay -1, so the skill-2 loop
     * skips them. The arrays hold six cards.
     */
    public int chooseCardIndex(int discardMode, int pegsValue)
    {
        int cardDex = 0;

        int[] cardScore = new int[6];
        cardScore[0] = -1;
        cardScore[1] = -1;
        cardScore[2] = -1;
        cardScore[3] = -1;
        cardScore[4] = -1;
        cardScore[5] = -1;
        int[] cardValues = new int[]{-1, -1, -1, -1, -1, -1};
        int bestScore = -1;

        try {
            for (int i = 0; i < hand.cardCount; i++) {
                CardHand tempHand = new CardHand(hand, 0, activity);
                Card theCard = tempHand.getCard(i);
                cardValues[i] = theCard.rank;
                tempHand.removeCardAt(i);
                int score = tempHand.scoreTotal();
                cardScore[i] = score;
                if (score > bestScore) {
                    bestScore = score;
                    cardDex = i;
                }
            }

            // Skill 2 breaks ties among the best-scoring cards. In discardMode 1 it returns the
            // first 5 or 3, or a card one rank from pegsValue. Otherwise the last tie wins that is
            // not a 5 and, when pegsValue > 0, does not match pegsValue, make 15 with it, or sit
            // next to it. Example: pegsValue 7 with 8 and 9 tied gives 9.
            // Face cards count 10 toward the 15.
            if (2 == AppGlobals.difficultyIndex) {
                for (int i = 0; i < 6; i++) {
                    int score = cardScore[i];
                    if (score < 0 || (score != bestScore)) {
                        continue;
                    }

                    if (1 == discardMode) {
                        if (cardValues[i] == 5 || cardValues[i] == 3) {
                            return i;
                        } else if (pegsValue > 0 &&
                                (cardValues[i] == pegsValue - 1 ||
                                        cardValues[i] == pegsValue + 1)) {
                            return i;
                        }
                    } else {
                        if (cardValues[i] != 5 &&
                                (pegsValue <= 0 ||
                                        (cardValues[i] != pegsValue &&
                                                Math.min(cardValues[i], 10) + pegsValue != 15 &&
                                                cardValues[i] != pegsValue - 1 &&
                                                cardValues[i] != pegsValue + 1))) {
                            cardDex = i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardDex;
    }


    /**
     * Returns -1 when the board is empty, when level 0 finds no card that fits, or when the level
     * is outside 0 to 2. A count of 0 hands the choice to chooseCardToDiscard.
     */
    public int findPlayableCard(PegTrack gameTrack)
    {
        int cardDex = -1;

        try {
            int targetScore = gameTrack.count;
            if (board.cardCount <= 0) {
                return cardDex;
            }
            if (0 == targetScore) {
                cardDex = board.chooseCardToDiscard();
                return cardDex;
            }
            int gameLevel = AppGlobals.difficultyIndex;
            if (0 == gameLevel) {
                // play the first card that keeps the count at or below 31
                for (int i = 0; i < board.cardCount; i++) {
                    int cardValue = board.cards[i].rank;
                    // Ranks above 10 count as 10 against tempTrack.score. Example: a score of 25
                    // with a queen gives 35 and the card is passed over; a 6 gives 31 and is
                    // taken.
                    if (cardValue > 10) {
                        cardValue = 10;
                    }
                    PegTrack tempTrack = new PegTrack(gameTrack, board.activity);
                    if (tempTrack.score + cardValue <= 31) {
                        cardDex = i;
                        return cardDex;
                    }
                }
            } else if (1 == gameLevel) {
                cardDex = board.chooseCardToPlay(gameTrack);
                return cardDex;
            } else if (2 == gameLevel) {
                cardDex = board.chooseCardToPlay(gameTrack);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardDex;
    }


    /**
     * Rebuilds board from hand at full card width and tags it with newState. pickCard calls this
     * before removing its choice.
     */
    public final void resetBoard(String newState)
    {
        try {
            board = new CardHand(hand, AppGlobals.cardWidth, activity);
            board.owner = newState;
        } catch (Exception e) {
        }
    }


    @SuppressWarnings("SameParameterValue")
    public final void resetBoardFrom(CardHand aHand, String newState)
    {
        try {
            board = new CardHand(aHand, AppGlobals.cardWidth, activity);
            board.owner = newState;
        } catch (Exception e) {
        }
    }


    /**
     * Field order must match readState. A null hand or board writes a single int 0 in its place.
     */
    public final void writeState(DataOutputStream dataOutput)
    {
        try {
            dataOutput.writeUTF(name);
            dataOutput.writeInt(difficulty);
            if (null == hand) {
                dataOutput.writeInt(0);
            } else {
                hand.writeCards(dataOutput);
            }
            if (null == board) {
                dataOutput.writeInt(0);
            } else {
                board.writeCards(dataOutput);
            }

        } catch (Exception e) {
        }
    }
}
