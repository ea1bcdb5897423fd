// Stand-in for com.android.billingclient.api.BillingClientStateListener: told when the connection
// to the store is set up; the stand-in store never disconnects.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(W0.f_2 billingResult);

    default void onBillingServiceDisconnected() {
    }
}
