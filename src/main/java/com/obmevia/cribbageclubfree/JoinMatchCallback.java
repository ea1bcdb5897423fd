/*
 * Watches an invite document after a match is confirmed and uses the second player's protocol
 * version and the match id to decide whether to start the match or report a version clash. In both
 * cases the invite is passed to handleInviteSnapshot and any open troubleshoot dialog is closed
 * first.
 */
package com.obmevia.cribbageclubfree;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Receives results from confirming a match.
 */
public final class JoinMatchCallback implements EventListener {
    public final GameSession controller;
    public final DocumentReference match;

    public JoinMatchCallback(GameSession session, DocumentReference inviteSnapshot){
        controller = session;
        match = inviteSnapshot;
    }

    @Override
    public final void onEvent(Object input, FirebaseFirestoreException error) {
        MainActivity activity;
        DebugSignals menu;
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) input;

        if (error != null) {
            error.printStackTrace();
        } else {
            String id = (String) documentSnapshot.get("p2ID");
            String gameID = (String) documentSnapshot.get("matchID");
            Long num = documentSnapshot.getLong("p2protocolV");

            // A mismatch needs the field to exist and differ from 2, so a missing p2protocolV
            // counts as compatible; both null and 2 fall through to the match branch.
            if (num != null && num.intValue() != 2){
                controller.handleInviteSnapshot(match);
                menu = controller.activity.gameView.debugSignals;
                activity = (MainActivity) menu.lock;
                try {
                    ConfirmationDialog troubleshoot = (ConfirmationDialog) menu.troubleshootDialog;
                    if (troubleshoot != null) {
                        try {
                            popup.PopupDialog shown = troubleshoot.dialog;
                            if (shown != null) {
                                shown.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The error dialog keeps only its positive button, because the negative one is
                    // hidden before show.
                    MessageDialog dialog = new MessageDialog(activity, activity.getString(R.string.invite_error),
                            activity.getString(R.string.version_error), 1);

                    dialog.hideNegativeButton();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Without a matchID this snapshot is ignored and nothing changes.
                if (gameID != null) {
                    controller.handleInviteSnapshot(match);
                    menu = controller.activity.gameView.debugSignals;
                    // Match mode is set to 0 before startMatch is called with the new match id.
                    GameUtils.setMatchMode(0);

                    ConfirmationDialog troubleshoot = (ConfirmationDialog) menu.troubleshootDialog;
                    if (troubleshoot != null) {
                        try {
                            popup.PopupDialog shown = troubleshoot.dialog;
                            if (shown != null) {
                                shown.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    controller.startMatch(gameID, false);
                }
            }
        }
    }
}
