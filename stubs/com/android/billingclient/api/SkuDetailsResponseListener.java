// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (the game names its
// method onSkuDetails): receives the asked products with their prices.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface SkuDetailsResponseListener {
    void onSkuDetails(W0.f_2 billingResult, ArrayList<SkuDetails> skuDetailsList);
}
