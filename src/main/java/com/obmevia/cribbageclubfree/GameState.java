/*
 * Holds the mutable state of one game: scores, peg counts, crib scores, the dealer and current
 * player, phase flags, a shared hand, a starter card, two computer players, a peg track and a
 * history vector. The first constructor builds fresh objects through initialize(). The copy
 * constructor also calls initialize(), then overwrites every field except activity from the
 * source, building new hand, card, player, peg track and history objects bound to the given
 * activity.
 */
package com.obmevia.cribbageclubfree;

import java.util.Vector;

/**
 * Mutable game state. pegScores, handCounts and scores are three-element arrays, and
 * copying assumes both states use that length.
 */
public final class GameState {
    public final MainActivity activity;
    public int cribScore = 0;
    /**
     * Stays -1 until set, as do dealerIndex and starterIndex.
     */
    public int currentPlayer = -1;
    public Card deck;
    public int dealerIndex = -1;
    public final int[] scores = {0, 0, 0};
    public int cribScorePrevSaved = 0;
    public CardHand hand;
    public final int[] handCounts = {4, 4, 4};
    public int pegCountPrev = 0;
    public Vector history = null;
    public boolean isAutoPlay = false;
    public boolean isCounting = false;
    public boolean isDealt = false;
    public boolean isOver = false;
    public int lastPlayed = 0;
    public int maxPlayers = 3;
    public int pegCount = 0;
    public final int[] pegScores = {0, 0, 0};
    public int phase;
    public ComputerPlayer player1;
    public ComputerPlayer player2;
    public int dealer;
    public int cribScorePrev = 0;
    public PegTrack settings = null;
    public int skunkLine = 0;
    public int starterIndex = -1;
    public String statusText = "";
    public int pegCountPrevSaved = 0;

    public GameState(MainActivity mainActivity) {
        this.activity = mainActivity;
        // Delegating to initialize() means hand, deck, both players, settings and history are all
        // non-null as soon as construction finishes.
        initialize();
    }

    public void initialize() {
        this.hand = new CardHand(2, 2, false, 0, this.activity);
        this.deck = new Card(0, this.activity);
        this.deck.setHighlighted(false);
        this.player1 = new ComputerPlayer("P1", 0, this.activity);
        this.player2 = new ComputerPlayer("P2", 1, this.activity);
        this.settings = new PegTrack(this.activity, true);
        this.history = new Vector();
    }

    // Builds a deep copy of another state.
    public GameState(GameState gameState, MainActivity mainActivity) {
        this.activity = mainActivity;
        // initialize() runs first, so objects exist before they are replaced by copies of the
        // source's. Any state the assignments below do not carry over, such as the card's
        // highlight, keeps its initialize() value.
        initialize();
        this.dealerIndex = gameState.dealerIndex;
        this.starterIndex = gameState.starterIndex;
        this.currentPlayer = gameState.currentPlayer;
        this.maxPlayers = gameState.maxPlayers;
        this.statusText = gameState.statusText;
        this.dealer = gameState.dealer;
        this.phase = gameState.phase;
        this.pegCountPrev = gameState.pegCountPrev;
        this.pegCount = gameState.pegCount;
        this.cribScore = gameState.cribScore;
        this.cribScorePrev = gameState.cribScorePrev;
        this.skunkLine = gameState.skunkLine;
        this.lastPlayed = gameState.lastPlayed;
        this.pegCountPrevSaved = gameState.pegCountPrevSaved;
        this.cribScorePrevSaved = gameState.cribScorePrevSaved;
        this.isDealt = gameState.isDealt;
        this.isCounting = gameState.isCounting;
        this.isOver = gameState.isOver;
        this.isAutoPlay = gameState.isAutoPlay;
        int i = 0;
        for (int j = 0; j < this.pegScores.length; j++) {
            this.pegScores[j] = gameState.pegScores[j];
        }
        while (i < this.handCounts.length) {
            this.handCounts[i] = gameState.handCounts[i];
            i++;
        }
        for (int k = 0; k < this.scores.length; k++) {
            this.scores[k] = gameState.scores[k];
        }
        this.hand = new CardHand(gameState.hand, this.activity);
        // The new card is built only from the source card's index. Its faceUp comes from the phase
        // alone: face down in phase 0, face up in any other phase.
        this.deck = new Card(gameState.deck.getIndex(), this.activity);
        if (this.phase == 0) {
            this.deck.faceUp = false;
        } else {
            this.deck.faceUp = true;
        }
        this.player1 = new ComputerPlayer(gameState.player1.name, gameState.player1.difficulty, this.activity);
        this.player1.hand = new CardHand(gameState.player1.hand, this.activity);
        // The board is carried over through resetBoardFrom, together with the source player's
        // name, rather than by assigning the field.
        this.player1.resetBoardFrom(gameState.player1.board, gameState.player1.name);
        this.player2 = new ComputerPlayer(gameState.player2.name, gameState.player2.difficulty, this.activity);
        this.player2.hand = new CardHand(gameState.player2.hand, this.activity);
        this.player2.resetBoardFrom(gameState.player2.board, gameState.player2.name);
        this.settings = new PegTrack(gameState.settings, this.activity);
        // A null history stays null. Otherwise the new Vector holds the same element references as
        // the source's.
        if (gameState.history == null) {
            this.history = null;
        } else {
            this.history = new Vector(gameState.history);
        }
    }
}
