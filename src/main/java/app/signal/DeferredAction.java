/*
 * A Runnable whose mode selects one of five deferred jobs on the target object, each using the
 * stored boolean. Mode 0 refreshes a CardPile. Mode 1 changes the default data-collection setting
 * and then applies it. Mode 2 builds and shows the Fifteens game-over dialog. Mode 3 sends a
 * signal message built from the collector's context and version. Any other mode updates a tracking
 * session. The target must have the type its mode casts to, or run throws ClassCastException.
 */
package app.signal;

import ads.SignalCollector;

import popup.DialogParams;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.zzare;
import com.google.android.gms.internal.ads.zzarg;
import com.google.android.gms.internal.ads.zzaus;
import com.obmevia.cribbageclubfree.DialogButtonListener5;
import com.obmevia.cribbageclubfree.DialogShowAnimator;
import com.obmevia.cribbageclubfree.FifteensGame;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.InfoDialog2;
import com.obmevia.cribbageclubfree.MainActivity;
import com.obmevia.cribbageclubfree.MenuAction;

import alert.AlertBuilder;

import measurement.DataCollectionUpdater;
import measurement.MeasurementLogger;
import measurement.MeasurementService;

import timing.RepeatingTimer;

import tracking.TrackingCallback;
import tracking.TrackingSession;

import version.VersionInfo;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int mode;

    public DeferredAction(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CardPile receiver = (CardPile) target;
                boolean withTransparent = flag;
                // Unlike ConditionalRunnable, this always passes false as the second argument.
                receiver.update(withTransparent, false);
                return;
            }
            case 1: {
                DataCollectionUpdater r0 = (DataCollectionUpdater) target;
                boolean newFlag = flag;
                boolean wasEnabled = ((MeasurementService) r0.service).isDataCollectionEnabled();
                MeasurementService localR0 = (MeasurementService) r0.service;
                // A null stored default counts as false. It is read before the overwrite so the
                // new value can be compared with the old one.
                boolean savedFlag = localR0.defaultDataCollection != null && localR0.defaultDataCollection;
                ((MeasurementService) r0.service).defaultDataCollection = newFlag;
                // Setting the same value again only logs at debug level; apply still runs below.
                if (savedFlag == newFlag) {
                    MeasurementLogger v = ((MeasurementService) r0.service).logger;
                    MeasurementService.checkInitialized(v);
                    Boolean statusValue = newFlag;
                    v.debugLog.log("Default data collection state already set to", statusValue);
                }
                // Returns early without a warning only when the enabled status changed and now
                // matches the new default. In every other case the warning below is logged. Either
                // way apply runs exactly once.
                if (((MeasurementService) r0.service).isDataCollectionEnabled() != wasEnabled) {
                    boolean currentCollectionEnabled = ((MeasurementService) r0.service).isDataCollectionEnabled();
                    MeasurementService ref = (MeasurementService) r0.service;
                    boolean currentDefault = ref.defaultDataCollection != null && ref.defaultDataCollection;
                    if (currentCollectionEnabled == currentDefault) {
                        r0.apply();
                        return;
                    }
                }
                MeasurementLogger v2 = ((MeasurementService) r0.service).logger;
                MeasurementService.checkInitialized(v2);
                Boolean aBool = newFlag;
                Boolean bBool = wasEnabled;
                // Logs the requested default beside the enabled status from before the change.
                v2.warnLog.logValues(aBool, "Default data collection is different than actual status", bBool);
                r0.apply();
                return;
            }
            case 2: {
                FifteensGame fg = (FifteensGame) target;
                MainActivity fc = fg.activity;
                int fifteensScore = fg.score;
                boolean isWinningGame = flag;
                InfoDialog2 infoDialog = new InfoDialog2(1);
                // Both callbacks keep a reference to this action, so the dialog can reach it
                // later.
                infoDialog.activity = new MenuAction(this, 0);
                infoDialog.callback = new MenuAction(this, 1);
                AlertBuilder dialogBuilder = new AlertBuilder(fc);
                LayoutInflater mInflater = fc.getLayoutInflater();
                DialogParams params = (DialogParams) dialogBuilder.params;
                params.cancelable = true;
                infoDialog.dialogView = mInflater.inflate(2131427377, null);
                TextView textView1 = (TextView) infoDialog.dialogView.findViewById(2131231074);
                textView1.setTypeface(GameUtils.boldTypeface);
                final TextView textView2 = (TextView) infoDialog.dialogView.findViewById(2131231124);
                textView2.setTypeface(GameUtils.bodyTypeface);
                // The stored high score, or 0 if none is saved, is formatted into the string
                // resource.
                textView2.setText(fc.getResources().getString(2131623987, Integer.valueOf(GameUtils.prefs.getInt("FIFTEENS_HIGH_SCORE", 0))));
                final TextView textView3 = (TextView) infoDialog.dialogView.findViewById(2131231126);
                textView3.setTypeface(GameUtils.bodyTypeface);
                if (isWinningGame) {
                    {
                        String stringVal = GameUtils.mainActivity.getResources().getString(2131624219);
                        textView3.setText(stringVal);
                    }
                } else {
                    {
                        String strVal = GameUtils.mainActivity.getResources().getString(2131624478);
                        textView3.setText(strVal);
                    }
                }
                final ImageView imageView1 = (ImageView) infoDialog.dialogView.findViewById(2131231130);
                final ImageView imageView2 = (ImageView) infoDialog.dialogView.findViewById(2131231129);
                // digit images 0-9
                final int[] resources = {2131165409, 2131165410, 2131165411, 2131165412, 2131165413, 2131165414, 2131165415, 2131165416, 2131165417, 2131165418};
                // The score must be 0 to 99. A negative score, or one of 100 or more, indexes past
                // the ten-entry array and throws. A single-digit score hides the first image and
                // draws its digit in the second one.
                if (fifteensScore <= 9) {
                    {
                        final ImageView imageView3 = imageView1;
                        imageView3.setVisibility(8);
                        imageView2.setImageResource(resources[fifteensScore]);
                    }
                } else {
                    {
                        // Splits into tens and units. Example: 27 gives resources[2] in the first
                        // image and resources[7] in the second.
                        int firstDigit = fifteensScore / 10;
                        int firstDigitValue = resources[firstDigit];
                        int secondDigit = fifteensScore % 10;
                        int[] values = resources;
                        imageView1.setImageResource(firstDigitValue);
                        imageView2.setImageResource(values[secondDigit]);
                    }
                }

                final LinearLayout linearLayout = (LinearLayout) infoDialog.dialogView.findViewById(2131231132);
                // The panel starts at 20% scale. The show listener set below receives the dialog
                // object.
                linearLayout.setScaleX(0.2f);
                linearLayout.setScaleY(0.2f);
                final Button continueButton = (Button) infoDialog.dialogView.findViewById(2131231065);
                continueButton.setTypeface(GameUtils.boldTypeface);
                {
                    String continueText = GameUtils.mainActivity.getResources().getString(2131624295);
                    continueButton.setText(continueText);
                    // Both buttons share one listener class and are told apart by index 0 and 1.
                    continueButton.setOnClickListener(new DialogButtonListener5(infoDialog, 0));
                }

                final Button infoButton = (Button) infoDialog.dialogView.findViewById(2131231064);
                infoButton.setTypeface(GameUtils.boldTypeface);
                {
                    String infoText = GameUtils.mainActivity.getResources().getString(2131624287);
                    infoButton.setText(infoText);
                    infoButton.setOnClickListener(new DialogButtonListener5(infoDialog, 1));
                }
                // The view must be attached to the builder params before create(), or the dialog
                // would have no content.
                params.view = infoDialog.dialogView;
                infoDialog.dialog = dialogBuilder.create();
                androidx.datastore.preferences.protobuf.g_2.n(0, infoDialog.dialog.getWindow());
                infoDialog.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
                // The dialog object itself handles cancel and dismiss.
                infoDialog.dialog.setOnCancelListener(infoDialog);
                infoDialog.dialog.setOnDismissListener(infoDialog);
                infoDialog.dialog.setOnShowListener(new DialogShowAnimator(infoDialog));
                infoDialog.dialog.show();
                return;
            }
            case 3: {
                boolean enabled = flag;
                SignalCollector collector = (SignalCollector) target;
                long startMillis = System.currentTimeMillis();
                try {
                    Context context = collector.context;
                    VersionInfo versionInfo = collector.versionInfo;
                    boolean signalFlag = collector.signalFlag;
                    // The message carries the boolean and the version string.
                    zzare builder = zzarg.zza();
                    builder.zza(enabled);
                    builder.zzb(versionInfo.version);
                    zzarg message = (zzarg) builder.zzbn();
                    Context applicationContext = context.getApplicationContext();
                    // The application context is preferred; the given context is used only when
                    // that returns null.
                    zzaus.zza(applicationContext != null ? applicationContext : context, message, signalFlag).zzp();
                } catch (NullPointerException e) {
                    // Only a NullPointerException is caught. It is reported with code 2027 and the
                    // milliseconds spent before it was thrown.
                    long elapsed = System.currentTimeMillis() - startMillis;
                    collector.timingReporter.zzc(2027, elapsed, e);
                }
                return;
            }
            default: {
                boolean refreshVal = flag;
                TrackingCallback preloadAdReceiver = (TrackingCallback) target;
                // Only a true flag activates the session. The timer is restarted only for a
                // positive interval: with interval 0 the session becomes active but no timer
                // starts.
                if (refreshVal) {
                    {
                        TrackingSession q = (TrackingSession) preloadAdReceiver.session;
                        q.active = true;
                        long autoTrackInterval = q.interval;
                        int len = 0;
                        long lenLong = (long) len;
                        boolean prevLoggedVal = false;
                        if (autoTrackInterval > lenLong) {
                            RepeatingTimer j1 = q.timer;
                            j1.stopped = prevLoggedVal;
                            j1.start();
                        }
                    }
                }
                TrackingSession obj = (TrackingSession) preloadAdReceiver.session;
                boolean setVal = false;
                // pending is cleared whatever the flag is.
                obj.pending = setVal;
            }
        }
    }
}
