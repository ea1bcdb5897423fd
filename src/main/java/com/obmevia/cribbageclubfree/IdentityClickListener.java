/*
 * Routes a menu tap by kind to a dialog or an app state change built on the owner DebugSignals,
 * whose lock is cast to MainActivity wherever an activity is needed. Kinds 2, 3 and 4 first run
 * the owner's account checks: checkDisplayName, checkSignedIn and, for 2 and 3, checkNameWarning.
 * If any of them returns true, the tap goes no further here. Follow-up work is handed to
 * MenuAction2, DialogActionTask, InputClickListener and DialogActionListener objects built with
 * the owner or the dialog holder.
 */
package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Click handler for the menu buttons; kind selects the action. Kinds 3 and 5 play no click sound
 * here.
 */
public final class IdentityClickListener implements View.OnClickListener {
    /**
     * Supplies the activity through lock, the account checks, updateDisplayName, nameMissing and
     * showWaitingDialog.
     */
    public final DebugSignals owner;
    /**
     * Values 0 to 5 pick a branch; any other value, negative included, opens the info dialog of
     * the default branch.
     */
    public final int kind;

    public IdentityClickListener(DebugSignals owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Returns to app state 1 with no sound or checks.
            case 5:
                ((MainActivity) owner.lock).gameView.setAppState(1);
                return;
            case 0:
                GameUtils.playSound(GameUtils.clickSound);
                final InfoDialog2 callback = new InfoDialog2((MainActivity) owner.lock);
                // Variant 0 shows the chosen profile icon when the info dialog calls back.
                callback.callback = new MenuAction2(owner, 0);
                // The callback is set before showDialog, so it is in place before the dialog can
                // report a choice.
                callback.showDialog();
                return;
            case 4:
                // Dialog opens only when both checks return false; otherwise the click does
                // nothing.
                if (!owner.checkDisplayName() && !owner.checkSignedIn()) {
                    // InputDialog type 1 only holds the view, the dialog and tag; its cancel and
                    // dismiss callbacks are empty, so all the work sits in the button listeners
                    // and in the DialogActionTask kind 0 kept in tag.
                    final InputDialog inputDialog = new InputDialog(1);
                    final MainActivity activity = (MainActivity) owner.lock;
                    inputDialog.tag = new DialogActionTask(0, owner, inputDialog);
                    final alert.AlertBuilder builder = new alert.AlertBuilder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final popup.DialogParams params = (popup.DialogParams) builder.params;
                    params.cancelable = true;
                    (inputDialog.view = layoutInflater.inflate(2131427374, null)).setBackgroundResource(0);
                    ((RelativeLayout) inputDialog.view.findViewById(2131231075))
                            .setBackgroundColor(activity.getResources().getColor(2131034271));
                    ((TextView) inputDialog.view.findViewById(2131231554)).setTypeface(GameUtils.boldTypeface);
                    ((TextView) inputDialog.view.findViewById(2131231306)).setTypeface(GameUtils.boldTypeface);
                    final EditText editText = (EditText) inputDialog.view.findViewById(2131231011);
                    // Caps-character text input works together with TextWatcherAdapter kind 0 on
                    // the same field and with the 6-character filter below.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    editText.addTextChangedListener(new TextWatcherAdapter(editText, 0));
                    // Caps input at 6 characters, including pasted text.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    ((Button) inputDialog.view.findViewById(2131231062)).setOnClickListener(new InputClickListener(inputDialog, 0));
                    // The two buttons share the holder and differ only in InputClickListener kind,
                    // 0 for the first and 1 for this one, which also gets the bold typeface.
                    final Button button = (Button) inputDialog.view.findViewById(2131231061);
                    button.setTypeface(GameUtils.boldTypeface);
                    button.setOnClickListener(new InputClickListener(inputDialog, 1));
                    params.view = inputDialog.view;
                    // create() runs inside this expression and its result is stored in
                    // inputDialog.dialog first, so the lines below work on that same dialog.
                    androidx.datastore.preferences.protobuf.g_2.n(0, (inputDialog.dialog = builder.create()).getWindow());
                    inputDialog.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
                    inputDialog.dialog.setOnCancelListener(inputDialog);
                    inputDialog.dialog.setOnDismissListener(inputDialog);
                    inputDialog.dialog.show();
                    return;
                }
                return;
            case 3:
                try {
                    final MainActivity b = (MainActivity) owner.lock;
                    // Three checks must all return false before the dialog shows; exceptions are
                    // only printed.
                    if (!owner.checkDisplayName() && !owner.checkSignedIn() && !owner.checkNameWarning()) {
                        final String string = b.getResources().getString(2131624111);
                        final String string2 = b.getResources().getString(2131624110);
                        // hideNegativeButton is not called here, unlike the one-button dialogs of
                        // ChallengeClickListener.
                        final MessageDialog messageDialog = new MessageDialog(b, string, string2, 1);
                        // Variant 6 falls to MenuAction2's default branch, which checks the
                        // account preference.
                        messageDialog.positiveAction = new MenuAction2(owner, 6);
                        messageDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case 2:
                // The click plays before the checks, so a tap that the checks stop is still heard;
                // kind 4, by contrast, plays no sound at all.
                GameUtils.playSound(GameUtils.clickSound);
                if (!owner.checkDisplayName() && !owner.checkSignedIn() && !owner.checkNameWarning()) {
                    // Same account preference test as MenuAction2's default branch, but with
                    // different checkRematchStats flags.
                    if (!GameUtils.prefs.getBoolean("MULTI_ACCOUNT_CREATED", false)) {
                        ((MainActivity) owner.lock).gameState.checkRematchStats(null, false, false, true, false);
                        return;
                    }
                    // With MULTI_ACCOUNT_CREATED already true, the player goes straight to the
                    // waiting dialog; without it, checkRematchStats receives null and the flags
                    // false, false, true, false.
                    owner.showWaitingDialog();
                    return;
                }
                return;
            case 1:
                GameUtils.playSound(GameUtils.clickSound);
                // Runs before nameMissing is read, so the dialog gets the value left by this call.
                // A missing name is set free of charge; changing an existing one costs gems.
                owner.updateDisplayName();
                final MainActivity b2 = (MainActivity) owner.lock;
                final boolean signedIn = owner.nameMissing;
                // The local named signedIn carries owner.nameMissing, so NameDialog gets true when
                // updateDisplayName has left the name missing.
                new NameDialog(b2, signedIn).show();
                return;
            default:
                // Info dialog whose only wired control is the close button (DialogActionListener
                // kind 5).
                final Activity b3 = (MainActivity) owner.lock;
                // Holder kind 1 keeps the inflated view and the dialog, and is registered below as
                // the dialog's cancel and dismiss listener.
                final InfoDialogHolder dialogHolder2 = new InfoDialogHolder(1);
                final alert.AlertBuilder builder = new alert.AlertBuilder(b3);
                final LayoutInflater layoutInflater = b3.getLayoutInflater();
                final popup.DialogParams params = (popup.DialogParams) builder.params;
                params.cancelable = true;
                // Eight labels are set to the bold typeface one by one by id, so a label added to
                // this layout needs its own line here to match.
                dialogHolder2.anchorView = layoutInflater.inflate(2131427387, null);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231074)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231267)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231271)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231270)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231269)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231268)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231266)).setTypeface(GameUtils.boldTypeface);
                ((TextView) dialogHolder2.anchorView.findViewById(2131231265)).setTypeface(GameUtils.boldTypeface);
                ((Button) dialogHolder2.anchorView.findViewById(2131231062)).setOnClickListener(new DialogActionListener(dialogHolder2, 5));
                params.view = dialogHolder2.anchorView;
                // As in kind 4, the result of create() is stored on the holder inside this
                // expression before its window is passed on. The animation style, the listeners
                // and show then act on that same dialog.
                androidx.datastore.preferences.protobuf.g_2.n(0, (dialogHolder2.dialog = builder.create()).getWindow());
                dialogHolder2.dialog.getWindow().getAttributes().windowAnimations = 2131689637;
                dialogHolder2.dialog.setOnCancelListener(dialogHolder2);
                dialogHolder2.dialog.setOnDismissListener(dialogHolder2);
                dialogHolder2.dialog.show();
                return;
        }
    }
}
