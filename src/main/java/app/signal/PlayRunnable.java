package app.signal;

import com.obmevia.cribbageclubfree.Card;
import com.obmevia.cribbageclubfree.CardHand;
import com.obmevia.cribbageclubfree.GameScreen;
import com.obmevia.cribbageclubfree.GameUtils;

/**
 * Posted by the discard analyzer when a row's button is tapped (kind 29): back in the game, the
 * two cards of that discard are raised in the player's hand, ready to be sent to the crib. The
 * cards are matched by id, since the analyzer holds copies; the analyzer has cleared the old\n * selection.
 */
public final class PlayRunnable implements Runnable {
    public final int kind;
    public final GameScreen screen;
    public final Card first;
    public final Card second;
    public final boolean flag;

    public PlayRunnable(int kind, GameScreen screen, Card first, Card second, boolean flag) {
        this.kind = kind;
        this.screen = screen;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            CardHand hand = GameUtils.humanPlayer.hand;
            hand.selectCard(first.getIndex());
            hand.selectCard(second.getIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
