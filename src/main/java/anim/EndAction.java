package anim;

import android.widget.ImageView;

import com.obmevia.cribbageclubfree.AnimatedButton;
import com.obmevia.cribbageclubfree.CloseButtonDialog;

/**
 * End action of the shrinking icon in the "unlocked" dialog (kind 6): the icon turns into the
 * profile icon just bought, the dialog's requestCode, and grows back to full size.
 */
public final class EndAction implements Runnable {
    public final CloseButtonDialog dialog;
    public final ImageView icon;
    public final int kind;
    public final boolean flag;

    public EndAction(CloseButtonDialog dialog, ImageView icon, int kind, boolean flag) {
        this.dialog = dialog;
        this.icon = icon;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            icon.setImageResource(AnimatedButton.cardImageIds[dialog.requestCode]);
            icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
