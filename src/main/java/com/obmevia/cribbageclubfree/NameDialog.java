/*
 * Shows the popup for entering a name and stores the name once it is accepted. show() inflates
 * name_dialog, fills in the saved display name, limits input to 15 characters, and connects the
 * apply and close controls to NameDialogClickListener actions 0 and 1. dialogView and dialog are
 * set only by show(). Before show() runs, getEnteredName returns null. saveName checks the name
 * with GameUtils.isValidName, writes MULTI_DISPLAY_NAME, passes the name to gameState when
 * NAME_WARNING was set, and then clears that flag. The multiplayer flag changes the description
 * text.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alert.AlertBuilder;
import popup.DialogParams;
import popup.PopupDialog;

public final class NameDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public final MainActivity activity;
    /**
     * Selects the description text here. In NameDialogClickListener it also sends the name
     * straight to saveName, without the gem check.
     */
    public final boolean multiplayer;
    public View dialogView;
    public PopupDialog dialog;

    public NameDialog(MainActivity parentActivity, boolean multiplayer) {
        activity = parentActivity;
        this.multiplayer = multiplayer;
    }

    public final String getEnteredName() {
        try {
            EditText nameInput = (EditText) dialogView.findViewById(R.id.nameInput);
            return nameInput.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null dialogView before show(), returns null, and the caller
            // then passes that null to isValidName.
            return null;
        }
    }

    public final void saveName() {
        String enteredName;
        try {
            enteredName = getEnteredName();
            if (GameUtils.isValidName(enteredName)) {
                try {
                    GameUtils.prefsEditor.putString("MULTI_DISPLAY_NAME", enteredName);
                    // The name is written synchronously. The NAME_WARNING flag is cleared
                    // afterwards with an asynchronous apply().
                    GameUtils.prefsEditor.commit();
                    // The flag is read before it is cleared, so saveUserName runs only when the
                    // flag was already true on entry.
                    if (GameUtils.prefs.getBoolean("NAME_WARNING", false)) {
                        activity.gameState.saveUserName();
                    }
                    GameUtils.prefsEditor.putBoolean("NAME_WARNING", false);
                    GameUtils.prefsEditor.apply();
                    activity.gameView.debugSignals.updateDisplayName();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                GameUtils.showToast(activity.getResources().getString(R.string.name_invalid));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void show() {
        MainActivity mainActivity = activity;
        AlertBuilder builder = new AlertBuilder(mainActivity);
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = true;
        this.dialogView = inflater.inflate(R.layout.name_dialog, null);
        this.dialogView.setBackgroundResource(0);
        ((RelativeLayout) this.dialogView.findViewById(R.id.container)).setBackgroundColor(mainActivity.getResources().getColor(R.color.primary_dark_light));
        ((TextView) this.dialogView.findViewById(R.id.title)).setTypeface(GameUtils.boldTypeface);
        ((TextView) this.dialogView.findViewById(R.id.nameLabel)).setTypeface(GameUtils.bodyTypeface);
        EditText nameInput = (EditText) this.dialogView.findViewById(R.id.nameInput);
        String savedName = GameUtils.getMultiDisplayName();
        if (savedName == null) {
            // With no saved name, the field starts empty.
            savedName = "";
        }
        nameInput.setText(savedName);
        // Typing or pasting stops at 15 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        TextView wordsRemaining = (TextView) this.dialogView.findViewById(R.id.resultWordsLabel);
        wordsRemaining.setTypeface(GameUtils.bodyTypeface);
        // Formats the cost text with 25, which is the gem amount the click listener checks for a
        // name change.
        wordsRemaining.setText(mainActivity.getResources().getString(R.string.all_words_cost_points, 25));
        TextView scoreNeeded = (TextView) this.dialogView.findViewById(R.id.resultScore);
        scoreNeeded.setTypeface(GameUtils.bodyTypeface);
        if (this.multiplayer) {
            scoreNeeded.setText(GameUtils.appContext.getString(R.string.opponent_needs_name_desc));
        } else {
            // Outside multiplayer, the score label shows the fixed cost of 25.
            scoreNeeded.setText("25");
        }
        RelativeLayout applyNameButton = (RelativeLayout) this.dialogView.findViewById(R.id.applyNameButton);
        applyNameButton.setOnClickListener(new NameDialogClickListener(this, 0));
        Button closeButton = (Button) this.dialogView.findViewById(R.id.closeNameDialog);
        closeButton.setTypeface(GameUtils.boldTypeface);
        closeButton.setOnClickListener(new NameDialogClickListener(this, 1));
        params.view = this.dialogView;
        PopupDialog popupDialog = builder.create();
        // The dialog is stored before show(), so the click listener can dismiss or cancel it.
        this.dialog = popupDialog;
        Window window = popupDialog.getWindow();
        androidx.datastore.preferences.protobuf.g_2.n(0, window);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.CB_DialogAnimation;
        // This object receives both callbacks. Each of them does nothing.
        this.dialog.setOnCancelListener(this);
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
