/*
 * Carries an object payload and an integer kind. On run() it casts the payload to the type that
 * kind expects and does one short job with it: showing an interstitial ad, querying in-app
 * purchases through the billing client, showing the shared toast, starting a 500 ms animation,
 * building a confirmation dialog, starting a countdown, refreshing a stats title, adding the game
 * view to the activity, leaving and ending a match, or starting a table's show phase. The
 * constructor takes the payload first and the kind second. A payload of the wrong type for its
 * kind fails with a ClassCastException inside run().
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import ads.InterstitialManager;

import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;

public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run(): values 0 to 9 have their own case, and every other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Cast in run() to whatever type the kind needs; several cases also hand this runnable to the
     * listeners they create, so those listeners can reach the payload too.
     */
    public final Object payload;

    public DispatchRunnable(Object obj, int id) {
        this.kind = id;
        this.payload = obj;
    }

    @Override
    public void run() {
        // Runs one of several tasks, selected by kind.
        switch (kind) {
            case 0: {
                InterstitialManager interstitialManager = (InterstitialManager) this.payload;
                // preload() is called before show(), both on the same manager.
                interstitialManager.preload();
                interstitialManager.show();
                break;
            }
            case 1: {
                W0.c_2 billingClient = ((GooglePlayManager) this.payload).billingClient;
                PurchaseCallbacks callbacks = new PurchaseCallbacks(this);
                // On every early-exit path, callbacks.handlePurchases is called once with a result
                // and then the method returns.
                if (!billingClient.c()) {
                    W0.f_2 result = W0.u_2.l;
                    billingClient.v(2, 9, result);
                    callbacks.handlePurchases(result, zzco.zzl());
                    return;
                } else if (TextUtils.isEmpty("inapp")) {
                    zze.zzl("BillingClient", "Please provide a valid product type.");
                    W0.f_2 result = W0.u_2.g;
                    billingClient.v(50, 9, result);
                    callbacks.handlePurchases(result, zzco.zzl());
                    return;
                } else {
                    // If g returns null, the result from h() is recorded through v and passed to
                    // handlePurchases right here. Otherwise handlePurchases is not called on this
                    // path, and the two tasks given to g each hold the callbacks.
                    if (W0.c_2.g(new D1.A_2(billingClient, callbacks, 4, false), 30000L, new B.d_2(28, billingClient, callbacks), billingClient.t(), billingClient.j()) == null) {
                        W0.f_2 fallbackResult = billingClient.h();
                        billingClient.v(25, 9, fallbackResult);
                        callbacks.handlePurchases(fallbackResult, zzco.zzl());
                        return;
                    }
                    return;
                }
            }
            case 2: {
                Toast toast;
                try {
                    // If the main activity is not alive, or if this check throws, the case ends
                    // and no toast is shown.
                    if (!GameUtils.isActivityAlive(GameUtils.mainActivity)) {
                        return;
                    }
                    toast = GameUtils.currentToast;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                String text = (String) this.payload;
                try {
                    // One Toast is kept in GameUtils.currentToast and reused. It is created only
                    // when none exists yet, and each call then replaces its text and shows it;
                    // duration 0 is Toast.LENGTH_SHORT.
                    if (toast == null) {
                        GameUtils.currentToast = Toast.makeText(GameUtils.appContext, text, 0);
                    }
                    GameUtils.currentToast.setText(text);
                    GameUtils.currentToast.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 3: {
                // Animates an int from 0 to 180 over 500 ms. The update handler and the end
                // listener both receive this runnable.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 180);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 0));
                valueAnimator.addListener(new AnimationEndListener(2, this));
                valueAnimator.start();
                break;
            }
            case 4: {
                InfoDialog2 infoDialog2 = (InfoDialog2) this.payload;
                // The dialog is built on the payload's activity, but its strings come from the
                // application context. The positive button gets a listener that holds this
                // runnable; the negative button gets a NoOpDialogClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) infoDialog2.activity);
                builder.setTitle(GameUtils.appContext.getString(2131624482));
                builder.setMessage(GameUtils.appContext.getString(2131624336));
                builder.setPositiveButton(GameUtils.appContext.getString(2131624244), new DialogPositiveListener(0, this));
                builder.setNegativeButton(GameUtils.appContext.getString(2131623996), new NoOpDialogClickListener(0));
                builder.show();
                break;
            }
            case 5: {
                GameCountdown countdownTimer = new GameCountdown(this);
                ((CountdownDialog) this.payload).countdownTimer = countdownTimer;
                countdownTimer.start();
                break;
            }
            case 6: {
                ((StatsDialog) ((Callback) this.payload).payload).updateTitle();
                break;
            }
            case 7: {
                ActivityRefreshTask delayTask = (ActivityRefreshTask) this.payload;
                MainActivity mainActivity = delayTask.owner.activity;
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the game view fills the content
                // area in both directions.
                mainActivity.addContentView(mainActivity.gameView, new ViewGroup.LayoutParams(-1, -1));
                break;
            }
            case 8: {
                GameSession startRematchTask = (GameSession) this.payload;
                try {
                    // leaveMatch runs before endMatch(true). If leaveMatch throws, the exception
                    // is printed and endMatch is skipped.
                    startRematchTask.leaveMatch();
                    startRematchTask.endMatch(true);
                    break;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    break;
                }
            }
            case 9: {
                ((DebugSignals) this.payload).getClass();
                break;
            }
            default: {
                // 4 s after a round ends (TableTask 5 and up) the count of the hands is shown.
                ((TableTask) this.payload).table.startShowPhase();
                break;
            }
        }
    }
}
