/*
 * Handles Firestore results for the multiplayer and challenge flows, and each instance does the
 * one job chosen by kind. Kind 1 receives an invite query, deletes each document found and counts
 * them in owner.lastSeenIcon. Each of those deletes then counts one down, on success (kind 4) or
 * on failure (onFailure), and the last one to finish calls owner.createMatch. Kind 0 links a new
 * match document to the invite, and kind 3 attaches the chat listener. Kind 6 claims a public
 * table in a transaction whose result reaches onSuccess, and any other kind given to onComplete
 * loads a challenge document.
 */
package com.obmevia.cribbageclubfree;

import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class InviteResultListener implements OnSuccessListener, OnCompleteListener, OnFailureListener, Transaction.Function<Boolean> {
    public final int kind;
    public final GameSession owner;
    public final String invitationId;

    public InviteResultListener(final GameSession owner, final String invitationId, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.invitationId = invitationId;
    }

    @Override
    public void onComplete(final Task task) {

            // Kind 1 handles the invite query; every other kind is read as a single challenge
            // document.
            switch (kind) {
                case (1): {
                    if (task.isSuccessful()) {
                        QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();
                        ArrayList<DocumentReference> deleteRefs = new ArrayList<>();
                        Iterator iterator = querySnapshot.iterator();
                        while (iterator.hasNext()) {
                            QueryDocumentSnapshot document = (QueryDocumentSnapshot) iterator.next();
                            // One count per document found. The zero test below only holds if the
                            // counter is 0 when the query returns.
                            owner.lastSeenIcon++;
                            DocumentReference key = document.getReference();
                            key.getId();
                            Objects.toString(document.getData());
                            deleteRefs.add(key);
                        }
                        // With no earlier invites, nothing has to be deleted, so the match is
                        // created at once.
                        if (owner.lastSeenIcon == 0) {
                            owner.createMatch(invitationId);
                            return;
                        }
                        // Each delete reports back exactly once, to kind 4 on success or through
                        // onFailure, and both count down. With 3 invites the counter goes 3, 2, 1,
                        // 0, and only the callback that reaches 0 creates the match.
                        for (DocumentReference ref : deleteRefs) {
                            try {
                            owner.firestore.collection("invite").document(ref.getId()).delete()
                                    .addOnSuccessListener(new InviteResultListener(owner, invitationId, 4))
                                    .addOnFailureListener(new InviteResultListener(owner, invitationId, 2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A failed query creates no match; the multiplayer screen is only
                        // refreshed after a delay.
                        task.getException().printStackTrace();
                        owner.activity.gameView.debugSignals.postDelayedRefresh();
                    }
                }
                break;

                default: {
                    try {

                        // A failed read only shows a toast, and a document that does not exist is
                        // ignored without a message.
                        if (!task.isSuccessful()) {
                            Exception e = task.getException();
                            Objects.toString(e);
                            if (e != null) {
                                e.printStackTrace();
                            }
                            AppGlobals.showToast("Could not load challenge!");
                        } else {
                            DocumentSnapshot result = (DocumentSnapshot) task.getResult();
                            if (result.exists()) {
                                Objects.toString(result.getData());
                                // Counts the required fields that are absent; title is not
                                // counted, so it may be null. A single absent field leaves the
                                // challenge unstarted without any message.
                                int missing = 0;
                                int type = 0;
                                Long typeVal = result.getLong("type");
                                if (typeVal != null) {
                                    type = typeVal.intValue();
                                } else missing++;
                                int opponentIdx = 0;
                                Long oppIdxVal = result.getLong("opponentIdx");
                                if (oppIdxVal != null) {
                                    opponentIdx = oppIdxVal.intValue();
                                } else missing++;
                                String title = result.getString("title");
                                Timestamp startTS = result.getTimestamp("startTS");
                                Date startTime = null;
                                if (startTS != null) {
                                    startTime = startTS.toDate();
                                } else missing++;
                                int durationDays = 0;
                                Long durationVal = result.getLong("durationDays");
                                if (durationVal != null) {
                                    durationDays = durationVal.intValue();
                                } else missing++;
                                String winBonus = result.getString("winBonusMinStartStepMax");
                                if (winBonus == null) missing++;
                                String levels = result.getString("levels");
                                if (levels == null) missing++;
                                String skunkBonusStr = result.getString("skunkBonusStr");
                                if (skunkBonusStr == null) missing++;
                                int repeatGems = 0;
                                Long repeatGemsVal = result.getLong("repeatGems");
                                if (repeatGemsVal != null) {
                                    repeatGems = repeatGemsVal.intValue();
                                } else missing++;
                                // Only a complete document builds the challenge state and opens
                                // its popup.
                                if (missing == 0) {
                                    Companion state = new Companion(type, opponentIdx, title, startTime, durationDays, levels, winBonus, skunkBonusStr, repeatGems);
                                    // Reset the stored challenge only when the one to start
                                    // differs from the one underway
                                    boolean sameChallenge = false;
                                    try {
                                        String selectedPieceId = GameUtils.prefs.getString("CHALLENGE_ID",null);
                                        sameChallenge = selectedPieceId != null &&
                                                selectedPieceId.trim().equals(invitationId.trim());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Starting the challenge already stored under CHALLENGE_ID
                                    // keeps its progress. A different id clears the old challenge,
                                    // resets the scores from the new state and stores the new id
                                    // before the state is saved.
                                    if (!sameChallenge) {
                                        try {
                                            owner.clearChallenge();
                                            GameUtils.resetChallengeScores(state.pieceCount,state.losses);
                                            GameUtils.prefsEditor.putString("CHALLENGE_ID", invitationId);
                                            GameUtils.prefsEditor.commit();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Runs in both cases, so the saved definition always matches
                                    // the document just read.
                                    GameUtils.saveCurrentChallenge(state);
                                    owner.activity.gameView.initChallengeController();
                                    owner.activity.gameView.titleScreen.showPopup();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

    }

    /**
     * Kind 6: claims the public table whose wait_public entry is invitationId. The table is free
     * while the entry exists and is not reserved; claiming reserves it and keeps its match id for
     * the success branch, which starts that match.
     */
    @Override
    public Boolean apply(final Transaction transaction) throws FirebaseFirestoreException {
        DocumentReference table = owner.firestore.collection("wait_public").document(invitationId);
        DocumentSnapshot entry = transaction.get(table);
        Boolean reserved = entry.getBoolean("reserved");
        // A missing entry has no reserved field either, so it is tested first. Either case reports
        // the table as taken, and nothing is written.
        if (!entry.exists() || (reserved != null && reserved)) {
            return false;
        }
        // The read above comes before this write, as Firestore transactions require.
        transaction.update(table, "reserved", true);
        // Firestore may run this function again on contention, so the match id of the attempt that
        // commits is the one that stands.
        owner.lastPlayerId = entry.getString("matchID");
        return true;
    }

    @Override
    public void onFailure(final Exception e) {

        e.printStackTrace();

        // The failed delete counts down like a successful one, so one lost delete does not stop
        // the match from being created.
        if (--owner.lastSeenIcon <= 0) {
            owner.createMatch(invitationId);
        }
    }

    @Override
    public void onSuccess(final Object result) {

        switch(kind) {
            case (0): {
                // The result is the reference of the newly written match document, kept as
                // owner.matchDoc for the listener and chat below.
                DocumentReference matchRef = (DocumentReference) result;
                matchRef.getId();
                owner.matchDoc = matchRef;

                // Merges the match id into the invite document without replacing its other fields.
                final HashMap<String, Object> inviteUpdate = new HashMap<>();
                inviteUpdate.put("matchID", matchRef.getId());

                owner.firestore.collection("invite")
                        .document(invitationId)
                        .set(inviteUpdate, SetOptions.merge());

                // Stores the match id and match mode 0 before the session starts listening to the
                // match document.
                GameUtils.setMatchDocId(owner.matchDoc.getId());
                GameUtils.setMatchMode(0);
                owner.activity.gameView.debugSignals.postDelayedRefresh();
                owner.listenToMatch(owner.matchDoc, false);
                GameSession.createChat(owner, owner.matchDoc.getId(), AppGlobals.getPlayerName(), AppGlobals.getPlayerIconId());
                owner.loadLocalProfile();
            }
            break;
            case(3): {
                // The chat document is named by invitationId here, and its id is stored in
                // CHAT_DOC_ID.
                owner.chatDoc = owner.firestore.collection("chat").document(invitationId);

                owner.chatListener = owner.chatDoc.addSnapshotListener(new GameEventCallback(owner, 1));
                GameUtils.prefsEditor.putString("CHAT_DOC_ID", invitationId);
                GameUtils.prefsEditor.commit();
            }
            break;
            case (4): {

                // A successful delete from kind 1; the last callback to finish, with the counter
                // at 0 or below, creates the match.
                if (--owner.lastSeenIcon <= 0) {
                    owner.createMatch(invitationId);
                }
            }
            break;

            default:
            {
                // Result of trying to take the table
                boolean success = (Boolean) result;
                // A true result means the transaction reserved the table and owner.lastPlayerId
                // holds the match id read from its entry.
                if (success) {
                    GameUtils.setMatchMode(1);
                    // The claimed table leaves the waiting list, and the stored waiting id is
                    // cleared.
                    owner.deleteDoc("wait_public", invitationId);
                    GameUtils.prefsEditor.putString("PUBLIC_WAITING_DOC_ID", null);
                    GameUtils.prefsEditor.commit();
                    // Joining side: isHost is set and the turn is marked pending before startMatch
                    // runs with the stored match id.
                    owner.isHost = true;
                    owner.isOpponentLeft = false;
                    owner.setTurnPending(true);
                    owner.startMatch(owner.lastPlayerId, true);
                    PurchaseCallbacks analyticsHelper = owner.activity.analyticsHelper;
                    try {
                        Bundle bundle = new Bundle();
                        // The analytics event is logged in its own try, so a failure there does
                        // not affect the match already started.
                        bundle.putString("item_name", "rnd_mult_started_P1");
                        ((FirebaseAnalytics) analyticsHelper.owner).logEvent("view_item", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The transaction found the table already reserved or gone.
                    AppGlobals.showToast("Table already taken!");
                }
            }
        }
    }
}
