/*
 * Records a persisted flag when a Play Services task succeeds, then passes an account id and four
 * boolean flags to the handler reached through the owner session's activity and game view. All
 * values are captured by the constructor, so the callback needs nothing but the owner chain when
 * it fires.
 */
package com.obmevia.cribbageclubfree;

import com.google.android.gms.tasks.OnSuccessListener;

public final class AccountCreatedListener implements OnSuccessListener {
    public final GameSession owner;
    public final String accountId;
    public final boolean syncEnabled;
    public final boolean backupEnabled;
    public final boolean premiumEnabled;
    public final boolean notifyEnabled;

    @Override
    public final void onSuccess(Object result) {
        try {
            GameUtils.prefsEditor.putBoolean("MULTI_ACCOUNT_CREATED", true);
            // commit() writes synchronously, so the flag is saved before handleInvite runs, even
            // if that call later fails.
            GameUtils.prefsEditor.commit();
            this.owner.activity.gameView.debugSignals.handleInvite(this.accountId, this.syncEnabled, this.backupEnabled, this.premiumEnabled, this.notifyEnabled);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public AccountCreatedListener(GameSession owner, String accountId, boolean syncEnabled, boolean backupEnabled, boolean premiumEnabled, boolean notifyEnabled) {
        this.owner = owner;
        this.accountId = accountId;
        this.syncEnabled = syncEnabled;
        this.backupEnabled = backupEnabled;
        this.premiumEnabled = premiumEnabled;
        this.notifyEnabled = notifyEnabled;
    }
}
