package session;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.obmevia.cribbageclubfree.AppGlobals;
import com.obmevia.cribbageclubfree.Companion;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.MainActivity;
import com.obmevia.cribbageclubfree.OverlayView;

import common.CountdownTask;

/**
 * The challenge as the main menu sees it: active while a stored challenge (CURRENT_CHALLENGE_STR7)
 * is still in its period, companion its data (the companion is the challenge opponent), and
 * createOverlay builds the menu panel that shows the companion and counts down to the end of the
 * period.
 */
public final class GameSession {
    public GameUtils callback;
    public boolean active;
    public MainActivity activity;
    public Companion companion;

    /**
     * The panel is centred on centerX with its bottom at bottomY: the companion's icon above an
     * 80 % size button that carries the time left. Returns null, with active cleared, when no
     * challenge is stored or its period is over.
     */
    public OverlayView createOverlay(int centerX, int bottomY) {
        Companion current;
        long remaining;
        try {
            current = AppGlobals.loadChallengeState();
            if (current == null) {
                active = false;
                return null;
            }
            remaining = current.durationDays * 86400000L + current.startDate.getTimeInMillis() - System.currentTimeMillis();
            if (remaining <= 0L) {
                active = false;
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            active = false;
            return null;
        }
        active = true;
        companion = current;
        OverlayView panel = new OverlayView();
        try {
            panel.activity = activity;
            panel.companion = current;
            int iconSize = GameUtils.iconSize;
            int buttonWidth = (int) (GameUtils.buttonWidth * 0.8f);
            int buttonHeight = (int) (GameUtils.buttonHeight * 0.8f);
            int left = centerX - (Math.max(iconSize, buttonWidth) >> 1);
            int top = bottomY - buttonHeight - 3 - iconSize;
            panel.originX = left;
            panel.originY = top;
            panel.width = Math.max(iconSize, buttonWidth);
            panel.height = iconSize + 3 + buttonHeight;
            int iconLeft = centerX - (iconSize >> 1);
            panel.iconRect = new Rect(iconLeft, top, iconLeft + iconSize, top + iconSize);
            int buttonLeft = centerX - (buttonWidth >> 1);
            int buttonTop = panel.iconRect.bottom + 3;
            panel.baseRect = new Rect(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
            panel.textRect = new Rect(panel.baseRect);
            Resources resources = activity.getResources();
            int iconId = Companion.iconResIds[current.nameIndex];
            Point iconSource = GameUtils.getResourceSize(resources, iconId);
            panel.iconBitmap = GameUtils.loadScaledBitmap(resources, iconId, iconSource.x, iconSize, iconSize);
            Point buttonSource = GameUtils.getResourceSize(resources, 2131165745);
            panel.baseBitmap = GameUtils.loadScaledBitmap(resources, 2131165745, buttonSource.x, buttonWidth, buttonHeight);
            Paint paint = new Paint();
            paint.setTypeface(GameUtils.buttonFont);
            paint.setColor(-1);
            paint.setTextSize(panel.textRect.height() * 0.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            panel.textPaint = paint;
            panel.label = GameUtils.formatDuration(remaining);
            activity.runOnUiThread(new CountdownTask(panel, remaining, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return panel;
    }
}
