/*
 * Records interstitial ad load results on the shared InterstitialManager. A failure clears the
 * stored ad, while a success stores the ad, sets status 2 and marks it loaded.
 */
package com.obmevia.cribbageclubfree;

import ads.InterstitialManager;

public final class AdLoadCallback2 extends y1.b_2 {
	public final InterstitialManager manager;
	
	public AdLoadCallback2(InterstitialManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onAdFailedToLoad(l1.m_2 adError) {
		try {		
			// Only the stored ad is cleared; status and the loaded flag keep their previous
			// values.
			manager.loadedAd = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public final void onAdLoaded(Object ad) {
		y1.a_2 loadedAd = (y1.a_2) ad;
		InterstitialManager manager = this.manager;
		try {			
			manager.loadedAd = loadedAd;
			manager.setStatus(2);
			manager.loaded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
}
