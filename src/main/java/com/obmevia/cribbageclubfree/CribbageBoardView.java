/*
 * Lets the player build a five-card hand by tapping cards in a four-by-thirteen grid, and shows
 * that hand's cribbage score. onTouch tracks button presses and passes each release to tryPlace.
 * tryPlace moves a tapped grid card into the next free slot of flying, or sends a tapped picked
 * card back through removeCard. filled marks the grid cards that are picked and placedCount counts
 * them; computeCount sets pendingCount and scoreResult once placedCount reaches five, and
 * removeCard resets pendingCount to -1. draw renders this shared state, and tick, depending on
 * mode, offers an ad or submits the score.
 */
package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Lets the player pick five cards from the deck and shows the score of that hand.
 */
public final class CribbageBoardView {
	public GameView game;
	public int mode;
	public long lastActionTime;
	public int hintCount;

	public Point positions[][];
	/**
	 * filled[suit][rank - 1] is true while that grid card sits in flying; the grid card stays in
	 * cards and is just not drawn.
	 */
	public boolean filled[][];
	public Card cards[][], flying[];

	/**
	 * pendingCount is -1 whenever no score is ready; draw shows the score and its breakdown only
	 * when it is zero or more.
	 */
	public int placedCount = 0, pendingCount = -1, margin, labelOffset, baseY, handX, stepX;

	public boolean undoPressed = false, hintPressed = false, soundOn = false;
	public Rect hintRect, undoRect, infoRect, soundRect;
	public ScoreCounter scoreResult;

	public final void onTouch(MotionEvent event) {
		try {
			int eventX = (int) event.getX();
			int eventY = (int) event.getY();
			Rect hRect = hintRect, uRect = undoRect;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (uRect.contains(eventX, eventY))
					undoPressed = true;
				else if (hRect.contains(eventX, eventY))
					hintPressed = true;
			}

			// Down and move only set the pressed flags used to draw the buttons, so a move off a
			// button drops its highlight; any action waits for the finger to lift.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (uRect.contains(eventX, eventY))
					undoPressed = true;
				else
					undoPressed = false;

				if (hRect.contains(eventX, eventY))
					hintPressed = true;
				else
					hintPressed = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (undoRect.contains(eventX, eventY))
					game.activity.onBackPressed();
				else if (hRect.contains(eventX, eventY)) {
					// Put all picked cards back into the deck
					for (int i = 0; i < flying.length; ++i)
						if (flying[i] != null)
							removeCard(i);
				} else if (soundRect.contains(eventX, eventY)) {
					// soundOn is the crib check box (labelled by infoRect): set, the five cards are
					// scored as a crib, where a four-card flush counts nothing.
					// Re-score, because the flag passed to the hand depends on soundOn.
					soundOn = !soundOn;
					computeCount();
				}

				// tryPlace runs on every release, even one that just hit a button, and the flags
				// are cleared afterwards so no button stays drawn as pressed.
				tryPlace(eventX, eventY);

				undoPressed = false;
				hintPressed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Logic for drawing and labeling the hand.
	public final void draw(Canvas canvas) {
		try {
			GameUtils.drawBackground(canvas);

			Card f[] = flying;
			int i;
			Card aCard, fCard;

			// The first pass draws the unpicked grid cards, and the second draws again any grid
			// card still animating, such as one flying back from removeCard, so it shows over the
			// grid; picked cards are drawn last, on top.
			for (i = 0; i < 4; i++) {
				for (int j = 1; j < 14; j++) {
					aCard = cards[i][j - 1];
					if (!filled[i][j - 1])
						aCard.draw(canvas);
				}
			}

			for (i = 0; i < 4; i++) {
				for (int j = 1; j < 14; j++) {
					aCard = cards[i][j - 1];
					if (!aCard.isAtTarget())
						aCard.draw(canvas);
				}
			}

			for (i = 0; i < f.length; i++) {
				fCard = f[i];
				if (fCard != null)
					fCard.draw(canvas);
			}

			String whatWasPlayed;
			Context context = GameUtils.appContext;

			if (pendingCount >= 0) {
				int playedTotalPosY = baseY + GameUtils.STACK_GAP + labelOffset;
				whatWasPlayed = game.activity.getString(R.string.what_is_played, pendingCount);
				if (soundOn)
					whatWasPlayed = game.activity.getString(R.string.crib_scores, pendingCount);

				// The score label moves down to the undo button's bottom edge when that edge lies
				// lower, so the two never overlap.
				if (undoRect.bottom > playedTotalPosY) {
					playedTotalPosY = undoRect.bottom;
				}

				GameUtils.drawLabel(canvas, playedTotalPosY, labelOffset,
									whatWasPlayed);

				GameUtils.drawStatLines(canvas, playedTotalPosY, margin,
											scoreResult);
			}

			if (placedCount == 0)
				GameUtils.drawLabel(canvas, baseY + margin, margin,
									context.getString(R.string.select_five_cards));
			else
				// If four cards are placed and the fifth slot is still empty
				if (4 == placedCount && null == flying[4])
					GameUtils.drawLabel(canvas, baseY + GameUtils.STACK_GAP + margin,
										margin, context.getString(R.string.add_start_card));

			GameUtils.drawButton(canvas, undoRect, context.getString(R.string.undo), undoPressed);
			GameUtils.drawButton(canvas, hintRect, context.getString(R.string.clear), hintPressed);
			GameUtils.drawBorderedRect(canvas, soundRect, !soundOn);
			GameUtils.drawCenteredText(canvas, context.getString(soundOn ? R.string.calc_crib : R.string.calc_hand), infoRect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void tryPlace(int eventX, int eventY) {
		Card f[] = flying, card;
		int i;

		// Finds the first empty slot; when every slot is full, i becomes -1 and the grid is
		// skipped, so only a tap on a picked card can act.
		for(i = 0; i < flying.length; ++i)
			if(flying[i] == null)
				break;
		if (i >= f.length)
			i = -1;
		else {
			for (int j = 0; j <= 3; ++j) {
				// Ranks are scanned from 13 down while draw paints them from 1 up, so where grid
				// cards overlap, the card drawn on top takes the tap.
				for (int k = 13; k > 0; --k) {
					card = cards[j][k - 1];
					if (!filled[j][k - 1] && card.contains(eventX, eventY)) {
						filled[j][k - 1] = true;
						f[i] = new Card(card.suit, card.rank, game.activity);
						f[i].setHighlighted(true);
						f[i].setPosition((int) card.drawX, (int) card.drawY, true);
						final Card newCard = f[i];

						int beginX = (int) card.drawX;
						int beginY = (int) card.drawY;
						// Slot i lands at handX plus i card spacings; for example, the third pick
						// (i = 2) goes to handX + 2 * cardSpacing on row baseY.
						int endX = i * GameUtils.cardSpacing + handX;
						int endY = baseY;

						long startTime = System.currentTimeMillis();
						newCard.moveTo(beginX, beginY, endX, endY, startTime, true);
						if (5 == ++placedCount)
							computeCount();
						// The move has been made, so return.
						return;
					}
				}
			}
		}

		// No grid card was taken, so this checks whether the tap hit a picked card; if the loop
		// ends without a hit, i equals f.length and nothing is removed.
		card_loop : for (i = 0; i < f.length; i++) {
			card = f[i];
			if (card != null) {
				if (card.contains(eventX, eventY))
					break card_loop;
			}
		}

		if (i < f.length)
			removeCard(i);
	}

	// Runs when the calculator is left (MainActivity.onBackPressed): offers an ad after a pause in
	// mode 1, submits the counted score to the travel board in mode 2
	public final void tick() {
		TravelBoardView scoreScreen;

		// Mode 1 offers an ad only after more than 5000 ms since lastActionTime, and only while
		// hintCount is below 3.
		if (1 == mode) {
			if (System.currentTimeMillis() - lastActionTime > 5000
					&& hintCount < 3 && game.activity.adManager != null && game.activity.adManager.loaded) {
				game.activity.showAdForAction(2);
				++hintCount;
			}
		} else if (2 == mode) {
			scoreScreen = game.scoreScreen;
			if (pendingCount >= 0) {
				int index = scoreScreen.selectedIndex;
				// Zeroing the entry first makes the selected count equal this hand's score instead
				// of adding it to an older value.
				scoreScreen.counts[index] = 0;
				scoreScreen.addToCount(index, pendingCount);
			}
			Card f[] = flying;
			for (int i = 0; i < f.length; i++)
				if (f[i] != null)
					removeCard(i);
		}
	}

	public final void computeCount() {
		Card f[] = flying;
		if (f == null || placedCount < 5)
			return;

		// The fourth argument is 1 for a hand and 0 for a crib; each card is copied into a new
		// Card rather than handing the animated picked cards to the hand.
		CardHand hand = new CardHand(0, 0, false, !soundOn ? 1 : 0, game.activity);
		for (int i = 0; i < f.length; i++)
			hand.addCard(new Card(f[i], game.activity));

		pendingCount = hand.scoreTotal();
		scoreResult = hand.scoreHandResult();
	}

	public final void removeCard(int index) {
		Card f[] = flying;
		try {
			Card card = f[index];
			if (card == null)
				return;
			// The grid is indexed by suit, then rank - 1, so ranks run from 1 to 13.
			filled[card.suit][card.rank - 1] = false;

			Card destCard = cards[card.suit][card.rank - 1];
			// The slot position is read before setPosition puts the grid card at the picked card's
			// spot; the card then animates home from there.
			int endX = (int) destCard.drawX;
			int endY = (int) destCard.drawY;

			destCard.setPosition((int) card.drawX, (int) card.drawY, true);
			long startTime = System.currentTimeMillis();
			destCard.moveTo((int) card.drawX, (int) card.drawY, endX, endY, startTime, true);
			f[index] = null;
			// Any change to the hand clears the score, so the label is hidden until five cards are
			// picked again.
			pendingCount = -1;
			--placedCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
