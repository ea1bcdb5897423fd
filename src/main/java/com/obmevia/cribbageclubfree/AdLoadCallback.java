/*
 * Receives the result of an app-open ad load for an AppOpenAdManager. A loaded ad and its load
 * time in milliseconds are stored on the manager, and a failure changes nothing.
 */
package com.obmevia.cribbageclubfree;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback
{
    public final AppOpenAdManager owner;

    public AdLoadCallback(AppOpenAdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(l1.m_2 adError)
    {
    }

    @Override
    public final void onAdLoaded(Object ad)
    {
        AppOpenAd loadedAd = (AppOpenAd) ad;
        AppOpenAdManager owner = this.owner;
        owner.appOpenAd = loadedAd;
        owner.loadTime = (new Date()).getTime();
    }
}
