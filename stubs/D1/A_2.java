// Stand-in for the R8-merged callable D1.A_2; kind 4 (the only one the game makes) is the body of
// queryPurchasesAsync: read the owned purchases and hand them to the listener on the main looper.
package D1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;
import java.util.concurrent.Callable;

public class A_2 implements Callable<Object> {
    private final W0.c_2 client;
    private final PurchasesResponseListener listener;

    public A_2(W0.c_2 client, PurchasesResponseListener listener, int kind, boolean unused) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        final List<Purchase> purchases = client.queryPurchases();
        client.t().post(new Runnable() {
            @Override
            public void run() {
                listener.handlePurchases(new W0.f_2(0), purchases);
            }
        });
        return null;
    }
}
