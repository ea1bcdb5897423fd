/*
 * Runs ad bookkeeping for one of two ad kinds chosen by kind: 0 treats resId as an
 * InterstitialManager, and any other value treats it as an AppOpenAdManager. c clears the
 * interstitial or sets the shared app-open showing flag. a clears the ad reference; for
 * interstitials it may then refresh the score dialog on the UI thread, and for app-open ads it
 * resets the flag and starts loading a new ad. b does nothing for either kind.
 */
package com.obmevia.cribbageclubfree;

import ads.InterstitialManager;

public final class ResetTask extends l1.l_2
{
    public final int kind;
    /**
     * Holds the manager for the chosen kind; a mismatched type fails the cast, which is caught and
     * printed.
     */
    public final Object resId;

    public ResetTask(Object resId, int kind) {
        this.kind = kind;
        this.resId = resId;
    }

    private final void emptyHook() {

    }

    private final void otherEmptyHook() {

    }

    @Override
    public final void c() {
        switch (kind)
        {
            case InterstitialKind /*0*/:
                try {
                    InterstitialManager interstitialManager = (InterstitialManager) this.resId;
                    interstitialManager.interstitialAd = null;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Sets only the static flag; resId is not read on this path.
                AppOpenAdManager.isShowingAd = true;
                return;
        }
    }

    @Override
    public final void b() {
        // Nothing to do for either ad type
        switch (kind)
        {
            case InterstitialKind /*0*/:

                break;
            default:

                break;
        }
    }

    private static final int InterstitialKind = 0;

    @Override
    public final void a() {
        try {
            switch (kind) {
                case InterstitialKind /*0*/:
                    InterstitialManager interstitialManager = (InterstitialManager) this.resId;

                    interstitialManager.interstitialAd = null;

                    MainActivity mainActivity = (MainActivity) interstitialManager.mainActivity;
                    GameView gameContext = mainActivity.gameView;
                    int appState = gameContext.appState;
                    // The score dialog is refreshed only in app state 3 at game over (phase 3) and
                    // when a dialog exists. Otherwise clearing the ad is all that happens.
                    if (3 != appState) {
                        return;
                    }
                    GameScreen selectScreen = gameContext.selectScreen;

                    if (3 != GameUtils.phase)
                        return;
                    ScoreDisplay scoreDisplay = selectScreen.dialog;

                    if (null == scoreDisplay)
                        return;

                    // Queued on the dialog activity's UI thread because it touches that dialog's
                    // views.
                    scoreDisplay.activity.runOnUiThread(new ColorTask(scoreDisplay, 2));
                    return;
                default:
                    AppOpenAdManager appOpenAdManager = (AppOpenAdManager) this.resId;
                    // The reference and the flag are cleared before loadAd, so the new load starts
                    // with no ad marked as shown.
                    appOpenAdManager.appOpenAd = null;
                    AppOpenAdManager.isShowingAd = false;
                    appOpenAdManager.loadAd();
                    return;
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
}
