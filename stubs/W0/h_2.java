// Stand-in for the R8 name W0.h_2 (com.android.billingclient.api.SkuDetailsParams): b lists the
// asked product ids; in-app products are asked for.
package W0;

import java.util.List;

public class h_2 {
    public List<String> b;

    // The game's one call passes 0; the value selects nothing here.
    public h_2(int unused) {
    }
}
