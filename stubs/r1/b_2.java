// Stand-in for the R8 name r1.b_2 (com.google.android.gms.ads.initialization.AdapterStatus): the
// state of one ad adapter after initialisation.
package r1;

public class b_2 {
    private final a_2 state;
    private final String description;

    public b_2(a_2 state, String description) {
        this.state = state;
        this.description = description;
    }

    public a_2 getInitializationState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
