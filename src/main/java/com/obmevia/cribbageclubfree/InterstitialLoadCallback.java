/*
 * Receives the outcome of an interstitial ad load and stores it on the owning InterstitialManager.
 * A failed load clears interstitialAd to null. A loaded ad is stored and given a ResetTask built
 * on the same manager as its full-screen content callback. Exceptions are printed rather than
 * thrown.
 */
package com.obmevia.cribbageclubfree;

import ads.InterstitialManager;

public final class InterstitialLoadCallback extends G1.d_2 {
    public final InterstitialManager owner;

    public InterstitialLoadCallback(InterstitialManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(l1.m_2 loadAdError) {
        try {
            this.owner.interstitialAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Object obj) {
        G1.c_2 interstitialAd = (G1.c_2) obj;
        try {
            this.owner.interstitialAd = interstitialAd;
            if (interstitialAd != null) {
                try {
                    interstitialAd.setFullScreenContentCallback(new ResetTask(this.owner, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
