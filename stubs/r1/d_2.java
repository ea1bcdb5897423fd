// Stand-in for the R8 name r1.d_2 (com.google.android.gms.ads.initialization.
// OnInitializationCompleteListener); a() is onInitializationComplete.
package r1;

public interface d_2 {
    void a(c_2 status);
}
