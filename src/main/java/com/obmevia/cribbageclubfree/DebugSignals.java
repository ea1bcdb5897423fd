/*
 * Coordinates two separate flows around shared fields: the game's multiplayer invite and join
 * dialogs, and the ad SDK's debug-signal linking. Invite methods cast lock to MainActivity, run
 * GameSession queries on Firestore and show MessageDialog, ConfirmationDialog or StatusDialog
 * popups, while postDelayedRefresh schedules a follow-up run two seconds later. Debug methods read
 * URLs and switches from the AdsFlags registry, attach a persisted device id in buildDebugUri, and
 * fetch through AdsHttpClient or upload through DebugSignalUpload. lock is also the monitor for
 * debugMode and the device id, and both flows write debugSignalsId and dialogHolder.
 */
package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.zzbcc;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzduu;
import com.google.android.gms.internal.ads.zzduv;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import adsflags.AdsFlags;
import adslog.AdsLog;
import adsruntime.AdsRuntime;
import adsutil.AdsHttpClient;
import adsutil.AdsSettingsStore;
import adsutil.AdsSettingsStoreImpl;
import adsutil.AdsUtils;
import adsutil.DebugDialogRunnable;
import adsutil.DebugMenuAction;
import adsutil.DebugSignalUpload;
import popup.DialogParams;
import popup.PopupDialog;
import alert.AlertBuilder;
import util.SpeedTypes;
import ioutil.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugSignals {
    /**
     * Holds the MainActivity that most methods cast it to. It is also the monitor for
     * setDebugMode, both getters and the lazy id lookup in buildDebugUri.
     */
    public Object lock;
    /**
     * showWaitingDialog sets this to the StatusDialog that cancelLoading and removeInvitee cast it
     * back to. showDebugMenu and setDebugMode cast the same field to zzduv, so what it holds
     * depends on which flow last assigned it.
     */
    public Object dialogHolder;
    /**
     * The last ConfirmationDialog created by showConfirmDialog.
     */
    public Object troubleshootDialog;
    public String displayName;
    /**
     * Holds either the pairing code from generateInviteCode or the device id loaded in
     * buildDebugUri. While it is non-empty, buildDebugUri sends it as linkedDeviceId without
     * reading the file.
     */
    public String debugSignalsId;
    /**
     * setDebugMode writes this under lock, and cancelLoading clears it directly on the game view's
     * instance.
     */
    public boolean debugMode;
    /**
     * Set to true by updateDisplayName when no multiplayer display name exists.
     * sendTroubleshootingIfLinked sends only while it is true.
     */
    public boolean nameMissing;

    /**
     * Needs an Activity context. The dialog itself is built by DebugDialogRunnable, which is
     * posted to the UI handler rather than built on the calling thread.
     */
    public static void showDialog(Context context, String label, boolean cancel, boolean showProgress) {
        if (!(context instanceof Activity)) {
            AdsLog.warn("Can not create dialog without Activity Context");
            return;
        }
        AdsUtils.uiHandler.post(new DebugDialogRunnable(context, label, cancel, showProgress));
    }

    /**
     * Sends a request carrying the SDK user agent and waits at most the millisecond timeout read
     * from the flag registry. It returns the response as a String, or null on any failure.
     */
    public static final String fetchResponse(Context context, String url, String versionInfo) {
        HashMap headers = new HashMap<>();
        headers.put("User-Agent", AdsRuntime.instance.utils.getUserAgent(context, versionInfo));

        AdsHttpClient requestManager = new AdsHttpClient(context);
        Future futureRet = AdsHttpClient.request(0, url, headers, null);

        try {
            zzbcc standard = zzbcl.zzeO;
            Object object = AdsFlags.shared.registry.zza(standard);

            int millis = ((Integer) object).intValue();
            // Blocks the calling thread for up to millis while the request completes.
            Object result = futureRet.get((long) millis, TimeUnit.MILLISECONDS);
            return (String) result;
        } catch (TimeoutException e) {
            AdsLog.error("Timeout while retrieving a response from: ".concat(String.valueOf(url)), e);
            // Timeouts and interrupts cancel the pending future; the general catch below only logs
            // and does not cancel.
            futureRet.cancel(true);
        } catch (InterruptedException e) {
            AdsLog.error("Interrupted while retrieving a response from: ".concat(String.valueOf(url)), e);
            futureRet.cancel(true);
        } catch (Exception e) {
            AdsLog.error("Error retrieving a response from: ".concat(String.valueOf(url)), e);
        }

        return null;
    }

    /**
     * Creates a new pairing code and starts a match with it. For a player with a non-blank id, the
     * invites where p1ID equals that id are looked up first, and InviteResultListener continues
     * with the code. A null or blank id creates the match directly. Analytics failures are caught
     * on their own so they cannot stop the invite; any other failure schedules postDelayedRefresh.
     */
    public void generateInviteCode() {
        MainActivity ui = (MainActivity) this.lock;
        try {
            PurchaseCallbacks analytics = ui.analyticsHelper;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "multi_invite_code_generated");
                ((FirebaseAnalytics) analytics.owner).logEvent("view_item", bundle);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            String newPairingCode = GameSession.randomCode();
            // showConfirmDialog reads the code from here. Storing it also replaces any device id
            // that buildDebugUri had loaded into the same field.
            this.debugSignalsId = newPairingCode;

            GameSession gameState = ui.gameState;
            gameState.lastSeenIcon = 0;

            String playerId = GameUtils.getPlayerId();

            if (playerId != null && playerId.trim().length() != 0) {
                gameState.firestore.collection("invite").whereEqualTo("p1ID", playerId).get()
                        .addOnCompleteListener(new InviteResultListener(gameState, newPairingCode, 1));
            } else {
                gameState.createMatch(newPairingCode);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            postDelayedRefresh();
        }
    }

    /**
     * Tears down the waiting popup: it removes the Firestore listener registered by
     * showWaitingDialog, clears debugMode on the game view's DebugSignals and dismisses the
     * dialog. Removing the listener has its own catch, so a failure there still lets the dialog
     * close. dialogHolder is not cleared, so later calls still see the same StatusDialog.
     */
    public void cancelLoading() {
        StatusDialog dialog = (StatusDialog) this.dialogHolder;
        if (dialog != null) {
            MainActivity activity = dialog.activity;
            try {
                GameSession gameState = activity.gameState;

                try {
                    ListenerRegistration inviteRef = gameState.inviteListener;
                    if (inviteRef != null) {
                        inviteRef.remove();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                activity.gameView.debugSignals.debugMode = false;

                PopupDialog windowDialog = dialog.dialog;
                if (windowDialog != null) {
                    windowDialog.dismiss();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shows debugSignalsId, the pairing code from generateInviteCode, in a ConfirmationDialog
     * whose buttons run MenuAction2 actions 2 and 3 on this object.
     */
    public void showConfirmDialog() {
        try {
            MainActivity activity = (MainActivity) this.lock;
            String pairingCode = this.debugSignalsId;
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.activity = activity;
            dialog.message = pairingCode;
            this.troubleshootDialog = dialog;

            MenuAction2 positiveAction = new MenuAction2(this, 2);
            MenuAction2 negativeAction = new MenuAction2(this, 3);
            dialog.positiveCallback = positiveAction;
            dialog.negativeCallback = negativeAction;

            dialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Maps the match state's ordinal to a message. Ordinals 0 and 3 skip the dialog and switch the
     * game view to app state 1, ordinals 1 and 2 each pick their own string, and any other ordinal
     * shows an empty message. The positive button runs MenuAction2 action 1.
     */
    public void showStatusDialog() {
        String message;

        MainActivity activity = (MainActivity) this.lock;
        int status = SpeedTypes.ordinal(activity.gameState.matchState);

        switch (status) {
            case 0: {
                ((MainActivity) this.lock).gameView.setAppState(1);
                return;
            }
            case 1: {
                message = activity.getString(2131624013);
                break;
            }
            case 2: {
                message = activity.getString(2131624014);
                break;
            }
            case 3: {
                ((MainActivity) this.lock).gameView.setAppState(1);
                return;
            }
            default: {
                message = "";
                break;
            }
        }

        final MessageDialog dialog = new MessageDialog(activity, activity.getString(2131624012), message, 1);
        dialog.positiveAction = new MenuAction2(this, 1);
        dialog.show();
    }

    /**
     * Shows a single-button dialog with a fixed title and the given text.
     */
    public void showMessage(String msg) {
        final MessageDialog dialog = new MessageDialog(
                (MainActivity) this.lock, ((MainActivity) this.lock).getString(2131624070), msg, 1);
        dialog.hideNegativeButton();
        dialog.show();
    }

    /**
     * Tests the flags in the order p2, p3, p4, p5 and runs at most one branch. If all are false,
     * only the delayed refresh happens. For example, with p3 and p4 both true, only the
     * pairing-code lookup runs.
     */
    public void handleInvite(String pairingCode, boolean p2, boolean p3, boolean p4, boolean p5) {
        try {
            // The refresh is scheduled before any branch is chosen, so it is queued even if the
            // chosen branch throws.
            this.postDelayedRefresh();
            if (p2) {
                generateInviteCode();
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }

        MainActivity activity = (MainActivity) this.lock;
        try {
            if (p3) {
                GameSession game = activity.gameState;
                MultiplayerTaskCallback cb = new MultiplayerTaskCallback(game, 0);
                // Looks up invites whose pairingCode equals the given code;
                // MultiplayerTaskCallback action 0 handles the result.
                game.firestore.collection("invite").whereEqualTo("pairingCode", pairingCode).get()
                        .addOnCompleteListener(cb);
            }
            else {
                if (p4) {
                    this.showWaitingDialog();
                    return;
                }
                if (p5) {
                    activity.gameState.checkAccountAndJoin(false, true, false);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Moves into a started two-player game. It records host mode 1 or guest mode 0, resets the
     * game, and puts the p2 avatar on the right panel and the p1 avatar on the left. It then sets
     * the game view to app state 16, closes the waiting popup and announces the join. Only
     * Resources.NotFoundException is caught, and only around the announcement; other exceptions
     * reach the caller.
     */
    public void onJoined(boolean isHost) {
        this.postDelayedRefresh();
        if (isHost) {
            GameUtils.setHostMode(1);
        } else {
            GameUtils.setHostMode(0);
        }

        final MainActivity activity = (MainActivity) this.lock;
        activity.gameState.resetGame();
        GameController header = activity.gameView.tableScreen;
        Bitmap p2Bitmap = activity.gameState.p2Avatar;
        header.rightPanel.setOverlay(p2Bitmap);
        GameController header2 = activity.gameView.tableScreen;
        Bitmap p1Bitmap = activity.gameState.p1Avatar;
        header2.leftPanel.setOverlay(p1Bitmap);
        activity.gameView.setAppState(16);
        // This removes the waiting popup and its wait_public listener after the game view has
        // changed state.
        cancelLoading();

        try {
            String p1Name = GameUtils.appContext.getString(2131623980);
            String p1String = activity.gameState.p1Name;

            // The announcement text is the default string unless p1Name is non-blank, in which
            // case it is formatted with that name.
            if (p1String != null && p1String.trim().length() > 0) {
                p1Name = activity.getResources().getString(2131624214, new Object[]{p1String});
            }

            DebugSignals dbg = activity.gameView.debugSignals;
            // The announcement is attached to the activity held by the game view's DebugSignals,
            // not to this object's lock.
            MainActivity activity2 = (MainActivity) dbg.lock;

            MessageDialog messageDialog = new MessageDialog(activity2, "Joined!", p1Name, 1);
            messageDialog.hideNegativeButton();
            messageDialog.show();

            GameUtils.playSound(GameUtils.soundGo);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Caches the multiplayer display name and sets nameMissing to match. A null name is replaced
     * by a placeholder string in angle brackets, so a string X is shown as <X>. The label is
     * updated only if the view exists in the current layout.
     */
    public void updateDisplayName() {
        try {
            this.displayName = GameUtils.getMultiDisplayName();
            if (this.displayName == null) {
                this.nameMissing = true;
                this.displayName = "<" + GameUtils.appContext.getString(2131624008) + ">";
            } else {
                this.nameMissing = false;
            }

            TextView v = (TextView) ((MainActivity) this.lock).findViewById(2131231282);
            if (v != null) {
                v.setText(this.displayName);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes the first entry whose trimmed avatar equals the trimmed playerName, then rebinds the
     * adapter and refreshes the status text. The refresh happens even when nothing matched. The
     * method returns at once if no waiting popup has been created.
     */
    public void removeInvitee(String playerName) {
        StatusDialog dialogObj = (StatusDialog) this.dialogHolder;
        if (dialogObj == null) {
            return;
        }

        int i;
        for (i = 0; i < dialogObj.items.size(); i++) {
            PlayerProfile profile = (PlayerProfile) dialogObj.items.get(i);

            String avatar = profile.avatar.trim();
            if (avatar.equals(playerName.trim())) {
                dialogObj.items.remove(i);
                // Stopping after the first removal also prevents skipping the entry that shifts
                // down into index i.
                break;
            }
        }

        ArrayList itemList = dialogObj.items;
        StatsListAdapter adapter = dialogObj.adapter;

        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
        dialogObj.refreshStatus();
    }

    /**
     * Schedules DispatchRunnable action 9 on this object after 2000 ms. The no-argument Handler
     * binds to the calling thread's Looper, so on a thread without one the constructor throws, and
     * the refresh is skipped with only a stack trace.
     */
    public void postDelayedRefresh() {
        try {
            Handler h = new Handler();
            DispatchRunnable dialogRunnable = new DispatchRunnable(this, 9);
            h.postDelayed(dialogRunnable, 2000L);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the non-cancelable waiting popup that lists invitees and stores it in dialogHolder
     * for cancelLoading and removeInvitee. It shows the popup, resets the status and rematch
     * texts, and only then starts listening on the wait_public collection. Snapshot callbacks can
     * therefore only run once the popup and its list exist.
     */
    public void showWaitingDialog() {
        StatusDialog v = new StatusDialog();
        v.startTime = 0L;

        MainActivity activity = (MainActivity) this.lock;
        v.activity = activity;
        v.items = new ArrayList<>();

        StatsListAdapter adapter = new StatsListAdapter(1);
        adapter.activity = activity;
        adapter.items = new ArrayList<>();

        v.adapter = adapter;

        this.dialogHolder = v;

        AlertBuilder builder = new AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = false;
        v.rootView = inflater.inflate(2131427406, null);
        v.rootView.setBackgroundResource(0);
        RelativeLayout background = (RelativeLayout) v.rootView.findViewById(2131231075);
        Resources res = activity.getResources();
        int c = res.getColor(2131034271);
        background.setBackgroundColor(c);
        v.statusText = (TextView) v.rootView.findViewById(2131231227);
        v.statusText.setTypeface(GameUtils.bodyTypeface);
        v.refreshStatus();
        ListView listView = (ListView) v.rootView.findViewById(2131231530);
        ArrayList items = v.items;
        if (items != null) {
            items.clear();
        } else {
            v.items = new ArrayList<>();
        }
        adapter.setItems(v.items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Button autoButton = (Button) v.rootView.findViewById(2131230886);
        autoButton.setTypeface(GameUtils.boldTypeface);
        UnlockClickListener autoListener = new UnlockClickListener(v, 0);
        autoButton.setOnClickListener(autoListener);

        Button unlockButton = (Button) v.rootView.findViewById(2131231577);
        unlockButton.setTypeface(GameUtils.boldTypeface);
        UnlockClickListener unlockListener = new UnlockClickListener(v, 1);
        unlockButton.setOnClickListener(unlockListener);

        params.view = v.rootView;

        PopupDialog dialog = v.dialog = builder.create();

        try {
            // ColorDrawable(0) makes the window background transparent, so only the inflated
            // panel's color shows. A failure here is tolerated and the dialog still opens.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        v.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
        // StatusDialog receives both the cancel and dismiss events, since it is passed as both
        // listeners.
        v.dialog.setOnCancelListener(v);
        v.dialog.setOnDismissListener(v);
        v.dialog.show();

        GameSession game = activity.gameState;

        String gameStatus = "unknown";
        game.setStatusText(gameStatus);

        String rematchStatus = "unknown";
        game.setRematchStatus(rematchStatus);

        // Listen for players waiting in the public queue.
        Query invite = game.firestore.collection("wait_public");

        // GameEventCallback action 0 receives the snapshots. The registration is kept in
        // inviteListener so that cancelLoading can remove it.
        GameEventCallback cb = new GameEventCallback(game, 0);
        // The callback runs on the main thread; changes to metadata alone do not fire it.
        game.inviteListener = invite.addSnapshotListener(cb);
    }

    /**
     * Returns true when the caller should stop because no display name is set; in that case a
     * dialog explains why, or a toast appears if reading the name threw. It returns false only
     * when a name exists.
     */
    public boolean checkDisplayName() {
        try {
            String displayName = GameUtils.getMultiDisplayName();
            if (displayName != null) {
                return false;
            }

            MainActivity activity = (MainActivity) this.lock;
            String s1 = activity.getResources().getString(2131624231);
            String s2 = activity.getResources().getString(2131624230);

            MessageDialog dialog = new MessageDialog(activity, s1, s2, 1);
            dialog.hideNegativeButton();
            dialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
            GameUtils.showToast("Cannot read display name!");
        }
        return true;
    }

    /**
     * Returns true and shows a warning dialog when the NAME_WARNING preference is set; otherwise
     * it returns false without showing anything.
     */
    public boolean checkNameWarning() {
        if (!GameUtils.prefs.getBoolean("NAME_WARNING", false)) {
            return false;
        }

        MainActivity activity = (MainActivity) this.lock;
        String s1 = activity.getResources().getString(2131624047);
        String s2 = activity.getResources().getString(2131624046);
        MessageDialog dialog = new MessageDialog(activity, s1, s2, 1);
        dialog.hideNegativeButton();
        dialog.show();

        return true;
    }

    /**
     * Returns false only when a Google sign-in account is present. A missing account and an
     * exception both return true, each with its own toast.
     */
    public boolean checkSignedIn() {
        try {
            MainActivity a = (MainActivity) this.lock;
            if (a.billingManager.googleSignInAccount != null) {
                return false;
            }

            GameUtils.showToast("Sign in to Google Play first");
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        GameUtils.showToast("Error signing in!");
        return true;
    }

    /**
     * Does nothing unless the registry switch is on and dialogHolder is set. Otherwise it passes a
     * DebugMenuAction for the given context to that object, tagged DEBUG_MENU.
     */
    public void showDebugMenu(final Context context) {
        zzbcc t = zzbcl.zzjc;

        Boolean enabled = (Boolean) AdsFlags.shared.registry.zza(t);
        if (!enabled.booleanValue()) {
            return;
        }

        zzduv servicesRef = (zzduv) this.dialogHolder;
        if (servicesRef != null) {
            servicesRef.zzh(new DebugMenuAction(this, context), zzduu.DEBUG_MENU);
        }
    }

    /**
     * Opens the debug page whose base URL comes from the flag registry, with the device id, ad
     * unit and version appended by buildDebugUri.
     */
    public void openDebugUrl(Context context, String adUnitId, String versionString) {
        AdsUtils display = AdsRuntime.instance.utils;

        zzbcc url = zzbcl.zzeK;
        Object headers = AdsFlags.shared.registry.zza(url);

        String uriStr = (String) headers;
        Uri uri = buildDebugUri(context, uriStr, adUnitId, versionString);

        AdsUtils.launchUri(context, uri);
    }

    /**
     * Builds the upload URL from a different flag, then adds debugData after buildDebugUri's three
     * parameters. The url argument is passed in the afmaVersion position and is also the upload's
     * first string argument, while adUnitId fills adSlotPath.
     */
    public void sendTroubleshootingSignals(Context context, String url, String debugSignals, String adUnitId) {
        zzbcc sendingErrors = zzbcl.zzeN;
        Object fetched = AdsFlags.shared.registry.zza(sendingErrors);

        Uri uri2 = buildDebugUri(context, (String) fetched, adUnitId, url);

        Uri.Builder builder = uri2.buildUpon();
        builder.appendQueryParameter("debugData", debugSignals);

        AdsUtils debugView = AdsRuntime.instance.utils;
        String lang = builder.build().toString();

        DebugSignalUpload task2 = new DebugSignalUpload(context, url, lang, null);
        task2.zzb();
    }

    /**
     * Updates debugMode under lock. Only while the registry switch is on does it also persist the
     * value through the SDK settings store and forward it to dialogHolder when that is set. With
     * the switch off, the field changes but nothing is stored.
     */
    public void setDebugMode(boolean dbgMod) {
        synchronized (lock) {
            debugMode = dbgMod;

            zzbcc capReplay = zzbcl.zzjc;
            Boolean state = (Boolean) AdsFlags.shared.registry.zza(capReplay);

            if (!state) {
                return;
            }

            AdsSettingsStoreImpl dbg = (AdsSettingsStoreImpl) AdsRuntime.instance.settingsProvider.zzi();
            dbg.storeDebugMode(dbgMod);

            zzduv menuState = (zzduv) this.dialogHolder;
            if (menuState == null) {
                return;
            }

            menuState.zzl(dbgMod);
        }
    }

    /**
     * Asks the server whether this device is linked for debug signals and applies the answer. A
     * null or empty body, or a body that is not a JSON object, returns false without touching
     * debugMode. Only a debug_mode that optString turns into exactly 1 enables debugging:
     * {"debug_mode":"1"} and {"debug_mode":1} both return true, while true, "yes" or a missing key
     * return false.
     */
    public boolean checkDebugMode(Context context, String adUnitId, String versionString) {
        zzbcc standardJsonURL = zzbcl.zzeM;
        AdsFlags setting = AdsFlags.shared;
        Object jsonDebugUrl = setting.registry.zza(standardJsonURL);

        String debugUrlString = (String) jsonDebugUrl;
        Uri debugUri = buildDebugUri(context, debugUrlString, adUnitId, versionString);

        String urlString = debugUri.toString();
        // fetchResponse blocks for up to the flag timeout, so this method blocks too.
        String debugModeJson = fetchResponse(context, urlString, versionString);

        if (TextUtils.isEmpty(debugModeJson)) {
            AdsLog.debug("Not linked for debug signals.");
            return false;
        }

        String s1 = debugModeJson.trim();
        String notVerbateString;

        JSONObject json;
        try {
            json = new JSONObject(s1);
            notVerbateString = json.optString("debug_mode");
        } catch (JSONException ex) {
            AdsLog.warnException("Fail to get debug mode response json.", ex);
            return false;
        }

        boolean debugMode = "1".equals(notVerbateString);
        setDebugMode(debugMode);

        zzbcc webViewDebugging = zzbcl.zzjc;
        Boolean webViewDebugging2 = (Boolean) setting.registry.zza(webViewDebugging);
        // With the switch on, the stored linked ad unit becomes adUnitId when debugging is on and
        // an empty string when it is off, overwriting any earlier value.
        if (webViewDebugging2) {
            AdsSettingsStore b1 = AdsRuntime.instance.settingsProvider.zzi();

            String pairingCode = "";
            if (debugMode) {
                pairingCode = adUnitId;
            }
            ((AdsSettingsStoreImpl) b1).storeLinkedAdUnit(pairingCode);
        }

        return debugMode;
    }

    /**
     * Read under lock to pair with the write in setDebugMode.
     */
    public boolean isDebugMode() {
        synchronized (lock) {
            return debugMode;
        }
    }

    public boolean isNameMissing() {
        synchronized (lock) {
            return nameMissing;
        }
    }

    /**
     * Returns true only after passing actorSignals to sendTroubleshootingSignals. Empty signals,
     * or nameMissing being false, return false without sending. callContext becomes the adUnitId
     * argument and so the adSlotPath parameter.
     */
    public boolean sendTroubleshootingIfLinked(Context context, String url, String actorSignals, String callContext) {
        if (TextUtils.isEmpty(actorSignals)) {
            return false;
        }

        if (!isNameMissing()) {
            return false;
        }

        AdsLog.debug("Sending troubleshooting signals to the server.");
        sendTroubleshootingSignals(context, url, actorSignals, callContext);
        return true;
    }

    /**
     * Appends linkedDeviceId, adSlotPath and afmaVersion to baseUrl, in that order. Under lock,
     * the id is the value already in memory if non-empty, else the file contents, else a new
     * random UUID that is also written to the file. A read failure, including the file not
     * existing yet, leads to generating an id. A write failure is only logged, so that id then
     * lasts only for this object's life.
     */
    public Uri buildDebugUri(Context context, String baseUrl, String callerCode, String versionString) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        String pairingCode;

        synchronized (lock) {
            // Load the persisted device id, creating and storing a new one when none exists.
            if (TextUtils.isEmpty(this.debugSignalsId)) {
                AdsUtils m = AdsRuntime.instance.utils;

                try {
                    FileInputStream inFile = context.openFileInput("debug_signals_id.txt");

                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    StreamUtils.copy(inFile, outStream, true);
                    byte[] buffer = outStream.toByteArray();
                    // The whole file is decoded as UTF-8 without trimming, so any extra whitespace
                    // in it would become part of the id.
                    String hex = new String(buffer, "UTF-8");
                    this.debugSignalsId = hex;
                } catch (IOException e) {
                    AdsLog.debug("Error reading from internal storage.");
                    this.debugSignalsId = "";
                }

                boolean activated = TextUtils.isEmpty(this.debugSignalsId);
                if (activated) {
                    AdsUtils m2 = AdsRuntime.instance.utils;
                    UUID pairingCodeObj = UUID.randomUUID();

                    String pairingCodeString = pairingCodeObj.toString();
                    this.debugSignalsId = pairingCodeString;

                    try {
                        String nightMode = "debug_signals_id.txt";
                        // Mode 0 is Context.MODE_PRIVATE, which replaces any existing contents of
                        // the file.
                        FileOutputStream fileStream = context.openFileOutput(nightMode, 0);
                        byte[] data = pairingCodeString.getBytes("UTF-8");
                        fileStream.write(data);
                        fileStream.close();
                    } catch (Exception e) {
                        AdsLog.error("Error writing to file in internal storage.", e);
                    }
                }
            }

            pairingCode = this.debugSignalsId;
        }

        // For example, a base with no query, id abc, slot s and version v gives the base followed
        // by ?linkedDeviceId=abc&adSlotPath=s&afmaVersion=v.
        builder.appendQueryParameter("linkedDeviceId", pairingCode);
        builder.appendQueryParameter("adSlotPath", callerCode);
        builder.appendQueryParameter("afmaVersion", versionString);

        return builder.build();
    }
}
