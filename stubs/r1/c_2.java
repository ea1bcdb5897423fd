// Stand-in for the R8 name r1.c_2 (com.google.android.gms.ads.initialization.InitializationStatus):
// the adapters' states by class name.
package r1;

import java.util.Map;

public class c_2 {
    private final Map<String, b_2> statuses;

    public c_2(Map<String, b_2> statuses) {
        this.statuses = statuses;
    }

    public Map<String, b_2> getAdapterStatusMap() {
        return statuses;
    }
}
