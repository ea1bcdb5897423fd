package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.Blob;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Multiplayer from the start: sign-in, the multiplayer screen, join by code, a private match
 * played against the documents the test writes as the other player's app, the public quick match
 * claim, and the turn JSON.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiplayerTest extends AppTestBase {
    /** The other player's app: its writes are not pending writes of this app. */
    private final FirebaseFirestore other = new FirebaseFirestore();

    /** Multiplayer on the main menu; the first time it asks to sign in, and the sign-in screen answers. */
    private void signInAndOpenMultiplayer() {
        GameUtils.prefsEditor.putString("MULTI_DISPLAY_NAME", "Tester").commit();
        if (!activity.billingManager.signedIn) {
            tapMultiplayer();
            AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("sign-in offered", signIn);
            signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
            idle();
            assertTrue("signed in", activity.billingManager.signedIn);
            // The first sign-in's account check runs once Firebase has signed in: no toast.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        tapMultiplayer();
        assertEquals(17, view.appState);
    }

    private void tapMultiplayer() {
        MenuButton item = view.titleScreen.menuItems[1];
        Rect r = (Rect) item.bounds;
        tap(r.centerX(), r.centerY());
        later(100);
    }

    private TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    private void enterCode(String code) {
        activity.findViewById(R.id.multi_enter_code_button).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.EditTextValue)).setText(code);
        input.findViewById(R.id.closeButton).performClick();
        idle();
    }

    private TurnData lastTurn(String matchId) {
        DocumentSnapshot doc = other.collection("match").document(matchId).get().getResult();
        return TurnData.fromBytes(((Blob) doc.get("turnObject")).toBytes(), view);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Lets the animations run their course (they follow the wall clock). */
    private void settle() {
        for (int i = 0; i < 25; i++) {
            sleep(80);
            later(80);
            frames(1);
        }
    }

    private boolean dealt() {
        for (Card card : view.playScreen.deckCards) {
            if (!card.isAtTarget()) {
                return false;
            }
        }
        return true;
    }

    private void tapCard(Card card) {
        tap((int) card.posX + card.cardWidth / 2, (int) card.posY + card.cardHeight / 2);
    }

    /** The host's app sends its turn: the state as it stands after its move. */
    private void sendTurn(String matchId, TurnData turn) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("turnObject", Blob.fromBytes(turn.toBytes()));
        fields.put("playerTurn", 1);
        other.collection("match").document(matchId).set(fields, SetOptions.merge());
        later(300);
    }

    /** A friend's invite is joined by its code; the host's app takes the p1 seat. */
    private String joinHostsInvite() {
        Map<String, Object> invite = new HashMap<>();
        invite.put("p1ID", "uid_host");
        invite.put("pairingCode", "QWERTY");
        invite.put("protocolVersion", 2);
        other.collection("invite").document("inv1").set(invite);
        idle();
        enterCode("qwerty");
        later(500);
        DocumentSnapshot inv = other.collection("invite").document("inv1").get().getResult();
        String matchId = inv.getString("matchID");
        assertNotNull("match created for the invite", matchId);
        // The host's app takes the p1 seat of the match the guest created.
        Map<String, Object> host = new HashMap<>();
        host.put("p1ID", "uid_host");
        host.put("p1Name", "Hosty");
        host.put("p1IconID", 2);
        host.put("p1Present", true);
        host.put("p1PublicWinLoss", "3_1");
        GameUtils.random = new Random(3); // the guest's deck, shuffled as the match starts
        other.collection("match").document(matchId).set(host, SetOptions.merge());
        later(500);
        assertEquals(16, view.appState);
        assertEquals("Joined!", text(ShadowDialog.getLatestDialog(), R.id.dialog_title).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        return matchId;
    }

    /** Cut for the deal: the host cuts a king, then the guest taps the deck and deals. */
    private void cutForDeal(String matchId) {
        TurnData cut = new TurnData();
        cut.versionP1 = 2;
        cut.turnCounter = 1;
        cut.cutCardP1Value = 13;
        sendTurn(matchId, cut);
        frames(5);
        tap(view.tableScreen.cardArea);
        frames(5);
        tap(view.tableScreen.cardArea);
        frames(5);
        assertEquals(15, view.appState);
    }

    @Test
    public void joinByCodeAndPlayPrivateMatch() {
        start();
        signInAndOpenMultiplayer();
        // "How it works" opens the help and stays on the screen.
        View help = activity.findViewById(R.id.multi_bottom_help);
        assertEquals("How it works", ((TextView) ((ViewGroup) help).getChildAt(0)).getText().toString());
        help.performClick();
        assertEquals(17, view.appState);
        ShadowDialog.getLatestDialog().dismiss();
        enterCode("ab1");
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.multi_invalid_code), text(message, R.id.message).getText().toString());

        String matchId = joinHostsInvite();

        // Emoji: the host's app sends one, flung in at the host's badge; the guest answers from
        // the icon bar under its own badge.
        Map<String, Object> emoji = new HashMap<>();
        emoji.put("p1Emoji", 2);
        other.collection("chat").document(matchId).set(emoji, SetOptions.merge());
        later(100);
        assertNotNull(view.tableScreen.leftBadge);
        tap(view.tableScreen.rightPanel.frameRect);
        activity.findViewById(R.id.icon_bar_3).performClick();
        idle();
        assertEquals(2L, (long) other.collection("chat").document(matchId).get().getResult().getLong("p2Emoji"));
        assertNotNull(view.tableScreen.rightBadge);

        cutForDeal(matchId);
        // The deal animation ends with the guest's hand laid out on the table.
        for (int i = 0; i < 100 && !dealt(); i++) {
            sleep(50);
            later(50);
            frames(1);
        }
        frames(1);

        // The guest drags its first card past the second one: the two swap places.
        CardHand dealtHand = view.playScreen.gameState.currentPlayerHand();
        int firstId = dealtHand.getCard(0).getIndex();
        int secondId = dealtHand.getCard(1).getIndex();
        Card dragged = dealtHand.getCard(0);
        int y = (int) dragged.posY + dragged.cardHeight / 2;
        int x = (int) dragged.posX + dragged.cardWidth / 4;
        int past = (int) dealtHand.getCard(1).posX + dragged.cardWidth / 2 + 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + view.playScreen.touchSlop + 2, y);
        touch(MotionEvent.ACTION_MOVE, past, y);
        touch(MotionEvent.ACTION_UP, past, y);
        settle();
        dealtHand = view.playScreen.gameState.currentPlayerHand();
        assertEquals(secondId, dealtHand.getCard(0).getIndex());
        assertEquals(firstId, dealtHand.getCard(1).getIndex());

        // The host (not the dealer) discards first; its app sends the two cards to the crib.
        TurnData hostDiscard = lastTurn(matchId);
        hostDiscard.turnCounter++;
        hostDiscard.state = 3;
        int[] hostCards = hostDiscard.p1Cards;
        hostDiscard.cribCount = 2;
        hostDiscard.cribCards = new int[]{hostCards[0], hostCards[1]};
        hostDiscard.cardsJustPlayed.add(hostCards[0]);
        hostDiscard.cardsJustPlayed.add(hostCards[1]);
        hostDiscard.p1Cards = Arrays.copyOfRange(hostCards, 2, 6);
        hostDiscard.p1CardCount = 4;
        hostDiscard.p1SentCribPicks = true;
        hostDiscard.p1PeggingCount = 4;
        hostDiscard.p1PeggingCards = hostDiscard.p1Cards;
        sendTurn(matchId, hostDiscard);
        settle();
        CardHand hand = view.playScreen.gameState.currentPlayerHand();
        tapCard(hand.getCard(0));
        tapCard(hand.getCard(1));
        tap(view.playScreen.confirmRect);
        settle();
        screenshot("mp_guestdiscard");
        TurnData afterDiscard = lastTurn(matchId);
        assertEquals("the guest's discard starts the pegging", 1, afterDiscard.gameMode);
        assertNotNull("the crib marker is laid out", view.playScreen.countdownRect);
        // The turn banner's countdown reads whole across the screen, in English and in French.
        view.playScreen.countdownStart = System.currentTimeMillis();
        view.playScreen.countdownActive = true;
        frames(1);
        view.playScreen.countdownActive = false;
        Configuration french = new Configuration(activity.getResources().getConfiguration());
        french.setLocale(Locale.FRENCH);
        for (String banner : new String[]{view.playScreen.countdownText, activity.createConfigurationContext(french).getString(R.string.round_countdown, 8L)}) {
            assertTrue(banner, view.playScreen.whitePaint.measureText(banner) <= GameUtils.screenWidth);
        }

        // The host's app sends a count of 31 less the guest's lowest card, of cards the guest
        // doesn't hold; the guest's pegging hand stays where it was laid out.
        CardHand pegging = view.playScreen.gameState.currentPlayerCrib();
        Card[] held = Arrays.copyOf(pegging.cards, pegging.cardCount);
        Arrays.sort(held, Comparator.comparingInt(card -> Math.min(card.rank, 10)));
        Card low = held[0];
        Card high = held[held.length - 1];
        float lowX = low.posX;
        int need = 31 - Math.min(low.rank, 10);
        ArrayList<Integer> pile = new ArrayList<>();
        for (int id = 52; need > 0; id--) {
            int value = Math.min(new Card(id, activity).rank, 10);
            if (pegging.indexOfId(id) < 0 && value == Math.min(need, 10)) {
                pile.add(id);
                need -= value;
            }
        }
        TurnData hostPegs = afterDiscard;
        hostPegs.turnCounter++;
        hostPegs.currentPlayCount = pile.size();
        hostPegs.currentPlayCards = pile.stream().mapToInt(Integer::intValue).toArray();
        hostPegs.currentPlayOwners = new int[pile.size()];
        hostPegs.cardsJustPlayed.clear();
        sendTurn(matchId, hostPegs);
        settle();
        // The turn marks on the badges carry no word, and the avatar shows through the shadow and the selection.
        for (Bitmap layer : new Bitmap[]{GameUtils.buttonInactiveBitmap, GameUtils.buttonAltPressedBitmap, GameUtils.highlightBitmap2}) {
            assertNoWord(layer);
        }
        assertTrue(Color.alpha(GameUtils.buttonInactiveBitmap.getPixel(0, 0)) < 255 && Color.alpha(GameUtils.buttonAltPressedBitmap.getPixel(0, 0)) < 255);
        pegging = view.playScreen.gameState.currentPlayerCrib();
        assertEquals(lowX, pegging.getCard(pegging.indexOfId(low.getIndex())).posX, 0);
        // A card past 31 is refused; the lowest makes 31 and scores 2 more than its pegging.
        tapCard(pegging.getCard(pegging.indexOfId(high.getIndex())));
        settle();
        assertEquals(4, pegging.cardCount);
        PegTrack count = new PegTrack(view.playScreen.gameState.localState.settings, activity);
        int expected = view.playScreen.gameState.getPegScore(false) + count.addPeg(new Card(low.getIndex(), activity), 1, null, false) + 2;
        tapCard(pegging.getCard(pegging.indexOfId(low.getIndex())));
        settle();
        assertEquals(expected, view.playScreen.gameState.getPegScore(false));

        // The host pegs out with its first card: its app ends the game (turn stage 3) and sends it.
        TurnData pegOut = lastTurn(matchId);
        pegOut.turnCounter++;
        int played = pegOut.p1PeggingCards[0];
        pegOut.p1PeggingCards = Arrays.copyOfRange(pegOut.p1PeggingCards, 1, pegOut.p1PeggingCount);
        pegOut.p1PeggingCount--;
        pegOut.currentPlayCount = 1;
        pegOut.currentPlayCards = new int[]{played};
        pegOut.currentPlayOwners = new int[]{0};
        pegOut.cardsJustPlayed.clear();
        pegOut.cardsJustPlayed.add(played);
        pegOut.p1PegScore = 121;
        pegOut.gameMode = 3;
        sendTurn(matchId, pegOut);
        settle();
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("Hosty won", text(end, R.id.stats_message).getText().toString());
        assertEquals("Tester", text(end, R.id.player_name).getText().toString());
        // Its four tabs read white on a dark face, before a tap and after one.
        for (boolean tapped : new boolean[]{false, true}) {
            for (int id : new int[]{R.id.tabchoice1, R.id.tabchoice2, R.id.tabchoice3, R.id.tabchoice4}) {
                TextView tab = text(end, id);
                Bitmap face = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
                tab.draw(new Canvas(face));
                int back = face.getPixel(1, 1);
                assertEquals(Color.WHITE, tab.getCurrentTextColor());
                assertTrue(tapped + " " + Integer.toHexString(back), Color.alpha(back) == 255 && Color.luminance(back) < 0.3f);
            }
            text(end, R.id.tabchoice2).performClick();
        }
        DocumentSnapshot user = other.collection("users").document(GameUtils.getPlayerId()).get().getResult();
        assertEquals(1L, (long) user.getLong("numPrivatePlayed"));
        assertEquals(0L, (long) user.getLong("numPrivateWon"));

        // Rematch: the guest asks for it (the button waits 2.5 s after the dialog opened), the
        // host agrees, and both start over at the cut for the deal.
        sleep(2600);
        end.findViewById(R.id.button_rematch).performClick();
        idle();
        assertEquals("yes", other.collection("match").document(matchId).get().getResult().getString("p2Rematch"));
        Map<String, Object> rematch = new HashMap<>();
        rematch.put("p1Rematch", "yes");
        other.collection("match").document(matchId).set(rematch, SetOptions.merge());
        later(300);
        assertEquals(16, view.appState);

        // The host's app leaves (its presence goes false in the match document): the guest is told,
        // and OK returns to the multiplayer screen.
        Map<String, Object> gone = new HashMap<>();
        gone.put("p1Present", false);
        other.collection("match").document(matchId).set(gone, SetOptions.merge());
        later(300);
        Dialog left = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.match_end_opponent_left), text(left, R.id.message).getText().toString());
        left.findViewById(R.id.positive_button).performClick();
        idle();
        assertEquals(17, view.appState);
    }

    @Test
    public void leavingWithPointsForfeitsTheMatch() {
        start();
        signInAndOpenMultiplayer();
        String matchId = joinHostsInvite();
        cutForDeal(matchId);
        // Menu, "Main menu", confirm: the guest has pegged points, so leaving forfeits the match.
        view.playScreen.gameState.localState.cribScore = 7;
        tap(view.playScreen.deckRect);
        tap((Rect) ((MenuButton[]) view.playScreen.menuPanel.buttons)[1].bounds);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        later(300);
        assertEquals("Hosty won", text(ShadowDialog.getLatestDialog(), R.id.stats_message).getText().toString());
        DocumentSnapshot user = other.collection("users").document(GameUtils.getPlayerId()).get().getResult();
        assertEquals(1L, (long) user.getLong("numPrivatePlayed"));
        assertEquals(0L, (long) user.getLong("numPrivateWon"));
        assertFalse(other.collection("match").document(matchId).get().getResult().getBoolean("p2Present"));
    }

    @Test
    public void privateInviteSharesItsCodeAndStartsWhenJoined() {
        start();
        signInAndOpenMultiplayer();
        activity.findViewById(R.id.multi_private_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        later(500);
        // The invite with its pairing code is posted and the code is shown.
        QueryDocumentSnapshot invite = other.collection("invite").get().getResult().iterator().next();
        String code = invite.getString("pairingCode");
        assertEquals(6, code.length());
        assertEquals(GameUtils.getPlayerId(), invite.getString("p1ID"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(GameUtils.formatCode(code), text(shown, R.id.invite_code_text).getText().toString());
        shown.findViewById(R.id.closeButton).performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(GameUtils.formatCode(code)));

        // The friend's app joins with the code: it creates the match and names it in the invite.
        Map<String, Object> match = new HashMap<>();
        match.put("p1ID", "");
        match.put("p2ID", "uid_friend");
        match.put("p1Present", false);
        match.put("p2Present", true);
        match.put("p2Name", "Frida");
        match.put("p1Rematch", "unknown");
        match.put("p2Rematch", "unknown");
        other.collection("match").document("m5").set(match);
        Map<String, Object> joined = new HashMap<>();
        joined.put("matchID", "m5");
        other.collection("invite").document(invite.getId()).set(joined, SetOptions.merge());
        later(500);
        assertEquals(16, view.appState);
        assertEquals(GameUtils.getPlayerId(), other.collection("match").document("m5").get().getResult().getString("p1ID"));
        assertFalse("the used invite is deleted", other.collection("invite").document(invite.getId()).get().getResult().exists());
    }

    private void waiting(String id, String playerId, String name, boolean reserved, String matchId) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("p2ID", playerId);
        entry.put("p2Name", name);
        entry.put("p2IconID", 4);
        entry.put("p2Wins", 2);
        entry.put("p2Losses", 1);
        entry.put("reserved", reserved);
        entry.put("matchID", matchId);
        other.collection("wait_public").document(id).set(entry);
    }

    private void playButtonOf(String name) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.status_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.invitee_name)).getText().toString())) {
                row.findViewById(R.id.invitee_action).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void publicQuickMatchClaimsAWaitingTable() {
        start();
        signInAndOpenMultiplayer();
        // Two players wait at public tables; one table was just taken by someone else.
        Map<String, Object> match = new HashMap<>();
        match.put("p1ID", "");
        match.put("p2ID", "uid_wally");
        match.put("p1Present", false);
        match.put("p2Present", true);
        match.put("p2Name", "Wally");
        match.put("p1Rematch", "unknown");
        match.put("p2Rematch", "unknown");
        other.collection("match").document("m9").set(match);
        waiting("w8", "uid_tina", "Tina", true, "m8");
        waiting("w9", "uid_wally", "Wally", false, "m9");
        activity.findViewById(R.id.multi_public_button).performClick();
        later(300);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.status_list);
        assertEquals(2, list.getAdapter().getCount());

        playButtonOf("Tina");
        assertEquals("Table already taken!", ShadowToast.getTextOfLatestToast());
        playButtonOf("Wally");
        later(300);
        assertFalse("the claimed table leaves the waiting list", other.collection("wait_public").document("w9").get().getResult().exists());
        assertEquals(GameUtils.getPlayerId(), other.collection("match").document("m9").get().getResult().getString("p1ID"));
        assertEquals(16, view.appState);

        // Our turn to cut, and nobody moves: the turn timer chip runs out (11 s of wall clock), the
        // countdown dialog gives 6 s more, then the table is left: the opponent is told through the
        // match document and the multiplayer screen comes back.
        for (int i = 0; i < 80 && ShadowDialog.getLatestDialog().findViewById(R.id.countdown_txt) == null; i++) {
            sleep(200);
            frames(1);
        }
        assertNotNull("countdown dialog", ShadowDialog.getLatestDialog().findViewById(R.id.countdown_txt));
        assertEquals("You leave the match in", text(ShadowDialog.getLatestDialog(), R.id.reward_game_for_txt).getText().toString());
        later(6500);
        assertEquals(17, view.appState);
        assertFalse(other.collection("match").document("m9").get().getResult().getBoolean("p1Present"));
    }

    @Test
    public void publicWaitEntryIsPostedAndWithdrawn() {
        start();
        signInAndOpenMultiplayer();
        activity.findViewById(R.id.multi_public_button).performClick();
        later(300);
        Dialog lobby = ShadowDialog.getLatestDialog();
        lobby.findViewById(R.id.resetButton).performClick();
        later(300);
        // Our own match and its waiting entry are posted; the button turns into a cancel button.
        QueryDocumentSnapshot entry = other.collection("wait_public").get().getResult().iterator().next();
        assertEquals(GameUtils.getPlayerId(), entry.getString("p2ID"));
        assertTrue(other.collection("match").document(entry.getString("matchID")).get().getResult().getBoolean("p2Present"));
        assertEquals(activity.getString(R.string.matchOptionsPublicCancel), text(lobby, R.id.resetButton).getText().toString());
        // Cancel withdraws the entry; asking again at once is refused by the cooldown.
        lobby.findViewById(R.id.resetButton).performClick();
        later(300);
        assertFalse(other.collection("wait_public").document(entry.getId()).get().getResult().exists());
        lobby.findViewById(R.id.resetButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.action_on_cooldown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turnJsonRoundTrip() {
        start();
        TurnData turn = new TurnData();
        turn.versionP1 = 2;
        turn.turnCounter = 7;
        turn.state = 4;
        turn.dealer = 1;
        turn.gameMode = 1;
        turn.cutCardValue = 38;
        turn.cribCount = 4;
        turn.cribCards = new int[]{1, 14, 27, 40};
        turn.p1CardCount = 2;
        turn.p1Cards = new int[]{5, 18};
        turn.currentPlayCount = 2;
        turn.currentPlayCards = new int[]{6, 19};
        turn.currentPlayOwners = new int[]{0, 1};
        PegTrack past = new PegTrack(activity, true);
        past.addPeg(new Card(0, 10, activity), 0, null, false);
        past.addPeg(new Card(1, 5, activity), 1, null, false);
        turn.pastCurrentPlays = new java.util.Vector();
        turn.pastCurrentPlays.add(past);
        turn.p1PegScore = 61;
        turn.p2SentCribPicks = true;
        turn.cardsJustPlayed.add(19);
        turn.statsRoundHandScores[1] = "8_12";

        TurnData back = TurnData.fromBytes(turn.toBytes(), view);
        assertEquals(7, back.turnCounter);
        assertEquals(4, back.state);
        assertEquals(1, back.dealer);
        assertEquals(38, back.cutCardValue);
        assertArrayEquals(new int[]{1, 14, 27, 40}, back.cribCards);
        assertArrayEquals(new int[]{5, 18}, back.p1Cards);
        assertEquals(0, back.p2CardCount);
        assertArrayEquals(new int[]{0, 1}, back.currentPlayOwners);
        PegTrack pastBack = (PegTrack) back.pastCurrentPlays.get(0);
        assertEquals(2, pastBack.count);
        assertEquals(15, pastBack.score);
        assertEquals(61, back.p1PegScore);
        assertTrue(back.p2SentCribPicks);
        assertEquals(19, back.cardsJustPlayed.get(0));
        assertEquals("8_12", back.statsRoundHandScores[1]);
    }
}
