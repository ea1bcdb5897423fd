// Stand-in for the R8 name r1.a_2 (com.google.android.gms.ads.initialization.AdapterStatus.State).
package r1;

public enum a_2 {
    NOT_READY,
    READY
}
