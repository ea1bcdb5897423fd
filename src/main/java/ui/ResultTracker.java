package ui;

import android.os.CountDownTimer;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmevia.cribbageclubfree.Companion;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.MainActivity;
import com.obmevia.cribbageclubfree.PostUiTask;

/**
 * The challenge screen (app state 19) and the results of challenge games. companion is this
 * tracker's copy of the active challenge: its pieceCount games are played against the companion,
 * game i is scored in CHALLENGE_SCORES slot i (-1 not played, 0 lost, above 0 the best winning
 * margin, plus the game's bonus secondaryCodes[i] for the first win).
 */
public final class ResultTracker {
    public GameUtils callback;
    public MainActivity activity;
    public Companion companion;
    public CountDownTimer countdownTimer;
    public BaseAdapter adapter;
    /**
     * Time left in the challenge period; GameCountdown rewrites it every second.
     */
    public TextView display;
    /**
     * Gem count the challenge screen showed when updateCounters last ran, -1 before the first run.
     */
    public int shownGems = -1;

    /**
     * Ends any challenge game: the next game started from the menu is an ordinary one.
     */
    public static void reset() {
        try {
            GameUtils.prefsEditor.putBoolean("CURRENT_GAME_IS_CHALLENGE_GAME", false);
            GameUtils.prefsEditor.putInt("CURRENT_CHALLENGE_GAME_IDX", -1);
            GameUtils.prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the gem total on the challenge screen up (or down) from the value shown last time,
     * so gems won or paid since then are seen to change.
     */
    public void updateCounters() {
        try {
            int gems = GameUtils.getGemCount();
            if (shownGems >= 0 && shownGems != gems) {
                new PostUiTask(this, shownGems, gems, 0).execute();
            }
            shownGems = gems;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes game index of the challenge the current game (a new score table when none is stored),
     * makes companion the opponent of the menu's challenge session and, with start set, begins the
     * game from the cut for the first deal (app state 4). Every caller passes 0 as the middle
     * argument, which changes nothing.
     */
    public void selectChallenge(int index, int unused, boolean start) {
        try {
            if (GameUtils.getChallengeScores() == null && companion != null) {
                GameUtils.resetChallengeScores(companion.pieceCount, 0);
            }
            GameUtils.challengeEnabled = true;
            GameUtils.prefsEditor.putBoolean("CURRENT_GAME_IS_CHALLENGE_GAME", true);
            GameUtils.prefsEditor.putInt("CURRENT_CHALLENGE_GAME_IDX", index);
            GameUtils.prefsEditor.commit();
            if (companion != null) {
                activity.gameView.titleScreen.session.companion = companion;
            }
            if (start) {
                activity.gameView.modeScreen.reset();
                activity.gameView.setAppState(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A won game: the margin 121 - opponentScore becomes the game's score when it beats the stored
     * one; the first win of the game also earns its bonus. Wins, streak and best streak grow.
     */
    public void recordWin(int index, int opponentScore) {
        try {
            int[] scores = GameUtils.getChallengeScores();
            int margin = 121 - opponentScore;
            if (scores != null && index >= 0 && index < scores.length) {
                if (scores[index] <= 0 && companion != null && index < companion.secondaryCodes.length) {
                    margin += companion.secondaryCodes[index];
                }
                if (margin > scores[index]) {
                    GameUtils.saveChallengeScore(index, margin);
                }
            }
            if (companion != null) {
                companion.wins++;
                companion.streak++;
                if (companion.streak > companion.best) {
                    companion.best = companion.streak;
                }
                GameUtils.saveCurrentChallenge(companion);
            }
            // The game is over: the challenge screen no longer resumes it.
            GameUtils.challengeEnabled = false;
            GameUtils.prefsEditor.putInt("NUM_TIMES_IN_A_ROW_CURRENT_CHALLENGE_WON", companion != null ? companion.streak : 0);
            GameUtils.prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A lost game: an unplayed game is marked played (0); a score already won is kept. The streak
     * ends. forfeited games count the same.
     */
    public void recordLoss(int index, int playerScore, boolean forfeited) {
        try {
            int[] scores = GameUtils.getChallengeScores();
            if (scores != null && index >= 0 && index < scores.length && scores[index] < 0) {
                GameUtils.saveChallengeScore(index, 0);
            }
            if (companion != null) {
                companion.losses++;
                companion.streak = 0;
                GameUtils.saveCurrentChallenge(companion);
            }
            GameUtils.challengeEnabled = false;
            GameUtils.prefsEditor.putInt("NUM_TIMES_IN_A_ROW_CURRENT_CHALLENGE_WON", 0);
            GameUtils.prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
