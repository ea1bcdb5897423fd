package com.obmevia.cribbageclubfree;

import ads.InterstitialManager;

/**
 * a() and b() both perform the action for index and then preload the next interstitial. c()
 * clears the shown ad on the owner.
 */
public final class AdCallback extends l1.l_2 {
    public final InterstitialManager owner;
    public final int index;

    public AdCallback(InterstitialManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void a() {
        InterstitialManager manager = this.owner;
        // performAction runs first, so if it throws, preload() is skipped.
        try {
            manager.mainActivity.performAction(index);
            manager.preload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        InterstitialManager manager = this.owner;
        try {
            manager.mainActivity.performAction(index);
            manager.preload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        InterstitialManager manager = this.owner;
        try {
            manager.loadedAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
