package com.obmevia.cribbageclubfree;

import android.content.DialogInterface;

public final class ToggleClickListener implements DialogInterface.OnClickListener {

    public final SoundDialog owner;
    public final int mode;

    public ToggleClickListener(SoundDialog dialog, int actionType) {
        mode = actionType;
        owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Mode 0 enables the setting and restarts the game. Any other mode only disables it,
        // without a restart.
        switch (mode) {
            case 0: {

                SoundDialog soundDialog = owner;

                boolean enabled = true;
                soundDialog.owner.owner.host.settings.setEnabled(enabled);
                GameUtils.restartGame(soundDialog.owner.owner.host);

                break;
            }
            default: {

                SoundDialog soundDialog = owner;

                boolean enabled = false;
                soundDialog.owner.owner.host.settings.setEnabled(enabled);

                break;
            }
        }
    }
}
