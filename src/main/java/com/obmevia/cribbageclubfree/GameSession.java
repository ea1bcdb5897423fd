package com.obmevia.cribbageclubfree;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.Blob;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import callbacks.MatchEndNotice;
import callbacks.StatsUpdater;
import callbacks.UiAction;
import cards.Deck;
import ads.util.CallbackHub;
import app.handlers.ActionDispatcher;
import com.google.android.gms.tasks.OnCompleteListener;
import services.ServiceState;
import ui.ResultTracker;

public final class GameSession
{
    // Per-player statistics, indexed by player (0 host, 1 guest).
    public int[] bestHandScores;
    /**
     * Running sum of crib points per player; recordScore adds only positive points, and
     * applyTurnData overwrites it with the sender's copy from each received turn.
     */
    public int[] totalCribScores;
    public int[] bestCribScores;
    public int[] handPlayScores;
    public int[] totalPlayScores;
    public int[] bestPlayScores;
    /**
     * Starts at 1 after resetStats and rises by one each time dealNewHand deals without
     * keepHandCount; it travels as statsGameNumHandsPlayed and is taken from every received turn.
     */
    public int numHandsPlayed;
    public int[] numCribsCounted;
    public int[] numHandsCounted;
    /**
     * Each player's hand points as an underscore-joined string, one entry per counted hand, such
     * as "8_12_0"; recordScore appends to it and the string travels as statsRoundHandScores.
     */
    public String[] handScoreLog;
    /**
     * Crib points per player, kept aligned hand by hand: when one player scores a crib,
     * recordScore appends a 0 entry to the other player's string as well.
     */
    public String[] cribScoreLog;
    /**
     * Pegging points per hand, appended by prepareGameOver from handPlayScores when the next hand
     * is dealt, not by recordScore.
     */
    public String[] playScoreLog;
    // Card ids sent with the next turn / received with the last turn.
    public ArrayList sentCards;
    public ArrayList receivedCards;
    /**
     * Set by applyTurnData when the received turn carried cards in cardsJustPlayed; while it is
     * true, applyTurnData skips the opponent's hand restore and sends the cards to an animation or
     * the pegging pile instead. animateReceivedDiscards and restoreOpponentHand clear it.
     */
    public boolean receivedCardsPending;
    public int lastSeenIcon;
    /**
     * When set, the next applied turn puts the local discard (the play screen's cutCard1 and
     * cutCard2) onto remoteState before that state is adopted; applyTurnData clears it after use.
     */
    public boolean localDiscardPending;
    /**
     * Three pile views indexed like GameState.handCounts; refreshPileViews fills each slot with a
     * copy of the host hand, guest hand or crib according to that entry.
     */
    public CardHand[] playerHands;
    public String p1Name;
    public String localName;
    public Bitmap p1Avatar;
    public Bitmap p2Avatar;
    public int p1IconId;
    public int localIconId;
    /**
     * Opponent's public wins and losses from parseOpponentRecord; -1 means the record was missing
     * or could not be read.
     */
    public int opponentWins;
    public int opponentLosses;
    public FirebaseFirestore firestore;
    /**
     * Set instead of handling a received turn further when the local game mode is 2 and received
     * cards are still pending.
     */
    public boolean discardDeferred;
    public DocumentReference matchDoc;
    /**
     * Time in milliseconds of the last emoji that sendEmoji actually wrote; rejected attempts
     * leave it unchanged.
     */
    public long lastEmojiTime;
    public DocumentReference chatDoc;
    public ServiceState serviceState;
    public DocumentReference userDoc;
    /**
     * True after applyRemoteState, seeing the opponent move from state 3 to state 4 while the
     * local player is dealer, sent the following turn straight away.
     */
    public boolean dealerSentTurn;
    public ListenerRegistration inviteListener;
    /**
     * Reward-code redemption (database and activity); set up with the session in MainActivity.
     */
    public state.StateStore stateStore;
    /**
     * The private invite document while it waits for an opponent; inviteRef listens to it.
     */
    public DocumentReference waitingRef;
    /**
     * Wall-clock time when the echo of the local turn was seen in a game type other than 0;
     * showMatchEnd treats a gap of more than 60 seconds from it as a timeout.
     */
    public long turnSentTime;
    public ListenerRegistration matchListener;
    public GameUtils statsListener;
    public ListenerRegistration chatListener;
    /**
     * Values set in this class are 1 after closing or leaving, 3 for a guest and 4 for a host when
     * the match listener starts, and 4 again once the host's data reaches the other side.
     */
    public int matchState;
    public MainActivity activity;
    /**
     * True from the no-argument createMatch until applyOpponentData finds a non-blank p1ID in the
     * match document.
     */
    public boolean isOpponentLeft;
    /**
     * The local rematch answer, written by setStatusText; listenToMatch resets it to "unknown",
     * and showMatchEnd compares it with "yes".
     */
    public String localRematch;
    /**
     * The opponent's rematch answer, written by setRematchStatus.
     */
    public String p2RematchState;
    public boolean isHost;
    public int modeValue;
    public boolean inMatch;
    public String lastPlayerId;
    /**
     * Created on first need in handleTurnUpdate; cancelTimeout removes every callback posted to
     * it, including the 60-second one.
     */
    public Handler timeoutHandler;
    public ListenerRegistration extraListener;
    /**
     * Protocol version last reported by each side; buildTurnData writes 2 for the local side and
     * repeats the other side's value as received.
     */
    public int hostVersion;
    public int guestVersion;
    /**
     * Cleared when the echo of the local turn arrives and set when the opponent's turn arrives, in
     * startMatch and in onStateApplied; setting it also cancels the pending timeout.
     */
    public boolean isWaitingTurn;
    /**
     * Short-lived: buildTurnData fills it before sending and sendTurn drops it after uploading;
     * applyTurnData decodes into it and drops it when done.
     */
    public TurnData turnData;
    /**
     * The state the screens draw. remoteState is rebuilt from every received turn and copied over
     * localState by adoptRemoteState, while previousState holds a copy made before a new deal,
     * which adoptRemoteState restores when the received game mode is 4.
     */
    public GameState localState;
    public GameState remoteState;
    public GameState previousState;
    /**
     * Raised by sendTurn before each upload and replaced by the sender's value on receipt, so both
     * sides keep the same count.
     */
    public int turnCounter;
    public int[] totalHandScores;

    public GameSession() {
        // Two slots for each per-player statistic; the logs start as empty strings rather than
        // null so the first recordScore writes a bare number, and playerHands gets three slots for
        // refreshPileViews.
        bestHandScores = new int[ 2 ];
        totalCribScores = new int[ 2 ];
        bestCribScores = new int[ 2 ];
        handPlayScores = new int[ 2 ];
        totalPlayScores = new int[ 2 ];
        bestPlayScores = new int[ 2 ];
        numCribsCounted = new int[ 2 ];
        numHandsCounted = new int[ 2 ];
        handScoreLog = new String[]{ "", "" };
        cribScoreLog = new String[]{ "", "" };
        playScoreLog = new String[]{ "", "" };
        sentCards = new ArrayList();
        receivedCards = new ArrayList();
        playerHands = new CardHand[ 3 ];
        totalHandScores = new int[ 2 ];
    }

    // six random upper-case letters
    public static String randomCode() {
        String s = "";
        // Each pass appends one letter picked by GameUtils.randomInt(26) as an index into the
        // 26-letter alphabet, so that result has to stay between 0 and 25 for charAt.
        for( int i = 0; i < 6; i++ ) {
            s = s + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt( GameUtils.randomInt( 26 ) );
        }
        return s;
    }

    public static void applyOpponentData( GameSession session, DocumentSnapshot snapshot, boolean notify ) {
        MainActivity activity = session.activity;
        try {
            // Only a snapshot whose p1ID is non-blank counts as the host having joined; otherwise
            // nothing changes and the caller keeps waiting.
            String hostId = snapshot.getString( "p1ID" );
            if( hostId != null && hostId.trim().length() > 0 ) {
                session.p1Name = snapshot.getString( "p1Name" );
                Long iconId = snapshot.getLong( "p1IconID" );
                // A missing icon id falls back to icon 0, and the avatar bitmap is loaded from
                // that id at the shared avatar size.
                if( iconId == null ) {
                    session.p1IconId = 0;
                } else {
                    session.p1IconId = iconId.intValue();
                }
                session.p1Avatar = GameUtils.loadAvatar( activity.getResources(), session.p1IconId, GameUtils.avatarWidth, GameUtils.avatarHeight, false, false );
                // The host's public record arrives as "wins_losses"; parseOpponentRecord leaves -1
                // in both counts when it is missing or unreadable.
                session.parseOpponentRecord( snapshot.getString( "p1PublicWinLoss" ) );
                session.isOpponentLeft = false;
                // From here the session is in a match: the opponent counts as present, matchState
                // becomes 4 and the lobby is told, with notify passed through to onJoined.
                session.matchState = 4;
                session.inMatch = true;
                activity.gameView.debugSignals.onJoined( notify );
            }
        } catch( Exception ex ) {
            // Any failure, such as a field of an unexpected type, is printed and swallowed, so
            // fields set before it stay changed.
            ex.printStackTrace();
        }
    }

    public static void handleTurnUpdate( GameSession session, DocumentSnapshot snapshot ) {
        try {
            // Only snapshots that carry a turnObject blob are handled; other changes to the match
            // document, such as presence or rematch fields, pass through untouched.
            if( snapshot.get( "turnObject" ) != null ) {
                byte[] bytes = ( (Blob) snapshot.get( "turnObject" ) ).toBytes();
                // hasPendingWrites marks the snapshot raised for this device's own uncommitted
                // write, that is, the turn sendTurn just uploaded; any other snapshot holds the
                // opponent's turn.
                if( snapshot.getMetadata().hasPendingWrites() ) {
                    // our own turn echoed back: start waiting for the opponent
                    if( session.isWaitingTurn ) {
                        session.setTurnPending( false );
                        session.activity.gameView.playScreen.updateStatusText();
                        // In every game type except 0, waiting has a limit: after 60 seconds
                        // DispatchRunnable with action 8 runs, unless setTurnPending(true) or
                        // cancelTimeout removes it first.
                        if( AppGlobals.getMultiGameType() != 0 ) {
                            session.turnSentTime = System.currentTimeMillis();
                            if( session.timeoutHandler == null ) {
                                session.timeoutHandler = new Handler();
                            }
                            session.timeoutHandler.postDelayed( new DispatchRunnable( session, 8 ), 60000L );
                        }
                    }
                } else {
                    // Setting the flag first also cancels any timeout posted while waiting for
                    // this turn, before the bytes are decoded.
                    session.setTurnPending( true );
                    session.applyTurnData( bytes );
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public static void createChat( GameSession session, String docId, String name, int iconId ) {
        HashMap<String, Object> map = new HashMap<>();
        // -1 stands for no emoji on either side; sendEmoji later overwrites one of these fields.
        Integer noEmoji = -1;
        map.put( "p1Emoji", noEmoji );
        map.put( "p2Emoji", noEmoji );
        // When guest names are in use, "player*" is stored in place of the real name.
        if( GameUtils.shouldUseGuestName() ) {
            map.put( "p2Name", "player*" );
        } else {
            map.put( "p2Name", name );
        }
        map.put( "p2IconID", iconId );
        map.put( "createdTS", FieldValue.serverTimestamp() );
        // set without merge replaces any document already at this id; InviteResultListener with
        // code 3 continues on success and CallbackHub 11 receives a failure.
        session.firestore.collection( "chat" ).document( docId ).set( map ).addOnSuccessListener( new InviteResultListener( session, docId, 3 ) )
                .addOnFailureListener( new CallbackHub( 11 ) );
    }

    public static void synchronizeOwnedItems( GameSession session, DocumentSnapshot userDoc ) {
        try {
            // Each owned-item field is a number list read by GameUtils.parseIntList; blank or
            // missing fields are skipped, and this method only adds ids locally, never removes
            // any.
            String ownedOptionsStr = (String) userDoc.get( "ownedAvatarStr" );
            int boardIndex = 0;
            if( ownedOptionsStr != null && ownedOptionsStr.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr );
                for( int l5 = 0; l5 < n2toA.length; l5++ ) {
                    int iconId = n2toA[ l5 ];
                    // The stored icon list is read again on every pass, so an icon added earlier
                    // in the same loop already counts as owned; the default "0" counts icon 0 as
                    // owned when nothing is stored.
                    String ownedIcons = GameUtils.prefs.getString( "OWNED_ICON_IDS", "0" );
                    if( !GameUtils.containsValue( iconId, ownedIcons == null ? new int[0] : GameUtils.parseIntList( ownedIcons ) ) ) {
                        GameUtils.addOwnedIcon( n2toA[ l5 ] );
                    }
                }
            }

            String ownedOptionsStr2 = (String) userDoc.get( "ownedCardStr" );
            if( ownedOptionsStr2 != null && ownedOptionsStr2.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr2 );
                for( int l5 = 0; l5 < n2toA.length; l5++ ) {
                    // Card backs and wallpapers follow the same rule: only ids missing from the
                    // local list are added.
                    if( !GameUtils.containsValue( n2toA[ l5 ], GameUtils.getOwnedCardBackIds() ) ) {
                        AppGlobals.addOwnedCardBack( n2toA[ l5 ] );
                    }
                }
            }

            String ownedOptionsStr3 = (String) userDoc.get( "ownedWallpaperStr" );
            if( ownedOptionsStr3 != null && ownedOptionsStr3.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr3 );
                for( int l5 = 0; l5 < n2toA.length; l5++ ) {
                    if( !GameUtils.containsValue( n2toA[ l5 ], GameUtils.getOwnedWallpaperIds() ) ) {
                        AppGlobals.addOwnedWallpaper( n2toA[ l5 ] );
                    }
                }
            }

            String ownedOptionsStr4 = (String) userDoc.get( "ownedBoardsStr" );
            if( ownedOptionsStr4 != null && ownedOptionsStr4.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr4 );
                // Board ids go to addOwnedBoard without a local check first.
                for( ; boardIndex < n2toA.length; boardIndex++ ) {
                    AppGlobals.addOwnedBoard( n2toA[ boardIndex ] );
                }
            }

            // the server's vip expiry only ever extends the local one
            Long vipExpTimestampS = userDoc.getLong( "vipExpireUnixTsStr" );
            if( vipExpTimestampS != null ) {
                long vipExpTimestamp = vipExpTimestampS;
                // Example: a local expiry of 1000 with a server value of 900 keeps 1000, while a
                // server value of 1200 replaces it; commit writes the preference synchronously.
                if( vipExpTimestamp > GameUtils.getVipExpiresTs() ) {
                    GameUtils.prefsEditor.putLong( "VIP_EXPIRES_TS", vipExpTimestamp );
                    GameUtils.prefsEditor.commit();
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public static void applyShadowBanFlags( GameSession session, DocumentSnapshot document ) {
        try {
            // Both flags are copied from the user document on every call; a missing field is
            // stored as false, so removing the field on the server clears the local flag.
            Boolean shadow_banned = document.getBoolean( "sb" );
            boolean banned = shadow_banned != null ? shadow_banned.booleanValue() : false;
            GameUtils.prefsEditor.putBoolean( "SHADOWBAN", banned );
            // apply saves in the background, unlike the commit calls elsewhere in this class.
            GameUtils.prefsEditor.apply();

            Boolean wflg = document.getBoolean( "nameWarningFlag" );
            boolean warned = wflg != null ? wflg.booleanValue() : false;
            GameUtils.prefsEditor.putBoolean( "NAME_WARNING", warned );
            GameUtils.prefsEditor.apply();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public static void uploadUserProfile( GameSession session ) {
        try {
            // currentUserId shows a sign-in toast and yields null when no one is signed in, in
            // which case nothing is written.
            String uid = session.currentUserId();
            if( uid != null ) {
                HashMap<String, Object> map = new HashMap<>();
                session.fillOwnedMap( map );
                // merge leaves fields this map does not name, such as the private-game counters
                // from recordMatchResult, as they are on the server.
                session.firestore.collection( "users" ).document( uid ).set( map, SetOptions.merge() ).addOnCompleteListener( new CallbackHub( 10 ) );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public static PlayerProfile findProfile( GameSession session, QueryDocumentSnapshot document ) {
        PlayerProfile info;
        try {
            // Defaults cover a document with missing fields: name "unknown" and zero wins, losses
            // and icon.
            info = new PlayerProfile();
            info.name = "unknown";
            info.wins = 0;
            info.losses = 0;
            info.score = 0;
            // Fields are reused here: avatar holds the p2ID, score the icon id and email the
            // document id.
            info.avatar = (String) document.get( "p2ID" );
            // When guest names are in use the stored name is the "player*" placeholder, so for the
            // local player's own document the real display name is shown instead.
            if( GameUtils.shouldUseGuestName() && info.avatar != null && GameUtils.getPlayerId().equals( info.avatar.trim() ) ) {
                info.name = GameUtils.getMultiDisplayName();
            } else {
                info.name = (String) document.get( "p2Name" );
            }
            Long iconId = document.getLong( "p2IconID" );
            if( iconId != null ) {
                info.score = iconId.intValue();
            }
            Long wins = document.getLong( "p2Wins" );
            if( wins != null ) {
                info.wins = wins.intValue();
            }
            Long losses = document.getLong( "p2Losses" );
            if( losses != null ) {
                info.losses = losses.intValue();
            }
            Long awards = document.getLong( "p2Awards" );
            if( awards != null ) {
                awards.intValue();
            }
            Boolean reserved = document.getBoolean( "reserved" );
            info.email = document.getId();
            String matchId = (String) document.get( "matchID" );
        } catch( Exception ex ) {
            ex.printStackTrace();
            // Any read error makes the whole lookup return null, so callers have to check for it.
            info = null;
        }
        return info;
    }

    // own multiplayer record as "wins_losses"
    public static String winLossRecord() {
        // Losses are derived as games played minus games won, so 10 played and 6 won give "6_4";
        // parseOpponentRecord on the other device reads this format back.
        int totalGames = GameUtils.getStatInt( "MULTISTAT_NUM_PLAYED" );
        int wins = GameUtils.getStatInt( "MULTISTAT_NUM_WON" );
        return wins + "_" + ( totalGames - wins );
    }

    public final void sendTurn() {
        try {
            // The screen is updated in its own try block so a drawing failure cannot stop the turn
            // from being sent.
            MultiGameScreen screen = activity.gameView.playScreen;
            try {
                screen.waitingForPlayer = false;
                AnimatedButton indicator = screen.playerBadge;
                if( indicator != null ) {
                    indicator.setState( 1 );
                }
                screen.updateStatusText();
            } catch( Exception ex ) {
                ex.printStackTrace();
            }
            // The counter is raised before buildTurnData so the uploaded turn carries the new
            // number, which the receiver adopts as its own.
            turnCounter++;
            buildTurnData();
            byte[] bytes;
            try {
                bytes = turnData.toBytes();
            } catch( Exception ex ) {
                // If serialization fails nothing is uploaded and turnData is kept; it is dropped
                // only after a successful upload call, and the next send builds a fresh one.
                ex.printStackTrace();
                return;
            }
            uploadTurn( bytes );
            turnData = null;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void updateChatProfile( int iconId, String name ) {
        try {
            // Before startMatch has set chatDoc there is no chat document, so the call does
            // nothing.
            if( chatDoc == null ) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put( "p1Name", name );
            map.put( "p1IconID", iconId );
            // merge writes only p1Name and p1IconID, leaving the emoji fields and the p2 fields as
            // they are.
            chatDoc.set( map, SetOptions.merge() );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final String currentUserId() {
        String uday = null;
        try {
            // Yields null with a toast when no user is signed in or the user has no id; callers
            // treat null as a reason to stop.
            FirebaseUser day = activity.firebaseAuth.getCurrentUser();
            FirebaseUser currentUser = day;
            if( day == null ) {
                AppGlobals.showToast( "Please sign in first!" );
                return null;
            }
            String uid = currentUser.getUid();
            uday = uid;
            if( uid == null ) {
                AppGlobals.showToast( "Unknown user! Please sign in." );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return uday;
    }

    public final boolean isPlayer1Winner() {
        // Returns the local player's sent-crib-picks flag: isDealt travels as p1SentCribPicks and
        // isCounting as p2SentCribPicks, the same flags recordDiscard sets.
        if( this.isHost ) {
            return this.localState.isDealt;
        } else {
            return this.localState.isCounting;
        }
    }

    public final boolean isRoundWon() {
        // True when the local player is the dealer (dealer 0 for the host, 1 for the guest);
        // applyRemoteState and applyTurnData use it to let the dealer send the next turn.
        if( this.isHost ) {
            return 0 == this.localState.dealer;
        } else {
            return 1 == this.localState.dealer;
        }
    }

    public final ComputerPlayer currentPlayerBoard() {
        // The host plays player1 and the guest player2; the opponent accessors below take the
        // other one.
        if( this.isHost ) {
            return this.localState.player1;
        } else {
            return this.localState.player2;
        }
    }

    public final CardHand currentPlayerHand() {
        // Yields null when the player object has not been created yet.
        ComputerPlayer ck1 = currentPlayerBoard();
        if( ck1 != null ) {
            return ck1.hand;
        } else {
            return null;
        }
    }

    public final CardHand currentPlayerCrib() {
        // Returns the player's board, which loadHostPlayer and loadGuestPlayer build from the
        // pegging cards in the turn.
        ComputerPlayer ck1 = currentPlayerBoard();
        if( ck1 != null ) {
            return ck1.board;
        } else {
            return null;
        }
    }

    public final int localPlayerIndex() {
        if( isHost ) {
            return 0;
        }
        return 1;
    }

    public final int getPegScore( boolean forDisplay ) {
        // forDisplay selects the value that travels as tmpP1PegScore or tmpP2PegScore; otherwise
        // it is the peg score itself (p1PegScore or p2PegScore), which recordScore raises and caps
        // at 121.
        if( this.isHost ) {
            if( forDisplay ) {
                return this.localState.skunkLine;
            } else {
                return this.localState.pegCount;
            }
        } else {
            if( forDisplay ) {
                return this.localState.lastPlayed;
            } else {
                return this.localState.cribScore;
            }
        }
    }

    public final void loadUserRecord() {
        try {
            String uea = currentUserId();
            if( uea == null ) {
                return;
            }
            // The fetched user document goes to MultiplayerTaskCallback with code 8; nothing is
            // requested when no user is signed in.
            this.firestore.collection( "users" ).document( uea ).get().addOnCompleteListener( new MultiplayerTaskCallback( this, 8 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final ComputerPlayer opponentBoard() {
        if( this.isHost ) {
            return this.localState.player2;
        } else {
            return this.localState.player1;
        }
    }

    /**
     * Returns the opponent's board pile, the counterpart of currentPlayerCrib, or null before the
     * player exists.
     */
    public final CardHand opponentHand() {
        ComputerPlayer ck1 = opponentBoard();
        if( ck1 != null ) {
            return ck1.board;
        } else {
            return null;
        }
    }

    public final int getOpponentPegScore( boolean forDisplay ) {
        // Mirror of getPegScore: the host reads the guest's values and the guest the host's;
        // showMatchEnd uses the non-display value to see whether the opponent has scored at all.
        if( this.isHost ) {
            if( forDisplay ) {
                return this.localState.lastPlayed;
            } else {
                return this.localState.cribScore;
            }
        } else {
            if( forDisplay ) {
                return this.localState.skunkLine;
            } else {
                return this.localState.pegCount;
            }
        }
    }

    public final int opponentPlayerIndex() {
        // uploadTurn writes this index as playerTurn, naming the side that moves next.
        if( isHost ) {
            return 1;
        }
        return 0;
    }

    /**
     * The challenge leaderboard (SaveKey rows, best first) from the last loadLeaderboard query.
     */
    public static ArrayList topTen = new ArrayList();

    /**
     * Each row gets its place (1 = best) in the field the list row shows as the rank.
     */
    public static void setTopTen( ArrayList rows ) {
        for( int i = 0; i < rows.size(); i++ ) {
            ( (SaveKey) rows.get( i ) ).unused = i + 1;
        }
        // The list is kept as passed rather than copied, so later changes the caller makes to it
        // show in topTen.
        topTen = rows;
    }

    public final void loadLeaderboard() {
        try {
            // The row limit comes from the LEADERBOARD_RESULTS_LIMIT preference, 20 when unset;
            // CallbackHub 12 receives the rows, highest score first.
            int limit = GameUtils.prefs.getInt( "LEADERBOARD_RESULTS_LIMIT", 20 );
            this.firestore.collection( "challengeScores" ).limit( limit ).orderBy( "score", Query.Direction.DESCENDING ).get().addOnCompleteListener( new CallbackHub( 12 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * The local player's challenge total: the sum of the stored challenge game scores.
     */
    public static int getHighestScore() {
        int[] scores = GameUtils.getChallengeScores();
        // Stored scores {30, 45, 0} give 75; a null list gives 0.
        int total = 0;
        if( scores != null ) {
            for( int score : scores ) {
                total += score;
            }
        }
        return total;
    }

    public final boolean hasLocalPick( boolean inLocalState ) {
        // Tests the host's cut card (starterIndex, which travels as cutCardP1Value) against the -1
        // that resetGame stores; the argument picks localState or remoteState, not which player.
        if( inLocalState ) {
            return this.localState.starterIndex != -1;
        } else {
            return this.remoteState.starterIndex != -1;
        }
    }

    public final boolean hasRemotePick( boolean inLocalState ) {
        // Same test on the guest's cut card (currentPlayer, which travels as cutCardP2Value).
        if( inLocalState ) {
            return this.localState.currentPlayer != -1;
        } else {
            return this.remoteState.currentPlayer != -1;
        }
    }

    public final void recordMatchResult( boolean won, boolean forfeited, boolean timedOut ) {
        try {
            String uid = GameUtils.getPlayerId();
            // Without a stored player id there is no user document to update.
            if( uid == null || uid.trim().length() == 0 ) {
                return;
            }
            DocumentReference userRef = firestore.collection( "users" ).document( GameUtils.getPlayerId() );
            // Game type 0 only counts played and won games with server-side increments, which need
            // no read; other types read the document first and StatsUpdater applies won, forfeited
            // and timedOut.
            if( AppGlobals.getMultiGameType() == 0 ) {
                userRef.update( "numPrivatePlayed", FieldValue.increment( 1L ) );
                if( won ) {
                    userRef.update( "numPrivateWon", FieldValue.increment( 1L ) );
                }
                return;
            }
            userRef.get().addOnCompleteListener( new StatsUpdater( this, won, forfeited, timedOut, userRef ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void startMatch( String docId, boolean notify ) {
        // Marks the match as running and sets the turn flag, which also cancels any pending
        // timeout.
        inMatch = true;
        setTurnPending( true );
        FirebaseFirestore firestore = this.firestore;
        ( matchDoc = firestore.collection( "match" ).document( docId ) ).get().addOnCompleteListener( new MultiplayerTaskCallback( this, 11 ) );
        localName = GameUtils.getMultiDisplayName();
        localIconId = AppGlobals.getPlayerIconId();
        MainActivity activity = this.activity;
        // The local avatar is loaded at the shared size and shown on the table screen's right
        // panel.
        Bitmap bitmap = p2Avatar = GameUtils.loadAvatar( activity.getResources(), localIconId, GameUtils.avatarWidth, GameUtils.avatarHeight, true, false );
        activity.gameView.tableScreen.rightPanel.setOverlay( bitmap );
        listenToMatch( matchDoc, notify );
        // The chat document shares the match document's id, which is why closeMatch can delete
        // both by the same id.
        this.chatDoc = firestore.collection( "chat" ).document( docId );
        if( GameUtils.shouldUseGuestName() ) {
            updateChatProfile( localIconId, "player*" );
        } else {
            String name = localName;
            updateChatProfile( localIconId, name );
        }
        // GameEventCallback with code 1 receives every change to the chat document.
        chatListener = this.chatDoc.addSnapshotListener( new GameEventCallback( this, 1 ) );
        DebugSignals lobby = activity.gameView.debugSignals;
        lobby.postDelayedRefresh();
        MainActivity lobbyActivity = (MainActivity) lobby.lock;
        // The activity's session is reset to a fresh game, switched to app state 16 and then
        // applied; with state 0 after the reset, onStateApplied hands control to the table
        // screen's startRound.
        lobbyActivity.gameState.resetGame();
        lobbyActivity.gameView.setAppState( 16 );
        lobbyActivity.gameState.onStateApplied();
        PurchaseCallbacks analytics = lobbyActivity.analyticsHelper;
        // An analytics failure is printed and ignored so it cannot stop the match from starting.
        try {
            Bundle bundle = new Bundle();
            bundle.putString( "item_name", "multi_game_start" );
            ( (FirebaseAnalytics) analytics.owner ).logEvent( "view_item", bundle );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        lobby.cancelLoading();
    }

    public final void cancelTimeout() {
        try {
            Handler handler = timeoutHandler;
            if( handler != null ) {
                // Passing null removes every pending callback and message on the handler, not just
                // the 60-second timeout.
                handler.removeCallbacksAndMessages( null );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final CardHand buildHand( int[] cardIds ) {
        MainActivity activity;
        CardHand hand = new CardHand( activity = this.activity );
        // Cards keep the order of the id array, so the hand matches the order the sender listed.
        for( int i = 0; i < cardIds.length; i++ ) {
            hand.addCard( new Card( cardIds[ i ], activity ) );
        }
        return hand;
    }

    public final void refreshPileViews() {
        try {
            // Each entry of remoteState.handCounts chooses what its slot shows, copied from
            // localState: 0 the host hand, 1 the guest hand, 2 or 3 the crib, while 4 keeps what
            // the slot already holds. For example {1, 0, 4} puts the guest hand in slot 0, the
            // host hand in slot 1 and leaves slot 2 as it was.
            int[] order = remoteState.handCounts;
            int[] types = Arrays.copyOf( order, order.length );
            for( int i = 0; i < types.length; i++ ) {
                int type = types[ i ];
                CardHand[] views = playerHands;
                if( 4 != type ) {
                    MainActivity activity = this.activity;
                    if( 1 == type ) {
                        views[ i ] = activity.gameView.playScreen.copyPile( localState.player2.hand );
                    } else if( type == 0 ) {
                        views[ i ] = activity.gameView.playScreen.copyPile( localState.player1.hand );
                    } else if( 3 == type || 2 == type ) {
                        views[ i ] = activity.gameView.playScreen.copyPile( localState.hand );
                    }
                }
                // Every slot is laid out again, including those kept by type 4; a failure stops
                // the loop and is printed.
                views[ i ].refreshLayout();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void recordDiscard( GameState gameState, int firstCardId, int secondCardId ) {
        // Marks the local player's sent-crib-picks flag on whichever state is passed and queues
        // both card ids in sentCards, which buildTurnData sends as cardsJustPlayed.
        if( isHost ) {
            gameState.isDealt = true;
        } else {
            gameState.isCounting = true;
        }
        sentCards.add( new Integer( firstCardId ) );
        sentCards.add( new Integer( secondCardId ) );
    }

    public final void resetGame() {
        turnData = new TurnData();
        turnCounter = 0;
        MainActivity activity;
        // All three states start fresh, so any earlier hand, crib or play pile is gone.
        this.localState = new GameState( activity = this.activity );
        remoteState = new GameState( activity );
        previousState = new GameState( activity );
        resetStats();
        GameState current = this.localState;
        // maxPlayers travels as pickCardWinner and applyTurnData compares it with 2; both cut
        // cards start at -1, which hasLocalPick and hasRemotePick read as not picked, and state 0
        // makes onStateApplied start the table screen's round.
        current.maxPlayers = 3;
        current.starterIndex = -1;
        current.currentPlayer = -1;
        current.dealerIndex = 0;
        // A TurnData is built at once from the fresh state so one exists before the first send.
        buildTurnData();
        GameController pickScreen = activity.gameView.tableScreen;
        // The table screen may not exist yet, in which case only the session is reset.
        if( pickScreen != null ) {
            pickScreen.newGame();
        }
    }

    public final void endMatch( boolean opponentLeft ) {
        try {
            // The opponent's rematch answer is set to "no" first; showMatchEnd then chooses a
            // result or dialog from localState before closeMatch removes the listeners and deletes
            // both documents, and the timeout is cancelled last.
            setRematchStatus( "no" );
            inMatch = false;
            showMatchEnd( opponentLeft );
            closeMatch();
            cancelTimeout();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void applyRemoteState() {
        GameState remote;
        int phase;
        try {
            remote = this.remoteState;
            int dealer = remote.dealer;
            // Turns that arrive after the match has ended are ignored.
            if( !inMatch ) {
                return;
            }
            // phase here is localState.dealerIndex, the value that travels as state, not
            // localState.phase, which travels as gameMode.
            phase = localState.dealerIndex;
        } catch( Exception ex ) {
            ex.printStackTrace();
            return;
        }
        MainActivity activity = this.activity;
        try {
            // Local state 3 meeting remote state 4: after adopting the remote state, the dealer
            // sends the next turn at once and records that in dealerSentTurn.
            if( 3 == phase && 4 == remote.dealerIndex ) {
                adoptRemoteState();
                if( isRoundWon() ) {
                    dealerSentTurn = true;
                    sendTurn();
                } else {
                    dealerSentTurn = false;
                }
            } else {
                adoptRemoteState();
                // In game mode 3 the play screen is asked whether either side has won, host first,
                // and a win is reported with code 1.
                if( 3 == localState.phase ) {
                    if( activity.gameView.playScreen.hasWon( 0 ) ) {
                        activity.gameView.playScreen.reportRoundEnd( 0, 1 );
                    } else if( activity.gameView.playScreen.hasWon( 1 ) ) {
                        activity.gameView.playScreen.reportRoundEnd( 1, 1 );
                    }
                }
                dealerSentTurn = false;
            }
            // onStateApplied sets the turn flag and hands control to the table or play screen;
            // game mode 4 then also starts the play screen's show phase.
            onStateApplied();
            if( 4 == localState.phase ) {
                activity.gameView.playScreen.startShowPhase();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void restartGame() {
        MainActivity activity = this.activity;
        try {
            // Any open stats dialog is dismissed first; a failure there is printed and the game is
            // still reset and switched to app state 16.
            StatsDialog overlay = activity.gameView.playScreen.bannerView;
            if( overlay != null ) {
                Dialog dialog = overlay.dialog;
                if( dialog != null ) {
                    dialog.dismiss();
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        resetGame();
        activity.gameView.setAppState( 16 );
    }

    public final void listenToMatch( DocumentReference match, boolean notify ) {
        // The host starts at matchState 4 and the guest at 3; both rematch values are reset to
        // "unknown" before listening, each reset also running statsListener.
        if( isHost ) {
            matchState = 4;
        } else {
            matchState = 3;
        }
        setStatusText( "unknown" );
        setRematchStatus( "unknown" );
        // RematchListener receives every match snapshot together with notify; closeMatch and
        // leaveMatch remove it through matchListener.
        matchListener = match.addSnapshotListener( new RematchListener( this, notify ) );
    }

    public final void loadHostPlayer( GameState gameState ) {
        try {
            // A new player object replaces player1; its hand and board are rebuilt only from id
            // arrays the turn actually carried, so a missing array leaves what the constructor
            // made.
            ComputerPlayer player = gameState.player1 = new ComputerPlayer( "P1", 0, activity );
            int[] handIds = turnData.p1Cards;
            if( handIds != null ) {
                player.hand = buildHand( handIds );
            }
            int[] boardIds = turnData.p1PeggingCards;
            if( boardIds != null ) {
                gameState.player1.resetBoardFrom( buildHand( boardIds ), "P1" );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of loadHostPlayer for player2, reading p2Cards and p2PeggingCards.
     */
    public final void loadGuestPlayer( GameState gameState ) {
        try {
            ComputerPlayer player = gameState.player2 = new ComputerPlayer( "P2", 1, activity );
            int[] handIds = turnData.p2Cards;
            if( handIds != null ) {
                player.hand = buildHand( handIds );
            }
            int[] boardIds = turnData.p2PeggingCards;
            if( boardIds != null ) {
                gameState.player2.resetBoardFrom( buildHand( boardIds ), "P2" );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void loadCrib( GameState gameState ) {
        // The crib is rebuilt from cribCards only when cribCount is positive, and then cribCards
        // has to hold at least that many ids; with zero the state's crib is left as it is.
        if( this.turnData.cribCount > 0 ) {
            gameState.hand = new CardHand( 2, 2, false, 0, activity );
            for( int i = 0; i < this.turnData.cribCount; i++ ) {
                Card card = new Card( this.turnData.cribCards[ i ], activity );
                gameState.hand.addCard( card );
            }
        }
    }

    public final void resetStats() {
        for( int i = 0; i < totalHandScores.length; i++ ) {
            totalHandScores[ i ] = 0;
        }
        for( int i = 0; i < bestHandScores.length; i++ ) {
            bestHandScores[ i ] = 0;
        }
        for( int i = 0; i < totalCribScores.length; i++ ) {
            totalCribScores[ i ] = 0;
        }
        for( int i = 0; i < bestCribScores.length; i++ ) {
            bestCribScores[ i ] = 0;
        }
        for( int i = 0; i < handPlayScores.length; i++ ) {
            handPlayScores[ i ] = 0;
        }
        for( int i = 0; i < totalPlayScores.length; i++ ) {
            totalPlayScores[ i ] = 0;
        }
        for( int i = 0; i < bestPlayScores.length; i++ ) {
            bestPlayScores[ i ] = 0;
        }
        // numHandsPlayed restarts at 1 rather than 0; numHandsCounted and the three logs get new
        // arrays instead of being cleared in place.
        numHandsPlayed = 1;
        for( int i = 0; i < numCribsCounted.length; i++ ) {
            numCribsCounted[ i ] = 0;
        }
        numHandsCounted = new int[]{ 0, 0 };
        playScoreLog = new String[]{ "", "" };
        handScoreLog = new String[]{ "", "" };
        cribScoreLog = new String[]{ "", "" };
    }

    public final void fillOwnedMap( HashMap<String, Object> map ) {
        try {
            // Defaults match the local ones: icon and board lists default to "0", card backs and
            // wallpapers to empty.
            String ownedOptionsStr = GameUtils.prefs.getString( "OWNED_ICON_IDS", "0" );
            String ownedCardBacksStr = GameUtils.prefs.getString( "OWNED_CARD_BACK_IDS", "" );
            String ownedWallpapersStr = GameUtils.prefs.getString( "OWNED_WALLPAPER_IDS", "" );
            String ownedBoardsStr = GameUtils.prefs.getString( "OWNED_BOARD_IDS", "0" );
            long tps = GameUtils.getVipExpiresTs();
            String display_name_string = AppGlobals.getPlayerName();
            map.put( "ownedAvatarStr", ownedOptionsStr );
            map.put( "ownedCardStr", ownedCardBacksStr );
            map.put( "ownedWallpaperStr", ownedWallpapersStr );
            map.put( "ownedBoardsStr", ownedBoardsStr );
            // The VIP expiry is stored as a number even though the key ends in Str;
            // synchronizeOwnedItems reads it back with getLong.
            map.put( "vipExpireUnixTsStr", tps );
            map.put( "lastModifiedTS", FieldValue.serverTimestamp() );
            map.put( "name", display_name_string );
            String idstr;
            try {
                // The signed-in account's email becomes idName, with "unknownGoogleUser" when it
                // is null and "unknownGoogleUser2" when reading it throws.
                idstr = activity.billingManager.googleSignInAccount.getEmail();
                if( idstr == null ) {
                    idstr = "unknownGoogleUser";
                }
            } catch( Exception ex ) {
                ex.printStackTrace();
                idstr = "unknownGoogleUser2";
            }
            map.put( "idName", idstr );
        } catch( Exception ex ) {
            // A failure leaves the map partly filled, and uploadUserProfile writes whatever it
            // holds.
            ex.printStackTrace();
        }
    }

    public final void restoreHostPlayer() {
        MainActivity activity = this.activity;
        try {
            GameState current = this.localState;
            int selected1;
            int selected2;
            // In state 3 the host's two selected cards are remembered so the selection can be put
            // back after the hand is rebuilt; -1 means none.
            if( current.dealerIndex == 3 ) {
                CardHand hand = current.player1.hand;
                selected1 = hand.selectedA;
                selected2 = hand.selectedB;
            } else {
                selected1 = -1;
                selected2 = -1;
            }
            current.player1 = new ComputerPlayer( "P1", 0, activity );
            // player1 is replaced and rebuilt from the remote hand and board.
            this.localState.player1.hand = new CardHand( remoteState.player1.hand, activity );
            this.localState.player1.resetBoardFrom( remoteState.player1.board, "P1" );
            GameState restored = this.localState;
            if( restored.dealerIndex == 3 ) {
                CardHand hand = restored.player1.hand;
                activity.gameView.playScreen.draggedCard = null;
                // Any card being dragged is dropped first, and only stored values above zero are
                // selected again.
                if( selected1 > 0 ) {
                    hand.selectCard( selected1 );
                }
                if( selected2 > 0 ) {
                    hand.selectCard( selected2 );
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // type: 0 play, 1 hand, 2 crib
    public final void recordScore( int player, int points, int type ) {
        // Logging runs before the zero check, so a zero-point hand or crib is still logged and
        // counted: a hand log of "8" followed by scores of 0 and 12 becomes "8_0_12" and
        // numHandsCounted rises twice.
        if( type != 0 ) {
            if( 1 == type ) {
                String log = handScoreLog[ player ];
                if( log != null && !log.trim().isEmpty() ) {
                    String[] logs = handScoreLog;
                    logs[ player ] = logs[ player ] + "_" + points;
                } else {
                    handScoreLog[ player ] = "" + points;
                }
                numHandsCounted[ player ]++;
            } else if( 2 == type ) {
                // The other player's crib log gets a 0 entry: a host crib of 6 with both logs
                // empty leaves "6" for the host and "0" for the guest, one entry per crib on each
                // side.
                int other;
                if( player == 0 ) {
                    other = 1;
                } else {
                    other = 0;
                }
                String log = cribScoreLog[ player ];
                if( log != null && !log.trim().isEmpty() ) {
                    String[] logs = cribScoreLog;
                    logs[ player ] = logs[ player ] + "_" + points;
                } else {
                    cribScoreLog[ player ] = "" + points;
                }
                String otherLog = cribScoreLog[ other ];
                if( otherLog != null && !otherLog.trim().isEmpty() ) {
                    String[] logs = cribScoreLog;
                    logs[ other ] = logs[ other ] + "_0";
                } else {
                    cribScoreLog[ other ] = "0";
                }
                numCribsCounted[ player ]++;
            }
        }
        // Zero or negative points change no totals, bests or pegs.
        if( points <= 0 ) {
            return;
        }
        if( type == 0 ) {
            // Pegging points go into both the game total and the per-hand total, which
            // prepareGameOver logs and dealNewHand then zeroes.
            totalPlayScores[ player ] += points;
            handPlayScores[ player ] += points;
        } else if( 1 == type ) {
            totalHandScores[ player ] += points;
            int[] best = bestHandScores;
            if( points > best[ player ] ) {
                best[ player ] = points;
            }
        } else if( 2 == type ) {
            totalCribScores[ player ] += points;
            int[] best = bestCribScores;
            if( points > best[ player ] ) {
                best[ player ] = points;
            }
        }
        // scores are capped at 121
        if( player == 0 ) {
            // The value before adding is kept in pegCountPrev (sent as p1PegScoreLast): a host at
            // 118 scoring 5 keeps 118 there and is capped from 123 to 121. A player index other
            // than 0 or 1 moves no peg.
            GameState current = this.localState;
            if( ( current.pegCount = ( current.pegCountPrev = current.pegCount ) + points ) > 121 ) {
                current.pegCount = 121;
            }
        } else if( 1 == player ) {
            GameState current = this.localState;
            if( ( current.cribScore = ( current.cribScorePrev = current.cribScore ) + points ) > 121 ) {
                current.cribScore = 121;
            }
        }
    }

    /**
     * Mirror of restoreHostPlayer for player2, used when the local side is the host.
     */
    public final void restoreGuestPlayer() {
        MainActivity activity = this.activity;
        try {
            GameState current = this.localState;
            int selected1;
            int selected2;
            if( current.dealerIndex == 3 ) {
                CardHand hand = current.player2.hand;
                selected1 = hand.selectedA;
                selected2 = hand.selectedB;
            } else {
                selected1 = -1;
                selected2 = -1;
            }
            current.player2 = new ComputerPlayer( "P2", 1, activity );
            this.localState.player2.hand = new CardHand( remoteState.player2.hand, activity );
            this.localState.player2.resetBoardFrom( remoteState.player2.board, "P2" );
            if( this.localState.dealerIndex == 3 ) {
                activity.gameView.playScreen.draggedCard = null;
                CardHand hand = this.localState.player2.hand;
                if( selected1 > 0 ) {
                    hand.selectCard( selected1 );
                }
                if( selected2 > 0 ) {
                    hand.selectCard( selected2 );
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void saveUserName() {
        try {
            String userName = GameUtils.getMultiDisplayName();
            // Nothing is written for a blank display name.
            if( userName == null || userName.trim().length() == 0 ) {
                return;
            }
            userName = userName.trim();

            HashMap<String, Object> userMap = new HashMap<>();
            userMap.put( "name", userName );
            userMap.put( "lastModifiedTS", FieldValue.serverTimestamp() );
            // Saving a name also clears nameWarningFlag on the server; the document id comes from
            // GameUtils.getPlayerId rather than currentUserId.
            userMap.put( "nameWarningFlag", Boolean.FALSE );
            this.firestore.collection( "users" ).document( GameUtils.getPlayerId() ).set(
                    userMap, SetOptions.merge() );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public final void restoreOpponentHand() {
        try {
            // The host restores the guest's cards from remoteState and the guest the host's,
            // leaving the local player's own hand and selection alone; received cards are then
            // cleared and the play pile is copied from remoteState.
            if( isHost ) {
                restoreGuestPlayer();
            } else {
                restoreHostPlayer();
            }
            receivedCards.clear();
            receivedCardsPending = false;
            localState.settings = new PegTrack( remoteState.settings, activity );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void adoptRemoteState() {
        int stage = remoteState.phase;
        MainActivity activity = this.activity;
        // Game mode 4 restores the copy in previousState, which applyTurnData builds for this
        // mode, instead of the received state itself.
        if( 4 == stage ) {
            localState = new GameState( previousState, activity );
        } else {
            CardHand oldHand;
            int selected1;
            int selected2;
            // In game mode 0 the local hand and its selected cards are remembered so the rebuilt
            // hand can keep them.
            if( localState.phase == 0 ) {
                oldHand = currentPlayerHand();
                selected1 = oldHand.selectedA;
                selected2 = oldHand.selectedB;
            } else {
                selected1 = -1;
                oldHand = null;
                selected2 = -1;
            }
            if( ( localState = new GameState( remoteState, activity ) ).phase == 0 ) {
                CardHand newHand = currentPlayerHand();
                // keep the local card order and positions of the hand
                if( oldHand != null && newHand != null ) {
                    int count = oldHand.cardCount;
                    if( count == newHand.cardCount ) {
                        int i = 0;
                        // Each position is brought into the old order by one swap: old [A, B, C]
                        // and new [C, A, B] become [A, C, B] after the first swap and [A, B, C]
                        // after the second. The reorder runs only when both hands hold the same
                        // number of cards.
                        for( int j = 0; j < count; j++ ) {
                            int index = newHand.indexOfId( oldHand.getCard( j ).getIndex() );
                            if( index != j ) {
                                newHand.swapCards( j, index );
                            }
                        }
                        // With the order restored, each new card takes the old card's drawn
                        // position, so the hand stays where it was on screen.
                        for( ; i < count; i++ ) {
                            Card oldCard = oldHand.getCard( i );
                            Card newCard = newHand.getCard( i );
                            newCard.setPosition( (int) oldCard.drawX, (int) oldCard.drawY, true );
                        }
                    }
                }
                if( selected1 > 0 ) {
                    newHand.selectCard( selected1 );
                }
                if( selected2 > 0 ) {
                    newHand.selectCard( selected2 );
                }
            }
        }
        // The adopted hands' cards are new: the screen lays them out again.
        activity.gameView.playScreen.resetFlags();
    }

    public final void prepareGameOver() {
        // Closes the per-hand pegging record: each side's best is raised to this hand's total when
        // larger, and the total is appended to playScoreLog even when zero. A host total of 7 with
        // log "3_5" and best 5 gives "3_5_7" and best 7; dealNewHand calls this just before
        // zeroing handPlayScores.
        int[] scores = handPlayScores;
        int hostPlay = scores[ 0 ];
        int[] best = bestPlayScores;
        if( hostPlay > 0 && hostPlay > best[ 0 ] ) {
            best[ 0 ] = hostPlay;
        }
        int guestPlay = scores[ 1 ];
        if( guestPlay > 0 && guestPlay > best[ 1 ] ) {
            best[ 1 ] = guestPlay;
        }
        String hostLog = playScoreLog[ 0 ];
        if( hostLog != null && !hostLog.trim().isEmpty() ) {
            String[] logs = playScoreLog;
            logs[ 0 ] = logs[ 0 ] + "_" + scores[ 0 ];
        } else {
            playScoreLog[ 0 ] = "" + scores[ 0 ];
        }
        String guestLog = playScoreLog[ 1 ];
        if( guestLog != null && !guestLog.trim().isEmpty() ) {
            String[] logs = playScoreLog;
            logs[ 1 ] = logs[ 1 ] + "_" + scores[ 1 ];
        } else {
            playScoreLog[ 1 ] = "" + scores[ 1 ];
        }
    }

    public final void buildTurnData() {
        try {
            TurnData data = new TurnData();
            // The new object is stored at once and filled in place.
            this.turnData = data;
            if( isHost ) {
                // The local side always claims version 2 and repeats the other side's last
                // received version.
                data.versionP1 = 2;
                data.versionP2 = this.guestVersion;
            } else {
                data.versionP1 = hostVersion;
                data.versionP2 = 2;
            }
            data.turnCounter = turnCounter;
            GameState current = this.localState;
            // Fields are renamed on the way: the two cut cards go as cutCardP1Value and
            // cutCardP2Value, maxPlayers as pickCardWinner, dealerIndex as state and phase as
            // gameMode; applyTurnData maps them back.
            data.cutCardP1Value = current.starterIndex;
            data.cutCardP2Value = current.currentPlayer;
            data.pickCardWinner = current.maxPlayers;
            data.state = current.dealerIndex;
            data.matchStarterId = current.statusText;
            data.dealer = current.dealer;
            data.gameMode = current.phase;
            // The starter card travels as its index only and is rebuilt from it on receipt.
            data.cutCardValue = current.deck.getIndex();
            data.p1PegScore = current.pegCount;
            data.p2PegScore = current.cribScore;
            data.p1PegScoreLast = current.pegCountPrev;
            data.p2PegScoreLast = current.cribScorePrev;
            data.tmpP1PegScore = current.skunkLine;
            data.tmpP2PegScore = current.lastPlayed;
            data.tmpP1PegScoreLast = current.pegCountPrevSaved;
            data.tmpP2PegScoreLast = current.cribScorePrevSaved;
            data.p1SentCribPicks = current.isDealt;
            data.p2SentCribPicks = current.isCounting;
            data.p1DidGoThisTurn = current.isAutoPlay;
            data.p2DidGoThisTurn = current.isOver;
            int[] order = data.scoreSequence;
            int[] currentOrder = current.handCounts;
            // handCounts and scores are copied element by element, three each, into arrays the
            // TurnData already holds.
            order[ 0 ] = currentOrder[ 0 ];
            order[ 1 ] = currentOrder[ 1 ];
            order[ 2 ] = currentOrder[ 2 ];
            int[] flags = data.scores;
            int[] currentFlags = current.scores;
            flags[ 0 ] = currentFlags[ 0 ];
            flags[ 1 ] = currentFlags[ 1 ];
            flags[ 2 ] = currentFlags[ 2 ];
            int cribCount = current.hand.cardCount;
            data.cribCount = cribCount;
            // Crib ids are written only for a non-empty crib; cribCount 0 makes the receiver's
            // loadCrib skip it.
            if( cribCount > 0 ) {
                data.cribCards = new int[ cribCount ];
                for( int i = 0; i < data.cribCount; i++ ) {
                    data.cribCards[ i ] = this.localState.hand.getCard( i ).getIndex();
                }
            }
            CardHand hostHand = this.localState.player1.hand;
            // A missing or empty hand sends count 0 and leaves the card array unset, so the
            // receiver skips rebuilding that hand; the same holds for each board and for the
            // guest.
            if( hostHand != null && hostHand.cardCount > 0 ) {
                data.p1CardCount = hostHand.cardCount;
                data.p1Cards = new int[ data.p1CardCount ];
                for( int i = 0; i < data.p1CardCount; i++ ) {
                    data.p1Cards[ i ] = hostHand.getCard( i ).getIndex();
                }
            } else {
                data.p1CardCount = 0;
            }
            CardHand hostBoard = this.localState.player1.board;
            if( hostBoard != null && hostBoard.cardCount > 0 ) {
                data.p1PeggingCount = hostBoard.cardCount;
                data.p1PeggingCards = new int[ data.p1PeggingCount ];
                for( int i = 0; i < data.p1PeggingCount; i++ ) {
                    data.p1PeggingCards[ i ] = hostBoard.getCard( i ).getIndex();
                }
            } else {
                data.p1PeggingCount = 0;
            }
            CardHand guestHand = this.localState.player2.hand;
            if( guestHand != null && guestHand.cardCount > 0 ) {
                data.p2CardCount = guestHand.cardCount;
                data.p2Cards = new int[ data.p2CardCount ];
                for( int i = 0; i < data.p2CardCount; i++ ) {
                    data.p2Cards[ i ] = guestHand.getCard( i ).getIndex();
                }
            } else {
                data.p2CardCount = 0;
            }
            CardHand guestBoard = this.localState.player2.board;
            if( guestBoard != null && guestBoard.cardCount > 0 ) {
                data.p2PeggingCount = guestBoard.cardCount;
                data.p2PeggingCards = new int[ data.p2PeggingCount ];
                for( int i = 0; i < data.p2PeggingCount; i++ ) {
                    data.p2PeggingCards[ i ] = guestBoard.getCard( i ).getIndex();
                }
            } else {
                data.p2PeggingCount = 0;
            }
            // The play pile goes as parallel arrays of card ids and owners; an owner missing from
            // rows is sent as -1.
            PegTrack pile = this.localState.settings;
            if( pile != null ) {
                int pileCount = pile.count;
                data.currentPlayCount = pileCount;
                data.currentPlayCards = new int[ pileCount ];
                data.currentPlayOwners = new int[ pileCount ];
                for( int i = 0; i < data.currentPlayCount; i++ ) {
                    data.currentPlayCards[ i ] = this.localState.settings.pegs[ i ].getIndex();
                }
                for( int i = 0; i < data.currentPlayCount; i++ ) {
                    int owner;
                    try {
                        int[] owners = this.localState.settings.rows;
                        if( i < owners.length ) {
                            owner = owners[ i ];
                        } else {
                            owner = -1;
                        }
                    } catch( Exception ex ) {
                        ex.printStackTrace();
                        owner = -1;
                    }
                    data.currentPlayOwners[ i ] = owner;
                }
            } else {
                data.currentPlayCount = 0;
            }
            if( this.localState.history != null ) {
                // The history of finished play piles goes as a new Vector holding the same pile
                // objects.
                data.pastCurrentPlays = new Vector<>( this.localState.history );
            } else {
                data.pastCurrentPlays = null;
            }
            for( int i = 0; i < data.peggingPointsLastTurn.length; i++ ) {
                data.peggingPointsLastTurn[ i ] = this.localState.pegScores[ i ];
            }
            // Cards queued in sentCards by recordDiscard go out as cardsJustPlayed; the receiver
            // reads them into receivedCards.
            data.cardsJustPlayed = new ArrayList<>();
            if( sentCards != null ) {
                for( int i = 0; i < sentCards.size(); i++ ) {
                    Integer cardId = (Integer) sentCards.get( i );
                    data.cardsJustPlayed.add( new Integer( cardId.intValue() ) );
                }
            }
            // Statistics are copied using the TurnData array lengths, so those arrays may not be
            // longer than the session's two-slot arrays.
            for( int i = 0; i < data.statsGameHandTotal.length; i++ ) {
                data.statsGameHandTotal[ i ] = totalHandScores[ i ];
            }
            for( int i = 0; i < data.statsGameHandBest.length; i++ ) {
                data.statsGameHandBest[ i ] = bestHandScores[ i ];
            }
            for( int i = 0; i < data.statsGameCribTotal.length; i++ ) {
                data.statsGameCribTotal[ i ] = totalCribScores[ i ];
            }
            for( int i = 0; i < data.statsGameCribBest.length; i++ ) {
                data.statsGameCribBest[ i ] = bestCribScores[ i ];
            }
            for( int i = 0; i < data.statsGamePegSoFarThisHand.length; i++ ) {
                data.statsGamePegSoFarThisHand[ i ] = handPlayScores[ i ];
            }
            for( int i = 0; i < data.statsGamePegTotal.length; i++ ) {
                data.statsGamePegTotal[ i ] = totalPlayScores[ i ];
            }
            for( int i = 0; i < data.statsGamePegBest.length; i++ ) {
                data.statsGamePegBest[ i ] = bestPlayScores[ i ];
            }
            data.statsGameNumHandsPlayed = numHandsPlayed;
            for( int i = 0; i < data.statsGameNumCribHandsPlayed.length; i++ ) {
                data.statsGameNumCribHandsPlayed[ i ] = numCribsCounted[ i ];
            }
            for( int i = 0; i < data.statsRoundNumHandsScored.length; i++ ) {
                data.statsRoundNumHandsScored[ i ] = numHandsCounted[ i ];
            }
            for( int i = 0; i < data.statsRoundPegScores.length; i++ ) {
                data.statsRoundPegScores[ i ] = playScoreLog[ i ];
            }
            for( int i = 0; i < data.statsRoundHandScores.length; i++ ) {
                data.statsRoundHandScores[ i ] = handScoreLog[ i ];
            }
            for( int i = 0; i < data.statsRoundCribScores.length; i++ ) {
                data.statsRoundCribScores[ i ] = cribScoreLog[ i ];
            }
            String hostPlayLog = data.statsRoundPegScores[ 0 ];
            String guestPlayLog = data.statsRoundPegScores[ 1 ];
            String hostHandLog = data.statsRoundHandScores[ 0 ];
            String guestHandLog = data.statsRoundHandScores[ 1 ];
            String hostCribLog = data.statsRoundCribScores[ 0 ];
            String guestCribLog = data.statsRoundCribScores[ 1 ];
            return;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // moves the opponent's two discards from their hand to the crib
    public final void animateReceivedDiscards() {
        // A non-empty list has to hold at least two ids; both are taken and the list is emptied
        // before animating.
        if( receivedCards.size() > 0 ) {
            int firstId = (Integer) receivedCards.get( 0 );
            int secondId = (Integer) receivedCards.get( 1 );
            receivedCards.clear();
            MultiGameScreen screen = activity.gameView.playScreen;
            CardHand hand = opponentBoard().hand;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // Each id is looked up in the opponent's hand; a negative id or one not found is
                // skipped.
                if( firstId >= 0 ) {
                    int index = hand.indexOfCardId( firstId );
                    if( index >= 0 ) {
                        Card card = hand.getCard( index );
                        screen.flyCard1 = card;
                        card.faceUp = false;
                        // The card is turned face down and moved from where it is drawn to the
                        // crib position with a time 300 ms after now, the second card 700 ms after
                        // now, so they fly one after the other; each leaves the hand at once.
                        card.moveTo( (int) card.posX, (int) card.posY, screen.cribX, screen.cribY, 300L + currentTimeMillis, true );
                        hand.removeCardAt( index );
                    }
                }
                if( secondId >= 0 ) {
                    int index = hand.indexOfCardId( secondId );
                    if( index >= 0 ) {
                        Card card = hand.getCard( index );
                        screen.flyCard2 = card;
                        card.faceUp = false;
                        card.moveTo( (int) card.posX, (int) card.posY, screen.cribX, screen.cribY, 700L + currentTimeMillis, true );
                        hand.removeCardAt( index );
                    }
                }
                screen.cutAnimating = true;
                float startX = screen.flyCard1.posX;
            } catch( Exception ex ) {
                ex.printStackTrace();
            }
        }
        // The pending flag is cleared even when the list was empty or the animation failed.
        receivedCardsPending = false;
    }

    public final void createMatch( String invitationID ) {
        // The name is saved before the invite exists; the invite carries the pairing code and
        // protocol version 2, add generates its id, and MultiplayerTaskCallback receives code 10
        // on success and 9 on failure.
        saveUserName();
        this.isHost = true;
        HashMap<String, Object> inviteDetails = new HashMap<>();
        inviteDetails.put( "p1ID", GameUtils.getPlayerId() );
        inviteDetails.put( "pairingCode", invitationID );
        inviteDetails.put( "createdTS", FieldValue.serverTimestamp() );
        inviteDetails.put( "protocolVersion", 2 );
        this.firestore.collection( "invite" ).add( inviteDetails ).addOnSuccessListener( new MultiplayerTaskCallback( this, 10 ) ).addOnFailureListener( new MultiplayerTaskCallback( this, 9 ) );
    }

    public final void onStateApplied() {
        MainActivity activity = this.activity;
        try {
            if( this.turnData != null ) {
                activity.getString( 2131624622 );
                int counter = this.turnData.turnCounter;
            }
            // Setting the turn flag cancels any pending timeout before the screens are updated.
            setTurnPending( true );
            refreshScreen();
            int phase = localState.dealerIndex;
            // States 0 and 2 go to the table screen, which starts its round; any other state
            // switches the play screen to localState.phase.
            if( phase != 0 && phase != 2 ) {
                activity.gameView.playScreen.setTurnMode( localState.phase );
                return;
            }
            activity.gameView.tableScreen.startRound();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the user document through activity.gameState. ActionDispatcher receives both
     * callbacks, which are built identically except for their last argument.
     */
    public final void checkRematchStats( String text, boolean z, boolean z1, boolean z2, boolean z3 ) {
        UserCreateTask onExists = new UserCreateTask( this, text, z, z1, z2, z3, 0 );
        UserCreateTask onMissing = new UserCreateTask( this, text, z, z1, z2, z3, 1 );
        GameSession session = activity.gameState;
        try {
            // Nothing is requested when no user is signed in; currentUserId then shows a toast.
            String uid = session.currentUserId();
            if( uid != null ) {
                session.firestore.collection( "users" ).document( uid ).get().addOnCompleteListener( (OnCompleteListener) new ActionDispatcher( 15, onExists, onMissing ) );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void setTurnPending( boolean pending ) {
        try {
            this.isWaitingTurn = pending;
            // Only setting the flag cancels the timeout; clearing it leaves a posted timeout in
            // place, and handleTurnUpdate clears it and then posts the 60-second timeout.
            if( pending ) {
                cancelTimeout();
                System.currentTimeMillis();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void createMatch() {
        MainActivity activity = this.activity;
        // This side creates the match document as p2 and waits: isOpponentLeft stays true and the
        // turn flag is cleared until the host's data arrives.
        isHost = false;
        isOpponentLeft = true;
        setTurnPending( false );
        saveUserName();
        GameSession session = activity.gameState;
        String oldMatchId = GameUtils.prefs.getString( "MATCH_DOC_ID", null );
        // A match left from an earlier session is deleted along with its chat, which shares the
        // id.
        if( oldMatchId != null ) {
            session.deleteDoc( "chat", oldMatchId );
            GameUtils.setMatchDocId( null );
            session.deleteDoc( "match", oldMatchId );
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put( "p2ID", GameUtils.getPlayerId() );
        // p1ID starts blank, which applyOpponentData reads as not yet joined; playerTurn 0 names
        // the host as first to move, the same index scheme uploadTurn writes.
        map.put( "p1ID", "" );
        map.put( "p1Present", Boolean.FALSE );
        map.put( "p2Present", Boolean.TRUE );
        if( GameUtils.shouldUseGuestName() ) {
            map.put( "p2Name", "player*" );
        } else {
            map.put( "p2Name", GameUtils.getMultiDisplayName() );
        }
        map.put( "p2IconID", AppGlobals.getPlayerIconId() );
        map.put( "p2PublicWinLoss", winLossRecord() );
        map.put( "playerTurn", 0 );
        map.put( "createdTS", FieldValue.serverTimestamp() );
        map.put( "p1Rematch", "unknown" );
        map.put( "p2Rematch", "unknown" );
        // The local profile is loaded right after add is called, without waiting for the write;
        // MultiplayerTaskCallback code 6 continues on success and CallbackHub 12 receives a
        // failure.
        firestore.collection( "match" ).add( map ).addOnSuccessListener( new MultiplayerTaskCallback( this, 6 ) ).addOnFailureListener( new CallbackHub( 12 ) );
        loadLocalProfile();
    }

    public final void loadLocalProfile() {
        localName = GameUtils.getMultiDisplayName();
        localIconId = AppGlobals.getPlayerIconId();
        // Same avatar call as in startMatch, so the local picture is the same in the lobby and in
        // the match.
        p2Avatar = GameUtils.loadAvatar( activity.getResources(), localIconId, GameUtils.avatarWidth, GameUtils.avatarHeight, true, false );
    }

    public final void setStatusText( String localRematch ) {
        try {
            // The parameter is the local rematch answer; statsListener, when set, runs so the
            // change can be shown.
            this.localRematch = localRematch;
            GameUtils dialog = this.statsListener;
            if( dialog != null ) {
                dialog.execute();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void dealNewHand( boolean rotateDealer, boolean keepHandCount ) {
        MainActivity activity = this.activity;
        try {
            // The finished hand is copied into previousState before anything changes, so its crib
            // and counter can still be placed and drawn.
            this.previousState = new GameState( this.localState, activity );
            if( rotateDealer ) {
                GameState current = this.localState;
                try {
                    // Rotation toggles the dealer between 0 and 1.
                    if( 1 == current.dealer ) {
                        current.dealer = 0;
                    } else {
                        current.dealer = 1;
                    }
                } catch( Exception ex ) {
                    ex.printStackTrace();
                }
            }
            activity.gameView.playScreen.placeCounter( this.previousState );
            MultiGameScreen screen = activity.gameView.playScreen;
            GameState saved = this.previousState;
            // The old crib is laid out at the play screen's crib position.
            saved.hand.layoutCards( screen.cribX, screen.cribY, false );
            GameState current = this.localState;
            // The two crib-pick flags and the two go flags are cleared for the new hand.
            current.isDealt = false;
            current.isCounting = false;
            current.isAutoPlay = false;
            current.isOver = false;
            Deck deck = new Deck( activity );
            deck.shuffle();
            this.localState.player1.createHands();
            this.localState.player2.createHands();
            this.localState.hand = new CardHand( 2, 2, false, 0, activity );
            GameState fresh = this.localState;
            fresh.settings = null;
            fresh.history = null;
            // Twelve cards are dealt, six to each, alternating; when the host deals (dealer 0)
            // player1 gets the first card of each pair, otherwise player2 does.
            if( fresh.dealer == 0 ) {
                for( int i = 0; i < 6; i++ ) {
                    Card card = deck.draw();
                    card.setHighlighted( false );
                    this.localState.player1.receiveCard( card );
                    Card card2 = deck.draw();
                    card2.setHighlighted( false );
                    this.localState.player2.receiveCard( card2 );
                }
            } else {
                for( int i = 0; i < 6; i++ ) {
                    Card card = deck.draw();
                    card.setHighlighted( false );
                    this.localState.player2.receiveCard( card );
                    Card card2 = deck.draw();
                    card2.setHighlighted( false );
                    this.localState.player1.receiveCard( card2 );
                }
            }
            // The play pile was just cleared, so this only sets up an empty compact pile owned by
            // the local row and clears the go flags again.
            prepareOpponentView( this.localState );
            // The starter is the next card after the twelve dealt, taken off the top of the deck
            // by decrementing dealIndex.
            this.localState.deck = ( (Card[]) deck.cards )[ deck.dealIndex-- ];
            // With keepHandCount the number of hands played stays the same.
            if( !keepHandCount ) {
                numHandsPlayed++;
            }
            // prepareGameOver has to run before handPlayScores is zeroed so the finished hand's
            // pegging points are logged.
            prepareGameOver();
            int[] scores = handPlayScores;
            scores[ 0 ] = 0;
            scores[ 1 ] = 0;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // parses "wins_losses"; -1 when missing
    public final void parseOpponentRecord( String record ) {
        try {
            // Both counts are reset first, so a parse error keeps -1 for whatever was not read:
            // "6_4" gives 6 and 4, "abc_4" leaves both at -1, and "5_" gives 5 and -1 because
            // split drops the empty tail.
            opponentWins = -1;
            opponentLosses = -1;
            if( record != null && record.length() != 0 && record.contains( "_" ) ) {
                String[] parts = record.trim().split( "_" );
                opponentWins = Integer.parseInt( parts[ 0 ] );
                opponentLosses = Integer.parseInt( parts[ 1 ] );
            } else {
                opponentWins = -1;
                opponentLosses = -1;
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // removes documents left over from an earlier session
    public final void cleanupStaleDocs() {
        try {
            // Each stored id is cleared from the preferences before its document is deleted, so a
            // delete that fails is not tried again on the next run; invites go through
            // deleteInvite and its callbacks, the others through deleteDoc.
            String inviteId = GameUtils.prefs.getString( "INVITE_DOC_ID", null );
            if( inviteId != null ) {
                GameUtils.prefsEditor.putString( "INVITE_DOC_ID", null );
                GameUtils.prefsEditor.commit();
                deleteInvite( inviteId );
            }
            String matchId = GameUtils.prefs.getString( "MATCH_DOC_ID", null );
            if( matchId != null ) {
                GameUtils.setMatchDocId( null );
                deleteDoc( "match", matchId );
            }
            String chatId = GameUtils.prefs.getString( "CHAT_DOC_ID", null );
            if( chatId != null ) {
                GameUtils.prefsEditor.putString( "CHAT_DOC_ID", null );
                GameUtils.prefsEditor.commit();
                deleteDoc( "chat", chatId );
            }
            String waitingId = GameUtils.prefs.getString( "PUBLIC_WAITING_DOC_ID", null );
            if( waitingId != null ) {
                GameUtils.prefsEditor.putString( "PUBLIC_WAITING_DOC_ID", null );
                GameUtils.prefsEditor.commit();
                deleteDoc( "wait_public", waitingId );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void setRematchStatus( String p2RematchState ) {
        try {
            // Stores the opponent's rematch answer and runs statsListener just as setStatusText
            // does for the local one.
            this.p2RematchState = p2RematchState;
            GameUtils dialog = this.statsListener;
            if( dialog != null ) {
                dialog.execute();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void clearChallenge() {
        try {
            // The stored challenge is removed with commit, a synchronous write, and ResultTracker
            // is reset.
            GameUtils.prefsEditor.remove( "CURRENT_CHALLENGE_STR7" );
            GameUtils.prefsEditor.commit();
            ResultTracker.reset();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void refreshScreen() {
        try {
            activity.gameView.playScreen.updateStatusText();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void deleteDoc( String collection, String docId ) {
        // A null id is ignored; CallbackHub 11 receives both success and failure.
        if( docId == null ) {
            return;
        }
        try {
            firestore.collection( collection ).document( docId ).delete().addOnSuccessListener( new CallbackHub( 11 ) ).addOnFailureListener( new CallbackHub( 11 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void showMatchEnd( boolean opponentLeft ) {
        MainActivity activity = this.activity;
        try {
            int stage = localState.phase;
            boolean abandoned = false;
            // Outside game mode 3, a score lets the match end through reportRoundEnd instead of a
            // dialog, and each such branch returns at once.
            if( 3 != stage ) {
                System.currentTimeMillis();
                long sentTime = this.turnSentTime;
                // If the opponent left and has scored, the local index is reported with code 3.
                // Otherwise, more than 60 seconds since turnSentTime with a local score reports
                // the opponent's index with code 2; while turnSentTime is still 0 that time test
                // always passes, so the last branch is not reached. Failing both, an opponent
                // score reports the local index with code 3.
                if( opponentLeft ) {
                    if( getOpponentPegScore( false ) > 0 ) {
                        activity.gameView.playScreen.reportRoundEnd( localPlayerIndex(), 3 );
                        return;
                    }
                } else if( sentTime + 60000L < System.currentTimeMillis() ) {
                    if( getPegScore( false ) > 0 ) {
                        activity.gameView.playScreen.reportRoundEnd( opponentPlayerIndex(), 2 );
                        return;
                    }
                } else if( getOpponentPegScore( false ) > 0 ) {
                    activity.gameView.playScreen.reportRoundEnd( localPlayerIndex(), 3 );
                    return;
                }
            }
            // Without such a result a dialog is shown: a "yes" rematch answer, the opponent
            // leaving, game mode 3 and anything else each select their own message, and the
            // leaving case and the last one mark the match as abandoned for MatchEndNotice.
            String title = GameUtils.mainActivity.getString( 2131624104 );
            String message;
            if( localRematch.equalsIgnoreCase( "yes" ) ) {
                message = GameUtils.mainActivity.getString( 2131624251 );
            } else if( opponentLeft ) {
                message = GameUtils.mainActivity.getString( 2131624254 );
                abandoned = true;
            } else if( 3 == localState.phase ) {
                message = GameUtils.mainActivity.getString( 2131624253 );
            } else {
                message = GameUtils.mainActivity.getString( 2131624103 );
                abandoned = true;
            }
            try {
                activity.runOnUiThread( new MatchEndNotice( this, title, message, abandoned ) );
                return;
            } catch( Exception ex ) {
                ex.printStackTrace();
                return;
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void handleInviteSnapshot( DocumentReference inviteDoc ) {
        try {
            // The invite listener is removed before the invite is deleted, so the deletion raises
            // no callback on it; a null document only removes the listener.
            ListenerRegistration listener = this.inviteListener;
            if( listener != null ) {
                listener.remove();
            }
            if( inviteDoc == null ) {
                return;
            }
            deleteInvite( inviteDoc.getId() );
            this.matchState = 1;
        } catch( Exception exp ) {
            exp.printStackTrace();
        }
    }

    public final void prepareOpponentView( GameState gameState ) {
        MainActivity activity = this.activity;
        try {
            GameState current = this.localState;
            // The go flags are cleared on localState whatever state is passed in.
            current.isAutoPlay = false;
            current.isOver = false;
            PegTrack pile = gameState.settings;
            // A non-empty pile is archived into history as a copy before a fresh compact pile,
            // owned by the local row, replaces it; an empty or missing pile is simply replaced.
            if( pile != null && pile.count > 0 ) {
                if( gameState.history == null ) {
                    gameState.history = new Vector<>();
                }
                gameState.history.addElement( new PegTrack( gameState.settings, activity ) );
            }
            ( gameState.settings = new PegTrack( activity, true ) ).activeRow = localPlayerIndex();
            gameState.settings.setCompact( true );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void deleteInvite( String inviteId ) {
        try {
            // MultiplayerTaskCallback receives code 2 on success and 1 on failure.
            firestore.collection( "invite" ).document( inviteId ).delete().addOnSuccessListener( new MultiplayerTaskCallback( this, 2 ) ).addOnFailureListener( new MultiplayerTaskCallback( this, 1 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void checkAccountAndJoin( boolean forPublicQuick, boolean forNormalFriend, boolean bMovedFromOtherCheck ) {
        try {
            String uid = currentUserId();
            if( uid == null ) {
                return;
            }
            // Quick public games skip the account check; other joins need MULTI_ACCOUNT_CREATED in
            // the preferences. The user document then goes to SyncCompleteListener with both
            // flags, and a failure also reaches CallbackHub 10.
            if( !forPublicQuick && !GameUtils.prefs.getBoolean( "MULTI_ACCOUNT_CREATED", false ) ) {
                AppGlobals.showToast( "Account not verified!" );
                return;
            }
            this.firestore.collection( "users" ).document( uid ).get().addOnFailureListener( new CallbackHub( 10 ) ).addOnCompleteListener( new SyncCompleteListener( this, forNormalFriend, bMovedFromOtherCheck ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void closeMatch() {
        try {
            // Both listeners go first, so the deletions below raise no callbacks on them.
            ListenerRegistration match = this.matchListener;
            if( match != null ) {
                match.remove();
            }
            ListenerRegistration chat = chatListener;
            if( chat != null ) {
                chat.remove();
            }
            // Only the non-host side clears the stored match id here.
            if( !isHost ) {
                GameUtils.setMatchDocId( null );
            }
            DocumentReference matchRef = this.matchDoc;
            // Match and chat share one id, so both are deleted by it; matchState then drops to 1,
            // as in leaveMatch.
            if( matchRef != null ) {
                deleteDoc( "match", matchRef.getId() );
                deleteDoc( "chat", this.matchDoc.getId() );
            }
            matchState = 1;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void applyTurnData( byte[] bytes ) {
        MainActivity activity = this.activity;
        try {
            // A null result leaves remoteState and the statistics unchanged, but the state
            // handling below still runs on whatever remoteState holds.
            TurnData data = TurnData.fromBytes( bytes, activity.gameView );
            this.turnData = data;
            if( data != null ) {
                hostVersion = data.versionP1;
                this.guestVersion = data.versionP2;
                // Both states start empty; remoteState is filled from the turn, while
                // previousState is refilled only when game mode 4 arrives.
                this.remoteState = new GameState( activity );
                this.previousState = new GameState( activity );
                TurnData received = this.turnData;
                this.turnCounter = received.turnCounter;
                GameState remote = this.remoteState;
                remote.dealerIndex = received.state;
                remote.maxPlayers = received.pickCardWinner;
                remote.starterIndex = received.cutCardP1Value;
                remote.currentPlayer = received.cutCardP2Value;
                // The status text is copied into localState as well as remoteState.
                String message = remote.statusText = received.matchStarterId;
                this.localState.statusText = message;
                remote.dealer = received.dealer;
                remote.phase = received.gameMode;
                remote.pegCount = received.p1PegScore;
                remote.cribScore = received.p2PegScore;
                remote.pegCountPrev = received.p1PegScoreLast;
                remote.cribScorePrev = received.p2PegScoreLast;
                remote.skunkLine = received.tmpP1PegScore;
                remote.lastPlayed = received.tmpP2PegScore;
                remote.pegCountPrevSaved = received.tmpP1PegScoreLast;
                remote.cribScorePrevSaved = received.tmpP2PegScoreLast;
                // sentCards is emptied on receipt, so ids queued for the last turn are not sent
                // again; the opponent's cards become receivedCards and set the pending flag.
                receivedCards = new ArrayList<>();
                sentCards = new ArrayList<>();
                for( int i = 0; i < this.turnData.cardsJustPlayed.size(); i++ ) {
                    Integer cardId = new Integer( ( (Integer) this.turnData.cardsJustPlayed.get( i ) ).intValue() );
                    receivedCards.add( cardId );
                }
                if( receivedCards.size() > 0 ) {
                    receivedCardsPending = true;
                } else {
                    receivedCardsPending = false;
                }
                loadCrib( this.remoteState );
                loadHostPlayer( this.remoteState );
                loadGuestPlayer( this.remoteState );
                GameState loaded = this.remoteState;
                TurnData flags = this.turnData;
                loaded.isDealt = flags.p1SentCribPicks;
                loaded.isCounting = flags.p2SentCribPicks;
                loaded.isAutoPlay = flags.p1DidGoThisTurn;
                loaded.isOver = flags.p2DidGoThisTurn;
                int[] order = loaded.handCounts;
                int[] receivedOrder = flags.scoreSequence;
                order[ 0 ] = receivedOrder[ 0 ];
                order[ 1 ] = receivedOrder[ 1 ];
                order[ 2 ] = receivedOrder[ 2 ];
                int[] displayFlags = loaded.scores;
                int[] receivedFlags = flags.scores;
                displayFlags[ 0 ] = receivedFlags[ 0 ];
                displayFlags[ 1 ] = receivedFlags[ 1 ];
                displayFlags[ 2 ] = receivedFlags[ 2 ];
                ( loaded.deck = new Card( flags.cutCardValue, activity ) ).setHighlighted( false );
                // The starter card is rebuilt from its index, face down in game mode 0 and face up
                // otherwise.
                GameState withStarter = this.remoteState;
                if( withStarter.phase == 0 ) {
                    withStarter.deck.faceUp = false;
                } else {
                    withStarter.deck.faceUp = true;
                }
                // The play pile is rebuilt with each card's owner, and it and every archived pile
                // are switched to the local row.
                withStarter.settings = new PegTrack( activity, true );
                this.remoteState.settings.activeRow = localPlayerIndex();
                TurnData pileData = this.turnData;
                for( int i = 0; i < pileData.currentPlayCount; i++ ) {
                    Card card = new Card( pileData.currentPlayCards[ i ], activity );
                    this.remoteState.settings.addPeg( card, pileData.currentPlayOwners[ i ], activity.gameView, false );
                }
                if( pileData.pastCurrentPlays != null ) {
                    this.remoteState.history = new Vector<>( this.turnData.pastCurrentPlays );
                    int size = this.remoteState.history.size();
                    for( int i = 0; i < size; i++ ) {
                        ( (PegTrack) this.remoteState.history.get( i ) ).activeRow = localPlayerIndex();
                    }
                } else {
                    this.remoteState.history = null;
                }
                int[] counters = this.turnData.peggingPointsLastTurn;
                // Points and statistics are copied using the incoming array lengths; an incoming
                // array longer than the session's array throws and stops the copy, and the error
                // is printed.
                System.arraycopy( counters, 0, this.remoteState.pegScores, 0, counters.length );
                int[] handTotals = this.turnData.statsGameHandTotal;
                System.arraycopy( handTotals, 0, totalHandScores, 0, handTotals.length );
                int[] handBests = this.turnData.statsGameHandBest;
                System.arraycopy( handBests, 0, bestHandScores, 0, handBests.length );
                int[] cribTotals = this.turnData.statsGameCribTotal;
                System.arraycopy( cribTotals, 0, totalCribScores, 0, cribTotals.length );
                int[] cribBests = this.turnData.statsGameCribBest;
                System.arraycopy( cribBests, 0, bestCribScores, 0, cribBests.length );
                int[] handPlays = this.turnData.statsGamePegSoFarThisHand;
                System.arraycopy( handPlays, 0, handPlayScores, 0, handPlays.length );
                int[] playTotals = this.turnData.statsGamePegTotal;
                System.arraycopy( playTotals, 0, totalPlayScores, 0, playTotals.length );
                int[] playBests = this.turnData.statsGamePegBest;
                System.arraycopy( playBests, 0, bestPlayScores, 0, playBests.length );
                TurnData stats = this.turnData;
                numHandsPlayed = stats.statsGameNumHandsPlayed;
                int[] cribsCounted = stats.statsGameNumCribHandsPlayed;
                System.arraycopy( cribsCounted, 0, numCribsCounted, 0, cribsCounted.length );
                int[] handsCounted = this.turnData.statsRoundNumHandsScored;
                System.arraycopy( handsCounted, 0, numHandsCounted, 0, handsCounted.length );
                String[] playLogs = this.turnData.statsRoundPegScores;
                System.arraycopy( playLogs, 0, playScoreLog, 0, playLogs.length );
                String[] handLogs = this.turnData.statsRoundHandScores;
                System.arraycopy( handLogs, 0, handScoreLog, 0, handLogs.length );
                String[] cribLogs = this.turnData.statsRoundCribScores;
                System.arraycopy( cribLogs, 0, cribScoreLog, 0, cribLogs.length );
                String hostPlayLog = playScoreLog[ 0 ];
                String guestPlayLog = playScoreLog[ 1 ];
                String hostHandLog = handScoreLog[ 0 ];
                String guestHandLog = handScoreLog[ 1 ];
                String hostCribLog = cribScoreLog[ 0 ];
                String guestCribLog = cribScoreLog[ 1 ];
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        stateUpdate: {
            try {
                GameState remote = this.remoteState;
                if( remote != null ) {
                    // -1 in the received state skips all the handling below and goes straight to
                    // applyRemoteState.
                    int remotePhase = remote.dealerIndex;
                    if( -1 != remotePhase ) {
                        GameState current = this.localState;
                        // When localState.maxPlayers is already 2, the received state and both cut
                        // cards are copied and the table screen starts a new game; when only the
                        // received value is 2, the same fields are copied without that.
                        if( current.maxPlayers == 2 ) {
                            current.dealerIndex = remotePhase;
                            activity.gameView.tableScreen.newGame();
                            GameState local = this.localState;
                            GameState incoming = this.remoteState;
                            local.maxPlayers = incoming.maxPlayers;
                            local.starterIndex = incoming.starterIndex;
                            local.currentPlayer = incoming.currentPlayer;
                        } else {
                            int pickState = remote.maxPlayers;
                            if( pickState == 2 ) {
                                current.dealerIndex = remotePhase;
                                current.maxPlayers = pickState;
                                current.starterIndex = remote.starterIndex;
                                current.currentPlayer = remote.currentPlayer;
                            } else {
                                current.maxPlayers = pickState;
                                if( remotePhase == 0 ) {
                                    // picking for first deal: deal once both picks are known
                                    current.maxPlayers = remote.maxPlayers;
                                    current.dealerIndex = remotePhase;
                                    // The host, holding its own cut card, adopts the guest's; the
                                    // guest mirrors this. On both sides playerCard shows the
                                    // guest's cut and opponentCard the host's, and a card is
                                    // placed only into an empty slot, so one already on the table
                                    // stays.
                                    if( isHost && hasLocalPick( true ) ) {
                                        this.localState.currentPlayer = this.remoteState.currentPlayer;
                                        if( hasRemotePick( false ) ) {
                                            GameController pickScreen = activity.gameView.tableScreen;
                                            int guestPick = this.remoteState.currentPlayer;
                                            if( pickScreen.playerCard == null ) {
                                                pickScreen.playerCard = pickScreen.placeCard( guestPick );
                                            }
                                            GameController pickScreen2 = activity.gameView.tableScreen;
                                            int hostPick = this.localState.starterIndex;
                                            if( pickScreen2.opponentCard == null ) {
                                                pickScreen2.opponentCard = pickScreen2.placeCard( hostPick );
                                            }
                                            activity.gameView.tableScreen.compareScores();
                                            dealNewHand( false, false );
                                            sendTurn();
                                        }
                                    } else if( !isHost && hasRemotePick( true ) ) {
                                        this.localState.starterIndex = this.remoteState.starterIndex;
                                        if( hasLocalPick( false ) ) {
                                            GameController pickScreen = activity.gameView.tableScreen;
                                            int hostPick = this.remoteState.starterIndex;
                                            if( pickScreen.opponentCard == null ) {
                                                pickScreen.opponentCard = pickScreen.placeCard( hostPick );
                                            }
                                            GameController pickScreen2 = activity.gameView.tableScreen;
                                            int guestPick = this.localState.currentPlayer;
                                            if( pickScreen2.playerCard == null ) {
                                                pickScreen2.playerCard = pickScreen2.placeCard( guestPick );
                                            }
                                            activity.gameView.tableScreen.compareScores();
                                            dealNewHand( false, false );
                                            sendTurn();
                                        }
                                    } else {
                                        GameState local = this.localState;
                                        GameState incoming = this.remoteState;
                                        local.starterIndex = incoming.starterIndex;
                                        local.currentPlayer = incoming.currentPlayer;
                                    }
                                } else if( 2 != remotePhase ) {
                                    // In game mode 4, previousState becomes a copy of the received
                                    // state with the dealer toggled, and the local starter, crib,
                                    // history and play pile are copied into it; adoptRemoteState
                                    // later restores it.
                                    if( 4 == remote.phase ) {
                                        GameState copy = new GameState( remote, activity );
                                        this.previousState = copy;
                                        try {
                                            if( 1 == copy.dealer ) {
                                                copy.dealer = 0;
                                            } else {
                                                copy.dealer = 1;
                                            }
                                        } catch( Exception ex ) {
                                            ex.printStackTrace();
                                        }
                                        this.previousState.deck = new Card( this.localState.deck, activity );
                                        this.previousState.hand = new CardHand( this.localState.hand, activity );
                                        if( this.localState.history != null ) {
                                            this.previousState.history = new Vector<>( this.localState.history );
                                        }
                                        PegTrack pile = this.localState.settings;
                                        if( pile != null ) {
                                            this.previousState.settings = new PegTrack( pile, activity );
                                        }
                                        refreshPileViews();
                                        activity.gameView.playScreen.resetFlags();
                                        MultiGameScreen screen = activity.gameView.playScreen;
                                        GameState saved = this.previousState;
                                        saved.hand.layoutCards( screen.cribX, screen.cribY, false );
                                        // Received cards are replayed onto that pile as the
                                        // opponent's; a new pile starts when there is none or the
                                        // card would push the count past 31, with ranks above 10
                                        // counting 10. A count of 25 and a rank-13 card (worth 10)
                                        // give 35, so that card opens a new pile. This path then
                                        // skips applyRemoteState.
                                        if( receivedCardsPending ) {
                                            for( int i = 0; i < receivedCards.size(); i++ ) {
                                                Card card = new Card( ( (Integer) receivedCards.get( i ) ).intValue(), activity );
                                                GameState target = this.previousState;
                                                PegTrack targetPile = target.settings;
                                                if( targetPile != null ) {
                                                    int total = targetPile.score;
                                                    int value = card.rank;
                                                    if( value > 10 ) {
                                                        value = 10;
                                                    }
                                                    if( total + value > 31 ) {
                                                        prepareOpponentView( target );
                                                    }
                                                } else {
                                                    prepareOpponentView( target );
                                                }
                                                this.previousState.settings.addPeg( card, opponentPlayerIndex(), activity.gameView, false );
                                            }
                                            activity.gameView.playScreen.processQueuedPlay();
                                            break stateUpdate;
                                        }
                                    } else {
                                        // A pending local discard is applied to remoteState: the
                                        // screen's two cut cards join the crib, leave the local
                                        // hand and are queued in sentCards, so adopting the remote
                                        // state keeps them. With no received cards the opponent's
                                        // side is restored first.
                                        if( localDiscardPending ) {
                                            localDiscardPending = false;
                                            if( !receivedCardsPending ) {
                                                restoreOpponentHand();
                                            }
                                            this.remoteState.hand.addCard( activity.gameView.playScreen.cutCard1 );
                                            this.remoteState.hand.addCard( activity.gameView.playScreen.cutCard2 );
                                            ComputerPlayer player;
                                            if( isHost ) {
                                                player = this.remoteState.player1;
                                            } else {
                                                player = this.remoteState.player2;
                                            }
                                            CardHand hand = player.hand;
                                            hand.discardAt( activity.gameView.playScreen.cutCard1.getIndex() );
                                            hand.discardAt( activity.gameView.playScreen.cutCard2.getIndex() );
                                            hand.animateCards();
                                            int index = localPlayerIndex();
                                            player.resetBoard( index == 0 ? "P1" : 1 == index ? "P2" : "??" );
                                            recordDiscard( this.remoteState, activity.gameView.playScreen.cutCard1.getIndex(), activity.gameView.playScreen.cutCard2.getIndex() );
                                        } else if( !receivedCardsPending ) {
                                            restoreOpponentHand();
                                        }
                                        // Moving from local state 2 to received state 3 sends the
                                        // table screen to its results.
                                        if( 3 == this.remoteState.dealerIndex && 2 == this.localState.dealerIndex ) {
                                            GameController pickScreen = activity.gameView.tableScreen;
                                            try {
                                                pickScreen.goToResults();
                                            } catch( Exception ex ) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        GameState local = this.localState;
                                        int localPhase = local.dealerIndex;
                                        // With received cards pending, local state 3 animates the
                                        // opponent's discards and game mode 2 defers them through
                                        // discardDeferred; both skip applyRemoteState.
                                        if( 3 == localPhase && receivedCardsPending ) {
                                            animateReceivedDiscards();
                                            break stateUpdate;
                                        }
                                        if( 2 == local.phase && receivedCardsPending ) {
                                            this.discardDeferred = true;
                                            break stateUpdate;
                                        }
                                        // Local state 3 meeting received state 4 is adopted here
                                        // and the dealer sends at once; applyRemoteState below
                                        // then sees local state 4 and takes its other branch.
                                        if( 3 == localPhase && 4 == this.remoteState.dealerIndex ) {
                                            adoptRemoteState();
                                            if( isRoundWon() ) {
                                                sendTurn();
                                            }
                                        } else if( 4 == this.remoteState.dealerIndex && receivedCardsPending ) {
                                            // Received state 4 with cards pending hands them to
                                            // the play screen's queue and skips applyRemoteState.
                                            activity.gameView.playScreen.processQueuedPlay();
                                            break stateUpdate;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch( Exception ex ) {
                ex.printStackTrace();
            }
            applyRemoteState();
        }
        // Every path ends by dropping the decoded turn and refreshing the status text, including
        // those that left the block early.
        this.turnData = null;
        refreshScreen();
    }

    public final void leavePublicWait() {
        try {
            // Without a stored waiting id nothing happens; otherwise the waiting document is
            // deleted, its id cleared, closeMatch removes the listeners and deletes any match and
            // chat, and the stored match id is cleared too.
            String waitingId = GameUtils.prefs.getString( "PUBLIC_WAITING_DOC_ID", null );
            if( waitingId == null ) {
                return;
            }
            deleteDoc( "wait_public", waitingId );
            GameUtils.prefsEditor.putString( "PUBLIC_WAITING_DOC_ID", null );
            GameUtils.prefsEditor.commit();
            closeMatch();
            GameUtils.setMatchDocId( null );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void setRematchChoice( String choice ) {
        // The local answer is stored even when there is no match document. Answering "no" also
        // marks this side absent; merge keeps the other player's fields, and CallbackHub 9
        // receives a failure.
        setStatusText( choice );
        if( matchDoc == null ) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        if( isHost ) {
            map.put( "p1Rematch", choice );
            if( choice.equalsIgnoreCase( "no" ) ) {
                map.put( "p1Present", Boolean.FALSE );
            }
        } else {
            map.put( "p2Rematch", choice );
            if( choice.equalsIgnoreCase( "no" ) ) {
                map.put( "p2Present", Boolean.FALSE );
            }
        }
        matchDoc.set( map, SetOptions.merge() ).addOnFailureListener( new CallbackHub( 9 ) );
    }

    public final boolean isOpponentPresent() {
        // Returns the opponent's go flag: the host reads isOver (p2DidGoThisTurn) and the guest
        // isAutoPlay (p1DidGoThisTurn).
        if( isHost ) {
            return localState.isOver;
        }
        return localState.isAutoPlay;
    }

    public final void uploadTurn( byte[] bytes ) {
        try {
            // playerTurn is set to the opponent's index, passing the move over; merge keeps the
            // presence, rematch and name fields. A null matchDoc throws and is printed.
            int nextPlayer = opponentPlayerIndex();
            HashMap<String, Object> map = new HashMap<>();
            map.put( "turnObject", Blob.fromBytes( bytes ) );
            map.put( "playerTurn", nextPlayer );
            matchDoc.set( map, SetOptions.merge() );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void leaveMatch() {
        // Unlike closeMatch this deletes nothing: it cancels the timeout, removes both listeners
        // and, only while in a match, marks this side absent in the match document.
        matchState = 1;
        cancelTimeout();
        ListenerRegistration match = this.matchListener;
        if( match != null ) {
            match.remove();
        }
        ListenerRegistration chat = chatListener;
        if( chat != null ) {
            chat.remove();
        }
        if( !inMatch ) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        if( isHost ) {
            map.put( "p1Present", Boolean.FALSE );
        } else {
            map.put( "p2Present", Boolean.FALSE );
        }
        matchDoc.set( map, SetOptions.merge() );
    }

    /**
     * Keeps the screen awake for the match just joined.
     */
    public final void lockScreenOn() {
        try {
            activity.runOnUiThread( new UiAction( 0 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // at most one emoji every three seconds
    public final void sendEmoji( int emojiId ) {
        if( chatDoc == null ) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // With the last emoji at 10,000 ms, a try at 12,500 is dropped because 13,000 is later,
        // while one at 13,000 goes through; dropped tries do not move the window. The random
        // string makes each write differ from the last even for the same emoji.
        if( lastEmojiTime + 3000L > currentTimeMillis ) {
            return;
        }
        lastEmojiTime = currentTimeMillis;
        HashMap<String, Object> map = new HashMap<>();
        map.put( "randomStr", randomCode() );
        if( isHost ) {
            map.put( "p1Emoji", emojiId );
        } else {
            map.put( "p2Emoji", emojiId );
        }
        chatDoc.set( map, SetOptions.merge() );
    }
}
