/*
 * Listens to Firestore snapshots in one of two roles, chosen by kind. With kind 0 it receives
 * query snapshots of the invite list and keeps the open invite dialog's list in step with added
 * and removed players. With any other kind it receives the match document, and when a confirmed
 * update carries the counterpart's emoji it starts that emoji's fling animation on the game view.
 * Errors and exceptions are printed and the event is dropped.
 */
package com.obmevia.cribbageclubfree;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives real-time updates for the invite list and for the game in progress.
 */
public final class GameEventCallback implements EventListener {
    public final int kind;
    public final GameSession controller;

    public GameEventCallback(GameSession session, int mode) {
        // Mode selection:
        // 0 - Invite list update, e.g. an invite added or removed
        // any other - Match update, e.g. counterpart sent an emoji
        kind = mode;
        controller = session;
    }

    @Override
    public final void onEvent(Object input, FirebaseFirestoreException error) {
        QuerySnapshot documentSnapshot;
        Iterator dc;
        DocumentSnapshot insDoc;
        Long checkVal;
        StatusDialog inviteDialog;

        switch (kind) {
            case 0:
                documentSnapshot = (QuerySnapshot) input;
                try {
                    if (error != null) {
                        error.printStackTrace();
                        return;
                    } else if (documentSnapshot == null) {
                        return;
                    }
                    // Only the changes since the last snapshot are walked, and documents that
                    // findProfile cannot turn into a profile are skipped.
                    dc = documentSnapshot.getDocumentChanges().iterator();
                    while (dc.hasNext()) {
                        final DocumentChange dc2 = (DocumentChange) dc.next();

                        PlayerProfile player = GameSession.findProfile(controller, dc2.getDocument());
                        if (player != null) {
                            // Ordinals follow Firestore's DocumentChange.Type order, where 0 is
                            // added, 1 is modified and 2 is removed; a modified entry changes
                            // nothing here.
                            switch (dc2.getType().ordinal()) {
                                case 0:
                                    inviteDialog = (StatusDialog) controller.activity.gameView.debugSignals.dialogHolder;
                                    // An add that arrives while no invite dialog exists is
                                    // dropped, not queued.
                                    if (inviteDialog == null){
                                        break;
                                    }
                                    inviteDialog.items.add(player);
                                    ArrayList players = inviteDialog.items;
                                    StatsListAdapter adapter = inviteDialog.adapter;
                                    adapter.setItems(players);
                                    adapter.notifyDataSetChanged();
                                    inviteDialog.refreshStatus();
                                    break;
                                case 2:
                                    controller.activity.gameView.debugSignals.removeInvitee(player.avatar);
                                    break;
                                case 1:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
            case 1:
                insDoc = (DocumentSnapshot) input;
                checkVal = null;
                try {
                    if (error != null) {
                        error.printStackTrace();
                        return;
                    }
                    // Snapshots with pending writes echo this device's own unsent changes, so only
                    // server-confirmed state is read.
                    if (!insDoc.getMetadata().hasPendingWrites()) {
                        // The host reads p2Emoji and the guest reads p1Emoji, so each side reacts
                        // only to the other player's emoji.
                        if (controller.isHost){
                            checkVal = insDoc.getLong("p2Emoji");
                        } else {
                            checkVal = insDoc.getLong("p1Emoji");
                        }
                        // A missing field and a stored -1 both leave emoji at -1, which means no
                        // animation.
                        int emoji = -1;
                        if (checkVal != null) {
                            emoji = checkVal.intValue();
                        }

                        if (-1 != emoji) {
                            controller.activity.gameView.startLeftFling(emoji);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
