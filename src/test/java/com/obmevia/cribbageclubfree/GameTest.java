package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A single-player game against the computer, driven from the main menu with touches on the game
 * view at the screens' own rects: Play, the new-game options (state 7), the cut for first deal
 * (state 4) and the game screen (state 3) through deals, discards, pegging and counting to 121.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTestBase {
    private Canvas canvas;
    private int tips;

    /** Lets game time pass: the game loop ticks every 100 ms and draws every tenth tick. */
    private void run(int ticks) {
        if (canvas == null) {
            canvas = new Canvas(Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888));
        }
        for (int i = 0; i < ticks; i++) {
            later(100);
            view.tick();
            if (i % 10 == 0) {
                view.draw(canvas);
            }
        }
    }

    /**
     * The game times its turns, toasts and deals by the wall clock, and its card moves by the main
     * looper: runs the loop until the condition holds or 30 s of real time have passed.
     */
    private boolean runUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(1);
        }
        return true;
    }

    private void tapCard(Card card) {
        tap((int) card.posX + card.cardWidth / 2, (int) card.posY + card.cardHeight / 2);
    }

    /** Main menu Play, OK on the new-game options, then the cut for first deal. */
    private void startNewGame() {
        openOptions();
        cutForDeal();
    }

    /** Main menu Play: the new-game options (state 7), drawn once so that its toggles take taps. */
    private void openOptions() {
        tap((Rect) view.titleScreen.menuItems[0].bounds);
        if (view.appState == 1) {
            // a game in progress is offered first: Cancel starts a new one
            ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
            idle();
        }
        assertEquals(7, view.appState);
        run(1);
    }

    /** OK on the new-game options, then the cut for first deal: the low card deals, as the cut says. */
    private void cutForDeal() {
        tap(view.helpScreen.okRect);
        assertEquals(4, view.appState);
        PlayField cut = view.modeScreen;
        do {
            while (view.dialogVisible) {
                tap(view.dialog.buttonRect);
            }
            cut.reset();
            tap(cut.bounds);
            tap(cut.bounds);
            assertEquals("a tap while the cut moves waits for it", 4, view.appState);
            run(40);
        } while (cut.gameOver); // a tie cuts again
        assertTrue(cut.resolved);
        boolean youDeal = cut.cardTwo.rank < cut.cardOne.rank;
        Recorder screen = new Recorder();
        cut.draw(screen);
        String said = screen.texts.toString();
        assertTrue(said, said.contains(youDeal ? "you deal" : GameUtils.opponentNames[GameUtils.difficultyIndex] + " deals"));
        tap(GameUtils.centerX, GameUtils.centerY);
        assertEquals(3, view.appState);
        assertEquals("the low card deals", youDeal ? 0 : 1, GameUtils.dealer);
    }

    /** A canvas that keeps the texts drawn on it and where the toggles' "on" marker is drawn. */
    private static class Recorder extends Canvas {
        final StringBuilder texts = new StringBuilder();
        final List<Rect> on = new ArrayList<>();

        Recorder() {
            super(Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.append(text).append('\n');
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            if (bitmap == GameUtils.toggleOnBitmap) {
                on.add(new Rect((int) left, (int) top, (int) left + bitmap.getWidth(), (int) top + bitmap.getHeight()));
            }
        }
    }

    /**
     * One move of the human player as the screen asks for it: raise two cards and press the crib
     * button, play a card that fits the count, tap to count, confirm each count. Returns false
     * while the computer or an animation has the turn.
     */
    private boolean humanMove() {
        GameScreen screen = view.selectScreen;
        if (view.dialogVisible) {
            tips++;
            tap(view.dialog.buttonRect);
            return true;
        }
        switch (GameUtils.phase) {
            case 0: {
                CardHand hand = GameUtils.humanPlayer.hand;
                if (screen.cardsFlying || hand.cardCount < 6) {
                    return false;
                }
                if (hand.hasSelectedPair()) {
                    tap(screen.cutButtonRect);
                } else {
                    tapCard(hand.getCard(hand.selectedA >= 0 ? 1 : 0));
                }
                return true;
            }
            case 1: {
                if (GameUtils.turnState != 0 || screen.humanCardMoving || screen.aiCardMoving) {
                    return false;
                }
                CardHand board = GameUtils.humanPlayer.board;
                for (int i = 0; i < board.cardCount; i++) {
                    Card card = board.getCard(i);
                    if (GameUtils.currentTrack.score + Math.min(10, card.rank) <= 31) {
                        tapCard(card);
                        return true;
                    }
                }
                return false;
            }
            case 4:
                tap(GameUtils.centerX, GameUtils.centerY);
                return true;
            case 2: {
                CountScreen popup = screen.popup;
                if (popup == null) {
                    return false;
                }
                tap(popup.dialogVisible ? popup.dialog.buttonRect : popup.actionRect);
                return true;
            }
            default:
                return false;
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAWholeGameAgainstTheComputer() throws Exception {
        start();
        startNewGame();
        int difficulty = GameUtils.difficultyIndex;
        // the statistics before this game (an earlier test's game stays in memory)
        int[] before = {GameUtils.statsA[difficulty], GameUtils.statsB[difficulty], GameUtils.statsC[difficulty]};
        GameScreen screen = view.selectScreen;
        // the tips, as the Settings dialog turns them on: each one pauses the game until OK
        GameUtils.showHints = true;
        for (int i = 0; i < 1000 && (GameUtils.phase != 0 || GameUtils.humanPlayer.hand.cardCount < 6 || view.dialogVisible); i++) {
            if (view.dialogVisible) {
                tap(view.dialog.buttonRect);
            }
            run(1);
        }
        // the pause menu opens on the menu icon and Cancel closes it
        tap(screen.menuRect);
        assertTrue(screen.dragActive);
        tap((Rect) ((MenuButton[]) screen.dragHelper.buttons)[2].bounds);
        assertTrue(!screen.dragActive);
        // Sort orders the hand by rank
        tap(screen.sortButtonRect);
        run(5);
        CardHand hand = GameUtils.humanPlayer.hand;
        for (int i = 1; i < hand.cardCount; i++) {
            assertTrue(cards(hand), hand.getCard(i - 1).rank <= hand.getCard(i).rank);
        }
        long end = System.currentTimeMillis() + 360000;
        while (GameUtils.phase != 3 && System.currentTimeMillis() < end) {
            humanMove();
            run(1);
        }
        assertTrue("tips shown along the game", tips > 0);
        assertEquals("the game ends when one side reaches 121", 121, Math.max(GameUtils.scores[0], GameUtils.scores[1]));
        run(5);
        Dialog over = ShadowDialog.getLatestDialog();
        assertNotNull("game-over dialog", over);
        boolean won = GameUtils.scores[0] == 121;
        String expected = won ? activity.getString(2131624497)
                : activity.getString(2131624462, GameUtils.opponentNames[difficulty]);
        assertEquals(expected, text(over, 2131231645));
        // the summary shows the game's best hands
        assertTrue(Math.max(Integer.parseInt(text(over, 2131231627)), Integer.parseInt(text(over, 2131231628))) > 0);
        // each row under the label of what it shows: the final scores, the best pegging round of each side
        assertEquals("Final score", text(over, 2131231699));
        assertEquals("Best pegging round", text(over, 2131231632));
        assertTrue(Math.max(Integer.parseInt(text(over, 2131231630)), Integer.parseInt(text(over, 2131231631))) > 0);
        assertEquals("Best hand", text(over, 2131231629));
        assertEquals("Best crib", text(over, 2131231626));
        assertEquals("the tab's word on one line", 1, ((TextView) over.findViewById(R.id.tabchoice2)).getLineCount());
        // games played, won and lost per opponent, in nbcri_stats_3
        try (DataInputStream in = new DataInputStream(activity.openFileInput("nbcri_stats_3"))) {
            int[] stats = new int[9];
            for (int kind = 0; kind < 3; kind++) {
                for (int opponent = 0; opponent < 3; opponent++) {
                    int value = in.readInt();
                    if (opponent == difficulty) {
                        stats[kind] = value;
                    }
                }
            }
            assertEquals(before[0] + 1, stats[0]);
            assertEquals(before[1] + (won ? 1 : 0), stats[1]);
            assertEquals(before[2] + (won ? 0 : 1), stats[2]);
        }
        // the last hand's review, from the hand history
        over.findViewById(2131231666).performClick();
        idle();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review != over && review.isShowing());
        review.dismiss();
        // Close leaves the summary for the main menu
        sleep(2600);
        over.findViewById(2131231638).performClick();
        idle();
        assertEquals(1, view.appState);
    }

    /**
     * The new-game options: Yes on Muggins and on Show tips, each marked at its label; the tips
     * then show along the game, and the count goes through muggins under a header that says so.
     */
    @Test
    public void mugginsAndTipsFromTheNewGameOptions() {
        start();
        GameUtils.showHints = false; // no tips, the default
        openOptions();
        ChallengeOverlay options = view.helpScreen;
        tap(options.firstTrueRect);
        tap(options.secondTrueRect);
        Recorder overlay = new Recorder();
        options.draw(overlay);
        Rect panel = new Rect(options.overlayLeft, options.overlayTop, options.overlayLeft + options.overlayWidth, options.overlayTop + options.overlayHeight);
        for (Rect yes : new Rect[] {options.firstTrueRect, options.secondTrueRect}) {
            assertTrue(overlay.on.stream().anyMatch(marker -> panel.contains(marker) && Rect.intersects(marker, yes)));
        }
        Rect chosen = new Rect[] {options.option0Rect, options.option1Rect, options.option2Rect}[GameUtils.difficultyIndex];
        assertTrue("the chosen difficulty's marker on its card", overlay.on.stream().anyMatch(chosen::contains));
        cutForDeal();
        for (int i = 0; i < 5000 && (GameUtils.phase != 2 || view.selectScreen.popup == null); i++) {
            humanMove();
            run(1);
        }
        assertTrue("tips shown", tips > 0);
        CountScreen count = view.selectScreen.popup;
        assertTrue(count.subtitle, count.subtitle.startsWith("Muggins game: "));
        assertButtonArt(count.actionRect, images());
        while (view.dialogVisible) {
            tap(view.dialog.buttonRect);
        }
        // a muggins count is judged in a result panel, where a plain count scores at once
        tap(count.actionRect);
        assertTrue(count.dialogVisible);
        // closing the result opens the next count
        tap(count.dialog.buttonRect);
        assertTrue(view.selectScreen.popup != null && view.selectScreen.popup != count);
        GameUtils.firstOptionOn = false; // the next game without muggins
    }

    /** A won game credits its gems to the balance, and its statistics are read back at the next start. */
    @Test
    public void aWonGameCreditsItsGemsAndItsStatisticsSurviveARestart() {
        start();
        GameUtils.showHints = false; // no tips (the default), which would pause the game
        startNewGame();
        int difficulty = GameUtils.difficultyIndex;
        int gems = GameUtils.getGemCount();
        GameUtils.scores[0] = 119; // two points from the game
        for (int i = 0; i < 5000 && GameUtils.phase != 3; i++) {
            humanMove();
            run(1);
        }
        assertEquals("the 3 gems of a double skunk", gems + 3, GameUtils.getGemCount());
        // a new process starts without the statistics in memory
        controller.pause().stop();
        java.util.Arrays.fill(GameUtils.statsA, 0);
        java.util.Arrays.fill(GameUtils.statsB, 0);
        start();
        assertEquals("games played", 1, GameUtils.statsA[difficulty]);
        assertEquals("games won", 1, GameUtils.statsB[difficulty]);
    }

    private static String cards(CardHand hand) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < hand.cardCount; i++) {
            s.append(hand.getCard(i).getIndex()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void leavingMidGameSavesItAndTheMenuResumesIt() {
        start();
        GameUtils.showHints = false; // no tips (the default), which would pause the game
        startNewGame();
        // left while the first hand is dealt, before any count: the start reads the save as written
        leave();
        assertEquals(0, GameUtils.pastTracks.size());
        startNewGame();
        // play into the pegging until the first card is down and the player is to play
        for (int i = 0; i < 3000 && !(GameUtils.phase == 1 && GameUtils.currentTrack.count > 0 && GameUtils.turnState == 0
                && !view.selectScreen.aiCardMoving && !view.selectScreen.humanCardMoving); i++) {
            if (GameUtils.phase != 1) {
                humanMove();
            }
            run(1);
        }
        assertEquals(1, GameUtils.phase);
        int dealer = GameUtils.dealer;
        String human = cards(GameUtils.humanPlayer.board);
        String computer = cards(GameUtils.computerPlayer.board);
        String crib = cards(GameUtils.pegPile);
        int count = GameUtils.currentTrack.score;
        int[] scores = GameUtils.scores.clone();
        int starter = GameUtils.spareCard.getIndex();
        String line = view.selectScreen.statusText;

        leaveAndResume();
        assertEquals(1, GameUtils.phase);
        assertEquals(line, view.selectScreen.statusText);
        assertEquals(dealer, GameUtils.dealer);
        assertEquals(scores[0], GameUtils.scores[0]);
        assertEquals(scores[1], GameUtils.scores[1]);
        assertEquals(human, cards(GameUtils.humanPlayer.board));
        assertEquals(computer, cards(GameUtils.computerPlayer.board));
        assertEquals(crib, cards(GameUtils.pegPile));
        assertEquals(count, GameUtils.currentTrack.score);
        assertEquals(starter, GameUtils.spareCard.getIndex());
        // and the game goes on from there: the player's card goes down on the count
        assertTrue(humanMove());
        run(20);
        assertTrue(GameUtils.currentTrack.score > count || GameUtils.currentTrack.count == 1);
    }

    @Test
    public void aGameLeftWhileDiscardingResumesWithItsPrompt() {
        start();
        startNewGame();
        assertTrue(runUntil(() -> GameUtils.humanPlayer.hand.cardCount == 6 && !view.selectScreen.cardsFlying));
        String prompt = activity.getString(GameUtils.dealer == 0 ? R.string.status_discard_your_crib : R.string.status_discard_their_crib);
        assertEquals(prompt, view.selectScreen.statusText);
        leaveAndResume();
        assertEquals(0, GameUtils.phase);
        assertEquals(prompt, view.selectScreen.statusText);
    }

    /** Back to the main menu, the app goes away, and a new process starts without the game in memory. */
    private void leave() {
        int dealer = GameUtils.dealer;
        activity.onBackPressed();
        assertEquals(1, view.appState);
        controller.pause().stop();
        GameUtils.scores[0] = GameUtils.scores[1] = 0;
        GameUtils.dealer = 1 - dealer;
        GameUtils.phase = 0;
        GameUtils.turnState = 1;
        GameUtils.aiGameRound = 0;
        start();
    }

    /** Leaves, and Play in the new process resumes the game. */
    private void leaveAndResume() {
        leave();
        tap((Rect) view.titleScreen.menuItems[0].bounds);
        Dialog resume = ShadowDialog.getLatestDialog();
        resume.findViewById(R.id.positive_button).performClick();
        idle();
        assertEquals(3, view.appState);
    }

    private CardHand board(int... suitRank) {
        CardHand hand = new CardHand(GameUtils.cardWidth, 0, true, 1, activity);
        for (int i = 0; i < suitRank.length; i += 2) {
            hand.addCard(new Card(suitRank[i], suitRank[i + 1], activity));
        }
        return hand;
    }

    /** The player's cards are tapped down; the computer plays on its own. */
    @Test
    public void peggingThirtyOneForTwoGoAndLastCardForOne() {
        start();
        GameUtils.showHints = false; // no tips (the default), which would pause the game
        startNewGame();
        for (int i = 0; i < 3000 && !(GameUtils.phase == 1 && GameUtils.turnState == 0
                && !view.selectScreen.aiCardMoving && !view.selectScreen.humanCardMoving); i++) {
            if (GameUtils.phase != 1) {
                humanMove();
            }
            run(1);
        }
        GameScreen screen = view.selectScreen;
        // count 28 with the player out of cards: the computer's three makes 31 and it leads the
        // next count itself
        screen.giveTurnToken();
        GameUtils.currentTrack.addPeg(new Card(0, 13, activity), 1, null, true);
        GameUtils.currentTrack.addPeg(new Card(1, 12, activity), 0, null, true);
        GameUtils.currentTrack.addPeg(new Card(2, 8, activity), 1, null, true);
        GameUtils.humanPlayer.board = board();
        GameUtils.computerPlayer.board = board(1, 3, 0, 12, 2, 13);
        screen.layoutPiles();
        GameUtils.turnState = 1;
        GameUtils.aiTurnDue = 0;
        runUntil(() -> GameUtils.computerPlayer.board.cardCount == 1 && !screen.aiCardMoving);
        assertEquals("a new count after 31", 1, GameUtils.computerPlayer.board.cardCount);
        screen.toastShowing = false;
        // count 21: the player's king makes 31 for 2, and the count starts again
        view.selectScreen.giveTurnToken();
        GameUtils.currentTrack.addPeg(new Card(0, 13, activity), 1, null, true);
        GameUtils.currentTrack.addPeg(new Card(1, 12, activity), 0, null, true);
        GameUtils.currentTrack.addPeg(new Card(2, 1, activity), 1, null, true);
        GameUtils.humanPlayer.board = board(3, 13, 3, 4);
        GameUtils.computerPlayer.board = board(0, 12);
        GameUtils.turnState = 0;
        screen.layoutPiles();
        int human = GameUtils.scores[0];
        int computer = GameUtils.scores[1];
        tapCard(GameUtils.humanPlayer.board.getCard(0));
        runUntil(() -> GameUtils.scores[0] > human);
        assertEquals("31 for 2", human + 2, GameUtils.scores[0]);
        assertEquals(0, GameUtils.currentTrack.score);
        // count 25 with the computer to play its queen: it says go, the player's four makes 29,
        // the computer still cannot play, and the go point goes to the player
        screen.giveTurnToken();
        screen.toastShowing = false;
        GameUtils.humanPlayer.board = board(3, 4);
        GameUtils.computerPlayer.board = board(0, 12);
        screen.layoutPiles();
        GameUtils.currentTrack.addPeg(new Card(0, 13, activity), 0, null, true);
        GameUtils.currentTrack.addPeg(new Card(1, 10, activity), 1, null, true);
        GameUtils.currentTrack.addPeg(new Card(2, 5, activity), 0, null, true);
        GameUtils.turnState = 1;
        GameUtils.aiTurnDue = 0;
        runUntil(() -> GameUtils.turnState == 0);
        assertEquals("the computer cannot play on 25 and the turn comes back", 0, GameUtils.turnState);
        assertEquals(human + 2, GameUtils.scores[0]);
        tapCard(GameUtils.humanPlayer.board.getCard(0));
        runUntil(() -> GameUtils.phase != 1);
        assertEquals("go for 1", human + 3, GameUtils.scores[0]);
        assertEquals("the computer's queen on a new count is the last card, for 1", computer + 1, GameUtils.scores[1]);
        assertEquals("pegging over, tap to count", 4, GameUtils.phase);
    }
}
