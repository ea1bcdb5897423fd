/*
 * Builds and shows a dialog from an inflated layout. It sets the fonts, fills two text resources
 * and a high score read from preferences, and wires two buttons to DialogDismissClickListener with
 * codes 0 and 1. Each show() call creates a new builder, view and dialog, and overwrites the
 * dialogView and dialog fields. The object registers itself as cancel and dismiss listener, but
 * both handlers are empty.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class HighScoreDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public popup.PopupDialog dialog;
    public MainActivity activity;
    public View dialogView;
    /**
     * Must be set before show(); it is copied into the builder's cancelable flag when the dialog
     * is built.
     */
    public boolean showFlag;
    public StartupAction positiveButtonStyle;
    public StartupAction negativeButtonStyle;

    public final void show() {
        alert.AlertBuilder builder = new alert.AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        boolean flag = showFlag;
        ((popup.DialogParams)builder.params).cancelable = flag;
        dialogView = inflater.inflate(2131427378, null);
        ((TextView) dialogView.findViewById(2131231074)).setTypeface(GameUtils.boldTypeface);
        ((TextView) dialogView.findViewById(2131231131)).setTypeface(GameUtils.bodyTypeface);
        TextView message = (TextView)dialogView.findViewById(2131231127);
        message.setTypeface(GameUtils.bodyTypeface);
        message.setText(GameUtils.resources.getString(2131624086));
        TextView text = (TextView)dialogView.findViewById(2131231128);
        text.setTypeface(GameUtils.bodyTypeface);
        // The literal 20 is passed as a Long into the string resource's format argument.
        text.setText(activity.getResources().getString(2131624087, Long.valueOf(20L)));
        TextView highscoreText = (TextView)dialogView.findViewById(2131231124);
        highscoreText.setTypeface(GameUtils.bodyTypeface);
        // A player with no stored FIFTEENS_HIGH_SCORE sees 0, the default given to getInt.
        highscoreText.setText(activity.getResources().getString(2131623987, Integer.valueOf(GameUtils.prefs.getInt("FIFTEENS_HIGH_SCORE", 0))));
        Button acceptButton = (Button)dialogView.findViewById(2131231063);
        acceptButton.setTypeface(GameUtils.boldTypeface);
        // Both buttons share one listener class and differ only by the code (0 or 1) they are
        // created with.
        acceptButton.setOnClickListener(new DialogDismissClickListener(this, 0));
        Button cancelButton = (Button)dialogView.findViewById(2131231064);
        cancelButton.setTypeface(GameUtils.boldTypeface);
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, 1));
        ((popup.DialogParams)builder.params).view = dialogView;
        // The inflated view must be set on the builder before create() builds the dialog.
        dialog = builder.create();
        // The window is fetched from the newly created dialog, so these window settings apply to
        // this show() call only.
        androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());
        dialog.getWindow().getAttributes().windowAnimations = 2131689637;
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
