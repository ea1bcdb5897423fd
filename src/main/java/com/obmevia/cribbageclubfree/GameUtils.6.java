package com.obmevia.cribbageclubfree;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import cards.Deck;
import util.SpeedTypes;

public abstract class GameUtils {
	/*---------------------------------------------------------------------------*
	 * This class provides convenient fields and methods for major classes across
	 * the package, without the burden of subclassing
	 *---------------------------------------------------------------------------*/
	
	public static int cardWidth, cardHeight, cardMarginX, cardMarginY, boardWidth, boardHeight, screenWidth,
			buttonWidth, bottomPadding, bgWidth, bgHeight, centerX, centerY, topMargin, bottomMargin, textSize,
			pegWidth, pegHeight, counter, cardSpacing, xDeckIndex;
	
	public static int baseUnit = 200;
	
	public static int selectedCardWidth, selectedCardHeight, selectionFrameWidth, selectionFrameHeight;
	
	public static Typeface gameTypeface;
	public static Paint bitmapPaint;
	public static Rect rightSlotRect;
	public static float screenScale;
	public static Random random;
	public static MainActivity mainActivity;
	public static GameContext contextHolder;
	
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	
	public static Deck deck;
	public static Card starterCard = null;
	public static PegTrack mainTrack = null;
	public static Vector playerList = null;
	public static CardHand playerHand;
	public static ComputerPlayer firstPlayer, secondPlayer;
	
	public static Bitmap boardBitmap, logoBitmap, dealerBitmap, arrowBitmap, backBitmap, pegBitmap,
		boardOverlayBitmap, highlightBitmap, gemBitmap, goButtonBitmap, forwardButtonBitmap, newButtonBitmap,
		plusButtonBitmap, flipButtonBitmap, prizeBitmap, pauseBitmap, selectedCardBitmap, selectionFrameBitmap,
		buttonBitmap, buttonPressedBitmap, buttonAltBitmap, buttonAltPressedBitmap, buttonInactiveBitmap;
	
	public static Bitmap[][] cardBitmaps;
	
	public final static int[] cardBackIds = new int[] {
		2131165461, 2131165462, 2131165463, 2131165464, 2131165465, 2131165466, 2131165468,
		2131165459, 2131165460
	};
	
	public static boolean soundEnabled = true;
	public static int difficultyLevel = 0, difficultyLevel2 = 1, backgroundMode = 6, gamesWon = 0, gamesLost = 0;
	public static final boolean[] firsts = new boolean[] { true, true };
	public static final int[] playerCounts = new int[] { 0, 0 }, totals = new int[] { 0, 0 };
	public static int dealerIdx = 0;
	public static long time1 = 0L, time2 = 0L;
	public static boolean flipDeck = false;
	public static final int[] delays = new int[] { 4, 4, 4 };
	public static int hintCount = 0;
	public static boolean noCutMode = false, appHasReward = false, waitForGreen = false, animationsEnabled = true;
	/**
	 * The lengths of this and the two-entry arrays around it are fixed by the loops in loadState.
	 */
	public static final boolean[] awards = new boolean[] {
		false, false, false, false, false, false, false, false, false, false, false, false, false, false, false
	};
	public static final int[] manyTimesCounts = new int[] { 0, 0 }, handCounts = new int[] { 0, 0 },
			pegCounts = new int[] { 0, 0 }, cribCounts = new int[] { 0, 0 }, scores = new int[] { 0, 0 },
			scoresFor3 = new int[] { 0, 0 }, myBests = new int[] { 0, 0 };
	public static int roundCount = 0;
	public static int crib = 0;
	public static int currentMode = 1;
	
	/**
	 * Each pair is indexed by the game speed setting; index 1 holds the shorter delay.
	 */
	public static final long[] pegDelays = new long[] { 500L, 250L }, dealDelays = new long[] { 1500L, 750L },
			cutDelays = new long[] { 500L, 250L }, roundDelays = new long[] { 2000L, 1000L },
			sortDelays = new long[] { 350L, 200L }, discardDelays = new long[] { 250L, 100L },
			animationDelays = new long[] { 300L, 200L };
	
	public static final int[] cardFaceIds = new int[] {
		2131165653, 2131165652, 2131165655, 2131165657, 2131165672, 2131165661, 2131165663,
		2131165668, 2131165659, 2131165675, 2131165670, 2131165666
	};
	
	public final static int[] backIconResIds = new int[] {
		2131165654, 2131165651, 2131165656, 2131165658, 2131165673, 2131165662, 2131165664,
		2131165669, 2131165660, 2131165674, 2131165671, 2131165667
	};
	
	public static final int[] iconIds = new int[] {
		2131034233, 2131034234, 2131034237, 2131034238, 2131034239, 2131034240, 2131034241,
		2131034242, 2131034243, 2131034244, 2131034235, 2131034236
	};
	
	public static void loadState(){
		try{
			System.currentTimeMillis();
			FileInputStream settingsFile = null, deckFile = null;
			DataInputStream settingsStream = null, deckStream = null;
			boolean missing;
			try
			{
				settingsFile = contextHolder.getContext().openFileInput("nbcri_settings_3");
				settingsStream = new DataInputStream(settingsFile);
				missing = false;
			}
			catch (Exception e)
			{
				missing = true;
			}
			if (!missing)
			{
				try
				{
					deckFile = contextHolder.getContext().openFileInput("nbcri_deck_1");
					deckStream = new DataInputStream(deckFile);
				}
				catch (Exception e)
				{
					missing = true;
				}
			}
			// nothing saved yet: write the current settings instead
			if (missing){
				saveSettings();
				return;
			}
			// Field order here is the file format: each value is read in sequence, so a field
			// added, removed or reordered in the writer must be mirrored here or every later value
			// is misread.
			soundEnabled = settingsStream.readBoolean();
			difficultyLevel = settingsStream.readInt();
			difficultyLevel2 = settingsStream.readInt();
			backgroundMode = settingsStream.readInt();
			gamesWon = settingsStream.readInt();
			gamesLost = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				firsts[k] = settingsStream.readBoolean();
			for (int k = 0; k < 2; k++)
				playerCounts[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				totals[k] = settingsStream.readInt();
			crib = settingsStream.readInt();
			dealerIdx = settingsStream.readInt();
			time1 = settingsStream.readLong();
			time2 = settingsStream.readLong();
			flipDeck = settingsStream.readBoolean();
			for (int k = 0; k < 3; k++)
				delays[k] = settingsStream.readInt();
			hintCount = settingsStream.readInt();
			noCutMode = settingsStream.readBoolean();
			appHasReward = settingsStream.readBoolean();
			waitForGreen = settingsStream.readBoolean();
			animationsEnabled = settingsStream.readBoolean();
			for (int k = 0; k < 15; k++)
				awards[k] = settingsStream.readBoolean();
			for (int k = 0; k < 2; k++)
				manyTimesCounts[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				handCounts[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				pegCounts[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				cribCounts[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				scores[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				scoresFor3[k] = settingsStream.readInt();
			for (int k = 0; k < 2; k++)
				myBests[k] = settingsStream.readInt();
			roundCount = settingsStream.readInt();
			
			// the deck comes from its own file: card count, then all 52 cards
			Deck savedDeck = deck;
			// Deck read errors are caught here, so a damaged deck file still lets the rest of the
			// settings load.
			try
			{
				savedDeck.reset();
				savedDeck.count = deckStream.readInt();
				for (int k = 0; k < 52; k++)
					((Card[]) savedDeck.cards)[k].load(deckStream);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			starterCard.load(settingsStream);
			mainTrack.load(settingsStream);
			mainTrack.setActive(true);
			// The track count is stored first, and the list is rebuilt from scratch, so earlier
			// entries are dropped.
			int trackCount = settingsStream.readInt();
			playerList = new Vector<>();
			for (int j = 0; j < trackCount; j++)
			{
				PegTrack pegTrack = new PegTrack(contextHolder.activity, false);
				pegTrack.load(settingsStream);
				playerList.addElement(pegTrack);
			}
			playerHand.load(settingsStream);
			firstPlayer.load(settingsStream);
			secondPlayer.load(settingsStream);
			xDeckIndex = settingsStream.readInt();
			
			settingsStream.close();
			settingsFile.close();
			deckStream.close();
			deckFile.close();
			
			// Hands are refreshed only after every stream is read and closed, and the mode is
			// derived last because it depends on the loaded state.
			playerHand.refresh();
			firstPlayer.hand.refresh();
			secondPlayer.hand.refresh();
			currentMode = computeCurrentMode();
			System.currentTimeMillis();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void appendPrefIndex(int index, String key){
		String currentString = prefs.getString(key, null);
		// Builds an underscore-separated list under the key; existing "3" with index 5 becomes
		// "3_5".
		String returnString = null == currentString
				? androidx.datastore.preferences.protobuf.g_2.g(index, "")
				: currentString + "_" + index;
		prefsEditor.putString(key, returnString);
		prefsEditor.apply();
	}
	
	public static boolean hasStartTime(){
		// A stored timestamp of 0 means none is set.
		return 0L != getVipExpiresTs();
	}
	
	public static void loadSelectedCard(Resources resources, int idx){
		try{
			int[] imageIds = AnimatedButton.cardImageIds;
			Point localPoint = getResourceSize(resources, imageIds[idx]);
			// Both sides take 98% of baseUnit, so with 200 the card is 196 square and the frame
			// 220 square.
			int j = (int)(baseUnit * 0.98F);
			selectedCardWidth = j;
			selectedCardHeight = j;
			selectedCardBitmap = loadScaledBitmap(resources, imageIds[idx], localPoint.x, j, j);
			
			selectionFrameHeight = selectionFrameWidth = (int)(baseUnit * 1.1F);
			selectionFrameBitmap = loadScaledBitmap(resources, 2131165567, getResourceSize(resources, 2131165567).x,
					selectionFrameWidth, selectionFrameHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void scheduleDailyReward(){
		addGems(10);
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeZone(TimeZone.getDefault());
		// Sets the time to 12:00:00.000 local, moves to the next day, then back one minute, so the
		// next reward falls at 11:59 tomorrow wherever in today this runs.
		calendar.set(11, 12);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		calendar.add(5, 1);
		calendar.add(12, -1);
		prefsEditor.putLong("NEXT_VIP_DAILY_GEM_REWARD", calendar.getTimeInMillis());
		prefsEditor.commit();
	}
	
	public static void validateVersions(String version1, String version2){
		try
		{
			if (version1 == null) throw new IllegalArgumentException("Version can not be null");
			
			if (!version1.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			if (version2 == null) throw new IllegalArgumentException("Version can not be null");
			
			if (!version2.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			String[] parts1 = version1.split("\\.");
			String[] parts2 = version2.split("\\.");
			int k;
			int i = Math.max(parts1.length, parts2.length);
			for (int j = 0; j < i; j++){
				if (j < parts1.length)
					k = Integer.parseInt(parts1[j]);
				else
					k = 0;
				int m;
				if (j < parts2.length)
					m = Integer.parseInt(parts2[j]);
				else
					m = 0;
				if (k < m || k > m)
					break;
			}
			return ;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return ;
		}
	}
	
	public static void loadBackground(GameContext context){
		try{
			Resources resources = context.getResources();
			Point point = getResourceSize(resources, 2131165278);
			float width = point.x;
			// The factor cancels out, so the target size is bgWidth by bgHeight.
			boardBitmap = loadScaledBitmap(resources, 2131165278, point.x, (int)(width * (bgWidth / width)), bgHeight);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void clearAiRoundKeys(){
		prefsEditor.remove("AI_GAME_ROUND_PEGGING_ME");
		prefsEditor.remove("AI_GAME_ROUND_PEGGING_THEM");
		prefsEditor.remove("AI_GAME_ROUND_HAND_ME");
		prefsEditor.remove("AI_GAME_ROUND_HAND_THEM");
		prefsEditor.remove("AI_GAME_ROUND_CRIB_ME");
		prefsEditor.remove("AI_GAME_ROUND_CRIB_THEM");
		prefsEditor.apply();
	}
	
	/**
	 * Compares numerically part by part, with absent parts counted as 0: "1.2" against "1.10" is
	 * older (2 < 10), while "1.0" against "1" is equal and not older. A null or malformed version
	 * is caught and gives false.
	 */
	public static boolean isVersionOlder(String version1, String version2){
		try{
			if (version1 == null) throw new IllegalArgumentException("Version can not be null");
			
			if (!version1.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			if (version2 == null) throw new IllegalArgumentException("Version can not be null");
			if (!version2.matches("[0-9]+(\\.[0-9]+)*")) throw new IllegalArgumentException("Invalid version format");
			
			String[] parts1 = version1.split("\\.");
			String[] parts2 = version2.split("\\.");
			int i = Math.max(parts1.length, parts2.length);
			
			int k;
			int m;
			int result = 0;
			int j = 0;
			while (j < i){
				if (j < parts1.length)
					k = Integer.parseInt(parts1[j]);
				else
					k = 0;
				if (j < parts2.length)
					m = Integer.parseInt(parts2[j]);
				else m = 0;
				if (k >= m){
					if (k <= m)
					{
						j++;
						continue;
					}
					result = 1;
				} else
					result = -1;
				break;
			}
			return result < 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static void loadButtonBitmaps(Resources resources){
		try
		{
			// The source width of the first image is passed for all five buttons.
			Point point = getResourceSize(resources, 2131165567);
			buttonBitmap = loadScaledBitmap(resources, 2131165567, point.x, buttonWidth, bottomPadding);
			buttonPressedBitmap = loadScaledBitmap(resources, 2131165568, point.x, buttonWidth, bottomPadding);
			buttonAltBitmap = loadScaledBitmap(resources, 2131165594, point.x, buttonWidth, bottomPadding);
			buttonAltPressedBitmap = loadScaledBitmap(resources, 2131165603, point.x, buttonWidth, bottomPadding);
			buttonInactiveBitmap = loadScaledBitmap(resources, 2131165602, point.x, buttonWidth, bottomPadding);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes ROUND_0 up to the saved count minus one, then resets the count; with no rounds saved
	 * only the count is written.
	 */
	public static void clearSavedRounds(){
		int i = 0;
		int numRounds = prefs.getInt("NUM_ROUNDS_SAVED", 0);
		while (true){
			if (i >= numRounds){
				prefsEditor.commit();
				prefsEditor.putInt("NUM_ROUNDS_SAVED", 0);
				prefsEditor.apply();
				return;
			}
			prefsEditor.remove("ROUND_" + i);
			i++;
		}
	}
	
	public static boolean isRewardActive(){
		// A reward never counts during a challenge game.
		return !isChallengeGame() && appHasReward;
	}
	
	public static Bitmap createCardBitmap(Resources resources, int cardId, int width, int height, boolean isHighlighted, boolean isOnline){
		// Ids 0 to 36 use their own card image unless the card is both highlighted and online;
		// other ids fall through to the pegboard-themed image.
		boolean b = cardId >= 0 && cardId < 37;
		int faceLayoutId = b ? AnimatedButton.cardImageIds[cardId] : 2131165595;
		
		if (2131165595 != faceLayoutId && (!isHighlighted || !isOnline)){
			Point size = getResourceSize(resources, faceLayoutId);
			return loadScaledBitmap(resources, faceLayoutId, size.x, width, height);
		}
		
		b = isHighlighted ? true : false;
		// The index must stay within 0 to 11, the length of both theme arrays.
		int idx = getPegboardIdx();
		if (b) faceLayoutId = cardFaceIds[idx];
		else faceLayoutId = backIconResIds[idx];
		Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cardBitmap);
		Point imageSize = getResourceSize(resources, faceLayoutId);
		// With cardWidth 100, cardHeight 140 and height 200, the image is 180 high and 128 wide,
		// centred on the canvas.
		float scaleFactor = (float)cardWidth / cardHeight;
		// the image takes 90% of the height, in card proportions, centred
		int imageHeight = (int)(height * 0.9F);
		int imageWidth = (int)(imageHeight * scaleFactor);
		Bitmap image = loadScaledBitmap(resources, faceLayoutId, imageSize.x, imageWidth, imageHeight);
		canvas.drawBitmap(image, (width >> 1) - (imageWidth >> 1), (height >> 1) - (imageHeight >> 1), bitmapPaint);
		return cardBitmap;
	}
	
	public static float toPixels(float value){
		// Pixel units come back unchanged, so the value is returned as it is.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, mainActivity.getResources().getDisplayMetrics());
	}
	
	public static long getSpeedDelay(int index){
		int value = prefs.getInt("GAME_SPEED_IDX", 0);
		// Only 1 is kept; any other stored value, including negatives, falls back to 0, since each
		// delay array holds two entries.
		if (value <= 0 || value > 1) value = 0;
			switch (SpeedTypes.ordinal(index)){
			case 0:
				return pegDelays[value];
			case 1:
				return dealDelays[value];
			case 2:
				return cutDelays[value];
			case 3:
				return roundDelays[value];
			case 4:
				return sortDelays[value];
			case 5:
				return discardDelays[value];
			case 6:
				return animationDelays[value];
			}
		// A speed type outside 0 to 6 gets one second.
		return 1000L;
	}
}
