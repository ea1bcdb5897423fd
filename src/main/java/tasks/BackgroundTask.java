package tasks;

import com.obmevia.cribbageclubfree.GameUtils;

/**
 * Work that GameUtils hands to a thread of its own. Kind 2 (re)loads the game sounds into the
 * sound pool off the UI thread.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (2 == kind) {
            GameUtils.loadSounds(GameUtils.mainActivity);
        }
    }
}
