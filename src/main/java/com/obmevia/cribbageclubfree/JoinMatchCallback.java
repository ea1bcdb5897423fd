package com.obmevia.cribbageclubfree;

/**
 * Receives results from confirming a match.
 */
public final class JoinMatchCallback implements A3.k_2 {
    public final GameSession controller;
    public final A3.i match;

    public JoinMatchCallback(GameSession session, A3.i inviteSnapshot){
        controller = session;
        match = inviteSnapshot;
    }

    @Override
    public final void a(Object input, A3.v_2 error) {
        MainActivity activity;
        DebugSignals menu;
        A3.j_2 documentSnapshot = (A3.j_2) input;

        // An error is printed and nothing else happens.
        if (error != null) {
            error.printStackTrace();
        } else {
            String id = (String) documentSnapshot.d("p2ID");
            String gameID = (String) documentSnapshot.d("matchID");
            Long num = documentSnapshot.g("p2protocolV");

            // A present p2protocolV other than 2 is a version mismatch; a missing value is treated
            // as compatible and takes the join path.
            if (num != null && num.intValue() != 2){
                controller.handleInviteSnapshot(match);
                menu = controller.activity.gameView.mainMenu;
                activity = (MainActivity) menu.lock;
                try {
                    TroubleshootDialog troubleshoot = menu.troubleshootDialog;
                    if (troubleshoot != null) {
                        // Separate try, so a failed dismiss still lets the error dialog show.
                        try {
                            h.g_2 shown = troubleshoot.dialog;
                            if (shown != null) {
                                shown.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    MessageDialog dialog = new MessageDialog(activity, activity.getString(R.string.invite_error),
                            activity.getString(R.string.version_error), 1);

                    // Only one button is offered.
                    dialog.hideNegativeButton();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Without a matchID nothing happens.
                if (gameID != null) {
                    controller.handleInviteSnapshot(match);
                    menu = controller.activity.gameView.mainMenu;
                    GameUtils.clearPendingState(0);

                    // The troubleshoot dialog is closed before the match starts.
                    TroubleshootDialog troubleshoot = menu.troubleshootDialog;
                    if (troubleshoot != null) {
                        try {
                            h.g_2 shown = troubleshoot.dialog;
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
