package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import popup.PopupDialog;

public final class StatusDialog implements DialogInterface.OnDismissListener
        , DialogInterface.OnCancelListener {

    public MainActivity activity;
    public ArrayList items;
    public TextView statusText;
    public View rootView;
    public StatsListAdapter adapter;
    public PopupDialog dialog;

    public long startTime;

    /**
     * Clears the busy flag before leaving the public wait and relabelling the button. Any failure is logged
     * and the rest is skipped.
     */
    public final void resetButton() {
        try {
            activity.gameView.debugSignals.debugMode = false;
            activity.gameState.leavePublicWait();
            Button resetButton = rootView.findViewById(R.id.resetButton);
            resetButton.setText(GameUtils.appContext.getString(R.string.game_stats_reset));
            resetButton.invalidate();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshStatus() {
        try {
            // A pending request takes priority over a non-empty list. A null list throws, the throw
            // is caught, and the text is left unchanged.
            if (activity.gameView.debugSignals.debugMode) {
                statusText.setText(GameUtils.appContext.getString(R.string.game_stats_in_progress));
            } else if (items.size() > 0) {
                statusText.setText(GameUtils.appContext.getString(R.string.game_stats_complete));
            } else {
                statusText.setText(GameUtils.appContext.getString(R.string.game_stats_start_new));
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
