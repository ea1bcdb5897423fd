/*
 * Builds and shows a two-button popup that displays a code string and sends each button to a
 * callback supplied by the caller. The caller sets activity, message and both callbacks before
 * calling show. show inflates the layout, styles its texts and attaches one DialogButtonListener3
 * per button. It keeps the created dialog in the dialog field so the negative listener can cancel
 * it. Both dismiss and cancel listeners are registered, but their bodies are empty.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import popup.DialogParams;
import popup.PopupDialog;
import alert.AlertBuilder;

public final class ConfirmationDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    public MainActivity activity;
    public String message;
    public View view;
    public MenuAction2 positiveCallback;
    public MenuAction2 negativeCallback;
    public PopupDialog dialog;

    public final void show() {
        final MainActivity activity = this.activity;
        AlertBuilder builder = new AlertBuilder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = true;

        this.view = inflater.inflate(2131427400, null);
        View root = this.view;
        root.setBackgroundResource(0);

        RelativeLayout panel = (RelativeLayout) this.view.findViewById(2131231075);
        panel.setBackgroundColor(activity.getResources().getColor(2131034271));

        TextView titleText = (TextView) this.view.findViewById(2131231554);
        titleText.setTypeface(GameUtils.boldTypeface);

        TextView staffText = (TextView) this.view.findViewById(2131231306);
        staffText.setTypeface(GameUtils.bodyTypeface);

        TextView stepcountText = (TextView) this.view.findViewById(2131231229);
        stepcountText.setTypeface(GameUtils.bodyTypeface);

        // The message is displayed after passing through GameUtils.formatCode, not as given.
        String showMessage = GameUtils.formatCode(this.message);
        stepcountText.setText(showMessage);

        positiveButton: {
            Button b = (Button) this.view.findViewById(2131231062);
            b.setTypeface(GameUtils.boldTypeface);

            // Listener id 0 only runs positiveCallback and leaves the popup open; id 1 cancels the
            // popup first and then runs negativeCallback.
            DialogButtonListener3 dl_pos = new DialogButtonListener3(this, 0);
            b.setOnClickListener(dl_pos);
        }
        negativeButton: {
            Button nd = (Button) this.view.findViewById(2131231061);
            nd.setTypeface(GameUtils.boldTypeface);

            DialogButtonListener3 dl_neg = new DialogButtonListener3(this, 1);
            nd.setOnClickListener(dl_neg);
        }

        View root2 = this.view;
        params.view = root2;

        // The dialog must be stored here before any click arrives, because the negative listener
        // reads this field to cancel it.
        this.dialog = builder.create();
        androidx.datastore.preferences.protobuf.g_2.n(0, this.dialog.getWindow());

        this.dialog.getWindow().getAttributes().windowAnimations = 2131689637;

        this.dialog.setOnCancelListener(this);
        this.dialog.setOnDismissListener(this);

        // This call overrides the cancelable flag set on the builder earlier, so back presses and
        // outside touches do not close the popup; it closes only through code such as the negative
        // button's cancel.
        this.dialog.setCancelable(false);

        this.dialog.show();
    }

    @Override
    public final void onCancel(DialogInterface di) {}

    @Override
    public final void onDismiss(DialogInterface di) {}
}
