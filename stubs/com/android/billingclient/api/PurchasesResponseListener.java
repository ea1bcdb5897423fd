// Stand-in for com.android.billingclient.api.PurchasesResponseListener (the game names its method
// handlePurchases): receives the purchases the player owns.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void handlePurchases(W0.f_2 billingResult, List purchases);
}
