// Stand-in for a Mobile Ads SDK signal component (library class in app.signal) that
// SignalGeneratorFactory builds and ConditionalRunnable/DeferredAction update.
package app.signal;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzgcs;

public class CardPile {
    public final Context context;
    public final zzdsb deps;
    public final zzgcs executor;
    public boolean withTransparent;
    public boolean runAway;

    public CardPile(Context context, zzdsb deps, zzgcs executor) {
        this.context = context;
        this.deps = deps;
        this.executor = executor;
    }

    public void update(boolean withTransparent, boolean runAway) {
        this.withTransparent = withTransparent;
        this.runAway = runAway;
    }
}
