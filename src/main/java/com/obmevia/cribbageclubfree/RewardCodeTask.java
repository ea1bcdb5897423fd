/*
 * Runs one of two reward-code actions for an InfoDialog2, chosen by kind. Kind 0 reads the code
 * typed into the menu's stored InputDialog and rejects empty or short input with a one-button
 * message. Valid input is queried against the Firestore reward collection. Any other kind asks the
 * game session to check stats with only its final flag set.
 */
package com.obmevia.cribbageclubfree;

import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;

import state.StateStore;

public final class RewardCodeTask extends AppGlobals {

    public final InfoDialog2 host;
    public final int kind;

    public RewardCodeTask(InfoDialog2 host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0: {
                InfoDialog2 dialog = host;
                // The cast relies on MenuClickListener3 action 5 having stored the InputDialog in
                // listener.
                InputDialog input = (InputDialog)dialog.callback;
                // Null when the text could not be read, which is then reported as no code entered.
                String raw;
                try {
                    raw = ((EditText)input.view.findViewById(R.id.EditTextValue)).getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    raw = null;
                }
                if (raw == null || raw.trim().length() == 0) {
                    MessageDialog msg = new MessageDialog((MainActivity)dialog.activity, "Fail", "No code entered", 1);
                    msg.hideNegativeButton();
                    msg.show();
                    return;
                }
                // Lengths are measured after trimming. "  AB " becomes "AB", length 2, and fails
                // with "Wrong code"; "ABC" passes.
                if (raw.trim().length() < 3) {
                    MessageDialog msg2 = new MessageDialog((MainActivity)dialog.activity, "Fail", "Wrong code", 1);
                    msg2.hideNegativeButton();
                    msg2.show();
                    return;
                }
                GameSession gameState = ((MainActivity)dialog.activity).gameState;
                StateStore stateStore = gameState.stateStore;
                // The StateStore's database is cast to FirebaseFirestore, and the same store is
                // handed to PurchaseCallbacks.
                FirebaseFirestore db = (FirebaseFirestore)stateStore.database;
                // The trimmed text, as checked above, goes into the "reward" query;
                // PurchaseCallbacks handles the result.
                db.collection("reward").whereEqualTo("code", raw.trim()).get()
                        .addOnCompleteListener(new PurchaseCallbacks(stateStore));
                return;
            }
            default: {
                ((MainActivity)host.activity).gameState.checkRematchStats((String)null, false, false, false, true);
                return;
            }
        }
    }
}
