// Stand-in for the Mobile Ads SDK debug dialog (renamed library class): shows the label in an
// AlertDialog on the UI thread.
package adsutil;

import android.app.AlertDialog;
import android.content.Context;

public class DebugDialogRunnable implements Runnable {
    public final Context context;
    public final String label;
    public final boolean cancel;
    public final boolean showProgress;

    public DebugDialogRunnable(Context context, String label, boolean cancel, boolean showProgress) {
        this.context = context;
        this.label = label;
        this.cancel = cancel;
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context).setMessage(label).setCancelable(cancel).show();
    }
}
