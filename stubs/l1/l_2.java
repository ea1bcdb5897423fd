// Stand-in for the R8 name l1.l_2 (com.google.android.gms.ads.FullScreenContentCallback):
// a() the ad was dismissed, b() it failed to show, c() it showed.
package l1;

public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
