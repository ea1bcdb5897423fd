/*
 * Handles every button of an InfoDialog2 menu with one listener class, and the action number picks
 * the behaviour. Several actions build a popup the same way: an AlertBuilder is made cancelable,
 * an inflated layout becomes its view, and the created PopupDialog is stored in a holder that also
 * listens for cancel and dismiss before it is shown. Other actions show toasts, close the menu,
 * open the privacy options form, switch language, confirm a reward check, or open a store page for
 * a fixed package name.
 */
package com.obmevia.cribbageclubfree;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.ump.UserMessagingPlatform;

import alert.AlertBuilder;
import popup.DialogParams;
import popup.PopupDialog;
import app.handlers.ActionDispatcher;

public final class MenuClickListener3 implements View.OnClickListener {

    /**
     * Supplies the activity, the menu dialog that some actions close, and the callback slot that
     * action 5 fills.
     */
    public final InfoDialog2 menu;
    public final int action;

    public MenuClickListener3(InfoDialog2 menu, int action) {
        this.action = action;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Builds a popup listing six other-app rows. The holder's activity is set before
                // any row or button listener receives the holder.
                MainActivity act = (MainActivity)menu.activity;
                DialogHolder2 holder = new DialogHolder2(3);
                holder.activity = act;
                AlertBuilder builder = new AlertBuilder(act);
                LayoutInflater inflater = act.getLayoutInflater();
                DialogParams params = (DialogParams)builder.params;
                // Marks the popup as cancelable; a cancel reaches the holder through the listener
                // registered further down.
                params.cancelable = true;
                holder.dialogView = inflater.inflate(R.layout.widget_help_dialog, null);
                TextView tabTitleText = holder.dialogView.findViewById(R.id.HelpTabTitleText);
                tabTitleText.setTypeface(AppGlobals.boldTypeface);
                TextView contentText = holder.dialogView.findViewById(R.id.HelpContentText);
                contentText.setTypeface(AppGlobals.bodyTypeface);

                // Each pass fills row j from index j of the parallel arrays, so all six arrays
                // must keep the same order and length. With six row ids, j runs from 0 to 5.
                for (int j = 0; j < 6; j++) {
                    int[] rowIds = {R.id.Asp1, R.id.Asp2, R.id.Asp3, R.id.Asp4, R.id.Asp5, R.id.Asp6};
                    int[] iconDrawables = {R.drawable.sow_icon, R.drawable.farkle_icon, R.drawable.solitaire_buddy, R.drawable.quotable_icon, R.drawable.revball_icon, R.drawable.fierce_castle};
                    String[] titleStrings = {"String of Words", "High Seas Farkle", "Solitaire Buddy Gold", "Quotables", "Revball", "Fierce Towers"};
                    String[] descriptionStrings = {"Solve crossword-style clues", "Roll the dice", "Klondike, Free Cell, and more", "Unscramble famous quotes", "Arcade action", "Tower defense"};
                    String[] packageNames = {"com.example.stringofwords", "com.example.farkle", "com.example.solitairegold", "com.example.quotables", "com.example.revball", "com.example.fiercetowers"};
                    String[] badges = {"SOW", "FARKLE", "SOLITAIRE", "QUOTABLES", "REVBALL", "FIERCETOWERS"};

                    ConstraintLayout row = holder.dialogView.findViewById(rowIds[j]);
                    ImageView icon = row.findViewById(R.id.Icon4);
                    icon.setImageResource(iconDrawables[j]);
                    icon.invalidate();

                    TextView titleText = row.findViewById(R.id.HelpTextA4);
                    titleText.setTypeface(AppGlobals.bodyTypeface);
                    titleText.setText(titleStrings[j]);

                    TextView descText = row.findViewById(R.id.HelpTextB4);
                    descText.setTypeface(AppGlobals.bodyTypeface);
                    descText.setText(descriptionStrings[j]);

                    // The listener receives the row index together with the whole package and
                    // badge arrays, and picks entry j itself.
                    row.setOnClickListener(new BannerClickListener(holder, j, packageNames, badges));
                }

                Button okButton = holder.dialogView.findViewById(R.id.OkButton);
                okButton.setOnClickListener(new DialogActionListener(holder, 6));

                // The view is assigned before create() is called, the same order every popup in
                // this listener follows.
                params.view = holder.dialogView;
                PopupDialog dialog = builder.create();
                // The holder keeps the dialog. Window settings and listeners are applied after
                // create() and before show().
                holder.dialog = dialog;
                androidx.datastore.preferences.protobuf.g_2.n(0, holder.dialog.getWindow());
                holder.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // The holder receives both cancel and dismiss events for this popup.
                holder.dialog.setOnCancelListener(holder);
                holder.dialog.setOnDismissListener(holder);
                holder.dialog.show();
                return;
            }
            case 1: {
                MainActivity act = (MainActivity)menu.activity;
                // Actions 1 and 2 only show a toast, with the positive or the negative settings
                // string.
                String msg = act.getString(R.string.settings_ok);
                AppGlobals.showToast(msg);
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity)menu.activity;
                String msg2 = activity.getString(R.string.settings_no);
                AppGlobals.showToast(msg2);
                return;
            }
            case 3: {
                // Closes the menu itself after the click sound, and skips dismissal when no menu
                // dialog is stored.
                AppGlobals.playSound(AppGlobals.clickSound);
                PopupDialog dialog = menu.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 4: {
                AppGlobals.playSound(AppGlobals.clickSound);
                // The privacy options form is shown over the activity held as the dispatcher's
                // first value, with an EmptyListener as its form-dismissed callback.
                ActionDispatcher dispatcher = ((MainActivity)menu.activity).consentHolder;
                EmptyListener cb = new EmptyListener();
                MainActivity act = (MainActivity)dispatcher.first;
                UserMessagingPlatform.showPrivacyOptionsForm(act, cb);
                return;
            }
            case 5: {
                // Builds a reward-code entry popup. The InputDialog is stored in menu.callback
                // because RewardCodeTask kind 0 later reads the typed text from there.
                InputDialog holder = new InputDialog(2);
                Activity act = (MainActivity)menu.activity;
                menu.callback = holder;
                // Tagged with a RewardCodeTask of kind 0, whose checks reject blank input and
                // anything shorter than three characters after trimming.
                holder.tag = new RewardCodeTask(menu, 0);

                AlertBuilder builder = new AlertBuilder(act);
                LayoutInflater inflater = act.getLayoutInflater();
                DialogParams params = (DialogParams)builder.params;
                params.cancelable = true;
                holder.view = inflater.inflate(R.layout.widget_maintenance_dialog, null);

                Button okBtn = holder.view.findViewById(R.id.OkButton);
                // The OK and Cancel buttons share DialogCloseClickListener and are told apart by
                // kinds 0 and 1.
                okBtn.setOnClickListener(new DialogCloseClickListener(holder, 0));

                Button cancelButton = holder.view.findViewById(R.id.CancelButton);
                cancelButton.setTypeface(AppGlobals.boldTypeface);
                cancelButton.setOnClickListener(new DialogCloseClickListener(holder, 1));

                TextView headerText = holder.view.findViewById(R.id.PopupTextA);
                headerText.setTypeface(AppGlobals.bodyTypeface);

                TextView label = holder.view.findViewById(R.id.TextBackground);
                label.setTypeface(AppGlobals.bodyTypeface);

                EditText editText = holder.view.findViewById(R.id.EditTextValue);
                // Capitalised input and a 20-character length filter limit what can reach the
                // reward lookup. A TextWatcherAdapter of kind 1 also watches the field.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                editText.addTextChangedListener(new TextWatcherAdapter(editText, 1));
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

                params.view = holder.view;
                PopupDialog dialog = builder.create();
                holder.dialog = dialog;
                androidx.datastore.preferences.protobuf.g_2.n(0, holder.dialog.getWindow());
                holder.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                holder.dialog.setOnCancelListener(holder);
                holder.dialog.setOnDismissListener(holder);
                holder.dialog.show();
                return;
            }
            case 6: {
                MainActivity act = (MainActivity)menu.activity;
                // Builds a feedback popup with holder kind 0. The feedback button and the OK
                // button use ButtonClickListener kinds 0 and 1 on the same holder.
                DialogHolder2 holder = new DialogHolder2(0);
                holder.activity = act;
                AlertBuilder builder = new AlertBuilder(act);
                LayoutInflater inflater = act.getLayoutInflater();
                DialogParams params = (DialogParams)builder.params;
                params.cancelable = true;
                holder.dialogView = inflater.inflate(R.layout.widget_feedback_dialog, null);

                TextView feedbackText = holder.dialogView.findViewById(R.id.FeedbackText);
                feedbackText.setTypeface(AppGlobals.bodyTypeface);

                Button feedbackButton = holder.dialogView.findViewById(R.id.FeedbackButton);
                feedbackButton.setTypeface(AppGlobals.bodyTypeface);
                feedbackButton.setOnClickListener(new ButtonClickListener(holder, 0));

                TextView textA = holder.dialogView.findViewById(R.id.TextA);
                textA.setTypeface(AppGlobals.bodyTypeface);

                TextView textB = holder.dialogView.findViewById(R.id.TextB);
                textB.setTypeface(AppGlobals.bodyTypeface);

                TextView textC = holder.dialogView.findViewById(R.id.TextC);
                textC.setTypeface(AppGlobals.bodyTypeface);

                TextView textD = holder.dialogView.findViewById(R.id.TextD);
                textD.setTypeface(AppGlobals.bodyTypeface);

                TextView textE = holder.dialogView.findViewById(R.id.TextE);
                textE.setTypeface(AppGlobals.bodyTypeface);

                Button okButton = holder.dialogView.findViewById(R.id.OkButton);
                okButton.setOnClickListener(new ButtonClickListener(holder, 1));

                params.view = holder.dialogView;
                PopupDialog dialog = builder.create();
                holder.dialog = dialog;
                androidx.datastore.preferences.protobuf.g_2.n(0, holder.dialog.getWindow());
                holder.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                holder.dialog.setOnCancelListener(holder);
                holder.dialog.setOnDismissListener(holder);
                holder.dialog.show();
                return;
            }
            case 7: {
                AppGlobals.playSound(AppGlobals.clickSound);
                // Actions 7 and 8 play the click sound and then switch language through
                // InfoDialog2.applyLanguage with values 1 and 2.
                InfoDialog2.applyLanguage(menu, 1);
                return;
            }
            case 8: {
                AppGlobals.playSound(AppGlobals.clickSound);
                InfoDialog2.applyLanguage(menu, 2);
                return;
            }
            case 9: {
                MainActivity act = (MainActivity)menu.activity;
                // Any exception from either branch, such as a null billing manager, is printed and
                // the click has no further effect.
                try {
                    GooglePlayManager manager = act.billingManager;
                    // Not signed in: this dialog closes and DispatchRunnable kind 4 runs on the UI
                    // thread. Signed in: a confirm dialog runs RewardCodeTask kind 1 on accept.
                    if (!manager.signedIn) {
                        PopupDialog dialog = menu.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            // The menu is dismissed before the runnable is posted; a failure to
                            // post is printed.
                            act.runOnUiThread(new DispatchRunnable(menu, 4));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Title and body come from the shared AppGlobals resources rather than
                        // from the activity.
                        String title = AppGlobals.resources.getString(R.string.default_validate_title);
                        String body = AppGlobals.resources.getString(R.string.default_validate_info);

                        MessageDialog dialog = new MessageDialog(act, title, body, 1);
                        dialog.positiveAction = new RewardCodeTask(menu, 1);
                        dialog.show();
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                return;
            }
            case 10: {
                MainActivity act = (MainActivity)menu.activity;
                // Actions 10, 11 and any higher number each open the store page for one fixed
                // package name through AppGlobals.openStorePage.
                String packageName = "com.example.spades";
                AppGlobals.openStorePage(act, packageName);
                return;
            }
            case 11: {
                MainActivity act = (MainActivity)menu.activity;
                String packageName = "com.example.solitairegold";
                AppGlobals.openStorePage(act, packageName);
                return;
            }
            default: {
                MainActivity act = (MainActivity)menu.activity;
                String packageName = "com.example.speed";
                AppGlobals.openStorePage(act, packageName);
                return;
            }
        }
    }
}
