// Stand-in for the R8 name W0.a_2 (com.android.billingclient.api.AcknowledgePurchaseParams): a is
// the purchase token.
package W0;

public class a_2 {
    public String a;
}
