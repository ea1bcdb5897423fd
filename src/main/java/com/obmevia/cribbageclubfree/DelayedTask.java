/*
 * Runnable whose two modes run one after the other. Mode 0 posts a mode-1 copy of itself to the UI
 * thread, then refreshes the title screen's gem count. Mode 1 shows an info MessageDialog whose
 * text is the verify_count string formatted with count.
 */
package com.obmevia.cribbageclubfree;

public final class DelayedTask implements Runnable {

    public final int count;
    public final GameView host;
    public final int mode;

    @Override
    public final void run() {
        int cnt = count;
        GameView target = host;

        switch(mode) {
            case 0: {
                try {
                    MainActivity ma = target.activity;
                    // The copy carries the same host and count, so the dialog reports the same
                    // number that triggered the refresh.
                    DelayedTask t = new DelayedTask(target, cnt, 1);
                    ma.runOnUiThread(t);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This runs on the calling thread even if posting the dialog task threw, because
                // that failure is caught and only printed.
                GameView gv = target;
                ScreenMenuMain ts = gv.activity.gameView.titleScreen;
                ts.refreshGemCount();
                break;
            }
            default: {
                final int fmt = R.string.verify_count;
                String pattern = target.activity.getResources().getString(fmt, cnt);
                final int alertTitle = R.string.alert_title;
                String titleText = GameUtils.mainActivity.getString(alertTitle);
                MainActivity act = target.activity;
                final int infoType = 1;
                MessageDialog md = new MessageDialog(act, titleText, pattern, infoType);
                // Only the positive button stays, so the user has a single way to close the
                // notice.
                md.hideNegativeButton();
                md.show();
            }
        }
    }

    public DelayedTask(GameView host, int count, int which) {
        this.mode = which;
        this.host = host;
        this.count = count;
    }
}
