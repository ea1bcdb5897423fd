package anim;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmevia.cribbageclubfree.FifteensGame;

/**
 * End action of the shrinking score icon of FifteensGame.showScoreIcon: once the animation is
 * over the icon is taken off the screen again.
 */
public final class AnimationEndAction implements Runnable {
    public final FifteensGame game;
    public final ImageView icon;
    public final int colNum;

    public AnimationEndAction(FifteensGame game, ImageView icon, int colNum) {
        this.game = game;
        this.icon = icon;
        this.colNum = colNum;
    }

    @Override
    public void run() {
        try {
            if (icon.getParent() instanceof ViewGroup) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
