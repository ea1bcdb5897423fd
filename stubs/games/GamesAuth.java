// Stand-in for the Play Games sign-in constants (the game names it games.GamesAuth): the scope a
// Play Games account must have granted.
package games;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;

public final class GamesAuth {
    public static final Scope gamesScope = Games.SCOPE_GAMES_LITE;

    private GamesAuth() {
    }
}
