package tasks;

import com.obmevia.cribbageclubfree.GameView;
import com.obmevia.cribbageclubfree.MessageDialog;

/**
 * Shows message in a MessageDialog of the given button type on the thread it runs on (posted to
 * the UI thread by GameView). With showNegative false only the positive button is shown.
 */
public final class MessageTask implements Runnable {
    public final GameView view;
    public final String message;
    public final int buttonType;
    public final boolean showNegative;

    public MessageTask(GameView view, String message, int buttonType, boolean showNegative) {
        this.view = view;
        this.message = message;
        this.buttonType = buttonType;
        this.showNegative = showNegative;
    }

    @Override
    public void run() {
        try {
            MessageDialog dialog = new MessageDialog(view.activity, "", message, buttonType);
            if (!showNegative) {
                dialog.hideNegativeButton();
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
