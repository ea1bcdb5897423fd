/*
 * Handles a tap on a promotional banner by opening the store page for that banner and playing the
 * click sound. It then logs an analytics event. links and buttonIds are parallel arrays read at
 * the same index.
 */
package com.obmevia.cribbageclubfree;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class BannerClickListener implements View.OnClickListener
{
	public final DialogHolder2 host;
	public final int index;
	public final String[] links;
	public final String[] buttonIds;
	
	//--------------------------------------------------------------------------------
	public BannerClickListener(DialogHolder2 host, int index, String[] links, String[] buttonIds)
	{
		this.host = host;
		this.index = index;
		this.links = links;
		this.buttonIds = buttonIds;
	}
	
	//--------------------------------------------------------------------------------
	@Override
	public void onClick(View arg0)
	{
		// Runs before the analytics step, so the store page opens even if logging fails.
		AppGlobals.openStorePage(host.activity, links[index]);							
		GameUtils.playSound(GameUtils.clickSound);
		
		PurchaseCallbacks analyticsHelper = host.activity.analyticsHelper;
		String buttonId = buttonIds[index];
		
		// Any failure here, such as owner not being a FirebaseAnalytics instance, is only printed.
		try
		{
			Bundle bundle = new Bundle();
			bundle.putString("item_name", "banner_" + buttonId);
			((FirebaseAnalytics) analyticsHelper.owner).logEvent("view_item", bundle);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
