// Stand-in for the R8 name W0.f_2 (com.android.billingclient.api.BillingResult); a is the
// response code (0 OK, 1 user cancelled, 5 developer error, 8 item not owned, -1 service
// disconnected, -3 service timeout).
package W0;

public class f_2 {
    public final int a;

    public f_2(int responseCode) {
        this.a = responseCode;
    }
}
