/*
 * Gathers many single-method callback interfaces into one class, where an int kind fixed at
 * construction steers onFailure and onComplete. Static helpers sit alongside: a buffer factory
 * with a clamped capacity, a routine that deletes span-tagged text around a collapsed cursor, and
 * an ad-overlay launcher that either hands the click to a launcher or starts the ad activity
 * through an intent. In onComplete, kind 12 turns a query result of score documents into SaveKey
 * entries and gives them to GameSession, while other kinds stop after the failure check. Most
 * other callbacks do nothing or return fixed values.
 */
package ads.util;

import com.obmevia.cribbageclubfree.GameSession;

import app.signal.ComponentContainer;

import time.Clock;

import spans.SpanTag;

import editor.EditorConnection;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzdds;
import com.google.android.gms.internal.ads.zzdrw;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.obmevia.cribbageclubfree.AppGlobals;
import com.obmevia.cribbageclubfree.CardHand;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.ResultCallback;
import com.obmevia.cribbageclubfree.SaveKey;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import format.FormattedText;

import slots.SlotLookup;
import slots.SlotResolver;
import slots.SlotSpec;

import errors.ErrorHandler;
import errors.ErrorWrapper;

import components.ComponentProvider;

import nodes.Node;
import nodes.StatusListener;

import config.ConfigSource;

import lifecycle.Lifecycle;

import buffer.BoundedBuffer;

import memory.HeapAllocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import adsupport.AdClickListener;
import adsupport.AdsConfig;
import adsupport.DialogCallback;

import overlay.AdPolicy;

import launcher.Card;

import services.ServiceLocator;

/**
 * Implements many single-method callback interfaces. Most bodies are empty or return a fixed
 * value; onFailure and onComplete read kind.
 */
public class CallbackHub implements Clock, ErrorHandler, OnFailureListener, OnSuccessListener, OnCompleteListener, ResultCallback, ComponentProvider, SlotResolver, StatusListener, ConfigSource, Lifecycle {
    /**
     * Set at construction and read only by onFailure and onComplete: 9 suppresses the toast, and
     * 12 enables leaderboard parsing.
     */
    public final int kind;

    /**
     * Clamps the requested capacity to the range 4096 to 1048576 before allocating: 100 becomes
     * 4096, 2000000 becomes 1048576, and 8192 stays as it is.
     */
    public static BoundedBuffer createBuffer(int capacity) {
        return new BoundedBuffer(new HeapAllocator(), Math.min(1048576, Math.max(4096, capacity)));
    }

    public CallbackHub(int kind) {
        this.kind = kind;
    }

    /**
     * Deletes every SpanTag span touching the range that reaches beforeLength before and
     * afterLength after a collapsed cursor, widening the delete to each span's full extent inside
     * a batch edit on connection. Returns false on null text, negative lengths, a missing or
     * non-empty selection, a broken surrogate pair in partial mode, or when no span is found.
     */
    public static boolean removeSpannedText(EditorConnection connection, Editable text, int beforeLength, int afterLength, boolean allowPartialMatches) {
        int tempSurrogate;
        if (text == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);
        // Only a collapsed cursor qualifies; a real selection, or none (-1), ends the call.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        // Without allowPartialMatches the lengths count UTF-16 chars and are simply clamped to the
        // text bounds.
        if (allowPartialMatches) {
            // Step back over whole code points; -1 if a surrogate pair is broken.
            int remaining = Math.max(beforeLength, 0);
            int textLen = text.length();
            if (selectionStart < 0 || textLen < selectionStart || remaining < 0) {
                selectionStart = -1;
            } else {
                boolean getPrev = false;
                while (remaining > 0) {
                    selectionStart--;
                    if (selectionStart < 0) {
                        // Running off the start is acceptable unless a low surrogate is still
                        // waiting for its high half.
                        selectionStart = getPrev ? -1 : 0;
                        break;
                    }
                    char c = text.charAt(selectionStart);
                    if (getPrev) {
                        if (!Character.isHighSurrogate(c)) {
                            selectionStart = -1;
                            break;
                        }
                        remaining--;
                        getPrev = false;
                    } else if (!Character.isSurrogate(c)) {
                        remaining--;
                    } else if (Character.isHighSurrogate(c)) {
                        selectionStart = -1;
                        break;
                    } else {
                        // A low surrogate read going backwards needs a high surrogate just before
                        // it, and the pair counts once. Example: cursor 2 after one pair,
                        // beforeLength 1: index 1 is low, index 0 is high, remaining reaches 0 and
                        // selectionStart ends at 0.
                        getPrev = true;
                    }
                }
            }
            // Step forward over whole code points; -1 if a surrogate pair is broken.
            remaining = Math.max(afterLength, 0);
            textLen = text.length();
            if (selectionEnd < 0 || textLen < selectionEnd || remaining < 0) {
                tempSurrogate = -1;
            } else {
                boolean getNext = false;
                tempSurrogate = selectionEnd;
                while (remaining > 0) {
                    if (tempSurrogate >= textLen) {
                        // Reaching the end is acceptable unless a high surrogate was read whose
                        // low half never came.
                        tempSurrogate = getNext ? -1 : textLen;
                        break;
                    }
                    char c = text.charAt(tempSurrogate);
                    if (getNext) {
                        if (!Character.isLowSurrogate(c)) {
                            tempSurrogate = -1;
                            break;
                        }
                        remaining--;
                        tempSurrogate++;
                        getNext = false;
                    } else if (!Character.isSurrogate(c)) {
                        remaining--;
                        tempSurrogate++;
                    } else if (Character.isLowSurrogate(c)) {
                        tempSurrogate = -1;
                        break;
                    } else {
                        tempSurrogate++;
                        getNext = true;
                    }
                }
            }
            if (selectionStart == -1 || tempSurrogate == -1) {
                return false;
            }
        } else {
            // Example: cursor 5, beforeLength 10, afterLength 3 in a 6-char text gives the range 0
            // to 6.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            tempSurrogate = Math.min(selectionEnd + afterLength, text.length());
        }
        SpanTag[] spansToDelete = (SpanTag[]) text.getSpans(selectionStart, tempSurrogate, SpanTag.class);
        if (spansToDelete != null && spansToDelete.length > 0) {
            // Grows the requested range to cover each found span, so a span that only partly
            // overlaps it is removed whole.
            int min = selectionStart;
            int max = tempSurrogate;
            for (SpanTag span : spansToDelete) {
                min = Math.min(text.getSpanStart(span), min);
                max = Math.max(text.getSpanEnd(span), max);
            }
            // Clamps the widened range to the text bounds before deleting.
            int maxSpanpoint = Math.max(min, 0);
            int min2 = Math.min(max, text.length());
            connection.beginBatchEdit();
            text.delete(maxSpanpoint, min2);
            connection.endBatchEdit();
            return true;
        }
        return false;
    }

    /**
     * With r equal to 4 and no c, fires the click callbacks and launches through ButtonListener
     * with the policy and url; otherwise it starts the ads AdActivity with the parcel packed in a
     * bundle, with or without a report depending on a flag.
     */
    public static final void openAdOverlay(Context context, AdOverlayInfoParcel configuration, boolean shouldCallback, zzdrw adReporter) {
        if (configuration.r == 4 && configuration.c == null) {
            AdClickListener adSource = configuration.b;
            if (adSource != null) {
                adSource.onAdClicked();
            }
            zzdds adClicker = configuration.B;
            if (adClicker != null) {
                adClicker.zzdd();
            }
            Activity navigateTo = configuration.d.zzi();
            AdPolicy res = configuration.a_3;
            // The activity from configuration.d replaces context only when a policy is present,
            // asks for it, and an activity exists.
            if (res != null && res.preferActivity && navigateTo != null) {
                context = navigateTo;
            }
            ButtonListener buttonListener = ServiceLocator.instance.buttonListener;
            AdPolicy res2 = configuration.a_3;
            String url = configuration.x;
            // trackingInfo is passed only when a policy is present, otherwise null.
            ButtonListener.launch(context, res2, configuration.p, res != null ? res.trackingInfo : null, adReporter, url);
            return;
        }
        Intent openIntent = new Intent();
        openIntent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        openIntent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", configuration.t.d);
        openIntent.putExtra("shouldCallOnOverlayOpened", shouldCallback);
        Bundle openBundle = new Bundle(1);
        // The same key names both the bundle entry holding the parcel and the intent extra holding
        // that bundle.
        openBundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", configuration);
        openIntent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", openBundle);
        if (!(context instanceof Activity)) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
            // is started from a non-Activity context.
            openIntent.addFlags(268435456);
        }
        // The zzmU flag picks the launcher variant that also takes adReporter and the url.
        if (((Boolean) AdsConfig.settings.flags.zza(zzbcl.zzmU)).booleanValue()) {
            Card cardFactory = ServiceLocator.instance.cardFactory;
            Card.startActivityWithReport(context, openIntent, adReporter, configuration.x);
        } else {
            Card cardFactory = ServiceLocator.instance.cardFactory;
            Card.startActivity(context, openIntent);
        }
    }

    @Override
    public void onNodeChanged(Node node, boolean cached) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public long elapsedRealtime() {
        // Time since boot, including deep sleep, unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    public boolean isFormattedText(CharSequence text) {
        return text instanceof FormattedText;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onEvent(int event, Serializable args) {
    }

    @Override
    public boolean isTracked(Node node) {
        return false;
    }

    @Override
    public Object handle(ErrorWrapper errorWrapper) {
        // Throws the wrapper itself without a checked declaration; no value is ever returned.
        throw sneakyThrow(errorWrapper);
    }

    @Override
    public void onFailure(Exception exception) {
        // Kind 9 only logs the stack trace; every other kind also shows a connection toast.
        switch (this.kind) {
            case 9:
                exception.printStackTrace();
                return;
            default:
                exception.printStackTrace();
                AppGlobals.showToast("Unsuccessful. Check connection.");
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        try {
            if (!task.isSuccessful()) {
                task.getException().printStackTrace();
                return;
            }
            // Only the leaderboard query (kind 12) has a result to read; the users-document
            // write (kind 10) only logs a failure.
            if (this.kind != 12) {
                return;
            }
            ArrayList<SaveKey> topTenListTmp = new ArrayList<>();
            // When guest names are in use, the local highest score is kept to recognize the
            // player's own entry below.
            boolean usingPlayerNames = GameUtils.shouldUseGuestName();
            int highestScore = usingPlayerNames ? GameSession.getHighestScore() : 0;
            Iterator localIterator = ((QuerySnapshot) task.getResult()).iterator();
            // hasNext() of the iterator wrapped by the query result
            while (localIterator.hasNext()) {
                DocumentSnapshot document = (DocumentSnapshot) localIterator.next();
                String dbName = (String) document.get("displayName");
                // Missing or blank names display as player.
                if (dbName == null || dbName.trim().length() == 0) {
                    dbName = "player";
                }
                Long dbScoreLong = document.getLong("score");
                // Missing numeric fields default to 0, and stored Long values are narrowed to int.
                int dbScore = dbScoreLong != null ? dbScoreLong.intValue() : 0;
                // An entry named player* whose score equals the local highest score is shown under
                // the local player's name instead.
                if (usingPlayerNames && dbScore == highestScore && "player*".equals(dbName)) {
                    dbName = GameUtils.getPlayerName();
                }
                Long dbIconIDLong = document.getLong("iconID");
                int dbIconID = dbIconIDLong != null ? dbIconIDLong.intValue() : 0;
                Timestamp timeStamp = document.getTimestamp("submittedTS");
                Date date = timeStamp != null ? timeStamp.toDate() : null;
                // SaveKey fields carry the row: code holds the name, version the score, and count
                // the icon id.
                SaveKey topTenEntry = new SaveKey();
                topTenEntry.code = dbName;
                topTenEntry.version = dbScore;
                topTenEntry.count = dbIconID;
                topTenEntry.timestamp = Calendar.getInstance();
                // A missing submittedTS keeps the current time rather than failing the whole list.
                if (date != null) {
                    topTenEntry.timestamp.setTime(date);
                }
                topTenListTmp.add(topTenEntry);
            }
            // Reached only after every document is read; any exception along the way is caught
            // below and setTopTen is not called.
            GameSession.setTopTen(topTenListTmp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void accept(CardHand hand) {
        // A null hand is ignored.
        if (hand != null) {
            hand.applyPendingMove();
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // Delegates component creation to the analytics connector registrar's factory.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public SlotSpec resolve(Context context, String color, SlotLookup lookup) {
        // The primary lookup wins with source 1; only when it returns 0 is the fallback tried,
        // giving source -1 if nonzero. If both return 0, source keeps its default.
        SlotSpec spec = new SlotSpec();
        int lookupPrimary = lookup.lookupPrimary(context, color, true);
        spec.primaryStatus = lookupPrimary;
        if (lookupPrimary != 0) {
            spec.source = 1;
        } else {
            int lookupFallback = lookup.lookupFallback(context, color);
            spec.fallbackStatus = lookupFallback;
            if (lookupFallback != 0) {
                spec.source = -1;
            }
        }
        return spec;
    }

    @Override
    public Map getAdapterStatusMap() {
        // Builds a new one-entry map on every call.
        HashMap<String, DialogCallback> hashMap = new HashMap<>();
        hashMap.put("com.google.android.gms.ads.MobileAds", new DialogCallback());
        return hashMap;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
