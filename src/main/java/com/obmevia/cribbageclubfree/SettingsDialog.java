/*
 * Builds and shows the settings popup for a MainActivity. It contains three horizontal
 * RecyclerView pickers (decks, two card-back styles, card-face icons) and five two-button
 * RadioGroups. Each group is seeded from a GameUtils flag or preference and handled by a
 * SettingsCheckListener with its own index. The icon above the face picker and the close button go
 * through OptionsClickListener with codes 0 and 1. The object listens for its own dismissal, which
 * flushes GameUtils state and reloads the card set; cancel alone does nothing.
 */
package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alert.AlertBuilder;
import popup.DialogParams;
import popup.PopupDialog;

public final class SettingsDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public View dialogView;

    /**
     * When true, onDismiss skips redrawing activity.gameView.
     */
    public final boolean fromGame;

    public final MainActivity activity;
    /**
     * Assigned only in show(), so it is null until show() has run.
     */
    public PopupDialog dialog;
    public GameUtils holder = null;

    /**
     * Holds the card-back style adapter created in show(); null before that.
     */
    public ImageAdapter cardBackAdapter;

    public long timestamp = 0;

    public SettingsDialog(final MainActivity activity, boolean fromGame) {
        this.activity = activity;
        this.fromGame = fromGame;
    }

    /**
     * Left empty because a cancelled dialog is also dismissed, so onDismiss still runs.
     */
    public void onCancel(DialogInterface dialogInterface) {
    }

    public void show() {
        final MainActivity activity = this.activity;
        AlertBuilder alertBuilder = new AlertBuilder(activity);

        // dialogView is replaced by a fresh inflation on every call to show().
        this.dialogView = activity.getLayoutInflater().inflate(2131427393, null);

        dialogView.setBackgroundResource(0);
        ((RelativeLayout) dialogView.findViewById(2131231075)).setBackgroundColor(activity.getResources().getColor(2131034271));

        ((TextView) dialogView.findViewById(2131231335)).setTypeface(GameUtils.bodyTypeface);

        RecyclerView deckRecyclerView = (RecyclerView) dialogView.findViewById(2131231334);
        LinearLayoutManager lm = new LinearLayoutManager();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL; all three pickers scroll sideways.
        lm.setOrientation(0);
        deckRecyclerView.setLayoutManager(lm);

        DeckImageAdapter deckImageAdapter = new DeckImageAdapter();

        deckImageAdapter.activity = activity;

        Resources resources = activity.getResources();
        // The same two dimensions size the style adapter below, so deck and card-back cells match.
        deckImageAdapter.cardHeight = (int) resources.getDimension(2131099824);
        deckImageAdapter.cardWidth = (int) resources.getDimension(2131099823);

        deckImageAdapter.cardImageIds = DeckImageAdapter.buildImageOrder();

        deckRecyclerView.setAdapter(deckImageAdapter);

        deckRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ((TextView) dialogView.findViewById(2131231337)).setTypeface(GameUtils.bodyTypeface);

        RecyclerView styleRecyclerView = (RecyclerView) dialogView.findViewById(2131231336);
        lm = new LinearLayoutManager();
        lm.setOrientation(0);
        styleRecyclerView.setLayoutManager(lm);

        ImageAdapter styleImageAdapter = new ImageAdapter();

        // Exactly two style images are offered.
        styleImageAdapter.resIds = new int[]{2131165483, 2131165545};
        styleImageAdapter.activity = activity;
        Resources resources2 = activity.getResources();
        styleImageAdapter.size = (int) resources2.getDimension(2131099824);
        styleImageAdapter.width = (int) resources2.getDimension(2131099823);

        // true keeps the modern card back locked
        boolean notPurchasedBlueCardBack = GameUtils.prefs.getBoolean("MODERN_DECK_IS_LOCKED", true);
        // The badge follows the lock flag, which reads as true when the preference has never been
        // written.
        styleImageAdapter.showBadge = notPurchasedBlueCardBack;

        cardBackAdapter = styleImageAdapter;
        styleRecyclerView.setAdapter(styleImageAdapter);

        styleRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ((TextView) dialogView.findViewById(2131231332)).setTypeface(GameUtils.bodyTypeface);

        RecyclerView iconRecyclerView = (RecyclerView) dialogView.findViewById(2131231331);

        TextView cardBackText = (TextView) dialogView.findViewById(2131231333);
        cardBackText.setTypeface(GameUtils.bodyTypeface);
        ImageView imageView6 = (ImageView) dialogView.findViewById(2131231338);
        int selectedThemeIndex = GameUtils.getPegboardIdx();
        // The selected theme index must be within backIconResIds.
        imageView6.setImageResource(GameUtils.backIconResIds[selectedThemeIndex]);
        imageView6.setOnClickListener(new OptionsClickListener(this, 0));

        LinearLayoutManager layoutManager = new LinearLayoutManager();
        layoutManager.setOrientation(0);
        iconRecyclerView.setLayoutManager(layoutManager);
        IconPickerAdapter iconPickerAdapter = new IconPickerAdapter();
        iconPickerAdapter.mContext = activity;
        Resources resources3 = activity.getResources();
        // Icon cells are square because width and height read the same dimension.
        iconPickerAdapter.width = (int) resources3.getDimension(2131099826);
        iconPickerAdapter.height = (int) resources3.getDimension(2131099826);

        // the first seven faces are always offered, followed by the unlocked ones
        int[] unlocked = GameUtils.getUnlockedThemeIndexes();
        // Both arrays hold 7 fixed entries plus one per unlocked index, kept in step so that
        // resIds[p] belongs to theme themeIndexes[p]. For example, unlocked {9, 12} gives length
        // 9, with positions 7 and 8 filled from themes 9 and 12.
        iconPickerAdapter.resIds = new int[7 + unlocked.length];
        iconPickerAdapter.themeIndexes = new int[7 + unlocked.length];
        // index ends the first loop at 7 and carries into the second loop, so unlocked entries
        // follow the fixed ones.
        int index = 0;
        for (index = 0; index < 7; index++) {
            iconPickerAdapter.resIds[index] = GameUtils.cardFaceResIds[index];
            iconPickerAdapter.themeIndexes[index] = index;
        }
        for (int i = 0; i < unlocked.length; i++) {
            iconPickerAdapter.resIds[index] = GameUtils.cardFaceResIds[unlocked[i]];
            iconPickerAdapter.themeIndexes[index] = unlocked[i];
            index++;
        }
        iconRecyclerView.setAdapter(iconPickerAdapter);
        iconRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((TextView) dialogView.findViewById(2131231341)).setTypeface(GameUtils.bodyTypeface);
        RadioButton rightButton = (RadioButton) dialogView.findViewById(2131231379);
        rightButton.setTypeface(GameUtils.bodyTypeface);
        RadioButton leftButton = (RadioButton) dialogView.findViewById(2131231378);
        leftButton.setTypeface(GameUtils.bodyTypeface);
        RadioGroup lefthandedModeGroup = (RadioGroup) dialogView.findViewById(2131231374);
        // Each group is checked before its listener is attached, so setting the initial choice
        // raises no change callback. Here showTimer true checks rightButton and false checks
        // leftButton.
        if (GameUtils.showTimer) {
            lefthandedModeGroup.check(2131231379);
        } else {
            lefthandedModeGroup.check(2131231378);
        }
        lefthandedModeGroup.setOnCheckedChangeListener(
                new SettingsCheckListener(0));
        ((TextView) dialogView.findViewById(2131231340)).setTypeface(GameUtils.bodyTypeface);
        RadioButton yourightButton = (RadioButton) dialogView.findViewById(2131231376);
        yourightButton.setTypeface(GameUtils.bodyTypeface);
        RadioButton youleftButton = (RadioButton) dialogView.findViewById(2131231377);
        youleftButton.setTypeface(GameUtils.bodyTypeface);
        RadioGroup orientationGroup = (RadioGroup) dialogView.findViewById(2131231373);
        // soundEnabled true checks youleftButton, and false checks yourightButton.
        if (GameUtils.soundEnabled) {
            orientationGroup.check(2131231377);
        } else {
            orientationGroup.check(2131231376);
        }
        orientationGroup.setOnCheckedChangeListener(
                new SettingsCheckListener(1));

        ((TextView) dialogView.findViewById(2131231330)).setTypeface(GameUtils.bodyTypeface);
        RadioButton onRadioButton = (RadioButton) dialogView.findViewById(2131231368);
        onRadioButton.setTypeface(GameUtils.bodyTypeface);
        RadioButton offRadioButton = (RadioButton) dialogView.findViewById(2131231367);
        offRadioButton.setTypeface(GameUtils.bodyTypeface);
        RadioGroup sortHandButton = (RadioGroup) dialogView.findViewById(2131231371);
        // AUTO_SORT_CARDS reads as false when never written, so offRadioButton is checked by
        // default.
        if (GameUtils.prefs.getBoolean("AUTO_SORT_CARDS", false)) {
            sortHandButton.check(2131231368);
        } else {
            sortHandButton.check(2131231367);
        }
        sortHandButton.setOnCheckedChangeListener(
                new SettingsCheckListener(2));

        ((TextView) dialogView.findViewById(2131231339)).setTypeface(GameUtils.bodyTypeface);
        RadioButton fastButton = (RadioButton) dialogView.findViewById(2131231370);
        fastButton.setTypeface(GameUtils.bodyTypeface);
        RadioButton slowButton = (RadioButton) dialogView.findViewById(2131231369);
        slowButton.setTypeface(GameUtils.bodyTypeface);
        RadioGroup gameSpeedButton = (RadioGroup) dialogView.findViewById(2131231372);
        // GAME_SPEED_IDX 0, which is also the default, checks fastButton; any other stored value
        // checks slowButton.
        if (GameUtils.prefs.getInt(
                "GAME_SPEED_IDX", 0) == 0) {
            gameSpeedButton.check(2131231370);
        } else {
            gameSpeedButton.check(2131231369);
        }
        gameSpeedButton.setOnCheckedChangeListener(
                new SettingsCheckListener(3));

        ((TextView) dialogView.findViewById(2131231343)).setTypeface(GameUtils.bodyTypeface);
        RadioButton fullScreenButton = (RadioButton) dialogView.findViewById(2131231381);
        fullScreenButton.setTypeface(GameUtils.bodyTypeface);
        RadioButton fullNotScreenButton = (RadioButton) dialogView.findViewById(2131231380);
        fullNotScreenButton.setTypeface(GameUtils.bodyTypeface);
        RadioGroup fullScreenGroup = (RadioGroup) dialogView.findViewById(2131231375);
        if (GameUtils.showHints) {
            fullScreenGroup.check(2131231381);
        } else {
            fullScreenGroup.check(2131231380);
        }
        // The five groups use SettingsCheckListener indexes 0 to 4, one per group.
        fullScreenGroup.setOnCheckedChangeListener(new SettingsCheckListener(4));

        Button closeButton = (Button) dialogView.findViewById(2131231062);
        closeButton.setOnClickListener(new OptionsClickListener(this, 1));

        ((DialogParams) alertBuilder.params).view = dialogView;
        dialog = alertBuilder.create();

        androidx.datastore.preferences.protobuf.g_2.n(0, dialog.getWindow());
        dialog.getWindow().getAttributes().windowAnimations = 2131689637;

        // Both listeners point at this object, so cancelling the dialog also ends in onDismiss.
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Runs on every dismissal, including one that follows a cancel.
     */
    @Override
    public void onDismiss(DialogInterface arg0) {
        // Settings are saved first, then the theme is reapplied from GameUtils.deckType.
        GameUtils.flushState();

        AppGlobals.loadCardSet(activity.getResources(), GameUtils.deckType);
        // The board is redrawn here only when the dialog was opened with fromGame false.
        if (!fromGame) {
            AppGlobals.renderBoard(activity.gameView, false);
        }
    }

}
