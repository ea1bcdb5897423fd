/*
 * Static helpers over GameUtils state, used by the game view and main activity. They pick seasonal
 * icon resources, load and scale pegboard backgrounds and redraw the board bitmap, open browser,
 * store and email intents, and read or write preference-backed records. Owned items are kept as
 * underscore-joined id lists, and saved challenge and offer records as underscore-separated
 * fields. renderBoard without its flag calls loadPegImage before drawing, so the background is in
 * place before drawBoard runs. Several methods catch and print exceptions instead of passing them
 * on.
 */
package com.obmevia.cribbageclubfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import util.BoardUtils;

public abstract class AppGlobals extends GameUtils {
	public static int cardOverlap;
	public static int marginLeft;
	public static int lineSpacing;
	public static int marginTop;
	public static int marginRight;
	public static Bitmap dialogBitmap;
	public static int marginBottom;
	public static Bitmap iconBitmap;
	public static int paddingX;
	/**
	 * loadPegImage writes bitmapWidth and bitmapHeight directly for mode 6 and for the fallback
	 * branch, each time it decodes the unscaled resource.
	 */
	public static int bitmapWidth;
	public static int paddingY;
	public static int bitmapHeight;
	public static int columnWidth;
	public static int textHeight;
	public static int columnHeight;
	public static int layoutLeft;
	public static int columnGap;
	public static int layoutTop;
	public static int layoutRight;
	public static int layoutBottom;
	public static Bitmap playerIconBitmap;
	public static Bitmap scoreBitmap;
	public static Bitmap checkBitmap;
	/** Default resource ids */
	public static final int[] initialResIds = {2131165427, 2131165430, 2131165433, 2131165436, 2131165424};
	/** October resource ids */
	public static final int[] octoberResIds = {2131165429, 2131165432, 2131165435, 2131165438, 2131165426};
	/** Holiday resource ids */
	public static final int[] holidayResIds = {2131165428, 2131165431, 2131165434, 2131165437, 2131165425};

	/**
	 * Indexes three parallel five-slot arrays, so index must be 0 to 4; the first lookup sits
	 * outside the try, so a bad index throws to the caller. Only October, November 27 to 30 and
	 * all of December switch sets; for example November 27 gives day 27 > 26 and picks
	 * holidayResIds.
	 */
	public static int getSeasonalResId(int index) {
		int result = initialResIds[index];
		try {
			// Check for seasonal default icons
			Calendar cal = Calendar.getInstance();
			final Calendar today = cal;
			int day = today.get(Calendar.DAY_OF_MONTH);
			int month = today.get(Calendar.MONTH);
			if (month == Calendar.OCTOBER) {
				result = octoberResIds[index];
			}
			else if ((month == Calendar.DECEMBER || (month == Calendar.NOVEMBER && day > 26)) ) {
				result = holidayResIds[index];
			} 
		}
		catch (Exception e ) {e.printStackTrace();}
		return result;
	}

	/**
	 * Scale the Pegboard background, maximum is 2, by screenScale  
	 */
	public static void loadPegImage(GameView context, int backgroundIdx) {
		try {
			// The screen scale is multiplied by 2.8 and capped at 2: screenScale 0.5 gives 1.4,
			// while screenScale 1 gives 2.8, which becomes 2.
			float realScale = screenScale * 2f * 1.4f;
			float scale = ((realScale) > 2) ? 2f : realScale;
			if (backgroundIdx == 0) {
				loadScaledBackground(context.getResources(), 2131165453, scale);
			}
			else if (1 == backgroundIdx) {
				loadScaledBackground(context.getResources(), 2131165454, scale);
			}
			else if (2 == backgroundIdx) {
				loadScaledBackground(context.getResources(), 2131165455, scale);
			}
			else if (3 == backgroundIdx) {
				loadScaledBackground(context.getResources(), 2131165456, scale);
			}
			else if (4 == backgroundIdx) {
				loadScaledBackground(context.getResources(), 2131165457, scale);
			}
			else if (5 == backgroundIdx) {
				loadScaledBackground(context.getResources(), 2131165458, scale);
			}
			else if (6 == backgroundIdx) {
				// Mode 6 decodes the resource unscaled, and its source rect covers the whole
				// bitmap; adjustBackground later supplies the destination rect that stretches it
				// over the view.
				backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), 2131165277);
				bitmapWidth = backgroundBitmap.getWidth();
				bitmapHeight = backgroundBitmap.getHeight();
				backgroundSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			}
			else if (7 == backgroundIdx) {
				// Modes 7 and 8 use a fixed 1.05 scale that ignores screenScale.
				loadScaledBackground(context.getResources(), 2131165650, 1.05f);
			}
			else if (8 == backgroundIdx) {
				loadScaledBackground(context.getResources(), 2131165649, 1.05f);
			}
			else {
				// Any index outside 0 to 8 behaves exactly like mode 6.
				backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), 2131165277);
				bitmapWidth = backgroundBitmap.getWidth();
				bitmapHeight = backgroundBitmap.getHeight();
				backgroundSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			}
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Either adjust the background only, or reload the pegboard background and redraw the board bitmap
	 */
	public static void renderBoard(GameView context, boolean reloadBackground) {
		try {
			// When the flag is true, only the destination rect is recomputed and the method
			// returns; no bitmap is reloaded or redrawn.
			if (reloadBackground) {
				adjustBackground(context);
				return;
			}
			loadPegImage(context, backgroundMode);
			// A new full-screen ARGB bitmap is created on each call, and the board is drawn onto
			// it through a Canvas.
			boardBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			drawBoard(new Canvas(boardBitmap));
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Fits the stretched background (mode 6) to the whole view: drawBackground maps
	 * backgroundSrcRect onto this rect.
	 */
	public static void adjustBackground(GameView context) {
		// Before the view is laid out its size is 0, so bgWidth and bgHeight stand in.
		int width = context.getWidth() > 0 ? context.getWidth() : bgWidth;
		int height = context.getHeight() > 0 ? context.getHeight() : bgHeight;
		backgroundDstRect = new Rect(0, 0, width, height);
	}

	/**
	 * Returns 0 when the key has never been stored.
	 */
	public static int getConsecWinBonus() {
		return prefs.getInt("CONSEC_WIN_BONUS", 0);
	}

	/**
	 * Open URL with Intent to a Web Browser
	 */
	public static void openUrl(String url) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mainActivity.startActivity(intent);
		}
		catch (Exception ex ) {ex.printStackTrace();}
	} 

	/**
	 * Open the store page of this app
	 */
	public static void rateApp(MainActivity activity) {
		try {
			openStorePage(activity, activity.getPackageName());
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	} 

	/** 
	 * Send feedback email with device and version info
	 */
	public static void sendFeedbackEmail(MainActivity context) {
		// If the package lookup fails, appVersion stays empty and the email is still sent without
		// a version.
		final android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
		String OSversion = android.os.Build.VERSION.RELEASE;  
		String brand = android.os.Build.MANUFACTURER;
	    String model = android.os.Build.MODEL;
	    String appVersion = "";
		try { 
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0); 
			appVersion = pi.versionName; 
		} 
	    catch (Exception e) { e.printStackTrace(); }
		final String comment = "[Please tell us]\r\n\r\n";
		final String cr = "\r\n";
		final String prefix = "----------" + cr;
		String info = prefix +  "Device Name: " + brand + " " + model + cr + "Device Version: " + OSversion + cr
				+ "Application Version: " + appVersion + cr + "VIP Status: ";
		// The VIP line reports either the remaining time from vipTimeRemaining or "Not a member".
		if (isVip()) {
			info = info + "VIP Member (" + vipTimeRemaining() + " remaining)";
		}
		else {
			info = info + "Not a member";
		}

		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cribbage Club feedback");
		final String text = comment + info;
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		context.startActivity(android.content.Intent.createChooser(emailIntent, "Contact us"));
	}

	public static void updateBestScores() {
		try {
			// Each of the two slots is updated on its own, and only by a positive score higher
			// than the stored best. For example, current {120, 0} with best {100, 90} gives best
			// {120, 90}.
			if (currentScores[0] > 0 && currentScores[0] > bestScores[0]) bestScores[0] = currentScores[0];
			if (currentScores[1] > 0 && currentScores[1] > bestScores[1]) bestScores[1] = currentScores[1];
		}
		catch (Exception ex) { ex.printStackTrace(); }
	} 

	/**
	 * Return the current challenge game index, or -1 when no challenge game is active
	 */
	public static int getChallengeGameIdx() {
		int idx = -1;
		// Both the feature flag and an active challenge game are required; a missing preference
		// key also yields -1.
		if (challengeEnabled && isChallengeGame()) {
			idx = prefs.getInt("CURRENT_CHALLENGE_GAME_IDX", -1);
		}
		return idx;
	}

	/** 
	 * Open Google Play to the given package
	 */
	public static void openStorePage(MainActivity context, final String packageUrl) {
		Intent intent = null;
		try {
			// The market: scheme goes first. ActivityNotFoundException falls back to the http
			// store URL, and an exception thrown by that fallback start is not caught by the later
			// catch, so it reaches the caller.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageUrl));
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e){
			intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageUrl));
			context.startActivity(intent);
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	public static int getMultiGameType() {
		return prefs.getInt("MULTI_GAME_TYPE", 0);
	}

	public static void addOwnedCardBack(int idx) {
		// Ids are appended with "_" and without any duplicate check: an empty value plus 3 gives
		// "3", then adding 7 gives "3_7". commit writes synchronously before returning.
		String current = prefs.getString("OWNED_CARD_BACK_IDS", "");
		current = (current.length() == 0) ? (current+idx) : (current + "_" + idx); 
		prefsEditor.putString("OWNED_CARD_BACK_IDS", current);
		prefsEditor.commit();
	}

	public static Companion loadChallengeState() {
		Companion result = null;
		// A missing key returns null. Otherwise the value is split on "_" into the fifteen fields
		// in the order listed below, and a short or non-numeric record throws from here, since
		// nothing is caught.
		String current = prefs.getString("CURRENT_CHALLENGE_STR7", null);
		if (current != null) {
			result = new Companion(null);
	    	// Counters start at zero on the fresh object before any field is parsed.
	    	result.wins = result.minScore = result.maxScore = result.stage = 0;
			String[] codes = current.split("_");
			// index, nameIndex, label, pieceCount, startTime, durationDays, primaryCodes, secondaryCodes,
			// wins, losses, streak, best, minScore, maxScore, stage
			int cidx = 0;
			result.index = Integer.parseInt(codes[cidx++]);
			result.nameIndex = Integer.parseInt(codes[cidx++]);
			result.label = codes[cidx++];
			result.pieceCount = Integer.parseInt(codes[cidx++]);
			// The start time is stored as epoch milliseconds and read back into a calendar in the
			// device's default time zone.
			final long ts = Long.parseLong(codes[cidx++]);
			Calendar calendar = new GregorianCalendar();
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.setTimeInMillis(ts);
			result.startDate = calendar;
			result.durationDays = Integer.parseInt(codes[cidx++]);
			String primaryCodes = codes[cidx++];
			result.primaryCodes = new int[result.pieceCount];
			for (int ix=0; ix < result.pieceCount; ix++) {
				// Primary codes are one digit per piece, and the string needs at least pieceCount
				// characters: "302" with pieceCount 3 gives {3, 0, 2}.
				result.primaryCodes[ix] = Character.getNumericValue(primaryCodes.charAt(ix));
			}
			// Secondary codes are decimal numbers separated by "a": "12a5a40" gives {12, 5, 40}.
			// Because fields are split on "_", the label cannot contain "_".
			String[] secondaryCodes = codes[cidx++].split("a");
			result.secondaryCodes = new int[secondaryCodes.length];
			for (int ix=0; ix < secondaryCodes.length; ix++) {
				result.secondaryCodes[ix] = Integer.parseInt(secondaryCodes[ix]);
			}
			result.wins = Integer.parseInt(codes[cidx++]);
			result.losses = Integer.parseInt(codes[cidx++]);
			result.streak = Integer.parseInt(codes[cidx++]);
			result.best = Integer.parseInt(codes[cidx++]);
			result.minScore = Integer.parseInt(codes[cidx++]);
			result.maxScore = Integer.parseInt(codes[cidx++]);
			result.stage = Integer.parseInt(codes[cidx++]);
		}//current != null
		return result;
	} 

	public static void addOwnedWallpaper(int idx) {
		// Same append rule as card backs: no duplicate check, and a synchronous commit.
		String current = prefs.getString("OWNED_WALLPAPER_IDS", "");
		current = (current.length() == 0) ? (current+idx) : (current + "_" + idx); 
		prefsEditor.putString("OWNED_WALLPAPER_IDS", current);
		prefsEditor.commit();
	}

	public static MenuButton loadCurrentOffer() {
		MenuButton result = null;
		// A missing key returns null. The five fields land in MenuButton slots: offer index into
		// index, token into label, template index into width, start calendar into bounds and
		// duration days into height.
		String current = prefs.getString("CURRENT_OFFER", null);
		if (current != null) {
			result = new MenuButton();
			String[] codes = current.split("_");
			//          0           1         2            3            4
			//  offerIdx, skuToken, templateIdx, startTime, durationDays 
			int cidx = 0;
			result.index = Integer.parseInt(codes[cidx++]);
			result.label = codes[cidx++];
			result.width = Integer.parseInt(codes[cidx++]);
			Calendar calendar = new GregorianCalendar();
			calendar.setTimeZone(TimeZone.getDefault());
			// Like the challenge record, the start time is parsed as epoch milliseconds in the
			// default time zone.
			calendar.setTimeInMillis(Long.parseLong(codes[cidx++]));
			result.bounds = calendar;
			result.height = Integer.parseInt(codes[cidx++]);
		}//current != null
		return result;
	} 

	public static void addOwnedBoard(int idx) {
		// The default "0" means board 0 counts as owned even when nothing has been stored.
		final String ids = prefs.getString("OWNED_BOARD_IDS", "0");
		final int[] boardIds = (ids == null) ? new int[0] : parseIntList(ids);
		// An id already in the list is skipped, so the list stays free of duplicates.
		if (containsValue(idx, boardIds)) return;
		String current = prefs.getString("OWNED_BOARD_IDS", "0");
		// With the default value, the first addition of board 4 stores "0_4".
		current = current + "_" + idx;
		prefsEditor.putString("OWNED_BOARD_IDS", current);
		prefsEditor.commit();
	}

}
