/*
 * A dialog handler whose close behaviour depends on mode and whose Object fields hold different
 * things per use. The three-argument constructor makes a mode 0 title-and-message dialog that
 * showMessageDialog displays. refreshRewardCountdown uses titleOrTimer as a GameCountdown and
 * messageBody as the TextView for a VIP daily-reward panel. The close callbacks cast titleOrTimer
 * to GameCountdown in every mode except 0, so there it must hold a timer or null.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alert.AlertBuilder;
import popup.DialogParams;
import popup.PopupDialog;

public final class PromptDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    public View dialogView;
    public PopupDialog dialog;
    public final int mode;
    /**
     * Usually a MainActivity, which showMessageDialog, refreshRewardCountdown and the default
     * close branch cast it to; ScoreOverlay stores a Callback here for its mode 1 dialog.
     */
    public Object activity;
    /**
     * A title String in mode 0, otherwise the running GameCountdown; each method's cast assumes
     * the matching kind.
     */
    public Object titleOrTimer;
    /**
     * The message String in mode 0, otherwise the TextView that shows the remaining time.
     */
    public Object messageBody;

    /**
     * Leaves activity, title and message null, so the caller must set the fields each method casts
     * before calling it.
     */
    public PromptDialog(int i) {
        this.mode = i;
    }

    private void ignoreDismiss(DialogInterface dialog) {
    }

    private void ignoreCancel(DialogInterface dialog) {
    }

    /**
     * Shows the daily reward panel only to VIP users and compares the stored next-reward time with
     * now. When the reward is due it shows the claim button; otherwise it shows the time left and
     * runs a timer. The preference defaults to 0, so a VIP with no stored time is due at once.
     */
    public void refreshRewardCountdown() {
        RelativeLayout offer_layout;
        try {
            offer_layout = (RelativeLayout) dialogView.findViewById(R.id.vip_daily_reward_layout);
            boolean subscribed = GameUtils.isVip();
            if (subscribed) {
                offer_layout.setVisibility(View.VISIBLE);
                long nextRewardTime = GameUtils.prefs.getLong("NEXT_VIP_DAILY_GEM_REWARD", 0);
                long dateTime = System.currentTimeMillis();

                Button rewardButton = (Button) dialogView.findViewById(R.id.daily_reward_txt2);
                messageBody = (TextView) dialogView.findViewById(R.id.daily_reward_txt1);

                // Example: next reward at 10,000 ms and now 12,000 ms gives due, so the text
                // hides, the button shows, and the panel gets listener code 3.
                if (nextRewardTime <= dateTime) {
                    ((TextView) messageBody).setVisibility(View.GONE);
                    rewardButton.setVisibility(View.VISIBLE);
                    rewardButton.setTypeface(GameUtils.bodyTypeface);
                    offer_layout.setOnClickListener(new MenuActionClickListener(this, 3));
                } else {
                    // Example: next reward at 70,000 ms and now 10,000 ms gives 60,000 ms, used
                    // both as the timer length and for the formatted text.
                    long millisUntilFinished = nextRewardTime - dateTime;
                    try {
                        // Cancelling the old timer keeps repeated refreshes from leaving several
                        // timers running.
                        if (titleOrTimer != null) {
                            ((GameCountdown) titleOrTimer).cancel();
                        }
                        if (millisUntilFinished <= 0) {
                            try {
                                refreshRewardCountdown();
                                ((MainActivity) activity).gameView.titleScreen.hasBonusIcon = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // The timer is kept in titleOrTimer so the next refresh or a close
                            // callback can cancel it.
                            titleOrTimer = new GameCountdown(this, millisUntilFinished, 3);
                            ((GameCountdown) titleOrTimer).start();
                        }
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    ((TextView) messageBody).setVisibility(View.VISIBLE);
                    rewardButton.setVisibility(View.GONE);
                    ((TextView) messageBody).setTypeface(GameUtils.bodyTypeface);
                    ((TextView) messageBody).setText(GameUtils.formatDuration(millisUntilFinished));
                    offer_layout = (RelativeLayout) dialogView.findViewById(R.id.vip_daily_reward_layout);
                    // Code 4 marks the not-yet-due state, against code 3 when the reward can be
                    // claimed.
                    offer_layout.setOnClickListener(new MenuActionClickListener(this, 4));
                }
            } else {
                // INVISIBLE keeps the panel's space in the layout, so the dialog's size doesn't
                // change for non-VIP users.
                offer_layout.setVisibility(View.INVISIBLE);
                return;
            }
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Expects the three-argument constructor's setup: titleOrTimer and messageBody must be
     * Strings, or the casts below throw ClassCastException. The dialog is cancelable, and since
     * mode is 0 the close callbacks do nothing.
     */
    public void showMessageDialog() {
        MainActivity mainActivity = (MainActivity) activity;
        AlertBuilder dialogBuilder = new AlertBuilder(mainActivity);
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        DialogParams params = (DialogParams) dialogBuilder.params;
        params.cancelable = true;
        // The view must be inflated before the lookups below, since each findViewById reads from
        // it.
        dialogView = inflater.inflate(R.layout.insufficient_coins_dialog, null);
        TextView textView1 = (TextView) dialogView.findViewById(R.id.shop_error_title_txt);
        textView1.setTypeface(GameUtils.boldTypeface);
        textView1.setText((String) titleOrTimer);

        TextView textView2 = (TextView) dialogView.findViewById(R.id.shop_error_msg_txt);
        textView2.setTypeface(GameUtils.bodyTypeface);
        textView2.setText((String) messageBody);

        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new DialogActionListener(this, 4));
        // The view is set on the builder's params before create, so the built dialog contains it.
        params.view = dialogView;
        dialog = dialogBuilder.create();

        androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Mode 0 does nothing on close. Mode 1 only stops the timer. Other modes also refresh the
        // title screen's gem count.
        switch (mode) {
            case 0:
                break;
            case 1:
                try {
                    if (titleOrTimer != null) {
                        ((GameCountdown) titleOrTimer).cancel();
                    }
                    return;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    return;
                }
            default:
                try {
                    if (titleOrTimer != null) {
                        ((GameCountdown) titleOrTimer).cancel();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A cancel is followed by a dismiss, so the menu's gem count is refreshed twice;
                // the second time changes nothing.
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.gameView.titleScreen.refreshGemCount();
                return;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                try {
                    if (titleOrTimer != null) {
                        ((GameCountdown) titleOrTimer).cancel();
                    }
                    return;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    return;
                }
            default:
                try {
                    if (titleOrTimer != null) {
                        ((GameCountdown) titleOrTimer).cancel();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                MainActivity mainActivity = (MainActivity) activity;
                // Needs activity to be a MainActivity; this branch runs only for modes other than
                // 0 and 1.
                mainActivity.gameView.titleScreen.refreshGemCount();
                return;
        }
    }

    /**
     * Sets mode 0, so closing this dialog neither stops a timer nor refreshes the gem count.
     */
    public PromptDialog(MainActivity activity, String title, String message) {
        this.mode = 0;
        this.activity = activity;
        this.titleOrTimer = title;
        this.messageBody = message;
    }


}
