package ads;

import com.google.android.gms.ads.AdRequest;
import com.obmevia.cribbageclubfree.AdLoadCallback2;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.InterstitialLoadCallback;
import com.obmevia.cribbageclubfree.MainActivity;

/**
 * The activity's ads: an interstitial shown between screens (MainActivity.showAdForAction) and a
 * rewarded ad that doubles the gems of a finished game. Created once ads may be requested.
 */
public final class InterstitialManager {
    public final MainActivity mainActivity;
    /**
     * The interstitial; cleared once shown (AdCallback) or when a load fails.
     */
    public y1.a_2 loadedAd;
    public boolean loaded;
    /**
     * 0 idle, 1 loading, 2 loaded.
     */
    public int status;
    /**
     * The rewarded ad; cleared once shown (ResetTask kind 0) or when a load fails.
     */
    public G1.c_2 interstitialAd;

    public InterstitialManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Loads the next interstitial unless one is held.
     */
    public final void preload() {
        try {
            if (GameUtils.isVip() || loadedAd != null) {
                return;
            }
            setStatus(1);
            y1.a_2.load(mainActivity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new AdLoadCallback2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the held interstitial with no action after it.
     */
    public final void show() {
        if (loadedAd != null) {
            mainActivity.showAdForAction(MainActivity.ACTIONNONE);
        }
    }

    /**
     * Loads the rewarded ad unless one is held.
     */
    public final void loadAd() {
        try {
            if (interstitialAd != null) {
                return;
            }
            G1.c_2.load(mainActivity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
