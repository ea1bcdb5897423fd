// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener: told that a
// purchase was acknowledged.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(W0.f_2 billingResult);
}
