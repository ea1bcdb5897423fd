/*
 * Handles taps inside a dialog owned by a DialogHolder2. For kind 0 it builds and shows a new
 * dialog listing subscription details and two purchase rows, then dismisses the holder's current
 * dialog. Any other kind plays the click sound and only dismisses that dialog. The new holder,
 * created with 6, takes the old holder's activity and owns the new dialog, which sends its cancel
 * and dismiss callbacks to it. Each row and button gets a DialogClickListener2 with its own index
 * from 0 to 4, so one listener class can tell the taps apart.
 */
package com.obmevia.cribbageclubfree;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ProfileDialogClick implements View.OnClickListener {
    public final DialogHolder2 instance;
    public final int kind;

    public ProfileDialogClick(DialogHolder2 dialogHolder2, int kind) {
        this.kind = kind;
        this.instance = dialogHolder2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The activity must be copied before the builder and inflater below read it.
                final DialogHolder2 dialogHolder2 = new DialogHolder2(6);
                dialogHolder2.activity = instance.activity;
                final alert.AlertBuilder builder = new alert.AlertBuilder(dialogHolder2.activity);
                final LayoutInflater layoutInflater = dialogHolder2.activity.getLayoutInflater();
                final popup.DialogParams params = (popup.DialogParams) builder.params;
                // Set on the builder's params, which create() uses further down together with the
                // view assigned to params.
                params.cancelable = true;
                dialogHolder2.dialogView = layoutInflater.inflate(2131427399, null);
                ((TextView) dialogHolder2.dialogView.findViewById(2131231506)).setTypeface(GameUtils.boldTypeface);
                // The subscription text is filled inside this try, so a failure there is printed
                // and the purchase rows below are still built.
                try {
                    final boolean hasActiveSubscription = GameUtils.isVip();
                    final TextView textView = (TextView) dialogHolder2.dialogView.findViewById(2131231589);
                    final TextView textView2 = (TextView) dialogHolder2.dialogView.findViewById(2131231590);
                    final TextView textView3 = (TextView) dialogHolder2.dialogView.findViewById(2131231591);
                    final TextView textView4 = (TextView) dialogHolder2.dialogView.findViewById(2131231592);
                    textView.setTypeface(GameUtils.bodyTypeface);
                    textView2.setTypeface(GameUtils.bodyTypeface);
                    textView3.setTypeface(GameUtils.bodyTypeface);
                    textView4.setTypeface(GameUtils.bodyTypeface);
                    // The third line is a formatted string given the number 10 as its argument.
                    textView3.setText(dialogHolder2.activity.getResources().getString(2131624429, 10));
                    final TextView textView5 = (TextView) dialogHolder2.dialogView.findViewById(2131231604);
                    textView5.setTypeface(GameUtils.bodyTypeface);
                    // Subscribers see the remaining time after a fixed English prefix; others see
                    // a stored string.
                    if (hasActiveSubscription) {
                        textView5.setText("Expires in " + GameUtils.vipTimeRemaining());
                    } else {
                        textView5.setText(GameUtils.appContext.getString(2131624434));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                final LinearLayout linearLayout = (LinearLayout) dialogHolder2.dialogView.findViewById(2131231583);
                // Each lookup is scoped to its own row, so the same child ids resolve to separate
                // views in the two rows.
                final TextView textView6 = (TextView) linearLayout.findViewById(2131231595);
                textView6.setTypeface(GameUtils.bodyTypeface);
                textView6.setText(GameUtils.appContext.getString(2131624424));
                final Button button = (Button) linearLayout.findViewById(2131230889);
                button.setTypeface(GameUtils.bodyTypeface);
                // productTokens must hold entries at indexes 6 and 7, because these reads sit
                // outside the try and would throw out of onClick.
                button.setText(GooglePlayManager.productTokens[6]);
                // Listener indexes are 0 for the first row's button and 1 for the row, 2 for the
                // second row and 3 for its button, and 4 for the remaining button.
                button.setOnClickListener(new DialogClickListener2(dialogHolder2, 0));
                linearLayout.setOnClickListener(new DialogClickListener2(dialogHolder2, 1));
                final LinearLayout linearLayout2 = (LinearLayout) dialogHolder2.dialogView.findViewById(2131231584);
                final TextView textView7 = (TextView) linearLayout2.findViewById(2131231595);
                textView7.setTypeface(GameUtils.bodyTypeface);
                textView7.setText(GameUtils.appContext.getString(2131624425));
                final Button button2 = (Button) linearLayout2.findViewById(2131230889);
                button2.setTypeface(GameUtils.bodyTypeface);
                button2.setText(GooglePlayManager.productTokens[7]);
                linearLayout2.setOnClickListener(new DialogClickListener2(dialogHolder2, 2));
                button2.setOnClickListener(new DialogClickListener2(dialogHolder2, 3));
                ((Button) dialogHolder2.dialogView.findViewById(2131231062)).setOnClickListener(new DialogClickListener2(dialogHolder2, 4));
                params.view = dialogHolder2.dialogView;
                // create() runs only after params.view is set, so the inflated layout becomes the
                // dialog's content; the result is stored on the new holder.
                androidx.datastore.preferences.protobuf.g_2.n(0, (dialogHolder2.dialog = builder.create()).getWindow());
                dialogHolder2.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
                // The new holder is both the cancel and the dismiss listener for the dialog it
                // owns.
                dialogHolder2.dialog.setOnCancelListener(dialogHolder2);
                dialogHolder2.dialog.setOnDismissListener(dialogHolder2);
                dialogHolder2.dialog.show();
                // The old dialog is closed only after the new one is shown; if the old holder has
                // no dialog, nothing is closed.
                if (this.instance.dialog != null) {
                    this.instance.dialog.dismiss();
                    return;
                }
                break;
            default:
                // The click sound plays even when the holder has no dialog to close.
                GameUtils.playSound(GameUtils.clickSound);
                if (this.instance.dialog != null) {
                    this.instance.dialog.dismiss();
                    return;
                }
                break;
        }
    }
}
