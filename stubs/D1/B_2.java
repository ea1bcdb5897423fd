// Stand-in for the R8-merged runnable D1.B_2 made by GooglePlayManager once billing is ready:
// kind 27 consumes the purchase with token arg, kind 28 acknowledges the purchase in params arg.
package D1;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.obmevia.cribbageclubfree.GooglePlayManager;

public class B_2 implements Runnable {
    private final int kind;
    private final GooglePlayManager manager;
    private final Object arg;
    private final Object listener;

    public B_2(int kind, GooglePlayManager manager, Object arg, Object listener, boolean unused) {
        this.kind = kind;
        this.manager = manager;
        this.arg = arg;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (kind == 27) {
            manager.billingClient.consumeAsync((String) arg, (ConsumeResponseListener) listener);
        } else {
            manager.billingClient.acknowledgePurchase((W0.a_2) arg, (AcknowledgePurchaseResponseListener) listener);
        }
    }
}
