/*
 * Shows a modal countdown dialog over the main activity and ties at most one GameCountdown to it.
 * showDialog inflates and styles the layout, cancels any earlier timer, and posts a
 * DispatchRunnable with code 5 to the UI thread. It then builds the dialog and shows it, with the
 * OK button wired to a DialogActionListener with code 3. Both close callbacks cancel the current
 * timer so it stops when the window goes away.
 */
package com.obmevia.cribbageclubfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CountdownDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    public GameUtils gameUtilsRefA = null;
    public GameUtils gameUtilsRefB = null;
    public final MainActivity activity;
    public AlertDialog dialog;
    public View dialogView;
    /**
     * Only cancelled in this class: before each new showing and whenever the dialog is cancelled
     * or dismissed.
     */
    public GameCountdown countdownTimer;
    public TextView timerText;

    public CountdownDialog(MainActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        MainActivity mainActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        builder.setCancelable(false);
        this.dialogView = inflater.inflate(R.layout.resume_dialog, null);
        this.dialogView.setBackgroundResource(0);
        ((RelativeLayout) this.dialogView.findViewById(R.id.dialog_countdown_layout)).setBackgroundColor(mainActivity.getResources().getColor(R.color.purplish));

        TextView tv1 = (TextView) this.dialogView.findViewById(R.id.your_time_is_up_txt);
        tv1.setTypeface(GameUtils.boldTypeface);

        TextView tv2 = (TextView) this.dialogView.findViewById(R.id.reward_game_for_txt);
        tv2.setTypeface(GameUtils.bodyTypeface);

        // Held in a field rather than a local so code running after showDialog returns can update
        // the countdown text.
        this.timerText = (TextView) this.dialogView.findViewById(R.id.countdown_txt);
        this.timerText.setTypeface(GameUtils.bodyTypeface);

        try {
            // Cancelling first keeps a timer from an earlier showing from running next to the new
            // one; any failure is printed and the dialog is still built.
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
            // runOnUiThread runs the runnable at once when already on the UI thread, and queues it
            // otherwise.
            mainActivity.runOnUiThread(new DispatchRunnable(this, 5));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Button mButton2 = (Button) this.dialogView.findViewById(R.id.ok_btn);
        mButton2.setOnClickListener(new DialogActionListener(this, 3));
        builder.setView(this.dialogView);
        this.dialog = builder.create();
        androidx.datastore.preferences.protobuf.g_2.n(0, this.dialog.getWindow());
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        this.dialog.setOnCancelListener(this);
        this.dialog.setOnDismissListener(this);
        // Because the dialog isn't cancelable, back presses and outside touches don't close it,
        // and onCancel runs only when cancel() is called in code.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog2) {
        try {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog2) {
        try {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
