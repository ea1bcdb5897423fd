// Stand-in for com.android.billingclient.api.ConsumeResponseListener (the game names its method
// onPriceLookup): told that the purchase with this token was consumed.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onPriceLookup(W0.f_2 billingResult, String purchaseToken);
}
