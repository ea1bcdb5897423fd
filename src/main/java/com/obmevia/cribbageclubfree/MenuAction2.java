/*
 * Runs one of several menu actions chosen by variant, each reaching the MainActivity through the
 * lock field of the stored DebugSignals. Variant 3 opens a two-button message dialog whose buttons
 * carry new MenuAction2 objects with variants 4 and 5. Confirming hands the session its waiting
 * invite snapshot, and declining shows the confirm dialog. Other variants resolve the current
 * match state, share a formatted code, refresh the profile icon, or branch on whether a
 * multiplayer account exists.
 */
package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;

public final class MenuAction2 extends GameUtils {
    public final DebugSignals debugSignalsId;
    public final int variant;

    public MenuAction2(DebugSignals debugSignalsId, int variant) {
        this.variant = variant;
        this.debugSignalsId = debugSignalsId;
    }

    @Override
    public final void execute() {
        // Any variant outside 0 to 5 takes the default branch.
        switch (this.variant) {
            case 4: {
                GameSession session = ((MainActivity)this.debugSignalsId.lock).gameState;
                session.handleInviteSnapshot(session.waitingRef);
                break;
            }
            case 1: {
                DebugSignals signals = this.debugSignalsId;
                // Branches on the ordinal util.SpeedTypes.ordinal gives for the session's
                // matchState; a result outside 0 to 3 does nothing.
                switch(util.SpeedTypes.ordinal(((MainActivity)signals.lock).gameState.matchState)) {
                    case 1: {
                        GameSession session = ((MainActivity)signals.lock).gameState;
                        session.handleInviteSnapshot(session.waitingRef);
                        break;
                    }
                    case 2: {
                        GameSession session = ((MainActivity)signals.lock).gameState;
                        session.closeMatch();
                        // matchStatus is set to 1 only after closeMatch has run.
                        session.matchState = 1;
                        break;
                    }
                    // Ordinals 0 and 3 share one path, returning the game view to app state 1.
                    case 0:
                    case 3: {
                        ((MainActivity)signals.lock).gameView.setAppState(1);
                        break;
                    }
                }
                break;
            }
            case 5: {
                this.debugSignalsId.showConfirmDialog();
                break;
            }
            case 3: {
                DebugSignals signals = this.debugSignalsId;
                MainActivity activity = (MainActivity)signals.lock;
                // A missing string resource is caught and printed, and no dialog appears in that
                // case.
                try {
                    String title = activity.getResources().getString(2131623998);
                    String message = activity.getResources().getString(2131623997);
                    MessageDialog messageDialog = new MessageDialog(activity, title, message, 2);
                    // Both button actions hold the same DebugSignals, so they act on the same
                    // activity and session.
                    messageDialog.positiveAction = new MenuAction2(signals, 4);
                    messageDialog.negativeAction = new MenuAction2(signals, 5);
                    messageDialog.show();
                } catch (Resources.NotFoundException exception) {
                    exception.printStackTrace();
                }

                break;
            }
            case 2: {
                String shareText = GameUtils.formatCode(this.debugSignalsId.debugSignalsId);
                // A null result from formatCode skips sharing entirely; otherwise the shared text
                // is a fixed prefix string followed by the code.
                if(shareText != null) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", GameUtils.appContext.getString(2131624174));
                    intent.putExtra("android.intent.extra.TEXT", GameUtils.appContext.getString(2131624173) + shareText);
                    Context context = GameUtils.appContext;
                    // The chooser is started from the application context and titled with the same
                    // string used as the subject.
                    context.startActivity(Intent.createChooser(intent, context.getString(2131624174)));
                }

                break;
            }
            case 0: {
                try {
                    ImageView imageView = (ImageView)((MainActivity)this.debugSignalsId.lock).findViewById(2131231286);
                    // Missing view is skipped; the view shows the chosen profile icon.
                    if(imageView != null) {
                        imageView.setImageResource(AnimatedButton.cardImageIds[AppGlobals.getPlayerIconId()]);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                break;
            }
            default: {
                // The MULTI_ACCOUNT_CREATED flag reads false when absent. Without it, the session
                // runs checkRematchStats with null and fixed flags; once it is set, an invite code
                // is generated instead.
                if(!GameUtils.prefs.getBoolean("MULTI_ACCOUNT_CREATED", false)) {
                    ((MainActivity)this.debugSignalsId.lock).gameState.checkRematchStats(null, true, false, false, false);
                } else {
                    this.debugSignalsId.generateInviteCode();
                }
                break;
            }
        }
    }
}
