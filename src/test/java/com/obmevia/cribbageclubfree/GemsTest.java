/*
 * Exercises gems, the gem shop, VIP, the special offer and the rewarded ad through the title
 * screen's rects and the dialogs they open. Each test starts the app, taps a rect and reads or
 * clicks views in the latest dialog. Most tests start from the 400 gems that the first-start intro
 * grants, as the first test asserts. Store purchases, Firestore documents and app restarts are set
 * up before start(), so the app reads them while it launches.
 */
package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.handlers.ActionDispatcher;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: gems, the gem shop and VIP through billing, the special offer and the rewarded ad. */
public class GemsTest extends MenuDialogTestBase {

    @Test
    public void theFirstTimeGemsAreGrantedOnce() {
        start();
        Dialog intro = latest();
        // The first start shows the intro with the 400 grant filled into its string.
        assertEquals(activity.getString(0x7f0e0006, 400), text(intro, R.id.gems_info_text));
        click(intro, R.id.closeButton);
        assertEquals(400, GameUtils.getGemCount());
        sleep(1000);
        tap(view.titleScreen.gemsInfoRect);
        Dialog again = latest();
        // A later tap on the gems info shows a string without an amount, and the count stays at
        // 400: the grant is paid only once.
        assertEquals(activity.getString(0x7f0e0007), text(again, R.id.gems_info_text));
        click(again, R.id.closeButton);
        assertEquals(400, GameUtils.getGemCount());
    }

    @Test
    public void gemPacksAndVipAnsweredUnpaidGrantNothing() {
        startAtMenu();
        tap(view.titleScreen.infoRect);
        Dialog shop = latest();
        click(shop, R.id.gem_option_1);
        later(100);
        // The billing answer for this pack is not a paid purchase, so the count stays at 400.
        assertEquals(400, GameUtils.getGemCount());
        click(shop, R.id.subscribe_button);
        Dialog vip = latest();
        click(vip, R.id.vip_row_year);
        later(100);
        // The VIP dialog closes after the answer, yet VIP is not granted.
        assertFalse(vip.isShowing());
        assertFalse(GameUtils.isVip());
    }

    /** The rows with a label show their price whole on one line, and the label too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGemShopShowsEachPriceOnOneLine() {
        startAtMenu();
        tap(view.titleScreen.infoRect);
        later(100);
        for (int row : new int[]{R.id.gem_option_2, R.id.gem_option_5}) {
            for (int id : new int[]{R.id.gem_option_name, R.id.gem_option_featured}) {
                TextView text = latest().findViewById(row).findViewById(id);
                // The row's text is passed as the failure message, so a wrapped label names
                // itself.
                assertEquals(text.getText().toString(), 1, text.getLineCount());
            }
        }
    }

    @Test
    public void aVipPassReachingPast396DaysIsRefused() {
        startAtMenu();
        // A VIP member with 100 days left asks for 365 more.
        GameUtils.prefsEditor.putLong("VIP_EXPIRES_TS", System.currentTimeMillis() + 100 * 86400000L).commit();
        tap(view.titleScreen.infoRect);
        click(latest(), R.id.subscribe_button);
        click(latest(), R.id.vip_row_year);
        assertEquals(activity.getString(R.string.vip_days_title, 396), text(latest(), R.id.message));
    }

    @Test
    public void aPurchaseTheStoreReportsIsGrantedOnce() throws Exception {
        // The store reports an owned shop_gems_3 purchase with token t1 and purchaseState 1; at
        // start the app adds 1600 gems to the 400.
        W0.c_2.setOwnedPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"shop_gems_3\",\"purchaseToken\":\"t1\",\"purchaseState\":1}")));
        startAtMenu();
        later(100);
        assertEquals(400 + 1600, GameUtils.getGemCount());
        // After a full destroy and restart with the same purchase still reported, the count stays
        // at 2000: the token is not granted twice.
        controller.pause().stop().destroy();
        start();
        later(100);
        assertEquals(400 + 1600, GameUtils.getGemCount());
    }

    @Test
    public void theSpecialOfferIsBoughtWithGemsOnce() {
        startAtMenu();
        // The admin config names today's offer: felt 7 (offer index 5) for 450 gems.
        FirebaseFirestore server = new FirebaseFirestore();
        Map<String, Object> config = new HashMap<>();
        config.put("offerID", "offer1");
        server.collection("admin").document("config").set(config);
        Map<String, Object> offer = new HashMap<>();
        offer.put("offerIdx", 5L);
        // A start one hour ago and a length of two days put now inside the offer's window.
        offer.put("startTS", new Timestamp(new Date(System.currentTimeMillis() - 3600000L)));
        offer.put("durationDays", 2L);
        offer.put("priceGems", 450L);
        offer.put("title", "Felt sale");
        server.collection("admin").document("offer1").set(offer);
        idle();
        // Restarts while keeping the server data, so the title screen reads the offer at launch
        // and builds shopPanel.
        restartKeepingServer();
        later(100);
        ScoreOverlay panel = view.titleScreen.shopPanel;
        assertNotNull(panel);

        tap(panel.scoreBounds);
        Dialog offerDialog = latest();
        assertEquals("Felt sale", text(offerDialog, R.id.title));
        assertEquals("Felt", text(offerDialog, R.id.offer_description));
        click(offerDialog, R.id.buy_button);
        // 400 gems are below the 450 price: the dialog shows the not-enough message and nothing is
        // spent.
        assertEquals(string(2131624225), text(latest(), R.id.message));
        assertEquals(400, GameUtils.getGemCount());

        // 400 + 100 = 500 gems; buying and confirming with shop_cta leaves 500 - 450 = 50.
        GameUtils.addGems(100);
        sleep(1000);
        tap(panel.scoreBounds);
        click(latest(), R.id.buy_button);
        click(latest(), R.id.shop_cta);
        assertEquals("Felt bought!", text(latest(), R.id.message));
        assertEquals(50, GameUtils.getGemCount());
        assertEquals("7", GameUtils.prefs.getString("OWNED_WALLPAPER_IDS", ""));
        // Once owned, the offer panel is dropped and its item is marked owned.
        assertNull(view.titleScreen.shopPanel);
        assertTrue(ActionDispatcher.isItemOwned(panel.scoreData));
    }

    @Test
    public void theRewardedAdAfterAGameGrantsItsGemsAgain() {
        startAtMenu();
        // Play, then OK on the new-game options: the rewarded ad loads for the game.
        tap((Rect) view.titleScreen.menuItems[0].bounds);
        tap(view.helpScreen.okRect);
        later(100);
        // The last points of the game, won against the bronze opponent.
        GameUtils.difficultyIndex = 0;
        GameUtils.scores[0] = 119;
        GameUtils.scores[1] = 100;
        // With the player at 119, these points end the game; after 500 ms the game-over dialog is
        // the latest one.
        view.selectScreen.applyScore(0, 2, 1);
        later(500);
        Dialog over = latest();
        // The test takes this width as the number of gems the won game paid, and it must be
        // positive.
        int won = view.selectScreen.dialog.width;
        int before = GameUtils.getGemCount();
        assertTrue(won > 0);
        click(over, R.id.gem_double_offer);
        click(latest(), R.id.positive_button);
        later(100);
        // Accepting the double offer adds the same number of gems again.
        assertEquals(before + won, GameUtils.getGemCount());
    }
}
