// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener: told the outcome of each
// purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(W0.f_2 billingResult, List purchases);
}
