package com.obmevia.cribbageclubfree;

import java.util.Date;

public final class AdLoadCallback extends n1.a_2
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
        n1.b_2 loadedAd = (n1.b_2) ad;
        AppOpenAdManager owner = this.owner;
        owner.appOpenAd = loadedAd;
        owner.loadTime = (new Date()).getTime();
    }
}
