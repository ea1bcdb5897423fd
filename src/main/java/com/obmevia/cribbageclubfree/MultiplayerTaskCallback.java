/*
 * One listener class handles Firebase task results for multiplayer matchmaking, the admin settings
 * document, shop offers and per-player flag documents, choosing behaviour by an integer kind fixed
 * at construction. The same instance can be registered as a completion, success or failure
 * listener, and each of those three callbacks switches on kind independently. Some kinds chain
 * into others: a kind 6 success adds a wait_public entry whose success is handled as kind 5, and a
 * kind 3 admin read may fetch an offer document handled as kind 4. Results are written into the
 * owning GameSession's fields, into shared preferences through GameUtils.prefsEditor, and into the
 * UI through the activity's debugSignals and screens.
 */
package com.obmevia.cribbageclubfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import ads.util.CallbackHub;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.SnapshotMetadata;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * The listener interfaces are implemented without type arguments, so each callback receives a raw
 * Object or Task and casts it to the type its kind expects; registering an instance with a task
 * whose result has a different type fails at that cast.
 */
public final class MultiplayerTaskCallback implements OnCompleteListener, OnFailureListener, OnSuccessListener {
    /**
     * Selects the branch in every callback; a kind that a callback does not name explicitly falls
     * into that callback's default branch, so for example kinds 0 and 8 fail through the default
     * of onFailure.
     */
    public final int kind;
    /**
     * Session whose fields, Firestore handle and activity every branch reads or mutates.
     */
    public final GameSession owner;

    public MultiplayerTaskCallback(GameSession multiplayerMatch, int kind) {
        this.kind = kind;
        this.owner = multiplayerMatch;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        switch (this.kind) {
            case 1:
                // Unlike the default branch, kind 1 leaves matchState as it was.
                this.owner.activity.gameView.debugSignals.postDelayedRefresh();
                exc.printStackTrace();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                this.owner.matchState = 1;
                this.owner.activity.gameView.debugSignals.postDelayedRefresh();
                exc.printStackTrace();
                return;
            case 7:
                Objects.toString(exc);
                this.owner.getClass();
                // Kind 7 failures only notify the user; matchState and the debug view are left
                // untouched.
                GameUtils.showToast("Table already taken!");
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 2:
                Void result = (Void) obj;
                // A kind 2 write only triggers a delayed refresh; nothing in the session changes.
                this.owner.activity.gameView.debugSignals.postDelayedRefresh();
                return;
            case 3:
            case 4:
            case 7:
            case 8:
            default:
                DocumentReference documentReference = (DocumentReference) obj;
                documentReference.getId();
                GameSession multiplayerMatch = this.owner;
                // The reference is stored before the snapshot listener is attached, so
                // JoinMatchCallback and the session both see the same waiting document.
                multiplayerMatch.waitingRef = documentReference;
                // The registration returned by addSnapshotListener is kept in inviteListener; the
                // listener keeps firing on every change to this document until that registration
                // is removed.
                multiplayerMatch.inviteListener = documentReference.addSnapshotListener(new JoinMatchCallback(multiplayerMatch, documentReference));
                // matchState moves to 2 only after the listener is in place, mirroring the failure
                // path, which sets it to 1.
                multiplayerMatch.matchState = 2;
                MainActivity mainActivity = multiplayerMatch.activity;
                mainActivity.gameView.debugSignals.postDelayedRefresh();
                String id = documentReference.getId();
                // The document id is saved under INVITE_DOC_ID so it outlasts this callback.
                GameUtils.prefsEditor.putString("INVITE_DOC_ID", id);
                GameUtils.prefsEditor.commit();
                DebugSignals debugSignals = mainActivity.gameView.debugSignals;
                debugSignals.postDelayedRefresh();
                // Mode 0 is set here for the default path, while the kind 5 branch sets mode 1.
                GameUtils.setMatchMode(0);
                // The confirm dialog is shown last, after the id is committed and the mode is set.
                debugSignals.showConfirmDialog();
                return;
            // The wait_public document written by kind 6 lands here; its id is saved under
            // PUBLIC_WAITING_DOC_ID.
            case 5:
                DocumentReference waitingDocRef = (DocumentReference) obj;
                waitingDocRef.getId();
                String waitingDocId = waitingDocRef.getId();
                GameUtils.prefsEditor.putString("PUBLIC_WAITING_DOC_ID", waitingDocId);
                GameUtils.prefsEditor.commit();
                // The preference is committed before the dialog is touched, so the id survives
                // even when no dialog is open.
                GameUtils.setMatchMode(1);
                // dialogHolder may be empty; in that case the branch ends with the id saved and
                // the mode changed but no button updated.
                StatusDialog statusDialog = (StatusDialog) this.owner.activity.gameView.debugSignals.dialogHolder;
                if (statusDialog != null) {
                    // The dialog's reset button is relabelled with the public-cancel string and
                    // re-enabled so the waiting entry can be withdrawn from the same dialog.
                    Button button = (Button) statusDialog.rootView.findViewById(R.id.resetButton);
                    button.setText(GameUtils.appContext.getString(R.string.matchOptionsPublicCancel));
                    button.setEnabled(true);
                    button.invalidate();
                    return;
                }
                return;
            case 6:
                // The result is the reference of the match document just created by the request
                // that used this listener.
                DocumentReference matchDocRef = (DocumentReference) obj;
                matchDocRef.getId();
                GameSession match = this.owner;
                match.matchDoc = matchDocRef;
                // The session begins listening to the new match document before the waiting entry
                // that points to it is written.
                match.listenToMatch(matchDocRef, true);
                String matchId = matchDocRef.getId();
                int numPlayed = GameUtils.getStatInt("MULTISTAT_NUM_PLAYED");
                int numWon = GameUtils.getStatInt("MULTISTAT_NUM_WON");
                // Losses are derived rather than stored; for example 10 played and 6 won gives 4
                // losses.
                int numLost = numPlayed - numWon;
                HashMap hashMap = new HashMap();
                hashMap.put("p2ID", GameUtils.getPlayerId());
                // Protocol 2 is the same value the invite branch of onComplete requires, so
                // entries from this build pass that check.
                hashMap.put("p2protocolV", 2);
                // The server fills in createdTS, so the timestamp does not depend on the device
                // clock.
                hashMap.put("createdTS", FieldValue.serverTimestamp());
                hashMap.put("reserved", Boolean.FALSE);
                // When a guest name is required the literal "player*" is published instead of the
                // stored player name.
                if (GameUtils.shouldUseGuestName()) {
                    hashMap.put("p2Name", "player*");
                } else {
                    hashMap.put("p2Name", GameUtils.getPlayerName());
                }
                hashMap.put("p2IconID", GameUtils.getPlayerIconId());
                hashMap.put("p2Awards", Integer.valueOf(GameUtils.getStatInt("MULTISTAT_NUM_AWARDS")));
                hashMap.put("p2Wins", Integer.valueOf(numWon));
                hashMap.put("p2Losses", Integer.valueOf(numLost));
                hashMap.put("matchID", matchId);
                // The waiting entry carries matchID, and its success goes to kind 5, which saves
                // the new entry's id.
                match.firestore.collection("wait_public").add(hashMap).addOnSuccessListener(new MultiplayerTaskCallback(match, 5)).addOnFailureListener(new CallbackHub(11));
                // The match id is recorded through GameUtils after the waiting entry is requested,
                // without waiting for that write to finish.
                GameUtils.setMatchDocId(match.matchDoc.getId());
                // The chat is created under the same id as the match document; the invite branch
                // of onComplete deletes both "chat" and "match" under one stored id.
                GameSession.createChat(match, match.matchDoc.getId(), AppGlobals.getPlayerName(), AppGlobals.getPlayerIconId());
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // Merge options make every set call in this method update only the listed fields and keep
        // the rest of the document.
        SetOptions setOptions = SetOptions.merge();
        GameSession multiplayerMatch = this.owner;
        switch (this.kind) {
            case 0:
                if (task.isSuccessful()) {
                    // Only the first document of the query result is used; any further matches are
                    // ignored.
                    Iterator documentIterator = ((QuerySnapshot) task.getResult()).iterator();
                    if (documentIterator.hasNext()) {
                        QueryDocumentSnapshot documentSnapshot = (QueryDocumentSnapshot) documentIterator.next();
                        DocumentReference documentKey = documentSnapshot.getReference();
                        documentKey.getId();
                        Objects.toString(documentSnapshot.getData());
                        Long protocolVersion = documentSnapshot.getLong("protocolVersion");
                        // A missing protocolVersion is treated like a mismatch: the user is
                        // alerted, p2protocolV 2 is merged into the invite document, and the
                        // branch returns without joining.
                        if (protocolVersion == null || protocolVersion.intValue() != 2) {
                            MainActivity mainActivity = multiplayerMatch.activity;
                            mainActivity.gameView.debugSignals.showMessage(mainActivity.getString(R.string.alert_inviteNewProtocol));
                            String inviteId = documentKey.getId();
                            HashMap hashMap = new HashMap();
                            hashMap.put("p2protocolV", 2);
                            multiplayerMatch.firestore.collection("invite").document(inviteId).set(hashMap, setOptions);
                            return;
                        }
                        // From here the invite is accepted: any earlier match is cleaned up and a
                        // new match document is created for this player.
                        String inviteId = documentKey.getId();
                        GameSession currentMatch = multiplayerMatch.activity.gameState;
                        currentMatch.getClass();
                        // A previous match id left in preferences has its chat deleted first, then
                        // the id cleared, then its match document deleted, all using the id read
                        // here.
                        String matchDocId = GameUtils.prefs.getString("MATCH_DOC_ID", null);
                        if (matchDocId != null) {
                            currentMatch.deleteDoc("chat", matchDocId);
                            GameUtils.setMatchDocId(null);
                            currentMatch.deleteDoc("match", matchDocId);
                        }
                        // The joining player is never host; the flags are set before the new match
                        // document is requested.
                        multiplayerMatch.isOpponentLeft = true;
                        multiplayerMatch.isHost = false;
                        multiplayerMatch.setTurnPending(false);
                        // The new match has an empty p1ID with p1Present false, while this player
                        // fills the p2 slot and is present, with playerTurn starting at 0 and both
                        // rematch fields "unknown".
                        HashMap matchData = new HashMap();
                        matchData.put("p1ID", "");
                        matchData.put("p2ID", GameUtils.getPlayerId());
                        matchData.put("p1Present", Boolean.FALSE);
                        matchData.put("p2Present", Boolean.TRUE);
                        matchData.put("p2Name", GameUtils.getPlayerName());
                        matchData.put("p2IconID", GameUtils.getPlayerIconId());
                        matchData.put("playerTurn", 0);
                        matchData.put("createdTS", FieldValue.serverTimestamp());
                        matchData.put("p1Rematch", "unknown");
                        matchData.put("p2Rematch", "unknown");
                        matchData.put("p2PublicWinLoss", GameSession.winLossRecord());
                        // On success InviteResultListener receives the invite id and kind 0, and
                        // on failure CallbackHub is called with 9; neither callback blocks the
                        // lines after this one.
                        multiplayerMatch.firestore.collection("match").add(matchData).addOnSuccessListener(new InviteResultListener(multiplayerMatch, inviteId, 0)).addOnFailureListener(new CallbackHub(9));
                        // The screen lock is turned on immediately, before the match document
                        // write has completed.
                        multiplayerMatch.lockScreenOn();
                        PurchaseCallbacks analyticsHelper = multiplayerMatch.activity.analyticsHelper;
                        analyticsHelper.getClass();
                        // Analytics runs inside try so that a failure while logging the
                        // accepted-invite event is only printed and never interrupts the join.
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", "multi_invite_accepted");
                            ((FirebaseAnalytics) analyticsHelper.owner).logEvent("view_item", bundle);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Reached when the query succeeds but returns no documents.
                    multiplayerMatch.activity.gameView.debugSignals.showMessage(multiplayerMatch.activity.getString(R.string.alert_inviteNotFound));
                    return;
                }
                // A failed query prints the exception and shows a separate missing-invite alert;
                // no match state changes.
                task.getException().printStackTrace();
                multiplayerMatch.activity.gameView.debugSignals.showMessage(multiplayerMatch.activity.getString(R.string.alert_inviteMissing));
                return;
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            default:
                // This path runs after joining a match; the whole branch is wrapped in try so any
                // exception, including a cast or null field, is only printed.
                try {
                    if (task.isSuccessful()) {
                        DocumentSnapshot matchSnapshot = (DocumentSnapshot) task.getResult();
                        SnapshotMetadata metadata = matchSnapshot.getMetadata();
                        // The document's p2Name, p2IconID and p2PublicWinLoss values are copied
                        // into the session's p1 fields.
                        multiplayerMatch.p1Name = matchSnapshot.getString("p2Name");
                        Long iconId = matchSnapshot.getLong("p2IconID");
                        // A missing icon id falls back to 0 before the avatar is loaded.
                        multiplayerMatch.p1IconId = iconId == null ? 0 : iconId.intValue();
                        multiplayerMatch.parseOpponentRecord(matchSnapshot.getString("p2PublicWinLoss"));
                        // The loaded bitmap is stored on the session and also shown as the overlay
                        // on the table's left panel.
                        Bitmap avatarBitmap = multiplayerMatch.p1Avatar = GameUtils.loadAvatar(multiplayerMatch.activity.getResources(), multiplayerMatch.p1IconId, GameUtils.avatarWidth, GameUtils.avatarHeight, false, false);
                        multiplayerMatch.activity.gameView.tableScreen.leftPanel.setOverlay(avatarBitmap);
                        MainActivity mainActivity = multiplayerMatch.activity;
                        // A missing string resource is caught here so the player fields below are
                        // still written.
                        try {
                            String message = GameUtils.appContext.getString(R.string.alert_inviteConfirmation_default);
                            String opponentName = mainActivity.gameState.p1Name;
                            // The custom message is used only when the name has visible
                            // characters; for example "  " trims to empty, so the default message
                            // stays.
                            if (opponentName != null && opponentName.trim().length() > 0) {
                                message = mainActivity.getResources().getString(R.string.alert_inviteConfirmation_custom, opponentName);
                            }
                            DebugSignals debugSignals = mainActivity.gameView.debugSignals;
                            // The dialog is built with debugSignals.lock cast to MainActivity as
                            // its context, and its negative button is hidden so it has a single
                            // confirm action.
                            MessageDialog messageDialog = new MessageDialog((MainActivity) debugSignals.lock, "Joined!", message, 1);
                            messageDialog.hideNegativeButton();
                            messageDialog.show();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        // This player's details are merged into the match document as the p1
                        // fields, with p1Present set true.
                        HashMap playerData = new HashMap();
                        playerData.put("p1ID", GameUtils.getPlayerId());
                        playerData.put("p1Name", GameUtils.getPlayerName());
                        playerData.put("p1IconID", GameUtils.getPlayerIconId());
                        playerData.put("p1Present", Boolean.TRUE);
                        int numPlayed = GameUtils.getStatInt("MULTISTAT_NUM_PLAYED");
                        int numWon = GameUtils.getStatInt("MULTISTAT_NUM_WON");
                        // The public record is written as won, underscore, lost; for example 10
                        // played and 6 won gives "6_4".
                        playerData.put("p1PublicWinLoss", numWon + "_" + (numPlayed - numWon));
                        // matchDoc must already be set on the session; otherwise the exception is
                        // caught below and nothing is written.
                        multiplayerMatch.matchDoc.set(playerData, setOptions);
                        return;
                    }
                    // On failure the exception is printed and nothing else happens.
                    task.getException().printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                try {
                    if (task.isSuccessful()) {
                        DocumentSnapshot adminSnapshot = (DocumentSnapshot) task.getResult();
                        // When the document does not exist nothing is stored, not even the access time.
                        if (adminSnapshot.exists()) {
                            Objects.toString(adminSnapshot.getData());
                            // The access time is committed as soon as the document is found,
                            // before any of its fields are read.
                            long currentTimeMillis = System.currentTimeMillis();
                            GameUtils.prefsEditor.putLong("LAST_DB_ADMIN_ACCESS_TS", currentTimeMillis);
                            GameUtils.prefsEditor.commit();
                            Long refreshIntervalMins = adminSnapshot.getLong("refreshIntervalMins");
                            if (refreshIntervalMins != null) {
                                long longValue = refreshIntervalMins.longValue();
                                // Negative intervals are clamped to zero; for example -5 is stored
                                // as 0.
                                if (longValue < 0) {
                                    longValue = 0;
                                }
                                GameUtils.prefsEditor.putLong("DB_ADMIN_INTERVAL_MINS", longValue);
                                GameUtils.prefsEditor.commit();
                            }
                            // A blank offerID does nothing; "NO_CURRENT_OFFER", trimmed and in any
                            // letter case, removes CURRENT_OFFER and rebuilds the shop panel; any
                            // other value is fetched as an admin document and handled as kind 4. A
                            // missing offerID key is treated like NO_CURRENT_OFFER.
                            if (adminSnapshot.contains("offerID")) {
                                String offerId = adminSnapshot.getString("offerID");
                                if (offerId != null && offerId.trim().length() > 0) {
                                    if (offerId.trim().equalsIgnoreCase("NO_CURRENT_OFFER")) {
                                        multiplayerMatch.getClass();
                                        try {
                                            GameUtils.prefsEditor.remove("CURRENT_OFFER");
                                            GameUtils.prefsEditor.commit();
                                            multiplayerMatch.activity.gameView.titleScreen.createShopPanel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The untrimmed offerId is used as the document id, even
                                        // though the checks above used its trimmed form.
                                        multiplayerMatch.firestore.collection("admin").document(offerId).get().addOnCompleteListener(new MultiplayerTaskCallback(multiplayerMatch, 4));
                                    }
                                }
                            } else {
                                multiplayerMatch.getClass();
                                try {
                                    GameUtils.prefsEditor.remove("CURRENT_OFFER");
                                    GameUtils.prefsEditor.commit();
                                    multiplayerMatch.activity.gameView.titleScreen.createShopPanel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // eventID2 follows the same pattern: "NA" or a missing key clears the
                            // challenge, a blank value does nothing, and any other value fetches
                            // that challenge document for InviteResultListener with kind 7.
                            if (adminSnapshot.contains("eventID2")) {
                                String eventId = adminSnapshot.getString("eventID2");
                                if (eventId != null && eventId.trim().length() > 0) {
                                    if (eventId.trim().equalsIgnoreCase("NA")) {
                                        multiplayerMatch.clearChallenge();
                                    } else {
                                        multiplayerMatch.getClass();
                                        try {
                                            multiplayerMatch.firestore.collection("challenge").document(eventId).get().addOnCompleteListener(new InviteResultListener(multiplayerMatch, eventId, 7));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                multiplayerMatch.clearChallenge();
                            }
                            // The version is committed before checkNewerVersion runs, so the title
                            // screen check happens after the stored value is updated.
                            if (adminSnapshot.contains("version")) {
                                String version = adminSnapshot.getString("version");
                                GameUtils.prefsEditor.putString("MOST_RECENT_VERSION", version);
                                GameUtils.prefsEditor.commit();
                                multiplayerMatch.activity.gameView.titleScreen.checkNewerVersion();
                            }
                            if (adminSnapshot.contains("minMultiVersion")) {
                                String minMultiVersion = adminSnapshot.getString("minMultiVersion");
                                GameUtils.prefsEditor.putString("MIN_MULTI_VERSION", minMultiVersion);
                                GameUtils.prefsEditor.commit();
                            }
                            if (adminSnapshot.contains("eventMinVersion")) {
                                String eventMinVersion = adminSnapshot.getString("eventMinVersion");
                                GameUtils.prefsEditor.putString("MIN_EVENT_VERSTION", eventMinVersion);
                                GameUtils.prefsEditor.commit();
                            }
                            if (adminSnapshot.contains("eventEndDays")) {
                                Long eventEndDays = adminSnapshot.getLong("eventEndDays");
                                if (eventEndDays != null) {
                                    // Numeric admin values arrive as Long and are narrowed with
                                    // intValue, so a value outside int range wraps.
                                    GameUtils.prefsEditor.putInt("EVENT_END_DAYS", eventEndDays.intValue());
                                    GameUtils.prefsEditor.commit();
                                }
                            }
                            if (adminSnapshot.contains("eventLeaderLimit")) {
                                Long eventLeaderLimit = adminSnapshot.getLong("eventLeaderLimit");
                                if (eventLeaderLimit != null) {
                                    GameUtils.prefsEditor.putInt("LEADERBOARD_RESULTS_LIMIT", eventLeaderLimit.intValue());
                                    GameUtils.prefsEditor.commit();
                                }
                            }
                            if (adminSnapshot.contains("eventNumRanks")) {
                                Long eventNumRanks = adminSnapshot.getLong("eventNumRanks");
                                if (eventNumRanks != null) {
                                    GameUtils.prefsEditor.putInt("CHALLENGE_RANKS_SHOWN", eventNumRanks.intValue());
                                    GameUtils.prefsEditor.commit();
                                }
                            }
                            if (adminSnapshot.contains("eventLBRefreshIntervalMins")) {
                                Long leaderboardRefreshMins = adminSnapshot.getLong("eventLBRefreshIntervalMins");
                                if (leaderboardRefreshMins != null) {
                                    GameUtils.prefsEditor.putInt("CHALLENGE_LEADERBOARD_REFRESH_MINS", leaderboardRefreshMins.intValue());
                                    GameUtils.prefsEditor.commit();
                                }
                            }
                            if (adminSnapshot.contains("versionDebug")) {
                                String versionDebug = adminSnapshot.getString("versionDebug");
                                MainActivity mainActivity = multiplayerMatch.activity;
                                GameUtils.prefsEditor.putString("MIN_DEBUG_VERSION", versionDebug);
                                GameUtils.prefsEditor.commit();
                                // The admin refresh check is run again once the debug version has
                                // been committed.
                                MainActivity.refreshDbAdminIfDue(mainActivity);
                            }
                            if (adminSnapshot.contains("g2x")) {
                                Boolean gem2xFlag = adminSnapshot.get("g2x", Boolean.class);
                                if (gem2xFlag != null) {
                                    GameUtils.prefsEditor.putBoolean("GEM2X_FLAG", gem2xFlag.booleanValue());
                                    // These two settings are saved with apply, which writes in the
                                    // background, unlike the commit calls above.
                                    GameUtils.prefsEditor.apply();
                                }
                            }
                            if (adminSnapshot.contains("g2xAdAfterPercent")) {
                                Long adAfterPercent = adminSnapshot.getLong("g2xAdAfterPercent");
                                if (adAfterPercent != null) {
                                    GameUtils.prefsEditor.putInt("PERCENT_SEE_AD_AFTER_GEM2X", adAfterPercent.intValue());
                                    GameUtils.prefsEditor.apply();
                                }
                            }
                        }
                        return;
                    }
                    // A failed admin read is ignored; no preference changes.
                    Objects.toString(task.getException());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                try {
                    if (task.isSuccessful()) {
                        // The offer document is the one named by offerID in the admin settings
                        // handled by kind 3.
                        DocumentSnapshot offerSnapshot = (DocumentSnapshot) task.getResult();
                        if (offerSnapshot.exists()) {
                            Objects.toString(offerSnapshot.getData());
                            // the offer is stored only when all four fields are present
                            Long offerIdx = offerSnapshot.getLong("offerIdx");
                            // Each missing field sets incomplete; a single missing field is enough
                            // to drop the offer.
                            boolean incomplete = offerIdx == null;
                            int offerIndex = offerIdx != null ? offerIdx.intValue() : 0;
                            Timestamp startTimestamp = offerSnapshot.getTimestamp("startTS");
                            Date date = null;
                            if (startTimestamp != null) {
                                date = startTimestamp.toDate();
                            } else {
                                incomplete = true;
                            }
                            Long durationDays = offerSnapshot.getLong("durationDays");
                            int duration = 0;
                            if (durationDays != null) {
                                duration = durationDays.intValue();
                            } else {
                                incomplete = true;
                            }
                            Long priceGems = offerSnapshot.getLong("priceGems");
                            int price;
                            if (priceGems != null) {
                                price = priceGems.intValue();
                            } else {
                                // The 10000 fallback never reaches a stored offer, because the
                                // same branch marks the offer incomplete.
                                price = 10000;
                                incomplete = true;
                            }
                            String title = offerSnapshot.getString("title");
                            if (!incomplete) {
                                // MenuButton fields are reused here: height holds durationDays,
                                // width holds priceGems, and bounds holds the start date. Title
                                // may be null.
                                MenuButton scheduleItem = new MenuButton();
                                scheduleItem.height = duration;
                                scheduleItem.index = offerIndex;
                                scheduleItem.width = price;
                                Calendar calendar = Calendar.getInstance();
                                // The start timestamp is turned into a Calendar so the schedule
                                // item carries the offer's start date.
                                calendar.setTime(date);
                                scheduleItem.bounds = calendar;
                                scheduleItem.label = title;
                                // The item is added to the schedule before the shop panel is
                                // rebuilt, so the rebuilt panel can include it.
                                GameUtils.addScheduleItem(scheduleItem);
                                multiplayerMatch.activity.gameView.titleScreen.createShopPanel();
                            }
                        }
                        return;
                    }
                    Objects.toString(task.getException());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                try {
                    if (task.isSuccessful()) {
                        DocumentSnapshot flagsSnapshot = (DocumentSnapshot) task.getResult();
                        // Flags are applied only when the document exists; otherwise, and on failure,
                        // nothing changes.
                        if (flagsSnapshot.exists()) {
                            // The flags are handed to GameSession together with this session,
                            // which applies them from the snapshot.
                            GameSession.applyShadowBanFlags(multiplayerMatch, flagsSnapshot);
                            return;
                        }
                        return;
                    }
                    Objects.toString(task.getException());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
