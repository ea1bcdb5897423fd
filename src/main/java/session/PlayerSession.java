package session;

import com.obmevia.cribbageclubfree.AppGlobals;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.MainActivity;

/**
 * The player's standing in the current challenge, as the challenge screen (app state 19) shows
 * it: the run of games won in a row and the bonus the next consecutive win adds. unseenCount is
 * the number of results the player has not looked at yet; the badge shows only above 0.
 */
public final class PlayerSession {
    public static int unseenCount;

    /**
     * Challenge games won in a row (NUM_TIMES_IN_A_ROW_CURRENT_CHALLENGE_WON).
     */
    public static int getTokenCount() {
        try {
            return GameUtils.prefs.getInt("NUM_TIMES_IN_A_ROW_CURRENT_CHALLENGE_WON", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The bonus a consecutive win adds (CONSEC_WIN_BONUS, set with the challenge's score table).
     */
    public static int getRewardCount(MainActivity activity) {
        try {
            return AppGlobals.getConsecWinBonus();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
