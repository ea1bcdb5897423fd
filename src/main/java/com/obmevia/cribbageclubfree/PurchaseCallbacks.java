/*
 * Callback class shared by billing, analytics, Firestore, sign-in and rewarded-ad code; each entry
 * point casts the untyped owner to the type it needs, so an instance works only for the methods
 * that match its owner. The log methods send a Firebase Analytics view_item event whose item_name
 * encodes an offer or an answer. handlePurchases forwards a successful purchase list to
 * GooglePlayManager, and onComplete redeems promo documents from a Firestore query by granting
 * gems, VIP days or achievements. onSuccess launches an intent for a result, and
 * onUserEarnedReward passes the reward event to the activity. Most failures are caught and printed
 * rather than rethrown.
 */
package com.obmevia.cribbageclubfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import ads.InterstitialManager;
import app.handlers.ActionDispatcher;
import state.StateStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PurchaseCallbacks implements OnSuccessListener, l1.r_2, OnCompleteListener, PurchasesResponseListener {
    /**
     * Its runtime type depends on the caller: DispatchRunnable for handlePurchases,
     * FirebaseAnalytics for the log methods, StateStore for onComplete, ActionDispatcher for
     * onSuccess and InterstitialManager for onUserEarnedReward.
     */
    public Object owner;

    public PurchaseCallbacks(Object obj) { 
        this.owner = obj; 
    }

    /**
     * Returns without action when the manager has no billing client or the result's code a is
     * nonzero, and a null or empty list also does nothing. Otherwise each purchase goes to
     * processPurchase in list order; because the loop sits inside the try, an exception from one
     * purchase skips the rest. The owner casts come before the try, so a wrong owner type throws
     * to the caller.
     */
    public void handlePurchases(W0.f_2 billingResult, List list) {
        GooglePlayManager googlePlayManager = (GooglePlayManager) ((DispatchRunnable) this.owner).payload;
        googlePlayManager.getClass();
        try {
            if (googlePlayManager.billingClient == null || billingResult.a != 0) {
                int i = billingResult.a;
                return;
            }
            if (list != null) {
                if (list.size() == 0) {
                    return;
                }
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    googlePlayManager.processPurchase((Purchase) it.next());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps offer code i2 to a tag (0 "pi", 1 "cb", 2 "wp", 3 "bd", anything else "u") and appends
     * i, so i = 5 with i2 = 2 logs item_name "offer_wp_5".
     */
    public void logOfferView(int i, int i2) {
        try {
            Bundle bundle = new Bundle();
            String str = "u";
            if (i2 == 0) { str = "pi"; }
            else if (i2 == 1) { str = "cb"; }
            else if (i2 == 2) { str = "wp"; }
            else if (i2 == 3) { str = "bd"; } 
            bundle.putString("item_name", "offer_" + str + "_" + i);
            ((FirebaseAnalytics) this.owner).logEvent("view_item", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs item_name "rating_feedback_yes" for true and "rating_feedback_no" for false.
     */
    public void logRatingFeedback(boolean z) {
        try {
            String str = z ? "yes" : "no";
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "rating_feedback_".concat(str));
            ((FirebaseAnalytics) this.owner).logEvent("view_item", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern with the prefix "rating_agree_"; OptionClickListener calls this with true or
     * false.
     */
    public void logRatingAgree(boolean z) {
        try {
            String str = z ? "yes" : "no";
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "rating_agree_".concat(str));
            ((FirebaseAnalytics) this.owner).logEvent("view_item", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern with the prefix "rating_worthy_"; ToggleOptionClickListener calls this with
     * true or false.
     */
    public void logRatingWorthy(boolean z) {
        try {
            String str = z ? "yes" : "no";
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "rating_worthy_".concat(str));
            ((FirebaseAnalytics) this.owner).logEvent("view_item", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Redeems the promo code documents returned by the query
    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();
            StateStore signInClient = (StateStore) this.owner;
            Iterator it = querySnapshot.iterator(); 
            // z becomes true as soon as any document is returned, so "Invalid code" appears only
            // for an empty result, never for an already redeemed code.
            boolean z = false;
            while (true) {
                Iterator queryResultIterator = it;
                if (!queryResultIterator.hasNext()) {
                    break;
                }
                DocumentSnapshot documentSnapshot = (QueryDocumentSnapshot) queryResultIterator.next();
                // rewardDoc is overwritten for each document, so after the loop it refers to the
                // last one.
                signInClient.rewardDoc = documentSnapshot.getReference();
                String strH = documentSnapshot.getString("type");
                // Missing fields fall back: type to null, quantity and bonus to 0, and redeemed to
                // false.
                String strTrim = strH != null ? strH.trim() : null;
                Long lG = documentSnapshot.getLong("quantity");
                int iIntValue = lG != null ? lG.intValue() : 0;
                Long lG2 = documentSnapshot.getLong("bonus");
                int iIntValue2 = lG2 != null ? lG2.intValue() : 0;
                Boolean bool = documentSnapshot.get("redeemed", Boolean.class);
                boolean zBooleanValue = false;
                if (bool != null) {
                    zBooleanValue = bool.booleanValue();
                }
                z = true;
                if (zBooleanValue) {
                    StateStore.showFailure(signInClient, "Already redeemed");
                } else {
                    DocumentReference documentRef = signInClient.rewardDoc;
                    try {
                        // The merge keeps the document's other fields and adds redeemed plus a
                        // server-side timestamp; the returned Task is not awaited, so the reward
                        // below is granted without waiting for the write to finish.
                        HashMap map = new HashMap();
                        map.put("redeemed", Boolean.TRUE);
                        map.put("redeemedTS", FieldValue.serverTimestamp());
                        documentRef.set(map, SetOptions.merge());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (strTrim != null) {
                        try {
                            // Type matching ignores case and surrounding spaces, so " VIP " counts
                            // as vip; an unrecognised type grants nothing.
                            String lowerCase = strTrim.trim().toLowerCase();
                            MainActivity mainActivity = signInClient.activity;
                            if ("vip".equalsIgnoreCase(lowerCase)) {
                                // vip adds quantity days, adds the bonus gems only when bonus is
                                // positive, and clears MODERN_DECK_IS_LOCKED with commit, which
                                // writes synchronously.
                                GameUtils.addVipDays(iIntValue);
                                if (iIntValue2 > 0) {
                                    GameUtils.addGems(iIntValue2);
                                    mainActivity.gameView.titleScreen.refreshGemCount();
                                }
                                SharedPreferences.Editor edit = GameUtils.prefsEditor;
                                edit.putBoolean("MODERN_DECK_IS_LOCKED", false);
                                edit.commit();
                            } else if ("gem".equalsIgnoreCase(lowerCase)) {
                                GameUtils.addGems(iIntValue);
                                mainActivity.gameView.titleScreen.refreshGemCount();
                            } else if ("achievewin".equalsIgnoreCase(lowerCase)) {
                                // achievewin quantities 0, 3 and 4 select level 0, quantities 5, 8
                                // and 9 level 1, and 10, 13 and 14 level 2; the first of each trio
                                // passes both flags false and the others set the first or second
                                // flag. For example, quantity 8 calls
                                // unlockAchievementsForLevel(1, true, false), while quantity 7
                                // falls through to unlockAchievement(7).
                                if (iIntValue == 0) {
                                    mainActivity.productStore.unlockAchievementsForLevel(0, false, false);
                                } else if (3 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(0, true, false);
                                } else if (4 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(0, false, true);
                                } else if (5 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(1, false, false);
                                } else if (8 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(1, true, false);
                                } else if (9 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(1, false, true);
                                } else if (10 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(2, false, false);
                                } else if (13 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(2, true, false);
                                } else if (14 == iIntValue) {
                                    mainActivity.productStore.unlockAchievementsForLevel(2, false, true);
                                } else {
                                    mainActivity.productStore.unlockAchievement(iIntValue);
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    try {
                        // The message keeps "Error Code: 101" for unrecognised types; with a null
                        // type the equalsIgnoreCase call throws, the catch prints it, and no
                        // success dialog appears.
                        String string = "Error Code: 101";
                        if (strTrim.equalsIgnoreCase("gem")) {
                            string = iIntValue + " gems added!";
                        } else if (strTrim.equalsIgnoreCase("vip")) {
                            string = iIntValue + " days of VIP Pass added!";
                        } else if (strTrim.equalsIgnoreCase("achievewin")) {
                            string = "Achievement awarded";
                        }
                        MessageDialog messageDialog = new MessageDialog(signInClient.activity, "Success", string, 1);
                        messageDialog.hideNegativeButton();
                        messageDialog.show();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            if (!z) {
                StateStore.showFailure(signInClient, "Invalid code");
                return;
            }
            return;
        }
        // A failed query prints the task's exception and shows "Connection error" through the
        // owner.
        task.getException().printStackTrace();
        StateStore.showFailure((StateStore) this.owner, "Connection error");
    }

    @Override
    public void onSuccess(Object obj) {
        // Launches the delivered intent so its result returns to the activity under request code
        // 9003; nothing happens if the ActionDispatcher's second field or the intent is null.
        Intent intent = (Intent) obj;
        try {
            MainActivity mainActivity = (MainActivity) ((ActionDispatcher) this.owner).second;
            if (mainActivity == null || intent == null) {
                return;
            }
            mainActivity.startActivityForResult(intent, 9003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(G1.b_2 rewardItem) {
        // The reward item is not read; only the activity's onRewardEarned is called, and any
        // exception from it is printed.
        InterstitialManager interstitialManager = (InterstitialManager) this.owner;
        try {
            interstitialManager.getClass();
            interstitialManager.mainActivity.onRewardEarned();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves owner null, so it must be assigned before any callback method runs.
     */
    public PurchaseCallbacks() { this.owner = null; }
}
