/*
 * Runs the two-player cribbage table screen: it turns touches into game actions, advances
 * animations once per frame, and draws the table. GameSession.localState.phase selects the
 * behaviour. 5 is the deal animation, 0 is choosing two discards for the crib, 1 is playing cards
 * onto a pile capped at 31, 4 shows the finished round, 2 shows score cards one at a time, and 3
 * follows reportRoundEnd. Flags such as cutPending, cardInFlightActive, opponentCardInFlight and
 * cutAnimating mark animations in flight. updateAnimationsFrame completes each one, then sends the
 * turn or applies the remote state through GameSession. Most methods catch and print exceptions,
 * so a failure stops only the current step.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import ads.util.CallbackHub;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public final class MultiGameScreen {
	public GameView owner;
	public GameSession gameState;

	/**
	 * Drawn in the status bar when no timed message is showing. updateStatusText rebuilds it on
	 * every setTurnMode.
	 */
	public String statusText;

	/**
	 * Top-left of the stacked card backs. initLayout sets it, layoutBoard moves cardY to cribY,
	 * and placeCounter puts the starter card just past it.
	 */
	public int cardX;
	public int cardY;
	/**
	 * Where the crib pile is laid out: cribXDiscard in phase 0 and cribXPlay otherwise.
	 * setTurnMode, layoutBoard and finishScoring switch it.
	 */
	public int cribX;
	public int cribXDiscard;
	public int cribXPlay;
	public int cribY;
	/**
	 * Origin of the deal animation. Each later pair of cards in dealCards starts 2 px further down
	 * and right.
	 */
	public int dealStartX;
	public int dealStartY;

	/**
	 * Set on touch-down over a card. A release within 200 ms counts as a tap, and a move past
	 * touchSlop from touchPoint starts a drag (see isOutsideDrag).
	 */
	public long touchTime;
	public Point touchPoint;
	public int touchSlop;
	/**
	 * Crib card under the finger in phase 1, or -1. It is cleared on every release.
	 */
	public int draggedIndex;
	public Card draggedCard;
	/**
	 * Snapshot of each card's drawX taken when a drag starts, A for the crib and B for the hand.
	 * shiftCardsOnDrag slides neighbours into these x positions.
	 */
	public int[] pileOrderA;
	public int[] pileOrderB;

	/**
	 * A touch-down inside this rect opens menuPanel. initLayout builds it from the menu button
	 * geometry.
	 */
	public Rect deckRect;
	public int cribOverlayWidth;
	public int cribOverlayHeight;
	public int cribOverlayX;
	public int cribOverlayY;
	public Rect cardRect;

	/**
	 * confirmRect, drawArea and cancelRect are built as the same rectangle, and the phase and pair
	 * selection decide which button is live. Each pressed flag is set on touch-down, and the
	 * action runs only if the release also lands inside.
	 */
	public Rect confirmRect;
	public MenuButton confirmButton;
	public boolean confirmTapped;
	public Rect cancelRect;
	public MenuButton cancelButton;
	public boolean drawPending;
	public Rect drawArea;
	public MenuButton drawButton;
	public boolean drawPressed;

	public int boardBottom;
	/**
	 * dealCards fills indices 0 through 12, so the array needs at least 13 slots.
	 */
	public Card[] deckCards;
	public int leftX;
	public int cardGap;
	public int tableY;
	public int infoY;
	public int handSpacing;
	public int handLeft;

	/**
	 * While messageVisible, message replaces statusText in the status bar. updateAnimationsFrame
	 * clears the flag once messageUntil has passed.
	 */
	public long messageUntil;
	public String message;
	public boolean messageVisible;

	public boolean popupVisible;
	public long popupUntil;

	public boolean showRoundBanner;
	public long roundBannerUntil;

	public boolean showBanner2;
	public long banner2Until;

	public boolean showLog1;
	public long log1Until;
	public Vector log1Lines;

	public boolean showLog2;
	public long log2Until;
	public Vector log2Lines;

	/**
	 * Shared by both peg-tick counters, so a tick for one player also delays the next tick for the
	 * other.
	 */
	public long lastTickTime;
	/**
	 * Points still to be pegged with a sound: 1 is the local player, 2 the opponent. Each frame
	 * takes at most one point off each.
	 */
	public int pendingPoints1;
	public int pendingPoints2;
	// The player who played the last card on the pile.
	public int lastPlayerId;

	/**
	 * True while the local player's card flies to the pile. Touches are ignored meanwhile, and the
	 * landing in updateAnimationsFrame calls playCard.
	 */
	public boolean cardInFlightActive;
	public Card playedCard;
	/**
	 * The same for the opponent's card. When it lands, the next queued received card, if any,
	 * starts flying.
	 */
	public boolean opponentCardInFlight;
	public Card opponentPlayedCard;

	/**
	 * The two discards flying to the crib after a confirm. The indexes are their hand positions at
	 * discard time.
	 */
	public Card cutCard1;
	public Card cutCard2;
	public int cutIndex1;
	public int cutIndex2;
	/**
	 * While set, the draw button is hidden and crib updates are held back until both discards
	 * land.
	 */
	public boolean cutPending;

	/**
	 * Animated while cutAnimating. When both are at target (a null one counts as arrived), they
	 * join the crib and the remote state is applied.
	 */
	public Card flyCard1;
	public Card flyCard2;
	public boolean cutAnimating;

	/**
	 * Score card shown in phase 2. updateAnimationsFrame runs its six-second bar.
	 */
	public ScoreCard actionButton;
	/**
	 * Set when the local player can't play in phase 1. It shows the cancel button, which sends a
	 * go.
	 */
	public boolean waitingForPlayer;
	public StatsDialog bannerView;
	/**
	 * Copy of localState.handCounts. The slots are 0 and 1 for the two hands and 2 and 3 for the
	 * crib; a slot equal to 4 is skipped by the scoring loops.
	 */
	public int[] turnOrder;

	public AnimatedButton playerBadge;
	public AnimatedButton opponentBadge;

	/**
	 * While true, touches outside phase 3 go to menuPanel and drawScreen draws it.
	 * scheduleUiUpdate clears it.
	 */
	public boolean ignoreTouches;
	public MenuPanel menuPanel;
	public MenuPanel infoPanel;

	public long dealTime;
	public boolean dealAnimating;

	public CardAnimation overlayA;
	public CardAnimation overlayB;

	public Handler handler;

	/**
	 * While countdownActive, a 9 s countdown runs from countdownStart. endGame stops it.
	 */
	public int pendingCount;
	public boolean countdownActive;
	public String countdownText;
	public int textSize;
	public Rect countdownRect;
	public Paint blackPaint;
	public Paint whitePaint;
	public long countdownStart;

	/**
	 * Loads the local and opponent avatars into the session and hands each bitmap to its badge. A
	 * load failure leaves the badges as they were.
	 */
	public static void loadBitmaps(MultiGameScreen session) {
		GameView context = session.owner;
		GameSession game = session.gameState;
		try {
			Bitmap firstAvatar = game.p2Avatar = GameUtils.loadAvatar(context.activity.getResources(), game.localIconId, GameUtils.avatarWidth, GameUtils.avatarHeight, true, false);
			session.playerBadge.setOverlay(firstAvatar);
			Bitmap secondAvatar = game.p1Avatar = GameUtils.loadAvatar(context.activity.getResources(), game.p1IconId, GameUtils.avatarWidth, GameUtils.avatarHeight, false, false);
			session.opponentBadge.setOverlay(secondAvatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order matters. recalcScores builds a scored copy of every hand, phase 4 freezes the
	 * finished round on screen, and playOutCards then adds those scores to the peg totals. Only
	 * the side whose turn it is deals the next hand, and it is told whether someone has already
	 * won.
	 */
	public final void finishRound() {
		GameSession session = this.gameState;
		try {
			Log.d("ScreenMultiGame", "scores before score: " + session.localState.scores[0] + ", " + session.localState.scores[1] + ", " + session.localState.scores[2]);
			recalcScores();
			Log.d("ScreenMultiGame", "scores after score: " + session.localState.scores[0] + ", " + session.localState.scores[1] + ", " + session.localState.scores[2]);
			setTurnMode(4);
			boolean someoneWon = playOutCards();
			if (session.isWaitingTurn) {
				session.dealNewHand(true, someoneWon);
			}
			updateAnimations();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops any countdown before the turn goes to the opponent, so an expiring timer can't act on
	 * a turn already sent.
	 */
	public final void resetTurnState() {
		try {
			endGame();
			this.gameState.sendTurn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives the x where the next played card lands: 10, plus each finished pile's width and a 40
	 * px gap, plus the current pile's width. For example, history widths 100 and 80 with a current
	 * pile of 60 give 10 + 140 + 120 + 60 = 330. This matches the x that drawCaptured uses for the
	 * current pile.
	 */
	public final int totalCardsWidth() {
		GameSession session = this.gameState;
		try {
			Vector discards = session.localState.history;
			int width = 10;
			if (discards != null) {
				for (int i = 0; i < session.localState.history.size(); i++) {
					width += ((PegTrack) session.localState.history.elementAt(i)).getRowWidth() + 40;
				}
			}
			PegTrack play = session.localState.settings;
			return play != null ? width + play.getRowWidth() : width;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The role decides which flag is set: the host sets isAutoPlay and the guest sets isOver. The
	 * opposite pairing is used when a played card leaves the local player unable to go on.
	 */
	public final void markPlayerDone() {
		try {
			this.showRoundBanner = true;
			this.roundBannerUntil = System.currentTimeMillis() + 2500L;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			GameSession session = this.gameState;
			if (session.isHost) {
				session.localState.isAutoPlay = true;
			} else {
				session.localState.isOver = true;
			}
			resetTurnState();
			this.waitingForPlayer = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void handleTouch(MotionEvent event) {
		GameSession session = this.gameState;
		int x;
		int y;
		int action;
		try {
			// Touches are ignored while a played card flies, so the pile and hands can't change
			// under the animation.
			if (this.cardInFlightActive || this.opponentCardInFlight) {
				return;
			}
			int phase = session.localState.phase;
			// In phase 2 only the score card reacts. Down and move (actions 0 and 2) highlight it
			// while the finger is inside, and a release inside dismisses it.
			if (2 == phase) {
				ScoreCard card = this.actionButton;
				if (card != null) {
					try {
						int touchX = (int) event.getX();
						int touchY = (int) event.getY();
						if (event.getAction() != 0 && event.getAction() != 2) {
							if (event.getAction() == 1) {
								if (card.bounds.contains(touchX, touchY)) {
									card.dismiss();
								} else {
									card.highlight = false;
								}
							}
						} else if (card.bounds.contains(touchX, touchY)) {
							card.highlight = true;
						} else {
							card.highlight = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			} else if (3 != phase && this.ignoreTouches) {
				this.menuPanel.handleTouch(event);
				return;
			}
			x = (int) event.getX();
			y = (int) event.getY();
			action = event.getAction();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		GameView context = this.owner;
		try {
			if (action == 0) {
				// The menu rect takes priority over every other target on touch-down.
				if (this.deckRect.contains(x, y)) {
					try {
						int size = GameUtils.screenWidth;
						this.menuPanel = new MenuPanel(size, size, new DialogResultAction(this, 2), (byte) 0);
						this.ignoreTouches = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				int phase = session.localState.phase;
				// Records the first card under the finger for tap timing. Once a pair is selected
				// only the confirm button can be armed; otherwise the draw button is armed unless
				// discards are still flying.
				if (phase == 0) {
					CardHand hand = session.currentPlayerHand();
					int count = hand.cardCount;
					for (int i = 0; i < count; i++) {
						if (hand.getCard(i).contains(x, y)) {
							this.touchTime = System.currentTimeMillis();
							this.touchPoint = new Point(x, y);
							break;
						}
					}
					if (hand.hasSelectedPair()) {
						if (this.confirmRect.contains(x, y)) {
							this.confirmTapped = true;
						}
						return;
					}
					if (!this.cutPending && this.drawArea.contains(x, y)) {
						this.drawPressed = true;
					}
					return;
				}

				// A tap during the deal snaps every deal card to its target. The next frame then
				// finds them all arrived and switches to phase 0.
				if (5 == phase) {
					try {
						for (int i = 0; i < this.deckCards.length; i++) {
							this.deckCards[i].snapToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				if (1 == phase) {
					CardHand hand = session.currentPlayerCrib();
					int count = hand.cardCount;
					this.draggedIndex = -1;
					// The loop does not break, so when overlapping cards contain the point the
					// highest index wins.
					for (int i = 0; i < count; i++) {
						if (hand.getCard(i).contains(x, y)) {
							this.touchTime = System.currentTimeMillis();
							this.touchPoint = new Point(x, y);
							this.draggedIndex = i;
						}
					}
					if (this.waitingForPlayer && this.cancelRect.contains(x, y)) {
						this.drawPending = true;
					}
					return;
				}

				// Phases 3 and 4, and phase 2 without a score card, fall through to handleTap.
				handleTap();
				return;
			}

			if (2 == event.getAction()) {
				int phase = session.localState.phase;
				if (phase == 0) {
					// A drag starts only after the finger leaves the slop square and only once per
					// gesture. The x snapshot taken here stays fixed as the slot list while
					// neighbours slide.
					if (isOutsideDrag(x, y)) {
						CardHand hand = session.currentPlayerHand();
						int count = hand.cardCount;
						for (int i = 0; i < count; i++) {
							Card card = hand.getCard(i);
							if (card.contains(x, y)) {
								hand.clearSelection();
								hand.cutIndex = i;
								try {
									CardHand current = session.currentPlayerHand();
									this.pileOrderB = new int[current.cardCount];
									for (int j = 0; j < current.cardCount; j++) {
										Card other = current.getCard(j);
										this.pileOrderB[j] = (int) other.drawX;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								this.draggedCard = card;
								hand.anchorIndex = i;
								hand.setSelectedIndex(i);
								break;
							}
						}
					}
					// Called on every move. It does nothing until draggedCard is set.
					dragCardTo(x, y, session.currentPlayerHand(), this.pileOrderB);
					return;
				}
				if (1 == phase) {
					if (isOutsideDrag(x, y)) {
						CardHand hand = session.currentPlayerCrib();
						int selected = this.draggedIndex;
						if (selected >= 0) {
							Card card = hand.getCard(selected);
							hand.cutIndex = this.draggedIndex;
							try {
								CardHand current = session.currentPlayerCrib();
								this.pileOrderA = new int[current.cardCount];
								for (int j = 0; j < current.cardCount; j++) {
									Card other = current.getCard(j);
									this.pileOrderA[j] = (int) other.drawX;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							this.draggedCard = card;
							hand.setSelectedIndex(hand.anchorIndex = this.draggedIndex);
						}
					}
					dragCardTo(x, y, session.currentPlayerCrib(), this.pileOrderA);
				}
				return;
			}

			if (event.getAction() == 1) {
				int phase = session.localState.phase;
				// The badges respond only in phase 1, or in phase 0 when isPlayer1Winner. The
				// player badge toggles the info panel and the opponent badge opens the opponent's
				// record.
				if (1 == phase || phase == 0 && session.isPlayer1Winner()) {
					if (this.playerBadge.frameRect.contains(x, y)) {
						toggleInfoPopup();
						return;
					}
					if (this.opponentBadge.frameRect.contains(x, y)) {
						shareResult();
						return;
					}
				}

				int currentPhase = session.localState.phase;
				if (currentPhase == 0) {
					CardHand hand = session.currentPlayerHand();
					Card dragged = this.draggedCard;
					if (dragged == null) {
						// A tap is a release over a card within 200 ms of touch-down. The
						// selection is then handed to handleTap.
						if (this.touchPoint != null && this.touchTime + 200L > System.currentTimeMillis() && !session.isPlayer1Winner()) {
							int count = hand.cardCount;
							for (int i = 0; i < count; i++) {
								if (hand.getCard(i).contains(x, y)) {
									hand.setSelectedIndex(i);
									handleTap();
									break;
								}
							}
						}
					} else {
						// Runs one last shift pass at the dropped position, then posts TableTask 2
						// after 100 ms and relays the hand.
						shiftCardsOnDrag((int) dragged.posX, (int) dragged.posY, hand, this.pileOrderB);
						new Handler().postDelayed(new TableTask(this, 2), 100L);
						this.draggedCard = null;
						hand.cutIndex = -1;
						hand.refreshLayout();
					}
					this.draggedIndex = -1;
					this.touchPoint = null;
					// A discard needs the press and the release both inside confirmRect with a
					// pair still selected. It is refused with a sound and a toast while discards
					// are already animating or when it is not this side's turn.
					if (this.confirmTapped && this.confirmRect.contains(x, y) && hand != null && hand.hasSelectedPair()) {
						if (!this.cutAnimating && session.isWaitingTurn) {
							animateCut(hand);
						} else {
							GameUtils.playSound(GameUtils.errorSound);
							GameUtils.showToast(context.activity.getString(2131624448));
						}
					} else if (this.drawPressed && this.drawArea.contains(x, y)) {
						session.currentPlayerHand().animateCards();
					}
					this.confirmTapped = false;
					this.drawPressed = false;
					return;
				}

				// Any release in phase 4 drops pending handler callbacks and moves on to the score
				// cards.
				if (4 == currentPhase) {
					try {
						Handler pending = this.handler;
						if (pending != null) {
							pending.removeCallbacksAndMessages(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					startShowPhase();
					return;
				}

				if (1 == currentPhase) {
					CardHand hand = session.currentPlayerCrib();
					// The cancel button sends a go. With the opponent present, the last card's
					// player gets 1 point and the banner shows; otherwise markPlayerDone records
					// that this side is finished.
					if (this.waitingForPlayer && this.drawPending) {
						if (session.isOpponentPresent()) {
							scoreTopCard();
							try {
								this.showRoundBanner = true;
								this.roundBannerUntil = System.currentTimeMillis() + 2500L;
							} catch (Exception e) {
								e.printStackTrace();
							}
							this.waitingForPlayer = false;
							resetTurnState();
						} else {
							markPlayerDone();
						}
					} else if (this.draggedCard == null) {
						// A quick tap selects the touched card. It is played only when not waiting
						// for a go.
						if (this.touchPoint != null && this.touchTime + 200L > System.currentTimeMillis()) {
							hand.setSelectedIndex(this.draggedIndex);
							if (!this.waitingForPlayer) {
								handleTap();
							}
						}
					} else {
						Log.d("ScreenMultiGame", "ACTION_UP: player was moving a card: " + this.draggedIndex);
						Card dragged = this.draggedCard;
						shiftCardsOnDrag((int) dragged.posX, (int) dragged.posY, hand, this.pileOrderA);
						new Handler().postDelayed(new TableTask(this, 1), 100L);
						hand.cutIndex = -1;
					}
					this.touchPoint = null;
					this.draggedIndex = -1;
					this.draggedCard = null;
					this.drawPending = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the current player's board hand has cards and the crib holds a card
	 * playable on the running pile. Any exception yields false.
	 */
	public final boolean canPickUp() {
		GameSession session = this.gameState;
		try {
			ComputerPlayer player = session.currentPlayerBoard();
			boolean hasBoardCards;
			try {
				CardHand board = player.board;
				hasBoardCards = board != null && board.cardCount > 0;
			} catch (Exception e) {
				e.printStackTrace();
				hasBoardCards = false;
			}
			if (hasBoardCards && session.currentPlayerCrib().canPlayAny(session.localState.settings)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes the opponent's card from the hand first and then flies it to the pile's end at
	 * infoY. A negative index does nothing.
	 */
	public final void moveCardToPile(int index) {
		GameSession session = this.gameState;
		if (index >= 0) {
			try {
				this.opponentPlayedCard = session.opponentHand().getCard(index);
				session.opponentHand().removeCardAt(index);
				Card card = this.opponentPlayedCard;
				card.moveTo((int) card.drawX, (int) card.drawY, totalCardsWidth(), this.infoY, 0L, true);
				this.opponentCardInFlight = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the oldest received card id and flies the matching opponent card. If no card in the
	 * hand matches, the id is still consumed and nothing moves.
	 */
	public final void processQueuedPlay() {
		GameSession session = this.gameState;
		try {
			boolean hasQueued = session.receivedCardsPending;
			session.receivedCards.size();
			if (session.receivedCardsPending && session.receivedCards.size() > 0) {
				ArrayList queue = session.receivedCards;
				int cardId = (Integer) queue.get(0);
				session.receivedCards.remove(0);
				session.opponentHand().refreshLayout();
				CardHand hand = session.opponentHand();
				try {
					String summary = "H: ";
					for (int i = 0; i < hand.cardCount; i++) {
						summary = summary + hand.cards[i].getIndex() + ", ";
					}
				} catch (Exception e) {
				}
				int index = session.opponentHand().indexOfId(cardId);
				if (index >= 0) {
					moveCardToPile(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The discard is recorded in the session before the animation. The two cards start 400 ms
	 * apart (now + 300 and now + 700 ms), and updateAnimationsFrame adds them to the crib once
	 * both land. When it isn't this side's turn, localDiscardPending marks the discard to be sent
	 * later.
	 */
	public final void animateCut(CardHand hand) {
		GameSession session = this.gameState;
		try {
			this.cutCard1 = hand.getDiscardCard(this.cutIndex1 = hand.selectedA);
			hand.discardAt(this.cutIndex1);
			this.cutCard2 = hand.getDiscardCard(this.cutIndex2 = hand.selectedB);
			hand.discardAt(this.cutIndex2);
			hand.clearSelection();
			this.cutPending = true;
			session.recordDiscard(session.localState, this.cutCard1.getIndex(), this.cutCard2.getIndex());
			if (!session.isWaitingTurn) {
				session.localDiscardPending = true;
			}
			long now = System.currentTimeMillis();
			Card first = this.cutCard1;
			first.moveTo((int) first.drawX, (int) first.drawY, this.cribX, this.cribY, 300L + now, true);
			Card second = this.cutCard2;
			second.moveTo((int) second.drawX, (int) second.drawY, this.cribX, this.cribY, now + 700L, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A call with the menu open just closes it. Otherwise TableTask 3, or TableTask 4 in phase 3,
	 * runs on the UI thread.
	 */
	public final void scheduleUiUpdate() {
		try {
			if (this.ignoreTouches) {
				this.ignoreTouches = false;
			} else if (3 != this.gameState.localState.phase) {
				try {
					this.owner.activity.runOnUiThread(new TableTask(this, 3));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.owner.activity.runOnUiThread(new TableTask(this, 4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only once both players' discards are in (isDealt and isCounting). A jack starter in
	 * either state shows the banner, and either side reaching the winning score ends the game.
	 * Otherwise, in phase 0, the play phase begins and the turn is sent.
	 */
	public final void checkRoundEnd() {
		GameSession session = this.gameState;
		try {
			GameState state = session.localState;
			if (state.isDealt && state.isCounting) {
				if (11 == state.deck.rank || 11 == session.remoteState.deck.rank) {
					showHeelsBanner();
				}
				Card starter = session.localState.deck;
				if (starter != null) {
					starter.turnFaceUp();
				}
				if (hasWon(0)) {
					this.owner.activity.gameState.prepareGameOver();
					reportRoundEnd(0, 1);
					return;
				}
				if (hasWon(1)) {
					this.owner.activity.gameState.prepareGameOver();
					reportRoundEnd(1, 1);
					return;
				}
			}

			GameState current = session.localState;
			if (current.phase != 0) {
				return;
			}
			if (!(current.isDealt && current.isCounting)) {
				return;
			}
			endPlayerTurn();
			resetTurnState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The host starts play once isCounting is set, the guest once isDealt is set; onRoundFinished
	 * then handles a jack starter.
	 */
	public final void updateScoreLabels() {
		GameSession session = this.gameState;
		try {
			ComputerPlayer player = session.currentPlayerBoard();
			int index = session.localPlayerIndex();
			player.resetBoard(index == 0 ? "P1" : 1 == index ? "P2" : "??");
			layoutPiles();
			if (session.isHost) {
				if (session.localState.isCounting) {
					endPlayerTurn();
					onRoundFinished();
				}
			} else if (session.localState.isDealt) {
				endPlayerTurn();
				onRoundFinished();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, a pile at 25 plus a queen (rank 12, value 10) makes 35, so the card is refused
	 * and a dragged card flies back to its place. A 6 would make 31 and be accepted. Accepted
	 * cards leave the crib now but are added to the pile only when they land, in playCard.
	 */
	public final void tryPlayCard() {
		GameSession session = this.gameState;
		try {
			this.popupVisible = false;
			int selected = session.currentPlayerCrib().selectedIndex;
			Card card = session.currentPlayerCrib().getCard(selected);
			this.playedCard = card;
			int rank = card.rank;
			// Face cards count as ten
			int value = rank > 10 ? 10 : rank;
			if (session.localState.settings.score + value > 31) {
				String text = GameUtils.appContext.getString(2131624386);
				try {
					this.message = text;
					this.messageUntil = System.currentTimeMillis() + 2000L;
					this.messageVisible = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameUtils.playSound(GameUtils.errorSound);
				Card dragged = this.draggedCard;
				if (dragged != null) {
					dragged.moveTo((int) dragged.posX, (int) dragged.posY, (int) dragged.drawX, (int) dragged.drawY, System.currentTimeMillis(), true);
				}
				return;
			}
			session.currentPlayerCrib().removeCardAt(selected);
			Card played = this.playedCard;
			played.moveTo((int) played.posX, (int) played.posY, totalCardsWidth(), this.infoY, 0L, true);
			this.cardInFlightActive = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offsets the starter by 8 and 6 px so it sits past the card backs, which drawDeckStacks
	 * offsets by 0, 3 and 6.
	 */
	public final void placeCounter(GameState state) {
		try {
			state.deck.setPosition(this.cardX + 8, this.cardY + 6, true);
			state.deck.setHighlighted(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The hand is spread by handSpacing from handLeft. The crib uses 80% of the card width, so a
	 * 100 px card steps 80 px, and it is centred on centerX.
	 */
	public final void layoutPiles() {
		GameSession session = this.gameState;
		try {
			CardHand hand = session.currentPlayerHand();
			if (hand != null) {
				hand.setCardWidth(this.handSpacing);
				hand.layoutCards(this.handLeft, this.boardBottom, true);
			}
			CardHand crib = session.currentPlayerCrib();
			if (crib != null) {
				crib.setCardWidth((int) (GameUtils.cardWidth * 0.8F));
				crib.layoutCards(GameUtils.centerX - (crib.computeWidth() >> 1), this.boardBottom, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Half-width cards centred between the menu button column and the right panel. With screen
	 * 1000, panel 200 and menu 100 the centre is 100 + 350 = 450, and half the hand width is taken
	 * off it.
	 */
	public final void layoutLowerPile() {
		try {
			CardHand hand = this.gameState.opponentBoard().hand;
			if (hand != null) {
				hand.setCardWidth(GameUtils.cardWidth >> 1);
				int width = hand.computeWidth();
				int left = GameUtils.menuButtonWidth;
				hand.layoutCards(left + (GameUtils.screenWidth - GameUtils.rightPanelWidth - left >> 1) - (width >> 1), this.tableY, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void layoutUpperPile() {
		try {
			CardHand hand = this.gameState.opponentHand();
			if (hand != null) {
				hand.setCardWidth(GameUtils.cardWidth >> 1);
				int width = hand.computeWidth();
				int left = GameUtils.menuButtonWidth;
				hand.layoutCards(left + (GameUtils.screenWidth - GameUtils.rightPanelWidth - left >> 1) - (width >> 1), this.tableY, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reapplies every layout: board geometry first, because the crib uses the cribX and cribY it
	 * sets.
	 */
	public final void resetFlags() {
		try {
			layoutBoard();
			this.gameState.localState.hand.layoutCards(this.cribX, this.cribY, false);
			layoutPiles();
			layoutUpperPile();
			layoutLowerPile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void endGame() {
		try {
			this.countdownActive = false;
			this.pendingCount = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If getPegScore(false) is above 0, the opponent is reported as winner with reason 2 before
	 * leaving the match. Otherwise the match is left and TableTask 4 runs on the UI thread.
	 */
	public final void onCountdownExpired() {
		GameSession session = this.gameState;
		try {
			if (session.getPegScore(false) > 0) {
				reportRoundEnd(session.opponentPlayerIndex(), 2);
				session.leaveMatch();
				return;
			}
			session.leaveMatch();
			this.owner.activity.runOnUiThread(new TableTask(this, 4));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the side whose turn it is scores. Each slot copies the matching hand with the starter
	 * added: 0 uses player1, 1 uses player2, and 2 and 3 use the crib. The total goes into scores
	 * at the same index, and slot 4 is skipped.
	 */
	public final void recalcScores() {
		GameSession session = this.gameState;
		try {
			if (!session.isWaitingTurn) {
				return;
			}
			rebuildTurnOrder();
			int[] order = session.localState.handCounts;
			int[] slots = Arrays.copyOf(order, order.length);
			for (int i = 0; i < slots.length; i++) {
				int slot = slots[i];
				if (4 != slot) {
					if (1 == slot) {
						session.playerHands[i] = copyPile(session.localState.player2.hand);
						session.localState.scores[i] = session.playerHands[i].scoreTotal();
					} else if (slot == 0) {
						session.playerHands[i] = copyPile(session.localState.player1.hand);
						session.localState.scores[i] = session.playerHands[i].scoreTotal();
					} else if (3 == slot || 2 == slot) {
						session.playerHands[i] = copyPile(session.localState.hand);
						session.localState.scores[i] = session.playerHands[i].scoreTotal();
					}
				}
				int score = session.localState.scores[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centres the card on the finger, then lets neighbours slide past it.
	 */
	public final void dragCardTo(int x, int y, CardHand hand, int[] slots) {
		try {
			Card dragged = this.draggedCard;
			if (dragged != null) {
				shiftCardsOnDrag((int) (dragged.posX = x - (dragged.cardWidth >> 1)), (int) (dragged.posY = y - (dragged.cardHeight >> 1)), hand, slots);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Phase 0 hides the starter and moves the crib to the discard position; any other phase shows
	 * the starter and uses the play position. layoutBoard can still override cribX when
	 * isRoundWon. Phase 4 also lays out the previous state's crib, which drawScreen shows in that
	 * phase.
	 */
	public final void setTurnMode(int phase) {
		GameSession session = this.gameState;
		try {
			GameState state = session.localState;
			state.phase = phase;
			if (phase == 0) {
				this.cribX = this.cribXDiscard;
				state.deck.faceUp = false;
			} else {
				this.cribX = this.cribXPlay;
				state.deck.faceUp = true;
			}
			layoutBoard();
			session.localState.hand.layoutCards(this.cribX, this.cribY, false);
			if (4 == session.localState.phase) {
				session.previousState.hand.layoutCards(this.cribX, this.cribY, false);
			}
			updateStatusText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initLayout must run before resetFlags, because the layouts read the sizes and rects it
	 * computes.
	 */
	public final void rebuildLayout() {
		try {
			initLayout();
			resetFlags();
			try {
				int size = GameUtils.arrowButtonSize();
				AnimatedButton player = this.playerBadge;
				if (player != null) {
					player.setPosition(GameUtils.rightArrowImage + GameUtils.imageVariantOffset, size);
				}
				AnimatedButton opponent = this.opponentBadge;
				if (opponent != null) {
					opponent.setPosition(GameUtils.leftArrowImage + GameUtils.imageVariantOffset, size);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the first three slots. When dealer is 1 the order is player 0's hand, player 1's
	 * hand, then the crib as slot 3 (scored for player 1). Otherwise it is player 1, then player
	 * 0, then the crib as slot 2 (scored for player 0). The non-dealer always scores first and the
	 * crib last.
	 */
	public final void rebuildTurnOrder() {
		try {
			GameState state = this.gameState.localState;
			int[] order = state.handCounts;
			if (1 == state.dealer) {
				order[0] = 0;
				order[1] = 1;
				order[2] = 3;
			} else {
				order[0] = 1;
				order[1] = 0;
				order[2] = 2;
			}
			this.turnOrder = Arrays.copyOf(order, order.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void updateStatusText() {
		GameSession session = this.gameState;
		try {
			this.statusText = "";
			GameState state = session.localState;
			if (state.phase != 0) {
				if (state.phase != 1) {
					if (state.phase != 4) {
						if (state.phase == 5) {
							this.statusText = GameUtils.appContext.getString(2131624042);
						}
					} else {
						this.statusText = GameUtils.appContext.getString(2131624122);
					}
				} else if (session.isWaitingTurn) {
					this.statusText = GameUtils.appContext.getString(2131624365);
				} else {
					this.statusText = GameUtils.appContext.getString(2131624446);
				}
			} else if (state.hand != null && state.hand.cardCount >= 4) {
				this.statusText = "...";
			} else if (session.isPlayer1Winner()) {
				this.statusText = GameUtils.appContext.getString(2131624448);
			} else if (!session.isWaitingTurn) {
				this.statusText = GameUtils.appContext.getString(2131624448);
			} else if (session.isRoundWon()) {
				this.statusText = GameUtils.appContext.getString(2131624263);
			} else {
				this.statusText = GameUtils.appContext.getString(2131624262);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showHeelsBanner() {
		try {
			this.showBanner2 = true;
			this.banner2Until = System.currentTimeMillis() + 2500L;
			GameUtils.playSound(GameUtils.soundScore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a point scored here wins the game. The pile's total decides the rest:
	 * at 31 the local player gets 2 more points. When both hands are empty, the last player gets 1
	 * point unless the pile ended at 31, and the round is then finished. While the local crib
	 * still has cards it returns false right after scoring.
	 */
	public final boolean playCard(Card card) {
		GameSession session = this.gameState;
		Log.d("ScreenMultiGame", "addCardToCurrentPlay: " + card.getName());
		try {
			session.sentCards.add(new Integer(card.getIndex()));
			int player = session.localPlayerIndex();
			int points = session.localState.settings.addPeg(card, player, this.owner, false);
			this.lastPlayerId = player;
			if (true == scorePlay(player, points)) {
				return true;
			}
			boolean reachedThirtyOne;
			if (session.localState.settings.score == 31) {
				if (true == checkThirtyOne()) {
					return true;
				}
				session.prepareOpponentView(session.localState);
				reachedThirtyOne = true;
			} else {
				reachedThirtyOne = false;
			}
			int opponentCards;
			try {
				if (session.currentPlayerCrib().cardCount != 0) {
					return false;
				}
				opponentCards = session.opponentHand().cardCount;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (opponentCards == 0) {
				if (reachedThirtyOne) {
					finishRound();
				} else {
					showPlayerMessage(this.lastPlayerId, GameUtils.mainActivity.getString(2131624180) + " 1");
					if (!scorePlay(this.lastPlayerId, 1)) {
						finishRound();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final void showPlayerMessage(int player, String text) {
		try {
			String prefix = player == 0 ? "P1" : 1 == player ? "P2" : "??";
			String line = prefix + ": " + text;
			try {
				this.message = line;
				this.messageUntil = System.currentTimeMillis() + 2000L;
				this.messageVisible = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each award appends a "+n" line and restarts the 3 s timer. The lines all clear together when
	 * it expires.
	 */
	public final void showPointsPopup(int player, int points) {
		try {
			if (this.gameState.localPlayerIndex() == player) {
				this.showLog1 = true;
				String line = "+" + points;
				this.log1Lines.addElement(line);
				this.log1Until = System.currentTimeMillis() + 3000L;
			} else {
				this.showLog2 = true;
				String line = "+" + points;
				this.log2Lines.addElement(line);
				this.log2Until = System.currentTimeMillis() + 3000L;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an empty crib, switches to phase 5 and flies 13 face-down cards. Card 12 leaves
	 * first at now + 1000 ms and each following card leaves 200 ms later, alternating between
	 * player and opponent slots from left to right. Card 0 goes to the deck stack last, at now +
	 * 3800.
	 */
	public final void dealCards() {
		GameView context = this.owner;
		int startX = this.dealStartX;
		GameSession session = this.gameState;
		Card[] cards = this.deckCards;
		try {
			session.localState.hand = new CardHand(2, 2, false, 0, context.activity);
			this.waitingForPlayer = false;
			GameUtils.playSound(GameUtils.soundDeal);
			Card starter = session.localState.deck;
			if (starter != null) {
				starter.flipFrame = 0;
				starter.flipping = false;
			}
			setTurnMode(5);
			for (int i = 0; i < cards.length; i++) {
				(cards[i] = new Card(1, 1, context.activity)).faceUp = false;
			}
			long now = System.currentTimeMillis();
			int gap = this.cardGap;
			int width = GameUtils.cardWidth;
			int middle = GameUtils.screenWidth - GameUtils.rightPanelWidth >> 1;
			// Centres six opponent slots cardGap apart. The player's six slots are centred too: a
			// 100 px card gives spacing 80, span 400 and playerLeft = centerX - 250.
			int opponentLeft = middle - (gap * 5 + width >> 1);
			this.leftX = middle - (gap * 3 + width >> 1);
			session.opponentHand().setCardWidth(GameUtils.cardWidth >> 1);
			session.opponentHand().layoutCards(this.leftX, this.tableY, false);
			int fullWidth = GameUtils.cardWidth;
			int spacing = (int) (fullWidth * 0.8F);
			int span = spacing * 5;
			int playerLeft = GameUtils.centerX - (fullWidth + span >> 1);
			session.currentPlayerCrib().layoutCards(GameUtils.centerX - (session.currentPlayerCrib().computeWidth() >> 1), this.boardBottom, true);
			session.currentPlayerHand().layoutCards(GameUtils.centerX - (session.currentPlayerHand().computeWidth() >> 1), this.boardBottom, true);
			layoutBoard();
			session.localState.hand.layoutCards(this.cribX, this.cribY, false);

			// Cards leave the deck one after another, alternating between the two hands
			cards[0].moveTo(this.dealStartX, this.dealStartY, this.cardX, this.cardY, now + 3800L, false);
			cards[1].moveTo(this.dealStartX, this.dealStartY, this.cardGap * 5 + opponentLeft, this.tableY, now + 3200L, true);
			cards[2].moveTo(this.dealStartX, this.dealStartY, playerLeft + span, this.boardBottom, now + 3000L, true);
			int offsetX = startX + 2;
			cards[3].moveTo(offsetX, this.dealStartY + 2, this.cardGap * 4 + opponentLeft, this.tableY, now + 2800L, true);
			cards[4].moveTo(offsetX, this.dealStartY + 2, spacing * 4 + playerLeft, this.boardBottom, now + 2600L, true);
			offsetX = startX + 4;
			cards[5].moveTo(offsetX, this.dealStartY + 4, this.cardGap * 3 + opponentLeft, this.tableY, now + 2400L, true);
			cards[6].moveTo(offsetX, this.dealStartY + 4, spacing * 3 + playerLeft, this.boardBottom, now + 2200L, true);
			offsetX = startX + 6;
			cards[7].moveTo(offsetX, this.dealStartY + 6, this.cardGap * 2 + opponentLeft, this.tableY, now + 2000L, true);
			cards[8].moveTo(offsetX, this.dealStartY + 6, spacing * 2 + playerLeft, this.boardBottom, now + 1800L, true);
			offsetX = startX + 8;
			cards[9].moveTo(offsetX, this.dealStartY + 8, opponentLeft + this.cardGap, this.tableY, now + 1600L, true);
			cards[10].moveTo(offsetX, this.dealStartY + 8, playerLeft + spacing, this.boardBottom, now + 1400L, true);
			offsetX = startX + 10;
			cards[11].moveTo(offsetX, this.dealStartY + 10, opponentLeft, this.tableY, now + 1200L, true);
			cards[12].moveTo(offsetX, this.dealStartY + 10, playerLeft, this.boardBottom, now + 1000L, true);
			// Only the side whose turn it is starts the badge timer. updateTimer acts 5 s after
			// dealTime, about 7.8 s after the deal begins.
			if (session.isWaitingTurn) {
				this.dealAnimating = true;
				this.dealTime = System.currentTimeMillis() + 2800L;
				endGame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when this award wins. Points at or below 0 do nothing. Each award is
	 * stored in the first empty pegScores entry for finishScoring and is dropped if none is free;
	 * it also queues peg-tick sounds.
	 */
	public final boolean scorePlay(int player, int points) {
		GameSession session = this.gameState;
		try {
			session.isRoundWon();
			if (points <= 0) {
				return false;
			}
			session.recordScore(player, points, 0);
			if (session.localPlayerIndex() == player) {
				showPointsPopup(player, points);
			}
			for (int i = 0; i < session.localState.pegScores.length; i++) {
				int[] pending = session.localState.pegScores;
				if (pending[i] <= 0) {
					pending[i] = points;
					break;
				}
			}
			if (this.gameState.localPlayerIndex() == player) {
				this.pendingPoints1 += points;
			} else {
				this.pendingPoints2 += points;
			}
			if (hasWon(player)) {
				this.owner.activity.gameState.prepareGameOver();
				reportRoundEnd(player, 1);
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Does nothing when the multi-game type is 0; otherwise TableTask 5 runs on the UI thread.
	 */
	public final void updateAnimations() {
		try {
			if (AppGlobals.getMultiGameType() == 0) {
				return;
			}
			this.owner.activity.runOnUiThread(new TableTask(this, 5));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the peg totals first, so that phase 4 can draw the back pegs where the round began.
	 * Slots are scored in turn order, 0 and 2 for player 0 and 1 and 3 for player 1. It returns
	 * true as soon as either player reaches 121, and false once every slot is scored without a
	 * win.
	 */
	public final boolean playOutCards() {
		GameSession session = this.gameState;
		try {
			GameState state = session.localState;
			state.skunkLine = state.pegCount;
			state.pegCountPrevSaved = state.pegCountPrev;
			state.lastPlayed = state.cribScore;
			state.cribScorePrevSaved = state.cribScorePrev;
			for (int i = 0; ; i++) {
				GameState current = session.localState;
				int[] scores = current.scores;
				if (i >= scores.length) {
					return false;
				}
				int slot = current.handCounts[i];
				if (slot == 0) {
					session.recordScore(0, scores[i], 1);
				} else if (slot == 1) {
					session.recordScore(1, scores[i], 1);
				} else if (slot == 2) {
					session.recordScore(0, scores[i], 2);
				} else if (slot == 3) {
					session.recordScore(1, scores[i], 2);
				}
				if (hasWon(0) || hasWon(1)) {
					break;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * dealerIndex 4 tells finishScoring to use the play layout.
	 */
	public final void endPlayerTurn() {
		GameSession session = this.gameState;
		try {
			GameState state = session.localState;
			state.dealerIndex = 4;
			state.deck.turnFaceUp();
			session.prepareOpponentView(session.localState);
			setTurnMode(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The last card's player comes from the pile's rows. An empty pile yields -1. The side whose
	 * turn it is prepares the opponent view only when the point didn't win.
	 */
	public final void scoreTopCard() {
		GameSession session = this.gameState;
		try {
			PegTrack play = session.localState.settings;
			int player;
			try {
				int played = play.count;
				player = play.rows[played - 1];
			} catch (Exception e) {
				e.printStackTrace();
				player = -1;
			}
			showPlayerMessage(player, GameUtils.appContext.getString(2131624118) + " 1");
			if (!scorePlay(player, 1)) {
				session.prepareOpponentView(session.localState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Phase 0 toggles the selected card. In phase 1 a play needs this side's turn and a playable
	 * card; otherwise a dragged card flies back. Phase 3 hands off to scheduleUiUpdate.
	 */
	public final void handleTap() {
		GameSession session = this.gameState;
		try {
			int phase = session.localState.phase;
			if (phase == 0) {
				CardHand hand = session.currentPlayerHand();
				hand.selectCard(hand.getCard(hand.selectedIndex).getIndex());
			} else if (1 == phase) {
				if (!session.isWaitingTurn) {
					GameUtils.playSound(GameUtils.errorSound);
					return;
				}
				if (canPickUp()) {
					tryPlayCard();
				} else {
					if (session.isOpponentPresent() && session.currentPlayerCrib().cardCount > 0) {
						session.prepareOpponentView(session.localState);
					}
					Card dragged = this.draggedCard;
					if (dragged != null) {
						dragged.moveTo((int) dragged.posX, (int) dragged.posY, (int) dragged.drawX, (int) dragged.drawY, System.currentTimeMillis(), true);
					}
				}
			} else if (3 == phase) {
				scheduleUiUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Awards 2 to the local player when the pile stands at exactly 31. It returns true only if
	 * that wins.
	 */
	public final boolean checkThirtyOne() {
		GameSession session = this.gameState;
		try {
			if (session.localState.settings.score == 31) {
				if (this.owner != null) {
					String text = GameUtils.appContext.getString(2131624378) + " 2";
					showPlayerMessage(session.localPlayerIndex(), text);
				}
				if (true == scorePlay(session.localPlayerIndex(), 2)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The panel is built once, on first use, at the top centre of the player badge. Each later
	 * call shows it or hides it.
	 */
	public final void toggleInfoPopup() {
		try {
			if (this.infoPanel == null) {
				Rect frame = this.playerBadge.frameRect;
				MainActivity activity = this.owner.activity;
				int left = frame.centerX();
				int top = frame.top;
				this.infoPanel = new MenuPanel(left, top, activity);
			}
			MenuPanel panel = this.infoPanel;
			if (panel.pressed) {
				panel.hideIfShown();
			} else {
				panel.showButtons();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Player 0 reads pegCount and player 1 reads cribScore; any other value returns false. 121 or
	 * more wins.
	 */
	public final boolean hasWon(int player) {
		GameSession session = this.gameState;
		try {
			if (player == 0) {
				if (session.localState.pegCount >= 121) {
					return true;
				}
			} else if (1 == player && session.localState.cribScore >= 121) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs only while the owner's appState is 15. During the deal it moves on to phase 0 once
	 * every deal card is at target, and plays any discards whose animation was deferred.
	 */
	public final void updateAnimationsFrame() {
		Card[] cards = this.deckCards;
		GameView context = this.owner;
		GameSession session = this.gameState;
		long now;
		int phase;
		try {
			if (15 != context.appState) {
				return;
			}
			now = System.currentTimeMillis();
			if (5 == session.localState.phase) {
				boolean allDone = true;
				for (int i = 0; i < cards.length; i++) {
					cards[i].animate();
					if (!cards[i].isAtTarget()) {
						allDone = false;
					}
				}
				if (allDone) {
					try {
						setTurnMode(0);
						layoutPiles();
						layoutUpperPile();
						layoutLowerPile();
						if (session.discardDeferred) {
							session.discardDeferred = false;
							session.animateReceivedDiscards();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			phase = session.localState.phase;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		AnimatedButton badge = this.playerBadge;
		try {
			long secondsLeft = 0L;
			// Phases 0 and 4 refresh both hands, with the badge timer in phase 0. Phase 1
			// refreshes the opponent's hand, and the crib only when no card or discard is flying.
			// Phase 2 shrinks the score card's bar.
			if (4 != phase && phase != 0) {
				if (5 != phase) {
					if (1 == phase) {
						if (badge != null) {
							badge.update(now);
							updateTimer(now);
						}
						layoutUpperPile();
						if (!this.cardInFlightActive && !this.cutPending) {
							session.currentPlayerCrib().updateCards();
						}
					} else if (2 == phase) {
						ScoreCard card = this.actionButton;
						if (card != null) {
							Rect area = card.scoreRect;
							try {
								if (card.layoutMode != 0) {
									long remaining = card.startTime + 6000L - now;
									if (remaining <= 0L) {
										card.dismiss();
									} else {
										// The bar's width is proportional to the time left: with
										// 3000 of 6000 ms remaining it is half the score area
										// wide, and at zero the card is dismissed.
										int width = (int) (area.width() * (remaining / 6000.0F));
										int left = area.left;
										card.indicatorRect = new Rect(left, area.top, width + left, area.bottom);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				session.currentPlayerCrib().updateCards();
				session.currentPlayerHand().updateCards();
				if (session.localState.phase == 0 && badge != null) {
					badge.update(now);
					updateTimer(now);
				}
			}

			// Each landed discard joins the crib only if an equal card isn't already there, so a
			// crib already filled from the remote state gets no duplicate. After that,
			// updateScoreLabels may start play, and the turn is sent if it is ours.
			if (this.cutPending) {
				this.cutCard1.animate();
				this.cutCard2.animate();
				if (this.cutCard1.isAtTarget() && this.cutCard2.isAtTarget()) {
					Card first = this.cutCard1;
					float firstX = first.posX;
					CardHand crib = session.localState.hand;
					boolean present = false;
					try {
						for (int i = 0; i < crib.cardCount; i++) {
							if (crib.cards[i].isSameCard(first)) {
								present = true;
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!present) {
						crib.addCard(first);
					}

					CardHand cribAgain = session.localState.hand;
					Card second = this.cutCard2;
					boolean secondPresent = false;
					try {
						for (int i = 0; i < cribAgain.cardCount; i++) {
							if (cribAgain.cards[i].isSameCard(second)) {
								secondPresent = true;
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!secondPresent) {
						cribAgain.addCard(second);
					}

					this.cutPending = false;
					updateStatusText();
					updateScoreLabels();
					if (session.isWaitingTurn) {
						resetTurnState();
					}
				}
			}

			if (this.cutAnimating) {
				Card flying1 = this.flyCard1;
				if (flying1 != null) {
					flying1.animate();
				}
				Card flying2 = this.flyCard2;
				if (flying2 != null) {
					flying2.animate();
				}
				Card check1 = this.flyCard1;
				if (check1 == null || check1.isAtTarget()) {
					Card check2 = this.flyCard2;
					if (check2 == null || check2.isAtTarget()) {
						Card firstFly = this.flyCard1;
						this.cutAnimating = false;
						CardHand crib = session.localState.hand;
						boolean present = firstFly == null;
						try {
							for (int i = 0; i < crib.cardCount; i++) {
								if (crib.cards[i].isSameCard(firstFly)) {
									present = true;
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!present) {
							crib.addCard(firstFly);
						}

						Card secondFly = this.flyCard2;
						if (secondFly != null) {
							CardHand cribAgain = session.localState.hand;
							boolean secondPresent = false;
							try {
								for (int i = 0; i < cribAgain.cardCount; i++) {
									if (cribAgain.cards[i].isSameCard(secondFly)) {
										secondPresent = true;
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!secondPresent) {
								cribAgain.addCard(secondFly);
							}
						}
						session.restoreOpponentHand();
						// The turn held back for the animation is applied now that it has landed.
						session.applyRemoteState();
						checkRoundEnd();
					}
				}
			}

			// After the card is added to the pile, the turn is sent on a win, while the opponent
			// still holds cards, or when the local crib is empty. Otherwise the go popup shows and
			// a done flag is set: isOver for the host, isAutoPlay for the guest.
			if (this.cardInFlightActive) {
				this.playedCard.animate();
				if (this.playedCard.isAtTarget()) {
					this.cardInFlightActive = false;
					if (playCard(this.playedCard)) {
						resetTurnState();
					} else if (session.opponentHand().cardCount > 0) {
						resetTurnState();
					} else if (session.currentPlayerCrib().cardCount == 0) {
						resetTurnState();
					} else {
						try {
							this.popupVisible = true;
							this.popupUntil = System.currentTimeMillis() + 2500L;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (session.isHost) {
							session.localState.isOver = true;
						} else {
							session.localState.isAutoPlay = true;
						}
					}
				}
			}

			if (this.opponentCardInFlight) {
				Card opponentCard = this.opponentPlayedCard;
				if (opponentCard != null) {
					opponentCard.animate();
				}
				Card opponentCheck = this.opponentPlayedCard;
				if (opponentCheck == null || opponentCheck.isAtTarget()) {
					this.opponentCardInFlight = false;
					// Received plays are flown one at a time: each landing starts the next. The
					// remote state is applied only when the queue is empty or the next id isn't in
					// the hand.
					if (session.receivedCardsPending && session.receivedCards.size() > 0) {
						int cardId = (Integer) session.receivedCards.get(0);
						session.receivedCards.remove(0);
						int index = session.opponentHand().indexOfId(cardId);
						if (index >= 0) {
							moveCardToPile(index);
						} else {
							session.restoreOpponentHand();
							session.applyRemoteState();
						}
					} else {
						session.restoreOpponentHand();
						session.applyRemoteState();
					}
				}
			}

			// Points are pegged one at a time with a short delay between each
			if (this.pendingPoints1 > 0 && this.lastTickTime + GameUtils.randomDelay(7) < now) {
				this.pendingPoints1--;
				this.lastTickTime = now;
				GameUtils.playSound(GameUtils.soundPeg);
			}
			if (this.pendingPoints2 > 0 && this.lastTickTime + GameUtils.randomDelay(7) < now) {
				this.pendingPoints2--;
				this.lastTickTime = now;
				GameUtils.playSound(GameUtils.soundPeg);
			}

			if (this.messageVisible && this.messageUntil < now) {
				try {
					this.messageVisible = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (this.popupVisible && this.popupUntil < now) {
				this.popupVisible = false;
			}
			if (this.showRoundBanner && this.roundBannerUntil < now) {
				this.showRoundBanner = false;
			}
			if (this.showBanner2 && this.banner2Until < now) {
				this.showBanner2 = false;
			}
			if (this.showLog1 && this.log1Until < now) {
				this.showLog1 = false;
				this.log1Lines.removeAllElements();
			}
			if (this.showLog2 && this.log2Until < now) {
				this.showLog2 = false;
				this.log2Lines.removeAllElements();
			}

			CardAnimation animationA = this.overlayA;
			if (animationA != null) {
				animationA.update();
			}
			CardAnimation animationB = this.overlayB;
			if (animationB != null) {
				animationB.update();
			}

			// The remaining time is floored to whole seconds, so the countdown ends once less than
			// 1000 ms is left, about 8 s after the start. The text is still formatted at 0 on that
			// frame.
			if (this.countdownActive) {
				long remaining = this.countdownStart + 9000L - System.currentTimeMillis();
				long seconds;
				if (remaining > 0L) {
					seconds = remaining / 1000L;
				} else {
					seconds = 0L;
				}
				if (seconds <= 0L) {
					endGame();
					onCountdownExpired();
				} else {
					secondsLeft = seconds;
				}
				this.countdownText = context.activity.getString(2131624302, Long.valueOf(secondsLeft));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only while the finger is within one card height of boardBottom. A left neighbour whose
	 * x is right of the finger slides into the anchor slot and the anchor moves left; a right
	 * neighbour left of the finger does the reverse. Each swap is queued for
	 * CardHand.applyPendingMove. Example: anchor 2 and finger x 50 with card 1 at 120 sends card 1
	 * to slots[2], sets the anchor to 1 and queues (1, 2).
	 */
	public final void shiftCardsOnDrag(int x, int y, CardHand hand, int[] slots) {
		try {
			int bottom = this.boardBottom;
			int height = GameUtils.cardHeight;
			if (y < bottom - height || y > bottom + height) {
				return;
			}
			if (hand.anchorIndex < 0) {
				return;
			}
			for (int i = 0; i < hand.cardCount; i++) {
				Card card = hand.getCard(i);
				int anchor = hand.anchorIndex;
				int before = anchor - 1;
				if (i == before) {
					int cardLeft = (int) card.posX;
					// Cards already sliding are skipped, so one swap isn't queued twice.
					if (cardLeft <= x || card.moving) {
						continue;
					}
					card.owner = new CallbackHub(13);
					card.slot = hand;
					int cardTop = (int) card.posY;
					int target = i + 1;
					card.moveTo(cardLeft, cardTop, slots[target], this.boardBottom, System.currentTimeMillis(), false);
					hand.anchorIndex = before;
					hand.enqueueMove(new MoveRecord(i, target));
				} else {
					int after = anchor + 1;
					if (i != after) {
						continue;
					}
					int cardLeft = (int) card.posX;
					if (cardLeft >= x || card.moving) {
						continue;
					}
					card.owner = new CallbackHub(13);
					card.slot = hand;
					int cardTop = (int) card.posY;
					int target = i - 1;
					card.moveTo(cardLeft, cardTop, slots[target], this.boardBottom, System.currentTimeMillis(), false);
					hand.anchorIndex = after;
					hand.enqueueMove(new MoveRecord(i, target));
				}
				// Restart the scan after each shift
				i = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the deal timer and moves each stored peg award into the popups. Every award adds to
	 * pendingPoints2, and each one is cleared in all three states so it isn't shown again.
	 * dealerIndex then picks the layout: 3 is the discard layout, 4 is the play layout with a
	 * check for who must say go, and anything else is the play layout alone.
	 */
	public final void finishScoring() {
		GameSession session = this.gameState;
		try {
			int initialStage = session.localState.dealerIndex;
			this.dealTime = System.currentTimeMillis();
			this.dealAnimating = true;
			endGame();
			int i = 0;
			GameState state;
			while (true) {
				state = session.localState;
				int[] pending = state.pegScores;
				if (i >= pending.length) {
					break;
				}
				if (pending[i] > 0) {
					int player = session.opponentPlayerIndex();
					// Only the first pending entry can go to the local player, and only if
					// dealerSentTurn was set; the flag is cleared at once, so every later entry
					// goes to the opponent.
					if (session.dealerSentTurn) {
						player = session.localPlayerIndex();
					}
					showPointsPopup(player, session.localState.pegScores[i]);
					session.dealerSentTurn = false;
					int[] scores = session.localState.pegScores;
					this.pendingPoints2 += scores[i];
					scores[i] = 0;
					GameState snapshot = session.previousState;
					if (snapshot != null) {
						snapshot.pegScores[i] = 0;
					}
					GameState remote = session.remoteState;
					if (remote != null) {
						remote.pegScores[i] = 0;
					}
				}
				i++;
			}

			int stage = state.dealerIndex;
			if (stage != 3) {
				if (stage != 4) {
					this.cribX = this.cribXPlay;
					resetFlags();
					return;
				}
				this.cribX = this.cribXPlay;
				resetFlags();
				GameState current = session.localState;
				if (1 == current.phase) {
					// This side's done flag is isAutoPlay for the host and isOver for the guest.
					// If it is set and the opponent is absent, the round is handed over. With the
					// opponent present, the go popup shows and a player who can't play must press
					// cancel.
					if ((session.isHost ? current.isAutoPlay : current.isOver) && !session.isOpponentPresent()) {
						markPlayerDone();
					} else if (session.isOpponentPresent()) {
						try {
							this.popupVisible = true;
							this.popupUntil = System.currentTimeMillis() + 2500L;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if ((session.isHost ? !session.localState.isAutoPlay : !session.localState.isOver) && !canPickUp()) {
							this.waitingForPlayer = true;
						}
					} else if (!canPickUp()) {
						this.waitingForPlayer = true;
					}
				}
				int[] order = session.localState.handCounts;
				this.turnOrder = Arrays.copyOf(order, order.length);
				// Reapplies the current phase so the board and status text match the state just
				// received.
				setTurnMode(session.localState.phase);
				return;
			}
			this.cribX = this.cribXDiscard;
			resetFlags();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for null. A hand with fewer than five cards gets the starter added, so a
	 * four-card hand is scored with it; the copy is full width with no selection.
	 */
	public final CardHand copyPile(CardHand source) {
		if (source == null) {
			return null;
		}
		GameView context = this.owner;
		CardHand copy = new CardHand(source, context.activity);
		if (copy.cardCount < 5) {
			copy.addCard(new Card(this.gameState.localState.deck.getIndex(), context.activity));
		}
		copy.setCardWidth(GameUtils.cardWidth);
		copy.cutIndex = -1;
		copy.clearSelection();
		return copy;
	}

	/**
	 * Returns true only when a touch-down point exists, no card is dragged yet, and the finger is
	 * outside the square of ±touchSlop around the start. With slop 10 and a start of (100, 200),
	 * the point (111, 200) gives true.
	 */
	public final boolean isOutsideDrag(int touchX, int touchY) {
		try {
			Point start = this.touchPoint;
			if (start != null && this.draggedCard == null) {
				int startX = start.x;
				int slop = this.touchSlop;
				if (touchX >= startX - slop && touchX <= startX + slop) {
					int startY = start.y;
					if (touchY >= startY - slop && touchY <= startY + slop) {
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * When isRoundWon, the crib sits near boardBottom, raised a card height during the deal and
	 * discard phases; otherwise it sits under the menu rect. infoY centres the pile band between
	 * the opponent's cards and boardBottom, but never lower than leaves room for a card below.
	 * Example: tableY -20, height 100, boardBottom 600 and band 120 give centred 280 and limit
	 * 380, so infoY is 280.
	 */
	public final void layoutBoard() {
		GameSession session = this.gameState;
		try {
			int margin = (int) (GameUtils.cardHeight * 0.1F);
			if (session.isRoundWon()) {
				int phase = session.localState.phase;
				if (5 != phase && phase != 0) {
					this.cribX = this.cribXPlay;
					this.cribY = this.boardBottom - margin;
				} else {
					this.cribX = this.cribXDiscard;
					this.cribY = this.boardBottom - GameUtils.cardHeight - margin;
				}
				this.cardY = this.cribY;
				this.dealStartY = this.boardBottom - GameUtils.cardHeight;
			} else {
				int startY = this.cardY = this.tableY + GameUtils.cardHeight + margin;
				this.cribY = this.deckRect.bottom;
				this.dealStartY = startY;
			}

			int height = GameUtils.cardHeight;
			int infoHeight = (int) (height * 0.2F) + height;
			PegTrack template = GameUtils.currentTrack;
			if (template != null) {
				infoHeight = template.offset + height;
			}
			int areaTop = this.tableY + height;
			int areaBottom = this.boardBottom;
			int centered = areaTop + (areaBottom - areaTop >> 1) - (infoHeight >> 1);
			int limit = areaBottom - height - infoHeight;
			if (centered > limit) {
				this.infoY = limit;
			} else {
				this.infoY = centered;
			}
			// The deck stack always follows the crib's y, overriding the values set above.
			this.cardY = this.cribY;

			GameState state = session.localState;
			if (4 == state.phase) {
				placeCounter(session.previousState);
			} else {
				placeCounter(state);
			}

			// Centres the crib overlay on the crib's first card, which drawPile draws over the
			// pile.
			this.cribOverlayX = this.cribX + (GameUtils.cardWidth >> 1) - (this.cribOverlayWidth >> 1);
			this.cribOverlayY = this.cribY + (GameUtils.cardHeight >> 1) - (this.cribOverlayHeight >> 1);
			int left = this.cribOverlayX;
			int top = this.cribOverlayY;
			this.cardRect = new Rect(left, top, this.cribOverlayWidth + left, this.cribOverlayHeight + top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Negative cribXPlay and tableY push the play-phase crib and the opponent's cards partly off
	 * the left and top edges. handSpacing divides the width left of the deck into five steps. The
	 * countdown text is 40% of the card height and the banner 1.2 times that, so 150 px cards give
	 * 60 and 72.
	 */
	public final void initLayout() {
		try {
			this.touchSlop = (int) (GameUtils.baseUnit * 0.2F);
			int menuLeft = GameUtils.menuButtonLeft;
			int menuTop = GameUtils.menuButtonTop;
			this.deckRect = new Rect(menuLeft, menuTop, GameUtils.menuButtonWidth + menuLeft, GameUtils.menuButtonHeight + menuTop);
			this.cribXDiscard = GameUtils.menuButtonLeft;
			int width = GameUtils.cardWidth;
			this.cribXPlay = (int) (width * 0.3F * -1.0F);
			this.cardGap = (int) (width * 0.3);
			int height = GameUtils.cardHeight;
			this.tableY = (int) (height * 0.2F * -1.0F);
			this.boardBottom = GameUtils.bottomBarRect.top - height - GameUtils.bottomMargin;
			int usable = GameUtils.screenWidth - width;
			this.cardX = usable + 10;
			this.cardY = (GameUtils.screenHeight - GameUtils.bottomBarHeight >> 1) - (height >> 1);
			this.handLeft = 10;
			this.handSpacing = (usable - 10) / 5;

			CardHand opponent = this.gameState.opponentHand();
			if (opponent != null) {
				opponent.setCardWidth(GameUtils.cardWidth >> 1);
				int handWidth = opponent.computeWidth();
				opponent.layoutCards(this.leftX = (GameUtils.screenWidth - GameUtils.rightPanelWidth >> 1) - (handWidth >> 1), this.tableY, false);
			}

			int buttonLeft = GameUtils.centerX - (GameUtils.buttonWidth >> 1);
			// All three buttons share this rect, two button heights above boardBottom.
			int buttonTop = this.boardBottom - GameUtils.buttonHeight * 2;
			this.confirmRect = new Rect(buttonLeft, buttonTop, GameUtils.buttonWidth + buttonLeft, GameUtils.buttonHeight + buttonTop);
			this.confirmButton = new MenuButton(GameUtils.mainActivity.getString(2131624332), this.confirmRect);
			this.drawArea = new Rect(buttonLeft, buttonTop, GameUtils.buttonWidth + buttonLeft, GameUtils.buttonHeight + buttonTop);
			this.drawButton = new MenuButton(GameUtils.mainActivity.getString(2131624341), this.drawArea);
			this.cancelRect = new Rect(buttonLeft, buttonTop, GameUtils.buttonWidth + buttonLeft, GameUtils.buttonHeight + buttonTop);
			this.cancelButton = new MenuButton(GameUtils.mainActivity.getString(2131624117), this.cancelRect);

			this.cribOverlayWidth = (int) (GameUtils.cribOverlay.getWidth() * 0.92);
			this.cribOverlayHeight = (int) (GameUtils.cribOverlay.getHeight() * 0.92);
			int overlayLeft = this.cribX;
			int overlayTop = this.cribY;
			this.cardRect = new Rect(overlayLeft, overlayTop, this.cribOverlayWidth + overlayLeft, this.cribOverlayHeight + overlayTop);

			int bannerHeight = (int) ((this.textSize = (int) (GameUtils.cardHeight * 0.4F)) * 1.2F);
			this.countdownRect = new Rect(0, 0, GameUtils.screenWidth, bannerHeight);
			(this.blackPaint = new Paint()).setColor(-16777216);
			(this.whitePaint = new Paint()).setColor(-1);
			this.whitePaint.setAntiAlias(true);
			this.whitePaint.setTextAlign(Paint.Align.CENTER);
			this.whitePaint.setTypeface(GameUtils.buttonFont);
			this.whitePaint.setTextSize(this.textSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only the first slot not equal to 4: slots 0 and 2 get ownLabel, slots 1 and 3
	 * otherLabel, and the last ScoreCard argument is 1 for a hand and 2 for the crib. ownLabel and
	 * otherLabel swap between host and guest. When no slot is left, a win ends the game; otherwise
	 * a new round starts.
	 */
	public final void showFirstCut() {
		GameSession session = this.gameState;
		try {
			int[] order = this.turnOrder;
			int first = order[0];
			int second = order[1];
			int third = order[2];
			int areaWidth = GameUtils.screenWidth;
			int areaHeight = GameUtils.screenHeight;
			String ownLabel;
			String otherLabel;
			if (session.isHost) {
				ownLabel = GameUtils.appContext.getString(2131624465);
				otherLabel = GameUtils.appContext.getString(2131624373);
			} else {
				ownLabel = GameUtils.appContext.getString(2131624373);
				otherLabel = GameUtils.appContext.getString(2131624465);
			}

			for (int i = 0; i < this.turnOrder.length; i++) {
				int slot = this.turnOrder[i];
				if (4 != slot) {
					if (1 == slot) {
						(this.actionButton = new ScoreCard(otherLabel, areaWidth, areaHeight, session.playerHands[i], this.owner, 1)).show();
						return;
					}
					if (slot == 0) {
						(this.actionButton = new ScoreCard(ownLabel, areaWidth, areaHeight, session.playerHands[i], this.owner, 1)).show();
						return;
					}
					if (3 == slot) {
						(this.actionButton = new ScoreCard(otherLabel, areaWidth, areaHeight, session.playerHands[i], this.owner, 2)).show();
						return;
					}
					if (2 == slot) {
						(this.actionButton = new ScoreCard(ownLabel, areaWidth, areaHeight, session.playerHands[i], this.owner, 2)).show();
						return;
					}
				}
			}

			this.actionButton = null;
			if (hasWon(0)) {
				reportRoundEnd(0, 1);
				return;
			}
			if (hasWon(1)) {
				reportRoundEnd(1, 1);
				return;
			}
			startNewRound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Analytics are logged only by the host, and only for reason 1. A margin of 61 or more is a
	 * double skunk and 31 to 60 a skunk, so 121 to 85 gives 36, a skunk. The host owns pegCount
	 * and wins as player 0; the guest owns cribScore and wins as player 1.
	 */
	public final void reportRoundEnd(int winner, int reason) {
		GameSession session = this.gameState;
		int matchType;
		boolean host;
		try {
			matchType = AppGlobals.getMultiGameType();
			host = session.isHost;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		GameView context = this.owner;
		try {
			boolean playerWon = true;
			if (host && 1 == reason) {
				if (matchType == 0) {
					PurchaseCallbacks helper = context.activity.analyticsHelper;
					try {
						Bundle bundle = new Bundle();
						bundle.putString("item_name", "multi_game_over");
						((FirebaseAnalytics) helper.owner).logEvent("view_item", bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					PurchaseCallbacks helper = context.activity.analyticsHelper;
					try {
						Bundle bundle = new Bundle();
						bundle.putString("item_name", "rnd_mult_over_P1");
						((FirebaseAnalytics) helper.owner).logEvent("view_item", bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			int winnerScore;
			int loserScore;
			if (winner == 0) {
				GameState state = session.localState;
				winnerScore = state.pegCount;
				loserScore = state.cribScore;
			} else {
				GameState state = session.localState;
				winnerScore = state.cribScore;
				loserScore = state.pegCount;
			}
			int margin = winnerScore - loserScore;
			boolean doubleSkunk;
			boolean skunk;
			if (margin >= 61) {
				doubleSkunk = true;
				skunk = false;
			} else if (margin >= 31) {
				skunk = true;
				doubleSkunk = false;
			} else {
				doubleSkunk = false;
				skunk = false;
			}

			int ownScore;
			int otherScore;
			if (session.isHost) {
				GameState state = session.localState;
				ownScore = state.pegCount;
				otherScore = state.cribScore;
				if (winner != 0) {
					playerWon = false;
				}
			} else {
				GameState state = session.localState;
				ownScore = state.cribScore;
				otherScore = state.pegCount;
				if (1 != winner) {
					playerWon = false;
				}
			}
			session.recordMatchResult(playerWon, doubleSkunk, skunk);
			context.activity.runOnUiThread(new StatsDialogTask(this, winner, matchType, reason, ownScore, otherScore));
			setTurnMode(3);
			session.cancelTimeout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the side whose turn it is awards the 2 points, using the dealer field as the player
	 * index. The banner shows on both sides.
	 */
	public final void onRoundFinished() {
		GameSession session = this.gameState;
		// A jack as starter card scores two for the dealer
		if (11 == session.localState.deck.rank || 11 == session.remoteState.deck.rank) {
			session.isRoundWon();
			showHeelsBanner();
			if (session.isWaitingTurn) {
				scorePlay(session.localState.dealer, 2);
			}
		}
	}

	/**
	 * The side whose turn it is takes the dealer and a copy of the new starter from the remote
	 * state. Both sides start an empty pile and history. dealerIndex 3 makes finishScoring use the
	 * discard layout.
	 */
	public final void startNewRound() {
		GameSession session = this.gameState;
		GameView context = this.owner;
		try {
			if (session.isWaitingTurn) {
				session.adoptRemoteState();
				GameState local = session.localState;
				GameState remote = session.remoteState;
				local.dealer = remote.dealer;
				local.deck = new Card(remote.deck, context.activity);
			}
			session.localState.settings = new PegTrack(context.activity, true);
			session.localState.history = new Vector<>();
			session.localState.dealerIndex = 3;
			dealCards();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startShowPhase() {
		try {
			if (4 != this.gameState.localState.phase) {
				return;
			}
			setTurnMode(2);
			showFirstCut();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a toast while the opponent's name is unknown. Unlike most methods here, it rethrows
	 * exceptions wrapped in RuntimeException.
	 */
	public final void shareResult() {
		try {
			String busyMessage = GameUtils.appContext.getString(2131624252);
			GameSession session = this.gameState;
			String name = session.p1Name;
			if (name == null) {
				GameUtils.showToast(busyMessage);
				return;
			}
			new InfoDialog(this.owner.activity, name, session.p1IconId, session.opponentWins, session.opponentLosses).show();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Moves the player badge from state 1 to 2 once 5 s have passed since dealTime, but only while
	 * dealAnimating is set and it is this side's turn.
	 */
	public final void updateTimer(long now) {
		try {
			if (this.dealAnimating && this.gameState.isWaitingTurn) {
				AnimatedButton badge = this.playerBadge;
				if (1 == badge.state && this.dealTime + 5000L < now) {
					badge.setState(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The draw order sets the layering: table and badges first, then the crib, deck, scores and
	 * status, then the pegs and the phase's cards. Banners, menu panel and overlays come next,
	 * with the countdown bar on top. Phase 4 draws the previous state, so the finished round stays
	 * visible.
	 */
	public final void drawScreen(Canvas canvas) {
		GameView context = this.owner;
		GameSession session = this.gameState;
		try {
			GameUtils.drawBackground(canvas);
			GameUtils.drawTable(canvas);
			GameUtils.drawPlayerFrame(canvas, context.activity.gameState.modeValue);
			drawBadges(canvas);
			try {
				Rect menu = this.deckRect;
				canvas.drawBitmap(GameUtils.menuButtonBitmap, menu.left, menu.top, GameUtils.bitmapPaint);
				canvas.drawBitmap(GameUtils.menuButtonIcon, menu.left, menu.top, GameUtils.bitmapPaint);
			} catch (Exception e) {
				e.printStackTrace();
			}

			GameState state = session.localState;
			int phase = state.phase;
			if (5 != phase) {
				if (4 == phase) {
					drawPile(canvas, session.previousState.hand);
				} else {
					drawPile(canvas, state.hand);
				}
			}
			if (5 != session.localState.phase) {
				drawDeckStacks(canvas);
			}

			boolean reviewing = 4 == session.localState.phase;
			GameUtils.drawCenteredText(canvas, "" + session.getPegScore(reviewing), 0);
			GameUtils.drawCenteredText(canvas, "" + session.getOpponentPegScore(reviewing), 1);

			try {
				GameUtils.drawStatusBar(canvas);
				if (this.messageVisible) {
					String text = this.message;
					if (text != null && text.trim().length() > 0) {
						GameUtils.drawStatusText(canvas, this.message);
					}
				} else {
					String text = this.statusText;
					if (text != null && text.trim().length() > 0) {
						GameUtils.drawStatusText(canvas, this.statusText);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			drawScoreMarkers(canvas);

			int currentPhase = session.localState.phase;
			if (5 == currentPhase) {
				for (int i = 0; i < this.deckCards.length; i++) {
					this.deckCards[i].draw(canvas);
				}
			} else if (currentPhase == 0) {
				session.opponentBoard().hand.drawCards(canvas);
				session.currentPlayerHand().drawCards(canvas);
				if (session.currentPlayerHand().hasSelectedPair()) {
					if (session.isWaitingTurn) {
						this.confirmButton.label = context.activity.getString(2131624332);
					} else {
						this.confirmButton.label = context.activity.getString(2131624446);
					}
					this.confirmButton.draw(canvas, this.confirmTapped);
				} else {
					CardHand hand = session.currentPlayerHand();
					boolean hasSelection = hand.selectedA >= 0 || hand.selectedB >= 0;
					if (!hasSelection && !this.cutPending && !session.isPlayer1Winner()) {
						this.drawButton.draw(canvas, this.drawPressed);
					}
				}
				try {
					if (this.cutAnimating) {
						Card flying1 = this.flyCard1;
						if (flying1 != null) {
							flying1.draw(canvas);
						}
						Card flying2 = this.flyCard2;
						if (flying2 != null) {
							flying2.draw(canvas);
						}
					}
					if (this.cutPending) {
						Card first = this.cutCard1;
						if (first != null) {
							first.draw(canvas);
						}
						Card second = this.cutCard2;
						if (second != null) {
							second.draw(canvas);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (1 == currentPhase) {
				session.opponentHand().drawCards(canvas);
				session.currentPlayerCrib().drawCards(canvas);
				if (this.waitingForPlayer) {
					this.cancelButton.draw(canvas, this.drawPending);
				}
				int playX = drawCaptured(canvas, session.localState);
				session.localState.settings.draw(canvas, playX, this.infoY);
				if (this.cardInFlightActive) {
					this.playedCard.draw(canvas);
				}
				if (this.opponentCardInFlight) {
					this.opponentPlayedCard.draw(canvas);
				}
				drawLog(canvas);
				if (this.popupVisible) {
					GameUtils.drawGo(canvas, GameUtils.centerX - (GameUtils.markerWidth >> 1), this.tableY);
				}
				if (this.showRoundBanner) {
					GameUtils.drawGo(canvas, GameUtils.centerX - (GameUtils.markerWidth >> 1), this.boardBottom);
				}
			} else if (4 == currentPhase) {
				GameState snapshot = session.previousState;
				boolean host = session.isHost;
				ComputerPlayer own = host ? snapshot.player1 : snapshot.player2;
				(host ? snapshot.player2 : snapshot.player1).board.drawCards(canvas);
				own.board.drawCards(canvas);
				int playX = drawCaptured(canvas, session.previousState);
				session.previousState.settings.draw(canvas, playX, this.infoY);
				drawLog(canvas);
			} else if (2 == currentPhase) {
				ScoreCard card = this.actionButton;
				if (card != null) {
					card.draw(canvas);
				}
			}

			try {
				if (this.showBanner2) {
					if (session.isRoundWon()) {
						GameUtils.drawNibs(canvas, GameUtils.centerX - (GameUtils.markerWidth >> 1), this.boardBottom);
					} else {
						GameUtils.drawNibs(canvas, GameUtils.centerX - (GameUtils.markerWidth >> 1), this.tableY);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (this.ignoreTouches) {
				this.menuPanel.draw(canvas);
			}
			CardAnimation animationA = this.overlayA;
			if (animationA != null) {
				animationA.draw(canvas);
			}
			CardAnimation animationB = this.overlayB;
			if (animationB != null) {
				animationB.draw(canvas);
			}
			if (this.countdownActive) {
				canvas.drawRect(this.countdownRect, this.blackPaint);
				GameUtils.drawCenteredText(canvas, this.countdownText, this.countdownRect, this.whitePaint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The overlay is drawn only over a crib that has cards.
	 */
	public final void drawPile(Canvas canvas, CardHand pile) {
		try {
			if (pile != null && pile.cardCount > 0) {
				pile.drawCards(canvas);
				Bitmap overlay = GameUtils.cribOverlay;
				Rect area = this.cardRect;
				canvas.drawBitmap(overlay, area.left, area.top, GameUtils.bitmapPaint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts at x 10 and steps by each row's width plus 40, the same steps as totalCardsWidth. It
	 * returns the x where the current pile is drawn.
	 */
	public final int drawCaptured(Canvas canvas, GameState state) {
		int x = 10;
		try {
			if (state.history != null) {
				for (int i = 0; i < state.history.size(); i++) {
					PegTrack play = (PegTrack) state.history.elementAt(i);
					play.setCompact(false);
					play.draw(canvas, x, this.infoY);
					x += play.getRowWidth() + 40;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;
	}

	public final void drawLog(Canvas canvas) {
		try {
			if (this.showLog1) {
				Vector lines = this.log1Lines;
				int size = lines.size();
				int i = 0;
				while (i < size) {
					String text = (String) lines.elementAt(i);
					Rect area = GameUtils.labelRect;
					int right = area.right;
					int top = area.top;
					i++;
					// i is incremented before use, so the first line sits one lineHeight above the
					// rect's top and later lines stack upward.
					GameUtils.drawLabel(canvas, right, top - GameUtils.lineHeight * i, false, text);
				}
			}
			if (!this.showLog2) {
				return;
			}
			Vector lines = this.log2Lines;
			int size = lines.size();
			int i = 0;
			while (i < size) {
				String text = (String) lines.elementAt(i);
				int textWidth = GameUtils.textWidth(text);
				Rect area = GameUtils.rightSlotRect;
				// Opponent lines end at the right slot's left edge.
				int left = area.left - textWidth;
				int top = area.top;
				i++;
				GameUtils.drawLabel(canvas, left, top - GameUtils.lineHeight * i, false, text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each player has a front peg on the current score and a back peg on the previous one. A score
	 * of 0 puts both pegs on the start holes, and 121 or more puts both on the finish point.
	 * Otherwise the front peg uses hole score - 1 from the table, and a previous score of 0 leaves
	 * the back peg on the second start hole. The host's own pegs read the pegCount fields, the
	 * guest's the cribScore fields.
	 */
	public final void drawScoreMarkers(Canvas canvas) {
		GameSession session = this.gameState;
		try {
			int boardLeft = GameUtils.boardLeftX;
			int boardTop = GameUtils.boardTop;
			int[] playerStartX = GameUtils.layoutXOffsets4;
			int firstStartX = playerStartX[0];
			int secondStartX = playerStartX[1];
			int[] playerStartY = GameUtils.layoutYOffsets4;
			int firstStartY = playerStartY[0];
			int secondStartY = playerStartY[1];
			int[] opponentStartX = GameUtils.layoutWidths4;
			int opponentFirstStartX = opponentStartX[0];
			int opponentSecondStartX = opponentStartX[1];
			int[] opponentStartY = GameUtils.layoutHeights4;
			int opponentFirstStartY = opponentStartY[0];
			int opponentSecondStartY = opponentStartY[1];

			boolean reviewing = 4 == session.localState.phase;

			int score = session.getPegScore(reviewing);
			int previous;
			if (session.isHost) {
				if (reviewing) {
					previous = session.localState.pegCountPrevSaved;
				} else {
					previous = session.localState.pegCountPrev;
				}
			} else if (reviewing) {
				previous = session.localState.cribScorePrevSaved;
			} else {
				previous = session.localState.cribScorePrev;
			}

			int backX;
			int backY;
			int frontX;
			int frontY;
			if (score == 0) {
				int offsetX = GameUtils.pegOffsetX;
				backX = firstStartX + boardLeft - offsetX;
				int offsetY = GameUtils.pegOffsetY;
				backY = firstStartY + boardTop - offsetY;
				frontX = secondStartX + boardLeft - offsetX;
				frontY = secondStartY + boardTop - offsetY;
			} else if (score >= 121) {
				backX = GameUtils.handSpacing + boardLeft - GameUtils.pegOffsetX + 1;
				backY = GameUtils.handOffset + boardTop - GameUtils.pegOffsetY;
				frontX = backX;
				frontY = backY;
			} else {
				int[] holeX = GameUtils.angleTable;
				int hole = score - 1;
				int offsetX = GameUtils.pegOffsetX;
				frontX = boardLeft + holeX[hole] - offsetX + 1;
				int[] holeY = GameUtils.radiusTable;
				int offsetY = GameUtils.pegOffsetY;
				frontY = holeY[hole] + boardTop - offsetY;
				if (previous == 0) {
					backX = secondStartX + boardLeft - offsetX;
					backY = secondStartY + boardTop - offsetY;
				} else {
					int previousHole = previous - 1;
					backX = holeX[previousHole] + boardLeft - offsetX + 1;
					backY = holeY[previousHole] + boardTop - offsetY;
				}
			}

			int opponentScore = session.getOpponentPegScore(reviewing);
			int opponentPrevious;
			if (session.isHost) {
				if (reviewing) {
					opponentPrevious = session.localState.cribScorePrevSaved;
				} else {
					opponentPrevious = session.localState.cribScorePrev;
				}
			} else if (reviewing) {
				opponentPrevious = session.localState.pegCountPrevSaved;
			} else {
				opponentPrevious = session.localState.pegCountPrev;
			}

			int opponentBackX;
			int opponentBackY;
			int opponentFrontX;
			int opponentFrontY;
			if (opponentScore == 0) {
				int offsetX = GameUtils.pegOffsetX;
				opponentBackX = opponentFirstStartX + boardLeft - offsetX;
				int offsetY = GameUtils.pegOffsetY;
				opponentBackY = opponentFirstStartY + boardTop - offsetY;
				opponentFrontX = boardLeft + opponentSecondStartX - offsetX;
				opponentFrontY = boardTop + opponentSecondStartY - offsetY;
			} else if (opponentScore >= 121) {
				opponentBackX = boardLeft + GameUtils.handSpacing - GameUtils.pegOffsetX;
				opponentBackY = boardTop + GameUtils.handOffset - GameUtils.pegOffsetY;
				opponentFrontX = opponentBackX;
				opponentFrontY = opponentBackY;
			} else {
				int[] holeX = GameUtils.angleTableAlt;
				int hole = opponentScore - 1;
				int offsetX = GameUtils.pegOffsetX;
				opponentFrontX = holeX[hole] + boardLeft - offsetX;
				int[] holeY = GameUtils.radiusTableAlt;
				int offsetY = GameUtils.pegOffsetY;
				opponentFrontY = holeY[hole] + boardTop - offsetY;
				int backTop;
				if (opponentPrevious == 0) {
					opponentBackX = boardLeft + opponentSecondStartX - offsetX;
					backTop = boardTop + opponentSecondStartY;
				} else {
					int previousHole = opponentPrevious - 1;
					opponentBackX = boardLeft + holeX[previousHole] - offsetX;
					backTop = boardTop + holeY[previousHole];
				}
				opponentBackY = backTop - offsetY;
			}

			SlotSpec[] pegs = new SlotSpec[4];
			pegs[0] = new SlotSpec(0, frontX, frontY);
			pegs[1] = new SlotSpec(1, backX, backY);
			pegs[2] = new SlotSpec(2, opponentFrontX, opponentFrontY);
			pegs[3] = new SlotSpec(3, opponentBackX, opponentBackY);

			// Sort by y, then by x for equal y, so pegs are drawn back to front
			for (int pass = 0; pass < 4; pass++) {
				for (int j = 1; j < 4 - pass; j++) {
					int previousIndex = j - 1;
					SlotSpec left = pegs[previousIndex];
					int leftY = left.y;
					SlotSpec right = pegs[j];
					if (leftY > right.y) {
						pegs[previousIndex] = right;
						pegs[j] = left;
					}
				}
			}
			for (int pass = 0; pass < 4; pass++) {
				for (int j = 1; j < 4 - pass; j++) {
					int previousIndex = j - 1;
					SlotSpec left = pegs[previousIndex];
					int leftY = left.y;
					SlotSpec right = pegs[j];
					if (leftY == right.y && left.x > right.x) {
						pegs[previousIndex] = right;
						pegs[j] = left;
					}
				}
			}
			for (int i = 0; i < 4; i++) {
				SlotSpec peg = pegs[i];
				int index = peg.kind;
				// Pegs 0 and 1 belong to the local player and use style 1; pegs 2 and 3 belong to
				// the opponent and use style 2.
				if (index != 2 && index != 3) {
					GameUtils.drawPeg(canvas, 1, peg.x, peg.y);
				} else {
					GameUtils.drawPeg(canvas, 2, peg.x, peg.y);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void drawBadges(Canvas canvas) {
		GameSession session = this.gameState;
		try {
			GameState state = session.localState;
			int phase = state.phase;
			AnimatedButton player = this.playerBadge;
			AnimatedButton opponent = this.opponentBadge;
			// Only during play, after both discards are in, does one badge get a flag: the second
			// argument for the player on this side's turn, the third for the opponent otherwise.
			if (phase != 1) {
				opponent.draw(canvas, false, false);
				player.draw(canvas, false, false);
				return;
			}
			if (!(state.isDealt && state.isCounting)) {
				opponent.draw(canvas, false, false);
				player.draw(canvas, false, false);
				return;
			}
			if (session.isWaitingTurn) {
				opponent.draw(canvas, false, false);
				player.draw(canvas, true, false);
				return;
			}
			opponent.draw(canvas, false, true);
			player.draw(canvas, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void drawDeckStacks(Canvas canvas) {
		GameSession session = this.gameState;
		try {
			// Draws two backs 3 px apart, plus a third in phase 0, and the starter card on top.
			GameUtils.drawCardBack(canvas, this.cardX, this.cardY, false);
			GameUtils.drawCardBack(canvas, this.cardX + 3, this.cardY + 3, false);
			if (session.localState.phase == 0) {
				GameUtils.drawCardBack(canvas, this.cardX + 6, this.cardY + 6, false);
			}
			GameState state = session.localState;
			if (4 == state.phase) {
				session.previousState.deck.draw(canvas);
			} else {
				state.deck.draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
