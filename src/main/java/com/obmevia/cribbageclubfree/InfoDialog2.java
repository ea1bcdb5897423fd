/*
 * Builds and shows one of two popup dialogs for a MainActivity, picked by kind: an about screen
 * with version, gem status and link buttons, or a shop screen with a gem total and a three-column
 * grid. showDialog inflates the layout and wires each control to a MenuClickListener3 or
 * CancelClickListener that carries this object and a numeric code. It then creates the PopupDialog
 * through an AlertBuilder and registers this object for cancel and dismiss events. The dialog
 * field is set by showDialog and read by dismissDialog, and the activity must be set before
 * showDialog runs. Dismissing a dialog whose kind is not 0, 1 or 2 re-applies the stored language.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class InfoDialog2 implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    /**
     * Holds the MainActivity; showDialog casts it and calls through it, so it must be assigned
     * first, as the MainActivity constructor does.
     */
    public Object activity;
    public View dialogView;
    public popup.PopupDialog dialog;
    // 0 shows the about dialog, any other value the shop dialog
    public final int kind;
    public Object callback;

    /**
     * Leaves activity null, so the caller must assign it before calling showDialog.
     */
    public InfoDialog2(int i) {
        this.activity = null;
        this.kind = i;
        this.callback = null;
    }

    /**
     * Maps the index through util.SpeedTypes.ordinal: ordinal 0 switches to English and 1 to
     * French, each saved under the LANGUAGE preference with apply, which writes asynchronously;
     * any other ordinal changes neither language nor preferences. The getClass call only makes a
     * null dialog argument throw.
     */
    public static void applyLanguage(InfoDialog2 infoDialog, int i) {
        infoDialog.getClass();
        switch(util.SpeedTypes.ordinal(i)) {
            case 0: {
                GameUtils.setLanguage("en");
                GameUtils.prefsEditor.putString("LANGUAGE", "en");
                GameUtils.prefsEditor.apply();
                return;
            }
            case 1: {
                GameUtils.setLanguage("fr");
                GameUtils.prefsEditor.putString("LANGUAGE", "fr");
                GameUtils.prefsEditor.apply();
                return;
            }
            default: { return; }
        }
    }

    private void onIgnoredDismissA(DialogInterface dialogInterface) { }
    private void onIgnoredDismissB(DialogInterface dialogInterface) { }
    private void onIgnoredDismissC(DialogInterface dialogInterface) { }
    private void onIgnoredDismissD(DialogInterface dialogInterface) { }
    private void onIgnoredDismissE(DialogInterface dialogInterface) { }
    private void onIgnoredDismissF(DialogInterface dialogInterface) { }
    private void onIgnoredDismissG(DialogInterface dialogInterface) { }

    /**
     * Dismisses the dialog only if showDialog has created one; any exception from dismiss is
     * printed and swallowed, so an early or repeated call does not throw.
     */
    public void dismissDialog() {
        try {
            popup.PopupDialog popupDialog = this.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches mark the dialog cancelable, attach the inflated view to the builder params
     * before create(), store the result in the dialog field, and register this object as cancel
     * and dismiss listener before show(), so every close reaches onDismiss.
     */
    public void showDialog() {
        switch(this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.activity;
                alert.AlertBuilder alertBuilder = new alert.AlertBuilder(mainActivity);
                this.dialogView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_about, null);
                popup.DialogParams dialogParams = (popup.DialogParams) alertBuilder.params;
                dialogParams.cancelable = true;
                TextView textView = (TextView) this.dialogView.findViewById(R.id.about_privacy_label);
                Button button = (Button) this.dialogView.findViewById(R.id.about_privacy_button);
                // The privacy label and button appear only when the
                // IS_PRIVACY_FORM_BUTTON_REQUIRED preference is true, with a missing key counting
                // as false; visibility 0 is VISIBLE and 8 is GONE, so the hidden pair takes no
                // layout space.
                if (GameUtils.prefs.getBoolean("IS_PRIVACY_FORM_BUTTON_REQUIRED", false)) {
                    textView.setVisibility(0);
                    button.setVisibility(0);
                    textView.setTypeface(GameUtils.bodyTypeface);
                    button.setTypeface(GameUtils.buttonFont);
                    // Every MenuClickListener3 on the about screen gets this object and its own
                    // code; across the screen the codes are 0 through 12 with no repeats.
                    button.setOnClickListener(new MenuClickListener3(this, 4));
                } else {
                    textView.setVisibility(8);
                    button.setVisibility(8);
                }
                ((TextView) this.dialogView.findViewById(R.id.about_masterpiece_label)).setTypeface(GameUtils.bodyTypeface);
                TextView textView2 = (TextView) this.dialogView.findViewById(R.id.about_masterpiece_version);
                textView2.setTypeface(GameUtils.bodyTypeface);
                // The label falls back to "v1" when the package lookup throws; otherwise it shows
                // "v " followed by the package's versionName.
                String str = "v1";
                try {
                    PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                    str = "v " + packageInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView2.setText(str);
                TextView textView3 = (TextView) this.dialogView.findViewById(R.id.gemValue);
                textView3.setTypeface(GameUtils.bodyTypeface);
                // Signed-in players see the free_gems_collected string formatted with their player
                // id; others see free_gems_none, read through the static GameUtils.mainActivity
                // rather than the local activity.
                if (GameUtils.isSignedIn()) {
                    textView3.setText(mainActivity.getResources().getString(R.string.free_gems_collected, GameUtils.getPlayerId()));
                } else {
                    textView3.setText(GameUtils.mainActivity.getResources().getString(R.string.free_gems_none));
                }
                ((TextView) this.dialogView.findViewById(R.id.about_policy_label)).setTypeface(GameUtils.bodyTypeface);
                ((TextView) this.dialogView.findViewById(R.id.about_support_label)).setTypeface(GameUtils.bodyTypeface);
                ((TextView) this.dialogView.findViewById(R.id.about_facebook_label)).setTypeface(GameUtils.bodyTypeface);
                ((TextView) this.dialogView.findViewById(R.id.about_bluesky_label)).setTypeface(GameUtils.bodyTypeface);
                ((TextView) this.dialogView.findViewById(R.id.about_email_label)).setTypeface(GameUtils.bodyTypeface);
                ((ImageView) this.dialogView.findViewById(R.id.aboutGooglePlayButton)).setOnClickListener(new MenuClickListener3(this, 5));
                Button button2 = (Button) this.dialogView.findViewById(R.id.about_amazon_button);
                button2.setTypeface(GameUtils.bodyTypeface);
                button2.setOnClickListener(new MenuClickListener3(this, 6));
                ((TextView) this.dialogView.findViewById(R.id.about_wechat_label)).setTypeface(GameUtils.bodyTypeface);
                Button button3 = (Button) this.dialogView.findViewById(R.id.about_wechat_button);
                button3.setTypeface(GameUtils.bodyTypeface);
                button3.setOnClickListener(new MenuClickListener3(this, 7));
                Button button4 = (Button) this.dialogView.findViewById(R.id.about_logo_button);
                button4.setTypeface(GameUtils.bodyTypeface);
                button4.setOnClickListener(new MenuClickListener3(this, 8));
                ((TextView) this.dialogView.findViewById(R.id.about_legal_label)).setTypeface(GameUtils.bodyTypeface);
                Button button5 = (Button) this.dialogView.findViewById(R.id.about_legal_button);
                button5.setTypeface(GameUtils.bodyTypeface);
                button5.setOnClickListener(new MenuClickListener3(this, 9));
                ((TextView) this.dialogView.findViewById(R.id.about_policy_button)).setTypeface(GameUtils.bodyTypeface);
                ((ImageView) this.dialogView.findViewById(R.id.privacyPolicyButton)).setOnClickListener(new MenuClickListener3(this, 10));
                ((TextView) this.dialogView.findViewById(R.id.about_support_button)).setTypeface(GameUtils.bodyTypeface);
                ((TextView) this.dialogView.findViewById(R.id.supportEmailButton)).setTypeface(GameUtils.bodyTypeface);
                ((ImageView) this.dialogView.findViewById(R.id.supportEmailIcon)).setOnClickListener(new MenuClickListener3(this, 11));
                ((TextView) this.dialogView.findViewById(R.id.facebookWebsiteButton)).setTypeface(GameUtils.bodyTypeface);
                ((ImageView) this.dialogView.findViewById(R.id.facebookWebsiteIcon)).setOnClickListener(new MenuClickListener3(this, 12));
                ((TextView) this.dialogView.findViewById(R.id.about_terms_label)).setTypeface(GameUtils.bodyTypeface);
                Button button6 = (Button) this.dialogView.findViewById(R.id.about_terms_button);
                button6.setTypeface(GameUtils.bodyTypeface);
                button6.setOnClickListener(new MenuClickListener3(this, 0));
                TextView textView4 = (TextView) this.dialogView.findViewById(R.id.supportBlueskyButton);
                textView4.setTypeface(GameUtils.bodyTypeface);
                textView4.setOnClickListener(new MenuClickListener3(this, 1));
                TextView textView5 = (TextView) this.dialogView.findViewById(R.id.supportEmailBigButton);
                textView5.setTypeface(GameUtils.bodyTypeface);
                textView5.setOnClickListener(new MenuClickListener3(this, 2));
                ((Button) this.dialogView.findViewById(R.id.buttonDone)).setOnClickListener(new MenuClickListener3(this, 3));
                dialogParams.view = this.dialogView;
                popup.PopupDialog popupDialog = alertBuilder.create();
                this.dialog = popupDialog;
                androidx.datastore.preferences.protobuf.g_2.n(0, popupDialog.getWindow());
                // The animation style goes on the window attributes before show(), so it applies
                // when the dialog opens.
                popupDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Registering this object for both events routes the dialog's close to onDismiss
                // below.
                this.dialog.setOnCancelListener(this);
                this.dialog.setOnDismissListener(this);
                this.dialog.show();
                return;
            }
            default: {
                MainActivity mainActivity2 = (MainActivity) this.activity;
                alert.AlertBuilder alertBuilder2 = new alert.AlertBuilder(mainActivity2);
                LayoutInflater layoutInflater = mainActivity2.getLayoutInflater();
                popup.DialogParams dialogParams2 = (popup.DialogParams) alertBuilder2.params;
                dialogParams2.cancelable = true;
                this.dialogView = layoutInflater.inflate(R.layout.dialog_creator_shop, null);
                // Clearing the root background with resource 0 leaves only the inner
                // RelativeLayout's wicker colour visible.
                this.dialogView.setBackgroundResource(0);
                ((RelativeLayout) this.dialogView.findViewById(R.id.relative)).setBackgroundColor(mainActivity2.getResources().getColor(R.color.wicker));
                ((TextView) this.dialogView.findViewById(R.id.creatorTitle)).setTypeface(GameUtils.boldTypeface);
                TextView textView6 = (TextView) this.dialogView.findViewById(R.id.creatorCurrency);
                textView6.setTypeface(GameUtils.bodyTypeface);
                // Appending an empty string turns the gem count into text, so a count of 25 is
                // shown as "25".
                textView6.setText(GameUtils.getGemCount() + "");
                ((ImageView) this.dialogView.findViewById(R.id.creatorClose)).setOnClickListener(new CancelClickListener(this, 0));
                RecyclerView recyclerView = (RecyclerView) this.dialogView.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                // Three columns per row; setHasFixedSize lets the RecyclerView skip re-measuring
                // itself when item contents change.
                recyclerView.setLayoutManager(new GridLayoutManager(mainActivity2, 3));
                // The adapter gets the activity and this dialog as payload and loads owned icons
                // before it is attached, so they are in place before the grid first binds.
                OptionsGridAdapter shopAdapter = new OptionsGridAdapter(0);
                shopAdapter.activity = mainActivity2;
                shopAdapter.payload = this;
                shopAdapter.loadOwnedIcons();
                recyclerView.setAdapter(shopAdapter);
                Button button7 = (Button) this.dialogView.findViewById(R.id.buttonDone);
                button7.setTypeface(GameUtils.buttonFont);
                // The close icon and the Done button both use CancelClickListener on this object,
                // told apart by codes 0 and 1.
                button7.setOnClickListener(new CancelClickListener(this, 1));
                dialogParams2.view = this.dialogView;
                popup.PopupDialog popupDialog2 = alertBuilder2.create();
                this.dialog = popupDialog2;
                try {
                    // A transparent window background (colour 0) lets only the layout's own
                    // backgrounds show; a failure here is printed and the dialog is still shown.
                    popupDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                this.dialog.setOnCancelListener(this);
                this.dialog.setOnDismissListener(this);
                this.dialog.show();
                return;
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch(this.kind) {
        }
    }

    /**
     * Kinds 0, 1 and 2 do nothing on dismiss; any other kind, such as the 3 set by the
     * MainActivity constructor, re-applies the current language through GameUtils.setLanguage.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch(this.kind) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            default: {
                Resources resources = ((MainActivity) this.activity).getResources();
                GameUtils.setLanguage(GameUtils.getLanguage());
                return;
            }
        }
    }

    /**
     * Kind 3 is not 0, so showDialog builds the shop layout, and dismissal re-applies the
     * language.
     */
    public InfoDialog2(MainActivity mainActivity) {
        this.kind = 3;
        this.callback = null;
        this.activity = mainActivity;
    }
}
