package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Reaches the extras the way a person does: the main menu's Extras button opens the Extras
 * dialog (DialogHolder2 mode 1), whose buttons open the hand calculator, the travel board, the
 * puzzle and Fifteens.
 */
public abstract class ExtrasTestBase extends AppTestBase {
    static final int CALCULATOR = 2131231067, TRAVEL_BOARD = 2131231069, PUZZLE = 2131231068, FIFTEENS = 2131231066;

    /** Starts the program, taps Extras on the main menu and clicks one of the dialog's buttons. */
    protected void openExtra(int button) {
        start();
        tap((Rect) view.titleScreen.menuItems[3].bounds);
        Dialog extras = ShadowDialog.getLatestDialog();
        assertTrue("Extras dialog shows", extras != null && extras.isShowing());
        click(extras, button);
    }

    /**
     * Taps a card of the hand calculator's deck grid where no card that the calculator tests
     * before it (lower suits, higher ranks) also lies, so the tap picks exactly that card.
     */
    protected void pick(int suit, int rank) {
        CribbageBoardView calc = view.boardScreen;
        Card card = calc.cards[suit][rank - 1];
        for (int y = (int) card.posY + card.cardHeight - 2; y > card.posY; y -= 3) {
            for (int x = (int) card.posX + 2; x < card.posX + card.cardWidth; x += 3) {
                boolean clear = true;
                for (int s = 0; s <= suit && clear; s++) {
                    for (int r = 13; r > (s == suit ? rank : 0) && clear; r--) {
                        clear = !calc.cards[s][r - 1].contains(x, y);
                    }
                }
                if (clear && card.contains(x, y)) {
                    tap(x, y);
                    return;
                }
            }
        }
        throw new AssertionError("no free spot on card " + suit + "/" + rank);
    }

    /** Draws the screen, noting the texts drawn and where drawLabel's digit glyphs land. */
    protected Bitmap drawNoting(List<String> texts, List<Rect> glyphs) {
        Bitmap bitmap = Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawBitmap(Bitmap image, Rect src, Rect dst, Paint paint) {
                if (Arrays.asList(GameUtils.glyphBitmaps).contains(image)) {
                    glyphs.add(dst);
                }
                super.drawBitmap(image, src, dst, paint);
            }
        });
        return bitmap;
    }

    protected void tap(RectF rect) {
        tap((int) rect.centerX(), (int) rect.centerY());
    }

    protected static void click(Dialog dialog, int id) {
        assertNotNull("view " + id, dialog.findViewById(id));
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
