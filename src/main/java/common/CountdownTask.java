package common;

import com.obmevia.cribbageclubfree.GameCountdown;
import com.obmevia.cribbageclubfree.OverlayView;
import com.obmevia.cribbageclubfree.ScoreOverlay;

/**
 * Starts the one-second countdown of an offer panel (ScoreOverlay) or a popup panel (OverlayView)
 * on the UI thread, where a CountDownTimer must be created. The task itself is the timer's target:
 * GameCountdown mode 4 writes the time into the ScoreOverlay's message, mode 0 into the
 * OverlayView's label. kind is the caller's request code (3 from ScoreOverlay.updateCountdown).
 */
public final class CountdownTask implements Runnable {
    public final Object screen;
    public final long millis;
    public final int kind;

    public CountdownTask(Object screen, long millis, int kind) {
        this.screen = screen;
        this.millis = millis;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (screen instanceof ScoreOverlay) {
                ScoreOverlay overlay = (ScoreOverlay) screen;
                overlay.countdownTimer = new GameCountdown(this, millis, 4);
                overlay.countdownTimer.start();
            } else if (screen instanceof OverlayView) {
                OverlayView view = (OverlayView) screen;
                view.countdown = new GameCountdown(this, millis, 0);
                view.countdown.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
