// Stand-in for the R8 name W0.u_2 (com.android.billingclient.api.zzat, the library's fixed
// results): g developer error, l service disconnected.
package W0;

public final class u_2 {
    public static final f_2 g = new f_2(5);
    public static final f_2 l = new f_2(-1);
}
