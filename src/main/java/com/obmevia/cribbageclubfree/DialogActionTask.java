/*
 * Runs one of three deferred actions chosen by kind, casting target and dialogState to the types
 * that kind expects. Kind 0 checks a six-character pairing code typed into an InputDialog, then
 * either queries Firestore invites or hands the code to the game session. Kind 1 and every other
 * kind fire a countdown-end callback and then dismiss the CountdownDialog.
 */
package com.obmevia.cribbageclubfree;

import android.widget.EditText;

public final class DialogActionTask extends AppGlobals {

    /**
     * Cast according to kind: DebugSignals for 0, AppActionTask2 for 1, TableTask otherwise. A
     * kind paired with the wrong target type throws ClassCastException inside execute.
     */
    public final Object target;
    public final int kind;
    public final Object dialogState;

    public DialogActionTask(int kind, Object target, Object dialogState) {
        this.kind = kind;
        this.target = target;
        this.dialogState = dialogState;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0: {
                InputDialog dialog = (InputDialog)dialogState;
                // Stays null if the view lookup or the text read throws, and that case then takes
                // the invalid-code branch.
                String code = null;
                try {
                    code = ((EditText)dialog.view.findViewById(R.id.EditTextValue)).getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                DebugSignals target = (DebugSignals)this.target;
                if (code == null) {
                    MainActivity activity = (MainActivity)target.lock;
                    String errorMsg = activity.getString(R.string.multi_invalid_code);
                    target.showMessage(errorMsg);
                } else {
                    // Trimming and upper-casing turn " ab12cd " into "AB12CD", which passes the
                    // length check. Any result that is not exactly six characters is rejected with
                    // the same message.
                    String trimmed = code.trim();
                    String upper = trimmed.toUpperCase();
                    code = upper;
                    if (code.length() != 6) {
                        MainActivity activity = (MainActivity)target.lock;
                        String errorMsg = activity.getString(R.string.multi_invalid_code);
                        target.showMessage(errorMsg);
                    } else {
                        // When the multiplayer account flag is set, the code is matched against
                        // the pairingCode field of the invite collection and
                        // MultiplayerTaskCallback handles the result. Otherwise the session checks
                        // the code directly.
                        if (AppGlobals.prefs.getBoolean("MULTI_ACCOUNT_CREATED", false)) {
                            GameSession gameState = ((MainActivity)target.lock).gameState;
                            gameState.firestore.collection("invite").whereEqualTo("pairingCode", code).get()
                                    .addOnCompleteListener(new MultiplayerTaskCallback(gameState, 0));
                        } else {
                            GameSession sessionTarget = ((MainActivity)target.lock).gameState;
                            sessionTarget.checkRematchStats(code, false, true, false, false);
                        }
                    }
                }
                return;
            }
            case 1: {
                ((AppActionTask2)target).owner.onCountdownEnd();
                // The owner's countdown callback has already run by the time the dialog is
                // dismissed; a failed dismiss is printed and ignored.
                CountdownDialog dialogObj = (CountdownDialog)dialogState;
                try {
                    if (dialogObj.dialog != null) {
                        dialogObj.dialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            default: {
                ((TableTask)target).table.onCountdownExpired();
                // Same as kind 1, except that the table's expiry callback runs first.
                CountdownDialog dialog = (CountdownDialog)dialogState;
                try {
                    if (dialog.dialog != null) {
                        dialog.dialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
