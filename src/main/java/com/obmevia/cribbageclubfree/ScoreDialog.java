/*
 * Shows a popup with the score passed in and the current gem count. A shop area and an OK button
 * are wired to DialogButtonClickListener codes 0 and 1. show inflates dialog_score, sets fonts and
 * texts, gives the view to an AlertBuilder, creates the dialog, sets its window animation and
 * registers this object for cancel and dismiss. Both of those handlers are empty here.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ScoreDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public popup.PopupDialog dialog;
    public View dialogView;
    public final MainActivity activity;

    public final int score;
    /**
     * Stays null until a caller sets it; this class never reads it.
     */
    public GameUtils dismissCallback = null;

    public ScoreDialog(int score, MainActivity activity) {
        this.activity = activity;
        this.score = score;
    }

    public final void show() {
        alert.AlertBuilder builder = new alert.AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final int SHEET = R.layout.dialog_score;
        popup.DialogParams params = (popup.DialogParams) builder.params;
        // A cancelable dialog can be closed with back or an outside tap, which reaches onCancel.
        params.cancelable = true;

        dialogView = inflater.inflate(SHEET, null);
        final int trophyTitle = R.id.star_title;
        TextView title = dialogView.findViewById(trophyTitle);
        title.setTypeface(GameUtils.boldTypeface);

        final int alertMessage = R.id.alert_message;
        TextView message = dialogView.findViewById(alertMessage);
        message.setTypeface(GameUtils.bodyTypeface);

        final int totalStarLabel = R.id.total_star_label;
        TextView totalStarText = dialogView.findViewById(totalStarLabel);
        totalStarText.setTypeface(GameUtils.bodyTypeface);
        // Prefixing an empty string converts the int to its decimal text.
        String totalScore = "" + GameUtils.getGemCount();
        totalStarText.setText(totalScore);

        final int starDescTextView = R.id.star_desc;
        TextView starDescText = dialogView.findViewById(starDescTextView);
        starDescText.setTypeface(GameUtils.boldTypeface);
        String scoreText = "" + score;
        starDescText.setText(scoreText);

        final int shopCta = R.id.shop_cta;
        RelativeLayout shopArea = dialogView.findViewById(shopCta);

        // The listener holds this dialog object, so it can reach dialog once show has stored it.
        DialogButtonClickListener listener = new DialogButtonClickListener(this, 0);
        shopArea.setOnClickListener(listener);

        final int actionContent = R.id.action_content;
        Button okButton = dialogView.findViewById(actionContent);
        okButton.setTypeface(GameUtils.boldTypeface);

        DialogButtonClickListener listener1 = new DialogButtonClickListener(this, 1);
        okButton.setOnClickListener(listener1);

        // The view must be set on the builder before builder.create() creates the dialog.
        params.view = dialogView;
        popup.PopupDialog createdDialog = builder.create();

        // The created dialog is kept in dialog so the button listeners and callers can dismiss it
        // later.
        dialog = createdDialog;
        androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());

        final int topAnimation = R.style.AlertDialog_AppCompat_dialog_top_animation;
        // The window only exists after create, so the enter and exit animation is set here.
        dialog.getWindow().getAttributes().windowAnimations = topAnimation;

        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);

        popup.PopupDialog dialogToShow = dialog;
        dialogToShow.show();
    }

    @Override
    public final void onCancel(DialogInterface g) {
    }

    @Override
    public final void onDismiss(DialogInterface field_called) {
    }
}
