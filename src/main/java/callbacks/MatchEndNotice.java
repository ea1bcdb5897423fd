package callbacks;

import com.obmevia.cribbageclubfree.GameSession;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.MessageDialog;

/**
 * Posted to the UI thread by GameSession.showMatchEnd: tells the player how the match ended. When
 * the match was abandoned, OK leaves the table for the multiplayer screen (app state 17).
 */
public final class MatchEndNotice extends GameUtils implements Runnable {
    public final GameSession session;
    public final String title;
    public final String message;
    public final boolean abandoned;

    public MatchEndNotice(GameSession session, String title, String message, boolean abandoned) {
        this.session = session;
        this.title = title;
        this.message = message;
        this.abandoned = abandoned;
    }

    @Override
    public void run() {
        try {
            MessageDialog dialog = new MessageDialog(session.activity, title, message, 1);
            dialog.hideNegativeButton();
            dialog.positiveAction = this;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute() {
        if (abandoned) {
            session.activity.gameView.setAppState(17);
        }
    }
}
