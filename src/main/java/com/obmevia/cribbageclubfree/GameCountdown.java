package com.obmevia.cribbageclubfree;

import android.os.CountDownTimer;
import android.widget.TextView;
import common.CountdownTask;
import ui.ResultTracker;

/**
 * The target must match the mode: 0 CountdownTask with an OverlayView screen, 1 DispatchRunnable
 * with a CountdownDialog payload, 2 and 3 PromptDialog, 4 CountdownTask with a ScoreOverlay
 * screen, any other ResultTracker. A mismatch throws ClassCastException; only the casts inside a
 * try are caught.
 */
public final class GameCountdown extends CountDownTimer {
    public GameCountdown(Object target, long millisInFuture, int mode) {
        // The 1000 ms interval makes onTick run about once a second, with millisUntilFinished
        // falling by roughly 1000 each call.
        super(millisInFuture, 1000);
        this.mode = mode;
        this.target = target;
    }

    /**
     * Kept as Object and cast again on every tick and on finish, according to mode.
     */
    public final Object target;
    public final int mode;

    @Override
    public final void onFinish() {
        // Modes 0, 2, 4 and the default replace the countdown with the same string resource; mode
        // 1 runs a callback, and mode 3 refreshes the reward countdown.
        switch (mode) {
            case 0:
                OverlayView overlayView = (OverlayView) ((CountdownTask) this.target).screen;
                try {
                    overlayView.label = GameUtils.resources.getString(2131624076);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                CountdownDialog countdownDialog = (CountdownDialog) (((DispatchRunnable) this.target).payload);
                // The dialog's gameUtilsRefB action runs only if one is set; the timer text keeps
                // whatever the last onTick wrote.
                if (countdownDialog.gameUtilsRefB != null) {
                    countdownDialog.gameUtilsRefB.execute();
                    return;
                }
                return;
            case 2:
                PromptDialog promptDialog = (PromptDialog) this.target;
                try {
                    if (promptDialog.messageBody != null) {
                        ((TextView) promptDialog.messageBody).setText(GameUtils.resources.getString(2131624076));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                PromptDialog promptDialog2 = (PromptDialog) this.target;
                try {
                    // Mode 3 refreshes the reward countdown, then shows the title screen's bonus
                    // icon, since the daily reward can now be claimed.
                    promptDialog2.refreshRewardCountdown();
                    ((MainActivity) promptDialog2.activity).gameView.titleScreen.hasBonusIcon = true;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                ScoreOverlay scoreOverlay = (ScoreOverlay) ((CountdownTask) this.target).screen;
                try {
                    scoreOverlay.message = GameUtils.resources.getString(2131624076);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Every mode above 4 and every negative mode lands here.
                ResultTracker resultTracker = (ResultTracker) this.target;
                try {
                    if (resultTracker.display != null) {
                        ((TextView) resultTracker.display).setText(GameUtils.resources.getString(2131624076));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                try {
                    ((OverlayView) ((CountdownTask) this.target).screen).label = GameUtils.formatDuration(millisUntilFinished);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                DispatchRunnable runnable = (DispatchRunnable) this.target;
                try {
                    String currentTimeString = GameUtils.formatLong(millisUntilFinished);
                    // Each TextView branch writes only when its view exists, so a null view drops
                    // that tick without error.
                    if (((CountdownDialog) runnable.payload).timerText != null) {
                        ((CountdownDialog) runnable.payload).timerText.setText(currentTimeString);
                        TextView textView = ((CountdownDialog) runnable.payload).timerText;
                        textView.invalidate();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                PromptDialog promptDialog = (PromptDialog) this.target;
                try {
                    // Mode 2 and mode 3 both write into messageBody of a PromptDialog, but mode 2
                    // formats with formatDuration and mode 3 with formatLong.
                    String currentTimeString = GameUtils.formatDuration(millisUntilFinished);
                    if (promptDialog.messageBody != null) {
                        ((TextView) promptDialog.messageBody).setText(currentTimeString);
                        TextView messageBody = (TextView) promptDialog.messageBody;
                        messageBody.invalidate();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                PromptDialog promptDialog2 = (PromptDialog) target;
                try {
                    String currentTimeString = GameUtils.formatLong(millisUntilFinished);
                    if (promptDialog2.messageBody != null) {
                        ((TextView) promptDialog2.messageBody).setText(currentTimeString);
                        TextView messageBody = (TextView) promptDialog2.messageBody;
                        messageBody.invalidate();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                try {
                    ((ScoreOverlay) ((CountdownTask) target).screen).message = GameUtils.formatDuration(millisUntilFinished);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                ResultTracker resultTracker = (ResultTracker) this.target;
                try {
                    String currentTimeString = GameUtils.formatDuration(millisUntilFinished);
                    if (resultTracker.display != null) {
                        ((TextView) resultTracker.display).setText(currentTimeString);
                        TextView display = (TextView) resultTracker.display;
                        display.invalidate();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    /**
     * The payload of runnable must be a CountdownDialog by the time the timer ticks, because mode
     * 1 casts it on every tick and on finish.
     */
    public GameCountdown(DispatchRunnable runnable) {
        super(6000, 1000);
        this.mode = 1;
        this.target = runnable;
    }
}
