// Stand-in for the Mobile Ads SDK debug-menu action (renamed library class) that DebugSignals
// registers: it shows the debug dialog for the owner's device id.
package adsutil;

import android.content.Context;

import com.obmevia.cribbageclubfree.DebugSignals;

public class DebugMenuAction implements Runnable {
    public final DebugSignals owner;
    public final Context context;

    public DebugMenuAction(DebugSignals owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        DebugSignals.showDialog(context, "Debug signals id: " + owner.debugSignalsId, true, false);
    }
}
