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
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import callbacks.FailureHandler;
import callbacks.MatchEndNotice;
import callbacks.StatsUpdater;
import cards.Deck;
import listeners.TaskHandler;
import listeners.TaskLogger;
import relay.TaskRelay;
import services.ServiceState;

/**
 * One online match between host (index 0) and guest (index 1). It holds the local and remote game
 * state, the Firestore documents and listeners, and the per-player statistics that travel with
 * each turn.
 */
public final class GameSession
{
    // Per-player statistics, indexed by player (0 host, 1 guest).
    public int[] bestHandScores;
    public int[] totalCribScores;
    public int[] bestCribScores;
    public int[] handPlayScores;
    public int[] totalPlayScores;
    public int[] bestPlayScores;
    /**
     * Starts at 1 after resetStats.
     */
    public int numHandsPlayed;
    public int[] numCribsCounted;
    public int[] numHandsCounted;
    public String[] handScoreLog;
    public String[] cribScoreLog;
    public String[] playScoreLog;
    // Card ids sent with the next turn / received with the last turn.
    public ArrayList sentCards;
    public ArrayList receivedCards;
    /**
     * True while receivedCards holds opponent ids not yet applied.
     */
    public boolean receivedCardsPending;
    public int stateValue;
    public boolean localDiscardPending;
    public CardHand[] pileViews;
    public String opponentName;
    public String localName;
    public Bitmap opponentAvatar;
    public Bitmap localAvatar;
    public int opponentIconId;
    public int localIconId;
    public int opponentWins;
    public int opponentLosses;
    public FirebaseFirestore db;
    public boolean discardDeferred;
    public DocumentReference matchDoc;
    /**
     * Time of the last accepted emoji in ms, used for the 3 s limit.
     */
    public long lastEmojiTime;
    public DocumentReference chatDoc;
    public ServiceState serviceState;
    public DocumentReference userDoc;
    public boolean dealerSentTurn;
    public ListenerRegistration inviteListener;
    /**
     * Time our last turn was confirmed sent, used for the 60 s timeout checks.
     */
    public long turnSentTime;
    public ListenerRegistration matchListener;
    public MatchStatusDialog statusDialog;
    public ListenerRegistration chatListener;
    public int matchState;
    public MainActivity mainActivity;
    public boolean waitingForHost;
    public String localRematch;
    public String opponentRematch;
    public boolean isHost;
    public int modeValue;
    public boolean inMatch;
    public String inviteDocId;
    public Handler timeoutHandler;
    public ListenerRegistration extraListener;
    /**
     * Protocol versions: each side writes 2 for itself and echoes the other's.
     */
    public int hostVersion;
    public int guestVersion;
    public boolean turnPending;
    /**
     * Built by buildTurnData for sending, or decoded by applyTurnData; null between turns.
     */
    public MatchData turnData;
    public GameState state;
    /**
     * Opponent's state as last decoded.
     */
    public GameState remoteState;
    /**
     * Snapshot of the finished hand, shown while the turn stage is 4.
     */
    public GameState previousState;
    /**
     * Incremented on every send and overwritten by each received turn.
     */
    public int turnCounter;
    public int[] totalHandScores;

    // six random upper-case letters
    public static String randomCode() {
        // 26 letters over 6 positions give 26^6 = 308915776 possible codes.
        String s = "";
        for( int i = 0; i < 6; i++ ) {
            s = s + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt( GameUtils.randomInt( 26 ) );
        }
        return s;
    }

    /**
     * A blank or missing p1ID means no host has joined yet, and nothing changes. A missing icon id
     * falls back to 0.
     */
    public static void applyHostInfo( GameSession session, DocumentSnapshot snapshot, boolean notify ) {
        MainActivity activity = session.mainActivity;
        try {
            String hostId = snapshot.getString( "p1ID" );
            if( hostId != null && hostId.trim().length() > 0 ) {
                session.opponentName = snapshot.getString( "p1Name" );
                Long iconId = snapshot.getLong( "p1IconID" );
                if( iconId == null ) {
                    session.opponentIconId = 0;
                } else {
                    session.opponentIconId = iconId.intValue();
                }
                session.opponentAvatar = GameUtils.loadAvatarBitmap( activity.getResources(), session.opponentIconId, GameUtils.avatarWidth, GameUtils.avatarHeight, false, false );
                session.parseOpponentRecord( snapshot.getString( "p1PublicWinLoss" ) );
                session.waitingForHost = false;
                session.matchState = 4;
                session.inMatch = true;
                activity.gameView.lobbyScreen.onOpponentJoined( notify );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Reacts to every match snapshot that carries a turnObject. A snapshot with pending writes is
     * our own upload seen before the server confirms it; any other is the opponent's turn.
     */
    public static void handleMatchSnapshot( GameSession session, DocumentSnapshot snapshot ) {
        try {
            if( snapshot.get( "turnObject" ) != null ) {
                byte[] bytes = ( (Blob) snapshot.get( "turnObject" ) ).toBytes();
                if( snapshot.getMetadata().hasPendingWrites() ) {
                    // our own turn echoed back: start waiting for the opponent
                    if( session.turnPending ) {
                        session.setTurnPending( false );
                        session.mainActivity.gameView.gameScreen.refresh();
                        // For match types other than 0, a 60000 ms timer is posted once our turn
                        // is out. setTurnPending(true) cancels it when the opponent's turn
                        // arrives, and showMatchEnd uses the same 60 s against turnSentTime.
                        if( GameUtils.getMatchType() != 0 ) {
                            session.turnSentTime = System.currentTimeMillis();
                            if( session.timeoutHandler == null ) {
                                session.timeoutHandler = new Handler();
                            }
                            session.timeoutHandler.postDelayed( new SessionRunnable( session, 8 ), 60000L );
                        }
                    }
                } else {
                    // Marking the turn pending first cancels the timeout before the incoming bytes
                    // are applied.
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
        Integer noEmoji = -1;
        map.put( "p1Emoji", noEmoji );
        map.put( "p2Emoji", noEmoji );
        if( GameUtils.isAnonymous() ) {
            map.put( "p2Name", "player*" );
        } else {
            map.put( "p2Name", name );
        }
        map.put( "p2IconID", iconId );
        map.put( "createdTS", FieldValue.serverTimestamp() );
        session.db.collection( "chat" ).document( docId ).set( map ).addOnSuccessListener( new ChatTaskListener( session, docId, 3 ) )
                .addOnFailureListener( new TaskLogger( 11 ) );
    }

    /**
     * Merges owned items from the user document into local preferences. Server lists only add
     * items, never remove them, and blank or missing lists are ignored.
     */
    public static void synchronizeOwnedItems( GameSession session, DocumentSnapshot userDoc ) {
        try {
            String ownedOptionsStr = (String) userDoc.get( "ownedAvatarStr" );
            int boardIndex = 0;
            if( ownedOptionsStr != null && ownedOptionsStr.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr );
                for( int l5 = 0; l5 < n2toA.length; l5++ ) {
                    int iconId = n2toA[ l5 ];
                    String ownedIcons = GameUtils.prefs.getString( "OWNED_ICON_IDS", "0" );
                    if( !GameUtils.containsInt( iconId, ownedIcons == null ? new int[0] : GameUtils.parseIntList( ownedIcons ) ) ) {
                        GameUtils.addOwnedIcon( n2toA[ l5 ] );
                    }
                }
            }

            String ownedOptionsStr2 = (String) userDoc.get( "ownedCardStr" );
            if( ownedOptionsStr2 != null && ownedOptionsStr2.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr2 );
                for( int l5 = 0; l5 < n2toA.length; l5++ ) {
                    if( !GameUtils.containsInt( n2toA[ l5 ], GameUtils.getOwnedCards() ) ) {
                        GameUtils.addOwnedCard( n2toA[ l5 ] );
                    }
                }
            }

            String ownedOptionsStr3 = (String) userDoc.get( "ownedWallpaperStr" );
            if( ownedOptionsStr3 != null && ownedOptionsStr3.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr3 );
                for( int l5 = 0; l5 < n2toA.length; l5++ ) {
                    if( !GameUtils.containsInt( n2toA[ l5 ], GameUtils.getOwnedWallpapers() ) ) {
                        GameUtils.addOwnedWallpaper( n2toA[ l5 ] );
                    }
                }
            }

            String ownedOptionsStr4 = (String) userDoc.get( "ownedBoardsStr" );
            if( ownedOptionsStr4 != null && ownedOptionsStr4.trim().length() > 0 ) {
                int[] n2toA = GameUtils.parseIntList( ownedOptionsStr4 );
                for( ; boardIndex < n2toA.length; boardIndex++ ) {
                    GameUtils.addOwnedBoard( n2toA[ boardIndex ] );
                }
            }

            // the server's vip expiry only ever extends the local one
            Long vipExpTimestampS = userDoc.getLong( "vipExpireUnixTsStr" );
            if( vipExpTimestampS != null ) {
                long vipExpTimestamp = vipExpTimestampS;
                if( vipExpTimestamp > GameUtils.getVipExpiresTs() ) {
                    GameUtils.prefsEditor.putLong( "VIP_EXPIRES_TS", vipExpTimestamp );
                    GameUtils.prefsEditor.commit();
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Missing flags are stored as false, so both flags are cleared when the fields are absent.
     * apply() writes asynchronously.
     */
    public static void applyShadowBanFlags( GameSession session, DocumentSnapshot document ) {
        try {
            Boolean shadow_banned = document.getBoolean( "sb" );
            boolean banned = shadow_banned != null ? shadow_banned.booleanValue() : false;
            GameUtils.prefsEditor.putBoolean( "SHADOWBAN", banned );
            GameUtils.prefsEditor.apply();

            Boolean wflg = document.getBoolean( "nameWarningFlag" );
            boolean warned = wflg != null ? wflg.booleanValue() : false;
            GameUtils.prefsEditor.putBoolean( "NAME_WARNING", warned );
            GameUtils.prefsEditor.apply();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * The merge write keeps fields this map does not name. Nothing is written without a signed-in
     * user.
     */
    public static void uploadUserProfile( GameSession session ) {
        try {
            String uid = session.currentUserId();
            if( uid != null ) {
                HashMap<String, Object> map = new HashMap<>();
                session.fillOwnedMap( map );
                session.db.collection( "users" ).document( uid ).set( map, SetOptions.merge() ).addOnCompleteListener( new TaskLogger( 10 ) );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds opponent details from a waiting match document and returns null if reading fails.
     * Missing icon, wins and losses stay 0.
     */
    public static OpponentInfo readOpponentInfo( GameSession session, QueryDocumentSnapshot document ) {
        OpponentInfo info;
        try {
            info = new OpponentInfo();
            info.name = "unknown";
            info.wins = 0;
            info.losses = 0;
            info.iconId = 0;
            info.playerId = (String) document.get( "p2ID" );
            // An anonymous player reading their own document sees the local display name instead
            // of the stored name.
            if( GameUtils.isAnonymous() && info.playerId != null && GameUtils.getUserId().equals( info.playerId.trim() ) ) {
                info.name = GameUtils.getDisplayName();
            } else {
                info.name = (String) document.get( "p2Name" );
            }
            Long iconId = document.getLong( "p2IconID" );
            if( iconId != null ) {
                info.iconId = iconId.intValue();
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
            info.docId = document.getId();
            String matchId = (String) document.get( "matchID" );
        } catch( Exception ex ) {
            ex.printStackTrace();
            info = null;
        }
        return info;
    }

    // own multiplayer record as "wins_losses"
    public static String winLossRecord() {
        // For example, 10 played and 7 won gives "7_3".
        int totalGames = GameUtils.getIntStat( "MULTISTAT_NUM_PLAYED" );
        int wins = GameUtils.getIntStat( "MULTISTAT_NUM_WON" );
        return wins + "_" + ( totalGames - wins );
    }

    /**
     * Sends the local state as the next turn. turnCounter is incremented before the turn is built,
     * so the uploaded counter is the new one. If serialization fails, nothing is uploaded and
     * turnData keeps the built object.
     */
    public final void sendTurn() {
        try {
            GameScreen screen = mainActivity.gameView.gameScreen;
            // Screen errors are caught separately so a UI failure does not stop the turn from
            // being sent.
            try {
                screen.waitingForTurn = false;
                TurnIndicator indicator = screen.turnIndicator;
                if( indicator != null ) {
                    indicator.setMode( 1 );
                }
                screen.refresh();
            } catch( Exception ex ) {
                ex.printStackTrace();
            }
            turnCounter++;
            buildTurnData();
            byte[] bytes;
            try {
                bytes = turnData.toBytes();
            } catch( Exception ex ) {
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
            if( chatDoc == null ) {
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put( "p1Name", name );
            map.put( "p1IconID", iconId );
            chatDoc.set( map, SetOptions.merge() );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null, after showing a toast, when no one is signed in or the uid is missing.
     */
    public final String currentUserId() {
        String uday = null;
        try {
            FirebaseUser day = mainActivity.firebaseAuth.getCurrentUser();
            FirebaseUser currentUser = day;
            if( day == null ) {
                GameUtils.showToast( "Please sign in first!" );
                return null;
            }
            String uid = currentUser.getUid();
            uday = uid;
            if( uid == null ) {
                GameUtils.showToast( "Unknown user! Please sign in." );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return uday;
    }

    /**
     * Returns whether the local side has discarded.
     */
    public final boolean isPlayer1Winner() {
        if( this.isHost ) {
            return this.state.hostDiscarded;
        } else {
            return this.state.guestDiscarded;
        }
    }

    /**
     * True when the local player is the dealer (dealer 0 is host, 1 is guest).
     */
    public final boolean isRoundWon() {
        if( this.isHost ) {
            return 0 == this.state.dealer;
        } else {
            return 1 == this.state.dealer;
        }
    }

    public final ComputerPlayer currentPlayerBoard() {
        if( this.isHost ) {
            return this.state.hostPlayer;
        } else {
            return this.state.guestPlayer;
        }
    }

    public final CardHand currentPlayerHand() {
        ComputerPlayer ck1 = currentPlayerBoard();
        if( ck1 != null ) {
            return ck1.hand;
        } else {
            return null;
        }
    }

    /**
     * Returns the local player's board.
     */
    public final CardHand currentPlayerCrib() {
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

    /**
     * forDisplay selects the display score instead of the pegged score.
     */
    public final int getPegScore( boolean forDisplay ) {
        if( this.isHost ) {
            if( forDisplay ) {
                return this.state.hostDisplayScore;
            } else {
                return this.state.hostScore;
            }
        } else {
            if( forDisplay ) {
                return this.state.guestDisplayScore;
            } else {
                return this.state.guestScore;
            }
        }
    }

    public final void loadUserRecord() {
        try {
            String uea = currentUserId();
            if( uea == null ) {
                return;
            }
            this.db.collection( "users" ).document( uea ).get().addOnCompleteListener( new SessionTaskListener( this, 8 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final ComputerPlayer opponentBoard() {
        if( this.isHost ) {
            return this.state.guestPlayer;
        } else {
            return this.state.hostPlayer;
        }
    }

    /**
     * Returns the opponent's board, not its hand.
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
        if( this.isHost ) {
            if( forDisplay ) {
                return this.state.guestDisplayScore;
            } else {
                return this.state.guestScore;
            }
        } else {
            if( forDisplay ) {
                return this.state.hostDisplayScore;
            } else {
                return this.state.hostScore;
            }
        }
    }

    public final int opponentPlayerIndex() {
        if( isHost ) {
            return 1;
        }
        return 0;
    }

    public final void loadLeaderboard() {
        try {
            int limit = GameUtils.prefs.getInt( "LEADERBOARD_RESULTS_LIMIT", 20 );
            this.db.collection( "challengeScores" ).c( limit ).d().b().addOnCompleteListener( new TaskHandler( 12 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Tests the host's pick, in state or in remoteState as chosen.
     */
    public final boolean hasLocalPick( boolean inLocalState ) {
        if( inLocalState ) {
            return this.state.hostPick != -1;
        } else {
            return this.remoteState.hostPick != -1;
        }
    }

    /**
     * Tests the guest's pick, in state or in remoteState as chosen.
     */
    public final boolean hasRemotePick( boolean inLocalState ) {
        if( inLocalState ) {
            return this.state.guestPick != -1;
        } else {
            return this.remoteState.guestPick != -1;
        }
    }

    /**
     * Private matches (type 0) increment counters directly. Other types read the user document
     * first, and StatsUpdater applies the result. Nothing is recorded without a user id.
     */
    public final void updateMatchStats( boolean won, boolean forfeited, boolean timedOut ) {
        try {
            String uid = GameUtils.getUserId();
            if( uid == null || uid.trim().length() == 0 ) {
                return;
            }
            DocumentReference userRef = db.collection( "users" ).document( GameUtils.getUserId() );
            if( GameUtils.getMatchType() == 0 ) {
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

    /**
     * The match and chat documents share docId. matchDoc is assigned before listenToMatch attaches
     * its listener. Anonymous players appear as "player*" in chat.
     */
    public final void joinMatch( String docId, boolean notify ) {
        inMatch = true;
        setTurnPending( true );
        FirebaseFirestore firestore = db;
        ( matchDoc = firestore.collection( "match" ).document( docId ) ).get().addOnCompleteListener( new SessionTaskListener( this, 11 ) );
        localName = GameUtils.getDisplayName();
        localIconId = GameUtils.getAvatarIconId();
        MainActivity activity = mainActivity;
        Bitmap bitmap = localAvatar = GameUtils.loadAvatarBitmap( activity.getResources(), localIconId, GameUtils.avatarWidth, GameUtils.avatarHeight, true, false );
        activity.gameView.pickScreen.localAvatarView.setBitmap( bitmap );
        listenToMatch( matchDoc, notify );
        this.chatDoc = firestore.collection( "chat" ).document( docId );
        if( GameUtils.isAnonymous() ) {
            updateChatProfile( localIconId, "player*" );
        } else {
            String name = localName;
            updateChatProfile( localIconId, name );
        }
        chatListener = this.chatDoc.addSnapshotListener( new ChatSnapshotListener( this, 1 ) );
        LobbyScreen lobby = activity.gameView.lobbyScreen;
        lobby.hideWaiting();
        MainActivity lobbyActivity = (MainActivity) lobby.context;
        lobbyActivity.gameSession.resetGame();
        lobbyActivity.gameView.setAppState( 16 );
        lobbyActivity.gameSession.onStateApplied();
        AnalyticsHelper analytics = lobbyActivity.analytics;
        try {
            Bundle bundle = new Bundle();
            bundle.putString( "item_name", "multi_game_start" );
            ( (FirebaseAnalytics) analytics.firebaseAnalytics ).logEvent( "view_item", bundle );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        lobby.close();
    }

    /**
     * Removes every queued callback on timeoutHandler, not only the timeout.
     */
    public final void cancelTimeout() {
        try {
            Handler handler = timeoutHandler;
            if( handler != null ) {
                handler.removeCallbacksAndMessages( null );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final CardHand buildHand( int[] cardIds ) {
        MainActivity activity;
        CardHand hand = new CardHand( activity = mainActivity );
        for( int i = 0; i < cardIds.length; i++ ) {
            hand.addCard( new Card( cardIds[ i ], activity ) );
        }
        return hand;
    }

    /**
     * displayOrder entries: 0 host hand, 1 guest hand, 2 or 3 crib. Type 4 keeps the existing
     * view.
     */
    public final void refreshPileViews() {
        try {
            int[] order = remoteState.displayOrder;
            int[] types = Arrays.copyOf( order, order.length );
            for( int i = 0; i < types.length; i++ ) {
                int type = types[ i ];
                CardHand[] views = pileViews;
                if( 4 != type ) {
                    MainActivity activity = mainActivity;
                    if( 1 == type ) {
                        views[ i ] = activity.gameView.gameScreen.copyForDisplay( state.guestPlayer.hand );
                    } else if( type == 0 ) {
                        views[ i ] = activity.gameView.gameScreen.copyForDisplay( state.hostPlayer.hand );
                    } else if( 3 == type || 2 == type ) {
                        views[ i ] = activity.gameView.gameScreen.copyForDisplay( state.crib );
                    }
                }
                views[ i ].refresh();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the local side as discarded and queues both ids to be sent with the next turn.
     */
    public final void recordDiscard( GameState gameState, int firstCardId, int secondCardId ) {
        if( isHost ) {
            gameState.hostDiscarded = true;
        } else {
            gameState.guestDiscarded = true;
        }
        sentCards.add( new Integer( firstCardId ) );
        sentCards.add( new Integer( secondCardId ) );
    }

    /**
     * Creates fresh states. A pick of -1 means none yet, which hasLocalPick and hasRemotePick
     * test. buildTurnData runs after the reset so turnData matches the new state.
     */
    public final void resetGame() {
        turnData = new MatchData();
        turnCounter = 0;
        MainActivity activity;
        this.state = new GameState( activity = mainActivity );
        remoteState = new GameState( activity );
        previousState = new GameState( activity );
        resetStats();
        GameState current = this.state;
        current.pickState = 3;
        current.hostPick = -1;
        current.guestPick = -1;
        current.phase = 0;
        buildTurnData();
        PickScreen pickScreen = activity.gameView.pickScreen;
        if( pickScreen != null ) {
            pickScreen.reset();
        }
    }

    /**
     * setOpponentRematch("no") runs first so an open status dialog shows it. showMatchEnd runs
     * before closeMatch, while state and rematch values are still in place.
     */
    public final void leaveMatch( boolean opponentLeft ) {
        try {
            setOpponentRematch( "no" );
            inMatch = false;
            showMatchEnd( opponentLeft );
            closeMatch();
            cancelTimeout();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies remoteState after applyTurnData has filled it. Does nothing outside a match.
     */
    public final void applyRemoteState() {
        GameState remote;
        int phase;
        try {
            remote = this.remoteState;
            int dealer = remote.dealer;
            if( !inMatch ) {
                return;
            }
            phase = state.phase;
        } catch( Exception ex ) {
            ex.printStackTrace();
            return;
        }
        MainActivity activity = mainActivity;
        try {
            // Local phase 3 meeting remote phase 4: the player for whom isRoundWon() is true sends
            // a turn at once, and dealerSentTurn records that.
            if( 3 == phase && 4 == remote.phase ) {
                adoptRemoteState();
                if( isRoundWon() ) {
                    dealerSentTurn = true;
                    sendTurn();
                } else {
                    dealerSentTurn = false;
                }
            } else {
                adoptRemoteState();
                // Turn stage 3 checks both players for a win, host first, so if both pass the
                // check only the host's endGame call is made.
                if( 3 == state.turnStage ) {
                    if( activity.gameView.gameScreen.hasWon( 0 ) ) {
                        activity.gameView.gameScreen.endGame( 0, 1 );
                    } else if( activity.gameView.gameScreen.hasWon( 1 ) ) {
                        activity.gameView.gameScreen.endGame( 1, 1 );
                    }
                }
                dealerSentTurn = false;
            }
            onStateApplied();
            // Turn stage 4 shows the game-over view after onStateApplied has set up the turn.
            if( 4 == state.turnStage ) {
                activity.gameView.gameScreen.showGameOver();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void restartGame() {
        MainActivity activity = mainActivity;
        try {
            MessageOverlay overlay = activity.gameView.gameScreen.messageOverlay;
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

    /**
     * Rematch choices are reset to "unknown" before the listener is attached, so the first
     * snapshot is compared against fresh values. The host starts in matchState 4, the guest in 3.
     */
    public final void listenToMatch( DocumentReference match, boolean notify ) {
        if( isHost ) {
            matchState = 4;
        } else {
            matchState = 3;
        }
        setLocalRematch( "unknown" );
        setOpponentRematch( "unknown" );
        matchListener = match.addSnapshotListener( new MatchSnapshotListener( this, notify ) );
    }

    /**
     * Always replaces the host player. Hand and board are set only when the turn carried their
     * ids.
     */
    public final void loadHostPlayer( GameState gameState ) {
        try {
            ComputerPlayer player = gameState.hostPlayer = new ComputerPlayer( "P1", 0, mainActivity );
            int[] handIds = turnData.hostHandIds;
            if( handIds != null ) {
                player.hand = buildHand( handIds );
            }
            int[] boardIds = turnData.hostBoardIds;
            if( boardIds != null ) {
                gameState.hostPlayer.setBoard( buildHand( boardIds ), "P1" );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void loadGuestPlayer( GameState gameState ) {
        try {
            ComputerPlayer player = gameState.guestPlayer = new ComputerPlayer( "P2", 1, mainActivity );
            int[] handIds = turnData.guestHandIds;
            if( handIds != null ) {
                player.hand = buildHand( handIds );
            }
            int[] boardIds = turnData.guestBoardIds;
            if( boardIds != null ) {
                gameState.guestPlayer.setBoard( buildHand( boardIds ), "P2" );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * With a crib count of 0, the state's existing crib is left as is.
     */
    public final void loadCrib( GameState gameState ) {
        if( this.turnData.cribCount > 0 ) {
            gameState.crib = new CardHand( 2, 2, false, 0, mainActivity );
            for( int i = 0; i < this.turnData.cribCount; i++ ) {
                Card card = new Card( this.turnData.cribIds[ i ], mainActivity );
                gameState.crib.addCard( card );
            }
        }
    }

    /**
     * numHandsPlayed restarts at 1, not 0. Logs start as empty strings, so addScore's first entry
     * has no leading "_".
     */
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
        numHandsPlayed = 1;
        for( int i = 0; i < numCribsCounted.length; i++ ) {
            numCribsCounted[ i ] = 0;
        }
        numHandsCounted = new int[]{ 0, 0 };
        playScoreLog = new String[]{ "", "" };
        handScoreLog = new String[]{ "", "" };
        cribScoreLog = new String[]{ "", "" };
    }

    /**
     * Fills the profile fields sent by uploadUserProfile. Unset icon and board lists default to
     * "0", card backs and wallpapers to "". idName is "unknownGoogleUser" when the id name is null
     * and "unknownGoogleUser2" when reading it throws.
     */
    public final void fillOwnedMap( HashMap<String, Object> map ) {
        try {
            String ownedOptionsStr = GameUtils.prefs.getString( "OWNED_ICON_IDS", "0" );
            String ownedCardBacksStr = GameUtils.prefs.getString( "OWNED_CARD_BACK_IDS", "" );
            String ownedWallpapersStr = GameUtils.prefs.getString( "OWNED_WALLPAPER_IDS", "" );
            String ownedBoardsStr = GameUtils.prefs.getString( "OWNED_BOARD_IDS", "0" );
            long tps = GameUtils.getVipExpiresTs();
            String display_name_string = GameUtils.getPlayerName();
            map.put( "ownedAvatarStr", ownedOptionsStr );
            map.put( "ownedCardStr", ownedCardBacksStr );
            map.put( "ownedWallpaperStr", ownedWallpapersStr );
            map.put( "ownedBoardsStr", ownedBoardsStr );
            map.put( "vipExpireUnixTsStr", tps );
            map.put( "lastModifiedTS", FieldValue.serverTimestamp() );
            map.put( "name", display_name_string );
            String idstr;
            try {
                idstr = mainActivity.googleAccount.getIdName();
                if( idstr == null ) {
                    idstr = "unknownGoogleUser";
                }
            } catch( Exception ex ) {
                ex.printStackTrace();
                idstr = "unknownGoogleUser2";
            }
            map.put( "idName", idstr );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the host player from remoteState. In phase 3 the card selection is carried over,
     * and only positive ids are reselected.
     */
    public final void restoreHostPlayer() {
        MainActivity activity = mainActivity;
        try {
            GameState current = this.state;
            int selected1;
            int selected2;
            if( current.phase == 3 ) {
                CardHand hand = current.hostPlayer.hand;
                selected1 = hand.selectedId1;
                selected2 = hand.selectedId2;
            } else {
                selected1 = -1;
                selected2 = -1;
            }
            current.hostPlayer = new ComputerPlayer( "P1", 0, activity );
            this.state.hostPlayer.hand = new CardHand( remoteState.hostPlayer.hand, activity );
            this.state.hostPlayer.setBoard( remoteState.hostPlayer.board, "P1" );
            GameState restored = this.state;
            if( restored.phase == 3 ) {
                CardHand hand = restored.hostPlayer.hand;
                activity.gameView.gameScreen.clearSelection();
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
    public final void addScore( int player, int points, int type ) {
        // Hand and crib scores are logged even when points is 0 or less. Only positive points
        // change totals, bests and the peg score.
        if( type != 0 ) {
            if( 1 == type ) {
                // Logs are underscore-joined points per hand. For example, "12" followed by a hand
                // of 8 gives "12_8".
                String log = handScoreLog[ player ];
                if( log != null && !log.trim().isEmpty() ) {
                    String[] logs = handScoreLog;
                    logs[ player ] = logs[ player ] + "_" + points;
                } else {
                    handScoreLog[ player ] = "" + points;
                }
                numHandsCounted[ player ]++;
            } else if( 2 == type ) {
                int other;
                if( player == 0 ) {
                    other = 1;
                } else {
                    other = 0;
                }
                // Counting a crib also appends "_0" to the other player's crib log, so both logs
                // keep one entry per crib. For example, with logs "4" and "0", a host crib of 8
                // gives "4_8" and "0_0".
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
        if( points <= 0 ) {
            return;
        }
        if( type == 0 ) {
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
            // The previous score is saved before adding. For example, a host at 118 scoring 5 ends
            // with hostPrevScore 118 and hostScore 121, not 123.
            GameState current = this.state;
            if( ( current.hostScore = ( current.hostPrevScore = current.hostScore ) + points ) > 121 ) {
                current.hostScore = 121;
            }
        } else if( 1 == player ) {
            GameState current = this.state;
            if( ( current.guestScore = ( current.guestPrevScore = current.guestScore ) + points ) > 121 ) {
                current.guestScore = 121;
            }
        }
    }

    /**
     * Same as restoreHostPlayer, for the guest.
     */
    public final void restoreGuestPlayer() {
        MainActivity activity = mainActivity;
        try {
            GameState current = this.state;
            int selected1;
            int selected2;
            if( current.phase == 3 ) {
                CardHand hand = current.guestPlayer.hand;
                selected1 = hand.selectedId1;
                selected2 = hand.selectedId2;
            } else {
                selected1 = -1;
                selected2 = -1;
            }
            current.guestPlayer = new ComputerPlayer( "P2", 1, activity );
            this.state.guestPlayer.hand = new CardHand( remoteState.guestPlayer.hand, activity );
            this.state.guestPlayer.setBoard( remoteState.guestPlayer.board, "P2" );
            if( this.state.phase == 3 ) {
                activity.gameView.gameScreen.clearSelection();
                CardHand hand = this.state.guestPlayer.hand;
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

    /**
     * Blank names are not saved. Saving a name also clears nameWarningFlag.
     */
    public final void saveUserName() {
        try {
            String userName = GameUtils.getDisplayName();
            if( userName == null || userName.trim().length() == 0 ) {
                return;
            }
            userName = userName.trim();

            HashMap<String, Object> userMap = new HashMap<>();
            userMap.put( "name", userName );
            userMap.put( "lastModifiedTS", FieldValue.serverTimestamp() );
            userMap.put( "nameWarningFlag", Boolean.FALSE );
            this.db.collection( "users" ).document( GameUtils.getUserId() ).set(
                    userMap, SetOptions.merge() );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the opponent's player with the remote copy, leaving the local hand as is, and
     * drops any pending received ids.
     */
    public final void restoreOpponentHand() {
        try {
            if( isHost ) {
                restoreGuestPlayer();
            } else {
                restoreHostPlayer();
            }
            receivedCards.clear();
            receivedCardsPending = false;
            state.playPile = new PegTrack( remoteState.playPile, mainActivity );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces state with a copy of remoteState, or with previousState when the remote turn stage
     * is 4. In turn stage 0 the local player's hand keeps its on-screen card order, card positions
     * and selection across the replacement.
     */
    public final void adoptRemoteState() {
        int stage = remoteState.turnStage;
        MainActivity activity = mainActivity;
        if( 4 == stage ) {
            state = new GameState( previousState, activity );
        } else {
            CardHand oldHand;
            int selected1;
            int selected2;
            if( state.turnStage == 0 ) {
                oldHand = currentPlayerHand();
                selected1 = oldHand.selectedId1;
                selected2 = oldHand.selectedId2;
            } else {
                selected1 = -1;
                oldHand = null;
                selected2 = -1;
            }
            if( ( state = new GameState( remoteState, activity ) ).turnStage == 0 ) {
                CardHand newHand = currentPlayerHand();
                // keep the local card order and positions of the hand
                if( oldHand != null && newHand != null ) {
                    int count = oldHand.count;
                    if( count == newHand.count ) {
                        int i = 0;
                        for( int j = 0; j < count; j++ ) {
                            int index = newHand.indexOf( oldHand.getCard( j ).getId() );
                            if( index != j ) {
                                newHand.swap( j, index );
                            }
                        }
                        for( ; i < count; i++ ) {
                            Card oldCard = oldHand.getCard( i );
                            Card newCard = newHand.getCard( i );
                            newCard.homeX = (int) oldCard.homeX;
                            newCard.homeY = (int) oldCard.homeY;
                        }
                    }
                }
                // Only positive card ids are reselected; -1 means nothing was selected.
                if( selected1 > 0 ) {
                    newHand.selectCard( selected1 );
                }
                if( selected2 > 0 ) {
                    newHand.selectCard( selected2 );
                }
            }
        }
    }

    /**
     * Bests rise only on positive play scores. Both logs always get an entry, 0 included.
     */
    public final void recordPlayScores() {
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

    /**
     * Snapshots state and the shared statistics into a new MatchData, which replaces turnData
     * before any field is filled. Each side writes protocol version 2 for itself and echoes the
     * version last received from the other.
     */
    public final void buildTurnData() {
        try {
            MatchData data = new MatchData();
            this.turnData = data;
            if( isHost ) {
                data.hostVersion = 2;
                data.guestVersion = this.guestVersion;
            } else {
                data.hostVersion = hostVersion;
                data.guestVersion = 2;
            }
            data.turnCounter = turnCounter;
            GameState current = this.state;
            data.hostPick = current.hostPick;
            data.guestPick = current.guestPick;
            data.pickState = current.pickState;
            data.phase = current.phase;
            data.message = current.message;
            data.dealer = current.dealer;
            data.turnStage = current.turnStage;
            data.starterId = current.starter.getId();
            data.hostScore = current.hostScore;
            data.guestScore = current.guestScore;
            data.hostPrevScore = current.hostPrevScore;
            data.guestPrevScore = current.guestPrevScore;
            data.hostDisplayScore = current.hostDisplayScore;
            data.guestDisplayScore = current.guestDisplayScore;
            data.hostStat = current.hostStat;
            data.guestStat = current.guestStat;
            data.hostDiscarded = current.hostDiscarded;
            data.guestDiscarded = current.guestDiscarded;
            data.hostGo = current.hostGo;
            data.guestGo = current.guestGo;
            int[] order = data.displayOrder;
            int[] currentOrder = current.displayOrder;
            order[ 0 ] = currentOrder[ 0 ];
            order[ 1 ] = currentOrder[ 1 ];
            order[ 2 ] = currentOrder[ 2 ];
            int[] flags = data.displayFlags;
            int[] currentFlags = current.displayFlags;
            flags[ 0 ] = currentFlags[ 0 ];
            flags[ 1 ] = currentFlags[ 1 ];
            flags[ 2 ] = currentFlags[ 2 ];
            // An empty crib, hand or board is sent as a count of 0 without an id array.
            int cribCount = current.crib.count;
            data.cribCount = cribCount;
            if( cribCount > 0 ) {
                data.cribIds = new int[ cribCount ];
                for( int i = 0; i < data.cribCount; i++ ) {
                    data.cribIds[ i ] = this.state.crib.getCard( i ).getId();
                }
            }
            CardHand hostHand = this.state.hostPlayer.hand;
            if( hostHand != null && hostHand.count > 0 ) {
                data.hostHandCount = hostHand.count;
                data.hostHandIds = new int[ data.hostHandCount ];
                for( int i = 0; i < data.hostHandCount; i++ ) {
                    data.hostHandIds[ i ] = hostHand.getCard( i ).getId();
                }
            } else {
                data.hostHandCount = 0;
            }
            CardHand hostBoard = this.state.hostPlayer.board;
            if( hostBoard != null && hostBoard.count > 0 ) {
                data.hostBoardCount = hostBoard.count;
                data.hostBoardIds = new int[ data.hostBoardCount ];
                for( int i = 0; i < data.hostBoardCount; i++ ) {
                    data.hostBoardIds[ i ] = hostBoard.getCard( i ).getId();
                }
            } else {
                data.hostBoardCount = 0;
            }
            CardHand guestHand = this.state.guestPlayer.hand;
            if( guestHand != null && guestHand.count > 0 ) {
                data.guestHandCount = guestHand.count;
                data.guestHandIds = new int[ data.guestHandCount ];
                for( int i = 0; i < data.guestHandCount; i++ ) {
                    data.guestHandIds[ i ] = guestHand.getCard( i ).getId();
                }
            } else {
                data.guestHandCount = 0;
            }
            CardHand guestBoard = this.state.guestPlayer.board;
            if( guestBoard != null && guestBoard.count > 0 ) {
                data.guestBoardCount = guestBoard.count;
                data.guestBoardIds = new int[ data.guestBoardCount ];
                for( int i = 0; i < data.guestBoardCount; i++ ) {
                    data.guestBoardIds[ i ] = guestBoard.getCard( i ).getId();
                }
            } else {
                data.guestBoardCount = 0;
            }
            PegTrack pile = this.state.playPile;
            if( pile != null ) {
                int pileCount = pile.count;
                data.pileCount = pileCount;
                data.pileCardIds = new int[ pileCount ];
                data.pileOwners = new int[ pileCount ];
                for( int i = 0; i < data.pileCount; i++ ) {
                    data.pileCardIds[ i ] = this.state.playPile.cards[ i ].getId();
                }
                for( int i = 0; i < data.pileCount; i++ ) {
                    int owner;
                    try {
                        int[] owners = this.state.playPile.owners;
                        // Owners missing from a shorter owners array, or unreadable, are sent as
                        // -1.
                        if( i < owners.length ) {
                            owner = owners[ i ];
                        } else {
                            owner = -1;
                        }
                    } catch( Exception ex ) {
                        ex.printStackTrace();
                        owner = -1;
                    }
                    data.pileOwners[ i ] = owner;
                }
            } else {
                data.pileCount = 0;
            }
            if( this.state.pastPiles != null ) {
                data.pastPiles = new Vector<>( this.state.pastPiles );
            } else {
                data.pastPiles = null;
            }
            for( int i = 0; i < data.counters.length; i++ ) {
                data.counters[ i ] = this.state.counters[ i ];
            }
            // Ids are copied into a new list, so later changes to the sentCards field do not alter
            // the built turn.
            data.sentCards = new ArrayList<>();
            if( sentCards != null ) {
                for( int i = 0; i < sentCards.size(); i++ ) {
                    Integer cardId = (Integer) sentCards.get( i );
                    data.sentCards.add( new Integer( cardId.intValue() ) );
                }
            }
            for( int i = 0; i < data.totalHandScores.length; i++ ) {
                data.totalHandScores[ i ] = totalHandScores[ i ];
            }
            for( int i = 0; i < data.bestHandScores.length; i++ ) {
                data.bestHandScores[ i ] = bestHandScores[ i ];
            }
            for( int i = 0; i < data.totalCribScores.length; i++ ) {
                data.totalCribScores[ i ] = totalCribScores[ i ];
            }
            for( int i = 0; i < data.bestCribScores.length; i++ ) {
                data.bestCribScores[ i ] = bestCribScores[ i ];
            }
            for( int i = 0; i < data.handPlayScores.length; i++ ) {
                data.handPlayScores[ i ] = handPlayScores[ i ];
            }
            for( int i = 0; i < data.totalPlayScores.length; i++ ) {
                data.totalPlayScores[ i ] = totalPlayScores[ i ];
            }
            for( int i = 0; i < data.bestPlayScores.length; i++ ) {
                data.bestPlayScores[ i ] = bestPlayScores[ i ];
            }
            data.numHandsPlayed = numHandsPlayed;
            for( int i = 0; i < data.numCribsCounted.length; i++ ) {
                data.numCribsCounted[ i ] = numCribsCounted[ i ];
            }
            for( int i = 0; i < data.numHandsCounted.length; i++ ) {
                data.numHandsCounted[ i ] = numHandsCounted[ i ];
            }
            for( int i = 0; i < data.playScoreLog.length; i++ ) {
                data.playScoreLog[ i ] = playScoreLog[ i ];
            }
            for( int i = 0; i < data.handScoreLog.length; i++ ) {
                data.handScoreLog[ i ] = handScoreLog[ i ];
            }
            for( int i = 0; i < data.cribScoreLog.length; i++ ) {
                data.cribScoreLog[ i ] = cribScoreLog[ i ];
            }
            String hostPlayLog = data.playScoreLog[ 0 ];
            String guestPlayLog = data.playScoreLog[ 1 ];
            String hostHandLog = data.handScoreLog[ 0 ];
            String guestHandLog = data.handScoreLog[ 1 ];
            String hostCribLog = data.cribScoreLog[ 0 ];
            String guestCribLog = data.cribScoreLog[ 1 ];
            return;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // moves the opponent's two discards from their hand to the crib
    public final void animateReceivedDiscards() {
        // Moves the opponent's discard pair from the opponent's hand toward the crib. Ids come in
        // pairs as recordDiscard adds them. An id below 0, or one not found in the hand, is
        // skipped.
        if( receivedCards.size() > 0 ) {
            int firstId = (Integer) receivedCards.get( 0 );
            int secondId = (Integer) receivedCards.get( 1 );
            receivedCards.clear();
            GameScreen screen = mainActivity.gameView.gameScreen;
            CardHand hand = opponentBoard().hand;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                if( firstId >= 0 ) {
                    int index = hand.indexOf( firstId );
                    if( index >= 0 ) {
                        Card card = hand.getCard( index );
                        screen.discardCard1 = card;
                        card.faceUp = false;
                        card.animateTo( (int) card.posX, (int) card.posY, screen.cribX, screen.cribY, 300L + currentTimeMillis, true );
                        hand.removeAt( index );
                    }
                }
                if( secondId >= 0 ) {
                    int index = hand.indexOf( secondId );
                    if( index >= 0 ) {
                        Card card = hand.getCard( index );
                        screen.discardCard2 = card;
                        card.faceUp = false;
                        // The second card starts 400 ms after the first (700 ms versus 300 ms from
                        // now).
                        card.animateTo( (int) card.posX, (int) card.posY, screen.cribX, screen.cribY, 700L + currentTimeMillis, true );
                        hand.removeAt( index );
                    }
                }
                screen.animatingDiscards = true;
                float startX = screen.discardCard1.posX;
            } catch( Exception ex ) {
                ex.printStackTrace();
            }
        }
        // Cleared on every call, including when no ids were waiting.
        receivedCardsPending = false;
    }

    /**
     * The challenger becomes host (p1) and posts an invite carrying the pairing code and protocol
     * version 2.
     */
    public final void sendChallenge( String invitationID ) {
        saveUserName();
        this.isHost = true;
        HashMap<String, Object> inviteDetails = new HashMap<>();
        inviteDetails.put( "p1ID", GameUtils.getUserId() );
        inviteDetails.put( "pairingCode", invitationID );
        inviteDetails.put( "createdTS", FieldValue.serverTimestamp() );
        inviteDetails.put( "protocolVersion", 2 );
        this.db.collection( "invite" ).add( inviteDetails ).addOnSuccessListener( new SessionTaskListener( this, 10 ) ).addOnFailureListener( new SessionTaskListener( this, 9 ) );
    }

    /**
     * Phases 0 and 2 show the pick screen; every other phase starts a turn on the game screen.
     */
    public final void onStateApplied() {
        MainActivity activity = mainActivity;
        try {
            if( this.turnData != null ) {
                activity.getString( 2131624622 );
                int counter = this.turnData.turnCounter;
            }
            setTurnPending( true );
            refreshScreen();
            int phase = state.phase;
            if( phase != 0 && phase != 2 ) {
                activity.gameView.gameScreen.startTurn();
                return;
            }
            activity.gameView.pickScreen.show();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the user document through mainActivity.gameSession. TaskRelay receives both
     * callbacks, which are built identically except for their last argument.
     */
    public final void checkUserDoc( String text, boolean z, boolean z1, boolean z2, boolean z3 ) {
        UserRecordCallback onExists = new UserRecordCallback( this, text, z, z1, z2, z3, 0 );
        UserRecordCallback onMissing = new UserRecordCallback( this, text, z, z1, z2, z3, 1 );
        GameSession session = mainActivity.gameSession;
        try {
            String uid = session.currentUserId();
            if( uid != null ) {
                session.db.collection( "users" ).document( uid ).get().addOnCompleteListener( new TaskRelay( 15, onExists, onMissing ) );
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Marking a turn pending cancels any scheduled timeout.
     */
    public final void setTurnPending( boolean pending ) {
        try {
            this.turnPending = pending;
            if( pending ) {
                cancelTimeout();
                System.currentTimeMillis();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * The creator of a match document takes the p2 slot with isHost false and leaves p1ID empty;
     * applyHostInfo fills in the opponent once p1ID is set. Any match and chat left under
     * MATCH_DOC_ID are deleted first.
     */
    public final void createMatch() {
        MainActivity activity = mainActivity;
        isHost = false;
        waitingForHost = true;
        setTurnPending( false );
        saveUserName();
        GameSession session = activity.gameSession;
        String oldMatchId = GameUtils.prefs.getString( "MATCH_DOC_ID", null );
        if( oldMatchId != null ) {
            session.deleteDoc( "chat", oldMatchId );
            GameUtils.setMatchDocId( null );
            session.deleteDoc( "match", oldMatchId );
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put( "p2ID", GameUtils.getUserId() );
        map.put( "p1ID", "" );
        map.put( "p1Present", Boolean.FALSE );
        map.put( "p2Present", Boolean.TRUE );
        if( GameUtils.isAnonymous() ) {
            map.put( "p2Name", "player*" );
        } else {
            map.put( "p2Name", GameUtils.getDisplayName() );
        }
        map.put( "p2IconID", GameUtils.getAvatarIconId() );
        map.put( "p2PublicWinLoss", winLossRecord() );
        map.put( "playerTurn", 0 );
        map.put( "createdTS", FieldValue.serverTimestamp() );
        map.put( "p1Rematch", "unknown" );
        map.put( "p2Rematch", "unknown" );
        db.collection( "match" ).add( map ).addOnSuccessListener( new SessionTaskListener( this, 6 ) ).addOnFailureListener( new FailureHandler( 12 ) );
        loadLocalProfile();
    }

    public final void loadLocalProfile() {
        localName = GameUtils.getDisplayName();
        localIconId = GameUtils.getAvatarIconId();
        localAvatar = GameUtils.loadAvatarBitmap( mainActivity.getResources(), localIconId, GameUtils.avatarWidth, GameUtils.avatarHeight, true, false );
    }

    public final void setLocalRematch( String localRematch ) {
        try {
            this.localRematch = localRematch;
            MatchStatusDialog dialog = this.statusDialog;
            if( dialog != null ) {
                dialog.updateStatus();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Deals a fresh hand. previousState is copied before the dealer rotates, so it keeps the
     * finished hand with its original dealer for display.
     */
    public final void dealNewHand( boolean rotateDealer, boolean keepHandCount ) {
        MainActivity activity = mainActivity;
        try {
            this.previousState = new GameState( this.state, activity );
            if( rotateDealer ) {
                GameState current = this.state;
                try {
                    if( 1 == current.dealer ) {
                        current.dealer = 0;
                    } else {
                        current.dealer = 1;
                    }
                } catch( Exception ex ) {
                    ex.printStackTrace();
                }
            }
            activity.gameView.gameScreen.saveState( this.previousState );
            GameScreen screen = activity.gameView.gameScreen;
            GameState saved = this.previousState;
            saved.crib.layout( screen.cribX, screen.cribY, false );
            GameState current = this.state;
            current.hostGo = false;
            current.guestGo = false;
            current.hostDiscarded = false;
            current.guestDiscarded = false;
            Deck deck = new Deck( activity );
            deck.shuffle();
            // Twelve cards are dealt alternately, six to each player. The dealer gets the first
            // card of every pair.
            this.state.hostPlayer.clear();
            this.state.guestPlayer.clear();
            this.state.crib = new CardHand( 2, 2, false, 0, mainActivity );
            GameState fresh = this.state;
            fresh.playPile = null;
            fresh.pastPiles = null;
            if( fresh.dealer == 0 ) {
                for( int i = 0; i < 6; i++ ) {
                    Card card = deck.deal();
                    card.reset();
                    this.state.hostPlayer.addCard( card );
                    Card card2 = deck.deal();
                    card2.reset();
                    this.state.guestPlayer.addCard( card2 );
                }
            } else {
                for( int i = 0; i < 6; i++ ) {
                    Card card = deck.deal();
                    card.reset();
                    this.state.guestPlayer.addCard( card );
                    Card card2 = deck.deal();
                    card2.reset();
                    this.state.hostPlayer.addCard( card2 );
                }
            }
            startNewPile( this.state );
            // The starter is the next card after the twelve dealt, taken off the top of the deck
            // by decrementing topIndex.
            this.state.starter = ( (Card[]) deck.cards )[ deck.topIndex-- ];
            // keepHandCount leaves numHandsPlayed unchanged.
            if( !keepHandCount ) {
                numHandsPlayed++;
            }
            // Play scores for the hand just finished are logged before they are zeroed for the new
            // hand.
            recordPlayScores();
            int[] scores = handPlayScores;
            scores[ 0 ] = 0;
            scores[ 1 ] = 0;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    // parses "wins_losses"; -1 when missing
    public final void parseOpponentRecord( String record ) {
        // For example, "7_3" gives 7 wins and 3 losses. Both start at -1, so if the first part
        // parses but the second does not, wins is set and losses stays -1.
        try {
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
        // Each stored id is cleared from preferences before its delete is issued, so a failed
        // delete is not retried on the next run.
        try {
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

    public final void setOpponentRematch( String opponentRematch ) {
        try {
            this.opponentRematch = opponentRematch;
            MatchStatusDialog dialog = this.statusDialog;
            if( dialog != null ) {
                dialog.updateStatus();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void clearChallenge() {
        try {
            GameUtils.prefsEditor.remove( "CURRENT_CHALLENGE_STR7" );
            GameUtils.prefsEditor.commit();
            mainActivity.gameView.challengeView.reset();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void refreshScreen() {
        try {
            mainActivity.gameView.gameScreen.refresh();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * A null id is ignored.
     */
    public final void deleteDoc( String collection, String docId ) {
        if( docId == null ) {
            return;
        }
        try {
            db.collection( collection ).document( docId ).delete().addOnSuccessListener( new TaskHandler( 11 ) ).addOnFailureListener( new FailureHandler( 11 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Decides how a match being left ends. Before turn stage 3, a result may be recorded instead
     * of a message. If the opponent left, or our last turn went out within 60 s, and the opponent
     * has pegged points, the game ends in the local player's favour. If our last turn is older
     * than 60 s and we have points, it ends in the opponent's favour.
     */
    public final void showMatchEnd( boolean opponentLeft ) {
        MainActivity activity = mainActivity;
        try {
            int stage = state.turnStage;
            boolean abandoned = false;
            if( 3 != stage ) {
                System.currentTimeMillis();
                long sentTime = this.turnSentTime;
                if( opponentLeft ) {
                    if( getOpponentPegScore( false ) > 0 ) {
                        activity.gameView.gameScreen.endGame( localPlayerIndex(), 3 );
                        return;
                    }
                } else if( sentTime + 60000L < System.currentTimeMillis() ) {
                    if( getPegScore( false ) > 0 ) {
                        activity.gameView.gameScreen.endGame( opponentPlayerIndex(), 2 );
                        return;
                    }
                } else if( getOpponentPegScore( false ) > 0 ) {
                    activity.gameView.gameScreen.endGame( localPlayerIndex(), 3 );
                    return;
                }
            }
            String title = GameUtils.appContext.getString( 2131624104 );
            String message;
            // Otherwise a message is shown. abandoned is set when the opponent left, or when
            // leaving before turn stage 3 without a rematch request.
            if( localRematch.equalsIgnoreCase( "yes" ) ) {
                message = GameUtils.appContext.getString( 2131624251 );
            } else if( opponentLeft ) {
                message = GameUtils.appContext.getString( 2131624254 );
                abandoned = true;
            } else if( 3 == state.turnStage ) {
                message = GameUtils.appContext.getString( 2131624253 );
            } else {
                message = GameUtils.appContext.getString( 2131624103 );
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

    /**
     * The invite listener is removed before the invite is deleted, so it does not see the
     * deletion. With a null document only the listener is removed.
     */
    public final void handleInviteSnapshot( DocumentReference inviteDoc ) {
        try {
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

    /**
     * Archives a non-empty play pile of the given state into pastPiles and gives that state a
     * fresh active pile. The go flags are always cleared on the live state, whichever state is
     * passed.
     */
    public final void startNewPile( GameState gameState ) {
        MainActivity activity = mainActivity;
        try {
            GameState current = this.state;
            current.hostGo = false;
            current.guestGo = false;
            PegTrack pile = gameState.playPile;
            if( pile != null && pile.count > 0 ) {
                if( gameState.pastPiles == null ) {
                    gameState.pastPiles = new Vector<>();
                }
                gameState.pastPiles.addElement( new PegTrack( gameState.playPile, activity ) );
            }
            ( gameState.playPile = new PegTrack( activity, true ) ).localPlayer = localPlayerIndex();
            gameState.playPile.setActive( true );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public final void deleteInvite( String inviteId ) {
        try {
            db.collection( "invite" ).document( inviteId ).delete().addOnSuccessListener( new SessionTaskListener( this, 2 ) ).addOnFailureListener( new SessionTaskListener( this, 1 ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Quick public play skips the MULTI_ACCOUNT_CREATED check. Every other path needs it and shows
     * a toast otherwise.
     */
    public final void checkAccountAndJoin( boolean forPublicQuick, boolean forNormalFriend, boolean bMovedFromOtherCheck ) {
        try {
            String uid = currentUserId();
            if( uid == null ) {
                return;
            }
            if( !forPublicQuick && !GameUtils.prefs.getBoolean( "MULTI_ACCOUNT_CREATED", false ) ) {
                GameUtils.showToast( "Account not verified!" );
                return;
            }
            this.db.collection( "users" ).document( uid ).get().addOnFailureListener( new TaskHandler( 10 ) ).addOnCompleteListener( new AccountCheckListener( this, forNormalFriend, bMovedFromOtherCheck ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Both listeners are removed before the documents are deleted, so the deletions are not
     * delivered back here. Match and chat documents share one id. Only a non-host clears the
     * stored match document id.
     */
    public final void closeMatch() {
        try {
            ListenerRegistration match = this.matchListener;
            if( match != null ) {
                match.remove();
            }
            ListenerRegistration chat = chatListener;
            if( chat != null ) {
                chat.remove();
            }
            if( !isHost ) {
                GameUtils.setMatchDocId( null );
            }
            DocumentReference matchRef = this.matchDoc;
            if( matchRef != null ) {
                deleteDoc( "match", matchRef.getId() );
                deleteDoc( "chat", this.matchDoc.getId() );
            }
            matchState = 1;
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Decodes the opponent's turn into remoteState and the shared statistics, then reconciles it
     * with the local state. If decoding throws or yields null, remoteState keeps its previous
     * contents and the reconciliation below still runs on them. turnData is cleared and the screen
     * refreshed at the end in every case.
     */
    public final void applyTurnData( byte[] bytes ) {
        MainActivity activity = mainActivity;
        try {
            MatchData data = MatchData.fromBytes( bytes, activity.gameView );
            this.turnData = data;
            if( data != null ) {
                hostVersion = data.hostVersion;
                this.guestVersion = data.guestVersion;
                this.remoteState = new GameState( activity );
                this.previousState = new GameState( activity );
                MatchData received = this.turnData;
                this.turnCounter = received.turnCounter;
                GameState remote = this.remoteState;
                remote.phase = received.phase;
                remote.pickState = received.pickState;
                remote.hostPick = received.hostPick;
                remote.guestPick = received.guestPick;
                String message = remote.message = received.message;
                this.state.message = message;
                remote.dealer = received.dealer;
                remote.turnStage = received.turnStage;
                remote.hostScore = received.hostScore;
                remote.guestScore = received.guestScore;
                remote.hostPrevScore = received.hostPrevScore;
                remote.guestPrevScore = received.guestPrevScore;
                remote.hostDisplayScore = received.hostDisplayScore;
                remote.guestDisplayScore = received.guestDisplayScore;
                remote.hostStat = received.hostStat;
                remote.guestStat = received.guestStat;
                // The opponent's sentCards become our receivedCards, and our own sentCards list
                // starts empty, so discards already sent are not sent again with the next turn.
                receivedCards = new ArrayList<>();
                sentCards = new ArrayList<>();
                for( int i = 0; i < this.turnData.sentCards.size(); i++ ) {
                    Integer cardId = new Integer( ( (Integer) this.turnData.sentCards.get( i ) ).intValue() );
                    receivedCards.add( cardId );
                }
                // receivedCardsPending stays true until the ids are animated, replayed onto a
                // pile, or dropped by restoreOpponentHand.
                if( receivedCards.size() > 0 ) {
                    receivedCardsPending = true;
                } else {
                    receivedCardsPending = false;
                }
                loadCrib( this.remoteState );
                loadHostPlayer( this.remoteState );
                loadGuestPlayer( this.remoteState );
                GameState loaded = this.remoteState;
                MatchData flags = this.turnData;
                loaded.hostDiscarded = flags.hostDiscarded;
                loaded.guestDiscarded = flags.guestDiscarded;
                loaded.hostGo = flags.hostGo;
                loaded.guestGo = flags.guestGo;
                int[] order = loaded.displayOrder;
                int[] receivedOrder = flags.displayOrder;
                order[ 0 ] = receivedOrder[ 0 ];
                order[ 1 ] = receivedOrder[ 1 ];
                order[ 2 ] = receivedOrder[ 2 ];
                int[] displayFlags = loaded.displayFlags;
                int[] receivedFlags = flags.displayFlags;
                displayFlags[ 0 ] = receivedFlags[ 0 ];
                displayFlags[ 1 ] = receivedFlags[ 1 ];
                displayFlags[ 2 ] = receivedFlags[ 2 ];
                ( loaded.starter = new Card( flags.starterId, activity ) ).setSelected( false );
                GameState withStarter = this.remoteState;
                // The starter stays face down until the turn stage moves past 0.
                if( withStarter.turnStage == 0 ) {
                    withStarter.starter.faceUp = false;
                } else {
                    withStarter.starter.faceUp = true;
                }
                withStarter.playPile = new PegTrack( activity, true );
                this.remoteState.playPile.localPlayer = localPlayerIndex();
                MatchData pileData = this.turnData;
                // Pile cards are re-added with their recorded owner. An owner of -1 is what
                // buildTurnData writes when the owners array was shorter than the pile.
                for( int i = 0; i < pileData.pileCount; i++ ) {
                    Card card = new Card( pileData.pileCardIds[ i ], activity );
                    this.remoteState.playPile.addCard( card, pileData.pileOwners[ i ], activity.gameView, false );
                }
                if( pileData.pastPiles != null ) {
                    this.remoteState.pastPiles = new Vector<>( this.turnData.pastPiles );
                    int size = this.remoteState.pastPiles.size();
                    for( int i = 0; i < size; i++ ) {
                        ( (PegTrack) this.remoteState.pastPiles.get( i ) ).localPlayer = localPlayerIndex();
                    }
                } else {
                    this.remoteState.pastPiles = null;
                }
                int[] counters = this.turnData.counters;
                System.arraycopy( counters, 0, this.remoteState.counters, 0, counters.length );
                int[] handTotals = this.turnData.totalHandScores;
                System.arraycopy( handTotals, 0, totalHandScores, 0, handTotals.length );
                int[] handBests = this.turnData.bestHandScores;
                System.arraycopy( handBests, 0, bestHandScores, 0, handBests.length );
                int[] cribTotals = this.turnData.totalCribScores;
                System.arraycopy( cribTotals, 0, totalCribScores, 0, cribTotals.length );
                int[] cribBests = this.turnData.bestCribScores;
                System.arraycopy( cribBests, 0, bestCribScores, 0, cribBests.length );
                int[] handPlays = this.turnData.handPlayScores;
                System.arraycopy( handPlays, 0, handPlayScores, 0, handPlays.length );
                int[] playTotals = this.turnData.totalPlayScores;
                System.arraycopy( playTotals, 0, totalPlayScores, 0, playTotals.length );
                int[] playBests = this.turnData.bestPlayScores;
                System.arraycopy( playBests, 0, bestPlayScores, 0, playBests.length );
                MatchData stats = this.turnData;
                numHandsPlayed = stats.numHandsPlayed;
                int[] cribsCounted = stats.numCribsCounted;
                System.arraycopy( cribsCounted, 0, numCribsCounted, 0, cribsCounted.length );
                int[] handsCounted = this.turnData.numHandsCounted;
                System.arraycopy( handsCounted, 0, numHandsCounted, 0, handsCounted.length );
                String[] playLogs = this.turnData.playScoreLog;
                System.arraycopy( playLogs, 0, playScoreLog, 0, playLogs.length );
                String[] handLogs = this.turnData.handScoreLog;
                System.arraycopy( handLogs, 0, handScoreLog, 0, handLogs.length );
                String[] cribLogs = this.turnData.cribScoreLog;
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
        // Each "break stateUpdate" skips applyRemoteState, because that branch hands control to an
        // animation, a replay or a deferred step instead.
        stateUpdate: {
            try {
                GameState remote = this.remoteState;
                if( remote != null ) {
                    int remotePhase = remote.phase;
                    // A remote phase of -1 leaves the pick and phase fields untouched; only
                    // applyRemoteState runs.
                    if( -1 != remotePhase ) {
                        GameState current = this.state;
                        // When either side is at pickState 2, the phase and both picks are taken
                        // from the remote state as they are.
                        if( current.pickState == 2 ) {
                            current.phase = remotePhase;
                            activity.gameView.pickScreen.reset();
                            GameState local = this.state;
                            GameState incoming = this.remoteState;
                            local.pickState = incoming.pickState;
                            local.hostPick = incoming.hostPick;
                            local.guestPick = incoming.guestPick;
                        } else {
                            int pickState = remote.pickState;
                            if( pickState == 2 ) {
                                current.phase = remotePhase;
                                current.pickState = pickState;
                                current.hostPick = remote.hostPick;
                                current.guestPick = remote.guestPick;
                            } else {
                                current.pickState = pickState;
                                if( remotePhase == 0 ) {
                                    // picking for first deal: deal once both picks are known
                                    current.pickState = remote.pickState;
                                    current.phase = remotePhase;
                                    // Host side: once its own pick exists, it copies the guest's
                                    // pick. When the remote state also holds the guest pick, both
                                    // pick cards are created (only if not already shown) and
                                    // revealed, then the host deals and sends the first turn. The
                                    // guest branch below mirrors this with the roles swapped.
                                    if( isHost && hasLocalPick( true ) ) {
                                        this.state.guestPick = this.remoteState.guestPick;
                                        if( hasRemotePick( false ) ) {
                                            PickScreen pickScreen = activity.gameView.pickScreen;
                                            int guestPick = this.remoteState.guestPick;
                                            if( pickScreen.guestPickCard == null ) {
                                                pickScreen.guestPickCard = pickScreen.createPickCard( guestPick );
                                            }
                                            PickScreen pickScreen2 = activity.gameView.pickScreen;
                                            int hostPick = this.state.hostPick;
                                            if( pickScreen2.hostPickCard == null ) {
                                                pickScreen2.hostPickCard = pickScreen2.createPickCard( hostPick );
                                            }
                                            activity.gameView.pickScreen.revealPicks();
                                            dealNewHand( false, false );
                                            sendTurn();
                                        }
                                    } else if( !isHost && hasRemotePick( true ) ) {
                                        this.state.hostPick = this.remoteState.hostPick;
                                        if( hasLocalPick( false ) ) {
                                            PickScreen pickScreen = activity.gameView.pickScreen;
                                            int hostPick = this.remoteState.hostPick;
                                            if( pickScreen.hostPickCard == null ) {
                                                pickScreen.hostPickCard = pickScreen.createPickCard( hostPick );
                                            }
                                            PickScreen pickScreen2 = activity.gameView.pickScreen;
                                            int guestPick = this.state.guestPick;
                                            if( pickScreen2.guestPickCard == null ) {
                                                pickScreen2.guestPickCard = pickScreen2.createPickCard( guestPick );
                                            }
                                            activity.gameView.pickScreen.revealPicks();
                                            dealNewHand( false, false );
                                            sendTurn();
                                        }
                                    } else {
                                        GameState local = this.state;
                                        GameState incoming = this.remoteState;
                                        local.hostPick = incoming.hostPick;
                                        local.guestPick = incoming.guestPick;
                                    }
                                } else if( 2 != remotePhase ) {
                                    // Remote turn stage 4: a copy of the remote state with the
                                    // dealer flipped becomes previousState. It carries over the
                                    // local starter, crib and piles so the finished hand can still
                                    // be shown.
                                    if( 4 == remote.turnStage ) {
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
                                        this.previousState.starter = new Card( this.state.starter, activity );
                                        this.previousState.crib = new CardHand( this.state.crib, activity );
                                        if( this.state.pastPiles != null ) {
                                            this.previousState.pastPiles = new Vector<>( this.state.pastPiles );
                                        }
                                        PegTrack pile = this.state.playPile;
                                        if( pile != null ) {
                                            this.previousState.playPile = new PegTrack( pile, activity );
                                        }
                                        refreshPileViews();
                                        activity.gameView.gameScreen.reset();
                                        GameScreen screen = activity.gameView.gameScreen;
                                        GameState saved = this.previousState;
                                        saved.crib.layout( screen.cribX, screen.cribY, false );
                                        // Replays the opponent's played cards onto previousState's
                                        // pile. Ranks above 10 count as 10, and a card that would
                                        // push the count past 31 starts a new pile. For example, a
                                        // count of 25 plus a king gives 35, so the king opens a
                                        // fresh pile.
                                        if( receivedCardsPending ) {
                                            for( int i = 0; i < receivedCards.size(); i++ ) {
                                                Card card = new Card( ( (Integer) receivedCards.get( i ) ).intValue(), activity );
                                                GameState target = this.previousState;
                                                PegTrack targetPile = target.playPile;
                                                if( targetPile != null ) {
                                                    int total = targetPile.total;
                                                    int value = card.rank;
                                                    if( value > 10 ) {
                                                        value = 10;
                                                    }
                                                    if( total + value > 31 ) {
                                                        startNewPile( target );
                                                    }
                                                } else {
                                                    startNewPile( target );
                                                }
                                                this.previousState.playPile.addCard( card, opponentPlayerIndex(), activity.gameView, false );
                                            }
                                            activity.gameView.gameScreen.resumePlay();
                                            break stateUpdate;
                                        }
                                    } else {
                                        // Our own discard was made locally and may be missing from
                                        // the incoming state. The two crib cards are added to the
                                        // remote crib, the hand cards are removed and the hand
                                        // re-sorted. The discard is recorded again so the next
                                        // turn carries it.
                                        if( localDiscardPending ) {
                                            localDiscardPending = false;
                                            if( !receivedCardsPending ) {
                                                restoreOpponentHand();
                                            }
                                            this.remoteState.crib.addCard( activity.gameView.gameScreen.cribCard1 );
                                            this.remoteState.crib.addCard( activity.gameView.gameScreen.cribCard2 );
                                            ComputerPlayer player;
                                            if( isHost ) {
                                                player = this.remoteState.hostPlayer;
                                            } else {
                                                player = this.remoteState.guestPlayer;
                                            }
                                            CardHand hand = player.hand;
                                            hand.remove( activity.gameView.gameScreen.handCard1 );
                                            hand.remove( activity.gameView.gameScreen.handCard2 );
                                            hand.sort();
                                            int index = localPlayerIndex();
                                            player.refreshHand( index == 0 ? "P1" : 1 == index ? "P2" : "??" );
                                            recordDiscard( this.remoteState, activity.gameView.gameScreen.cribCard1.getId(), activity.gameView.gameScreen.cribCard2.getId() );
                                        } else if( !receivedCardsPending ) {
                                            restoreOpponentHand();
                                        }
                                        if( 3 == this.remoteState.phase && 2 == this.state.phase ) {
                                            PickScreen pickScreen = activity.gameView.pickScreen;
                                            try {
                                                pickScreen.table.clearCards();
                                                pickScreen.hideCards();
                                                pickScreen.close();
                                            } catch( Exception ex ) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        GameState local = this.state;
                                        int localPhase = local.phase;
                                        // In phase 3 with opponent discards pending, the discard
                                        // animation runs and applyRemoteState is skipped.
                                        if( 3 == localPhase && receivedCardsPending ) {
                                            animateReceivedDiscards();
                                            break stateUpdate;
                                        }
                                        // In turn stage 2 the pending discards wait, and
                                        // discardDeferred marks that they still have to be
                                        // handled.
                                        if( 2 == local.turnStage && receivedCardsPending ) {
                                            this.discardDeferred = true;
                                            break stateUpdate;
                                        }
                                        // Local phase 3 meeting remote phase 4: the remote state
                                        // is adopted, and when isRoundWon() holds a turn is sent
                                        // straight back.
                                        if( 3 == localPhase && 4 == this.remoteState.phase ) {
                                            adoptRemoteState();
                                            if( isRoundWon() ) {
                                                sendTurn();
                                            }
                                        } else if( 4 == this.remoteState.phase && receivedCardsPending ) {
                                            activity.gameView.gameScreen.resumePlay();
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
        this.turnData = null;
        refreshScreen();
    }

    /**
     * Nothing happens unless a public waiting document id is stored.
     */
    public final void cancelPublicWait() {
        try {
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

    /**
     * The local choice is recorded even without a match document. Answering "no" also marks this
     * side as no longer present.
     */
    public final void sendRematchChoice( String choice ) {
        setLocalRematch( choice );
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
        matchDoc.set( map, SetOptions.merge() ).addOnFailureListener( new TaskLogger( 9 ) );
    }

    public final boolean opponentSaidGo() {
        if( isHost ) {
            return state.guestGo;
        }
        return state.hostGo;
    }

    /**
     * playerTurn names the opponent's index as next to move; the merge keeps all other match
     * fields.
     */
    public final void uploadTurn( byte[] bytes ) {
        try {
            int nextPlayer = opponentPlayerIndex();
            HashMap<String, Object> map = new HashMap<>();
            map.put( "turnObject", Blob.fromBytes( bytes ) );
            map.put( "playerTurn", nextPlayer );
            matchDoc.set( map, SetOptions.merge() );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Listeners are removed before the presence write, so our own write is not processed. The
     * presence flag is written only while inMatch.
     */
    public final void leaveSession() {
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

    // at most one emoji every three seconds
    public final void sendEmoji( int emojiId ) {
        // Each accepted emoji writes a new randomStr, so two writes of the same emoji id still
        // differ. For example, after a send at t=10000 ms, the next is accepted from t=13000 ms.
        if( chatDoc == null ) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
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
