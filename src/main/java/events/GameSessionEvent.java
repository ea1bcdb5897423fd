package events;

import com.obmevia.cribbageclubfree.GameSession;

/**
 * A change in an online match, handed to Callback action 10: ended sends the player back to the
 * menu, otherwise the match screen's banner is reset.
 */
public final class GameSessionEvent {
    public final GameSession session;
    public final boolean ended;

    public GameSessionEvent(GameSession session, boolean ended) {
        this.session = session;
        this.ended = ended;
    }
}
