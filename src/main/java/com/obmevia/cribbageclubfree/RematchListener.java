package com.obmevia.cribbageclubfree;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for snapshots of the shared match document. It tracks the opponent's rematch answer and
 * presence.
 */
public final class RematchListener implements A3.k_2 {
    public final GameSession owner;
    public final boolean secondPlayer;

    public RematchListener(GameSession owner, boolean isSecondPlayer) {
        this.owner = owner;
        this.secondPlayer = isSecondPlayer;
    }

    @Override
    public void a(Object snapshot, A3.v_2 error) {
        A3.j_2 document = (A3.j_2) snapshot;
        GameSession session = this.owner;
        try {
            if (error != null) {
                error.printStackTrace();
            } else if (session.isOpponentLeft) {
                // Once the opponent has left, the document is only handed on and the rematch
                // fields are not read.
                GameSession.applyOpponentData(session, document, secondPlayer);
            } else {
                String p1Rematch = (String) document.d("p1Rematch");
                String p2Rematch = (String) document.d("p2Rematch");
                // The host watches the p2 fields and the other side watches the p1 fields.
                session.setRematchStatus(session.isHost ? p2Rematch : p1Rematch);

                try {
                    boolean opponentPresent;
                    if (session.isHost) {
                        // If the presence field is missing, unboxing it throws. The catch below
                        // then drops this update without ending the match.
                        opponentPresent = (Boolean) document.d("p2Present");
                    } else {
                        opponentPresent = (Boolean) document.d("p1Present");
                    }
                    if (!opponentPresent) {
                        session.endMatch(false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Both answers must be "yes", ignoring case. A missing field throws here and is
                // caught by the outer handler.
                if (p1Rematch.equalsIgnoreCase("yes") && p2Rematch.equalsIgnoreCase("yes")) {
                    session.setStatusText("unknown");
                    session.setRematchStatus("unknown");
                    // Only the host writes the reset back to the shared document, so the two
                    // clients don't both write it. The host also takes the first turn.
                    if (session.isHost) {
                        Map<String, Object> fields = new HashMap<>();
                        fields.put("p1Rematch", "unknown");
                        fields.put("p2Rematch", "unknown");
                        session.matchRef.f(fields, A3.G_2.c).addOnFailureListener(new E3.s_2(9));
                        session.setTurnActive(true);
                    } else {
                        session.setTurnActive(false);
                    }
                    session.dismissDialogAndReset();
                } else if (p1Rematch.equalsIgnoreCase("unknown") && p2Rematch.equalsIgnoreCase("unknown")) {
                    // Once both answers have been reset to "unknown", the document carries
                    // ordinary turn data.
                    GameSession.handleTurnUpdate(session, document);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
