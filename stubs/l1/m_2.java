// Stand-in for the R8 name l1.m_2 (com.google.android.gms.ads.LoadAdError). The ad stand-ins
// load every ad, so no error is ever made.
package l1;

public class m_2 {
    private m_2() {
    }
}
