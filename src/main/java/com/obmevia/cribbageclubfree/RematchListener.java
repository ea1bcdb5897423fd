/*
 * Firestore snapshot listener that handles the rematch and presence fields of a match document for
 * one GameSession. After the opponent has left, every snapshot goes to
 * GameSession.applyOpponentData. Until then, it shows the opponent's rematch answer and ends the
 * match if the opponent's presence flag is false. When both answers are yes, it resets them and
 * restarts the game; when both read unknown, the snapshot is handled as a turn update.
 */
package com.obmevia.cribbageclubfree;

import ads.util.CallbackHub;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

public final class RematchListener implements EventListener {
    public final GameSession owner;
    public final boolean secondPlayer;

    public RematchListener(GameSession owner, boolean isSecondPlayer) {
        this.owner = owner;
        this.secondPlayer = isSecondPlayer;
    }

    @Override
    public void onEvent(Object snapshot, FirebaseFirestoreException error) {
        DocumentSnapshot document = (DocumentSnapshot) snapshot;
        GameSession session = this.owner;
        try {
            if (error != null) {
                error.printStackTrace();
            } else if (session.isOpponentLeft) {
                GameSession.applyOpponentData(session, document, secondPlayer);
            } else {
                String p1Rematch = (String) document.get("p1Rematch");
                String p2Rematch = (String) document.get("p2Rematch");
                // The host reads player 2's field and the guest reads player 1's, matching the
                // presence check below, so each side shows the opponent's answer.
                session.setRematchStatus(session.isHost ? p2Rematch : p1Rematch);

                try {
                    boolean opponentPresent;
                    if (session.isHost) {
                        // A missing presence field unboxes null and throws. The catch returns, so
                        // that snapshot skips the rematch checks entirely.
                        opponentPresent = (Boolean) document.get("p2Present");
                    } else {
                        opponentPresent = (Boolean) document.get("p1Present");
                    }
                    if (!opponentPresent) {
                        session.endMatch(true);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // A missing rematch field makes these calls throw; the outer catch prints it.
                // Mixed answers such as yes and unknown fall through both branches and change
                // nothing further.
                if (p1Rematch.equalsIgnoreCase("yes") && p2Rematch.equalsIgnoreCase("yes")) {
                    session.setStatusText("unknown");
                    session.setRematchStatus("unknown");
                    if (session.isHost) {
                        // Only the host writes the reset, merged so other fields stay untouched.
                        // Once it is stored, later snapshots read unknown for both answers and
                        // take the turn-update branch.
                        Map<String, Object> fields = new HashMap<>();
                        fields.put("p1Rematch", "unknown");
                        fields.put("p2Rematch", "unknown");
                        session.matchDoc.set(fields, SetOptions.merge()).addOnFailureListener(new CallbackHub(9));
                        // The host and the guest set opposite pending values before both restart,
                        // so only one side starts with a pending turn.
                        session.setTurnPending(true);
                    } else {
                        session.setTurnPending(false);
                    }
                    session.restartGame();
                } else if (p1Rematch.equalsIgnoreCase("unknown") && p2Rematch.equalsIgnoreCase("unknown")) {
                    GameSession.handleTurnUpdate(session, document);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
