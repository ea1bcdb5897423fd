/*
 * Builds and shows a cancelable popup with an icon, a title and, unless the multi-game type is 0,
 * two numeric values. The constructor normalizes its inputs: a null title becomes "---", an icon
 * index outside 0..36 becomes 0, and negative values display as "--". show then inflates the
 * layout, fills its views and registers this object as the cancel and dismiss listener before
 * displaying the dialog.
 */
package com.obmevia.cribbageclubfree;

import popup.PopupDialog;
import popup.DialogParams;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import alert.AlertBuilder;

public final class InfoDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    public final int iconIndex;
    public PopupDialog dialog;
    /**
     * Display text of the first value: the constructor turns 7 into "7" and -1 into "--";
     * secondValue follows the same rule.
     */
    public String firstValue;
    public String secondValue;
    /**
     * Set by show, so it is null until show has been called.
     */
    public View dialogView;
    public final String title;
    public final MainActivity activity;

    public InfoDialog(MainActivity activity, String title, int iconIndex, int firstValue, int secondValue) {
        this.activity = activity;
        // Trimmed, so leading and trailing whitespace never reaches the headline.
        this.title = title == null ? "---" : title.trim();
        this.iconIndex = iconIndex >= 0 && iconIndex < 37 ? iconIndex : 0;
        this.firstValue = "--";
        if (firstValue >= 0) {
            this.firstValue = firstValue + "";
        }
        this.secondValue = "--";
        if (secondValue >= 0) {
            this.secondValue = secondValue + "";
        }
    }

    public final void show() {
        AlertBuilder builder = new AlertBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = true;
        dialogView = inflater.inflate(2131427394, null);
        ImageView icon = (ImageView) dialogView.findViewById(2131231089);
        icon.setImageResource(AnimatedButton.cardImageIds[iconIndex]);
        ((TextView) dialogView.findViewById(2131231098)).setTypeface(GameUtils.boldTypeface);
        TextView headlineText = (TextView) dialogView.findViewById(2131231091);
        headlineText.setTypeface(GameUtils.bodyTypeface);
        headlineText.setText(title);
        TextView descriptionText = (TextView) dialogView.findViewById(2131231092);
        // Multi-game type 0 hides the value row and the description with GONE, so they take no
        // layout space; any other type fills both value labels.
        if (AppGlobals.getMultiGameType() == 0) {
            ((LinearLayout) dialogView.findViewById(2131231093)).setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        } else {
            ((TextView) dialogView.findViewById(2131231096)).setTypeface(GameUtils.boldTypeface);
            TextView firstLabel = (TextView) dialogView.findViewById(2131231097);
            firstLabel.setTypeface(GameUtils.bodyTypeface);
            firstLabel.setText(firstValue);
            ((TextView) dialogView.findViewById(2131231094)).setTypeface(GameUtils.boldTypeface);
            TextView secondLabel = (TextView) dialogView.findViewById(2131231095);
            secondLabel.setTypeface(GameUtils.bodyTypeface);
            secondLabel.setText(secondValue);
            descriptionText.setTypeface(GameUtils.bodyTypeface);
        }
        params.view = dialogView;
        // The dialog exists only after create, so its window animation and its listeners are set
        // here, before show displays it.
        dialog = builder.create();
        androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());
        dialog.getWindow().getAttributes().windowAnimations = 2131689637;
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
