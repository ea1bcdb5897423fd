// Stand-in for the R8-merged runnable B.d_2; kind 28 (the only one the game makes) is the timeout
// of queryPurchasesAsync: the listener gets "service timeout" and no purchases.
package B;

import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Collections;

public class d_2 implements Runnable {
    private final PurchasesResponseListener listener;

    public d_2(int kind, W0.c_2 client, PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.handlePurchases(new W0.f_2(-3), Collections.emptyList());
    }
}
