package callbacks;

import android.view.WindowManager;

import com.obmevia.cribbageclubfree.GameUtils;

/**
 * Posted to the UI thread when a game moves on (kind 4 pegging starts, 5 counting starts, 7 any
 * new phase, 0 an online match is joined): keeps the screen from dimming while the player
 * thinks. Window flags can only change on the UI thread.
 */
public final class UiAction implements Runnable {
    public final int kind;

    public UiAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            GameUtils.mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
