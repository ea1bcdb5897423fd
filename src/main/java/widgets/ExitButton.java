package widgets;

import android.graphics.Paint;
import android.graphics.Rect;

import com.obmevia.cribbageclubfree.GameView;

/**
 * The single button of the exit screen (app state 21). GameView draws bounds with paint and, on a
 * release inside bounds, sends gameView back to state 3.
 */
public final class ExitButton {
    public final int id;
    public GameView gameView;
    public Rect bounds;
    public Paint paint;

    public ExitButton(int id) {
        this.id = id;
    }
}
