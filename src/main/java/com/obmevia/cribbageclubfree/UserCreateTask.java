/*
 * Deferred action run through execute(), with two modes chosen by kind. Kind 0 records
 * MULTI_ACCOUNT_CREATED and forwards the name and four flags to handleInvite. Any other kind
 * builds a new user record with zeroed counters, owned-item strings and the VIP expiry, and writes
 * it to users/<uid> in Firestore. On success it hands the same name and flags to
 * AccountCreatedListener.
 */
package com.obmevia.cribbageclubfree;

import ads.util.CallbackHub;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

public final class UserCreateTask extends GameUtils {
	public final String userName;
	public final GameSession owner;
	public final boolean shouldCommit;
	public final boolean shouldNotify;
	public final boolean shouldReplace;
	public final boolean shouldSkip;
	public final int kind;
	
	/**
	 * Parameters map by position: needPid, cont, failMessage and perform become shouldCommit,
	 * shouldNotify, shouldReplace and shouldSkip. Both branches pass them on in that same order.
	 */
	public UserCreateTask(GameSession host, String playerNameIn, boolean needPid, boolean cont, boolean failMessage, boolean perform, final int kindIn) {
		this.kind = kindIn;
		this.owner = host;
		this.userName = playerNameIn;
		this.shouldCommit = needPid;
		this.shouldNotify = cont;
		this.shouldReplace = failMessage;
		this.shouldSkip = perform;
	}
	
	@Override
	public final void execute() {
		GameSession host;
		Task taskItem;
		switch(this.kind) {
			case 0:
				// The preference is committed synchronously before handleInvite runs, so the
				// account counts as created even if the invite step fails.
				GameUtils.prefsEditor.putBoolean("MULTI_ACCOUNT_CREATED", true);
				GameUtils.prefsEditor.commit();
				this.owner.activity.gameView.debugSignals.handleInvite(this.userName, this.shouldCommit, this.shouldNotify, this.shouldReplace, this.shouldSkip);
				return;
			default:
		        // The write goes through the activity's current gameState rather than owner
		        // itself.
		        host = this.owner.activity.gameState;
		        String userId = host.currentUserId();
		        // With no signed-in user id nothing is written and no listener is attached.
		        if (userId != null) {
		            String buddyName = GameUtils.getPlayerName();
		            String email = host.activity.billingManager.getUserId();
		            // The "0" defaults for icons and boards match the loaders in OptionsGridAdapter, so
		            // ids 0 count as owned. Card backs and wallpapers default to empty.
		            String ownedStrAvatar = GameUtils.prefs.getString("OWNED_ICON_IDS", "0");
		            String ownedStrCard = GameUtils.prefs.getString("OWNED_CARD_BACK_IDS", "");
		            String ownedStrWallpaper = GameUtils.prefs.getString("OWNED_WALLPAPER_IDS", "");
		            String ownedStrBoards = GameUtils.prefs.getString("OWNED_BOARD_IDS", "0");
		            long l = GameUtils.getVipExpiresTs();
		            HashMap userData = new HashMap();
		            userData.put("name", buddyName);
		            userData.put("idName", email);
		            // The same serverTimestamp sentinel is used for both fields, so one write
		            // stamps created and last-modified with the server's time.
		            FieldValue timeStamp = FieldValue.serverTimestamp();
		            userData.put("createdTS", timeStamp);
		            userData.put("lastModifiedTS", timeStamp);
		            // Each game and skunk counter starts at 0 for a new account.
		            userData.put("numPrivatePlayed", 0);
		            userData.put("numPrivateWon", 0);
		            userData.put("numPublicPlayed", 0);
		            userData.put("numPublicWon", 0);
		            userData.put("numPublicDblSkunked", 0);
		            userData.put("numPublicSkunked", 0);
		            userData.put("numPublicDblSkunks", 0);
		            userData.put("numPublicSkunks", 0);
		            userData.put("ownedAvatarStr", ownedStrAvatar);
		            userData.put("ownedCardStr", ownedStrCard);
		            userData.put("ownedWallpaperStr", ownedStrWallpaper);
		            userData.put("ownedBoardsStr", ownedStrBoards);
		            // The expiry is stored as a long number even though the key ends in Str.
		            userData.put("vipExpireUnixTsStr", l);
		            // set without merge options replaces any document already at users/<uid> with
		            // this map.
		            taskItem = host.firestore.collection("users").document(userId)
		                .set(userData);
		            // On success AccountCreatedListener receives the original name and flags; a
		            // failure goes to CallbackHub(10).
		            taskItem.addOnSuccessListener(new AccountCreatedListener(host, this.userName, this.shouldCommit, this.shouldNotify, this.shouldReplace, this.shouldSkip))
		                .addOnFailureListener(new CallbackHub(10));
		        }
		}
	}
}
