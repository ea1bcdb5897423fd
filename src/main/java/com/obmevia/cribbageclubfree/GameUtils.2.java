package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import board.BoardUtils;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Random;

public abstract class GameUtils
{
    // Preferences variable (saves/retrieves settings).
    public static SharedPreferences	prefs;
    public static SharedPreferences.Editor prefsEditor;

    // Bitmaps.
    public static Bitmap feltBitmap;
    public static Bitmap dealerBitmap;
    public static Bitmap tableBitmap;
    public static Bitmap backBitmap2;
    public static Bitmap shadowBitmap;
    public static Bitmap selectedCardBitmap;
    public static Bitmap backgroundBitmap;

    // Layout sizes and offsets.
    public static int cardOffsetY;
    public static int cardSpacing;
    public static int scaledWidth;
    public static int boardBaseY;
    public static int boardWidth;
    public static int boardOffsetX;
    public static int bitmapHalfWidth;
    public static int bitmapHalfHeight;
    public static int cardSpacing2;
    public static int frameIdx;
    public static int bgHeight;
    public static int cardGapY;
    public static int cardHeight;
    public static int labelTextSize;
    public static int boardTop;
    public static int layoutWidth;
    public static int layoutHeight;

    // Random number source.
    public static Random random;

    // Game view and round state.
    public static GameView     contextHolder;
    public static int          aiGameRound = 0;
    public static int          glyphRectIndex;
    public static boolean      adsAllowed = false;
    public static long         elapsedTime = 0;
    public static int          crib;

    /**
     * prefs must be set before this is called. A missing key reads as false.
     */
    public static boolean isShadowBanned()
    {
        return( prefs.getBoolean( "SHADOWBAN", false ) );
    }

    // Extra counters, saved to their own file.
    public static boolean extraFlag = false;
    public static String  extraLabel1 = "empty";
    public static String  extraLabel2 = "empty";
    public static String  extraLabel3 = "empty";
    public static String  extraLabel4 = "empty";
    public static String  extraLabel5 = "empty";
    public static int     extraScoreA = 0;
    public static int     extraScoreB = 0;
    public static int     extraCountA = 0;
    public static int     extraCountC = 0;
    public static int     bestStreak = 0;

    /**
     * Writes the fields in a fixed order and with fixed types: long, boolean, five ints, then five
     * UTF strings. Whatever reads "nbcri_extra_2" must read them back in exactly this sequence, so
     * add or reorder fields at the end only, and in step with the reader. MODE_PRIVATE replaces
     * the file on each save.
     */
    public static void saveExtraState(){
        try{
            FileOutputStream fos =  contextHolder.getContext().openFileOutput("nbcri_extra_2", Context.MODE_PRIVATE);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeLong(       elapsedTime  );
            dos.writeBoolean(    extraFlag  );
            dos.writeInt(        extraScoreA  );
            dos.writeInt(        extraScoreB  );
            dos.writeInt(        extraCountA  );
            dos.writeInt(        bestStreak  );
            dos.writeInt(        extraCountC  );
            // writeUTF fails for a string whose modified-UTF-8 form exceeds 65535 bytes. The
            // exception lands in the catch below, and the save stops at that point.
            dos.writeUTF(        extraLabel1  );
            dos.writeUTF(        extraLabel2  );
            dos.writeUTF(        extraLabel3  );
            dos.writeUTF(        extraLabel4  );
            dos.writeUTF(        extraLabel5  );
            dos.close();
        }
        catch( Exception ex )
        {
           ex.printStackTrace();
        }
    }

    // Crib pile.
    public static Card cribPile = null;

    // Board.
    public static Bitmap boardBitmap;

    public static final int[] xPositions = {332, 361, 390, 419, 447, 491, 520, 549, 578, 606, 650, 679, 707, 736, 765, 809, 838,
            867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156, 1185, 1214, 1242, 1286, 1315, 1344, 1373, 1401, 1446,
            1472, 1483, 1472, 1446, 1401, 1373, 1344, 1315, 1286, 1242, 1214, 1185, 1156, 1127, 1083, 1055, 1026, 997,
            968, 924, 896, 867, 838, 809, 765, 736, 707, 679, 650, 606, 578, 549, 520, 491, 447, 419, 390, 361, 332,
            288, 259, 230, 201, 172, 129, 75, 52, 75, 129, 172, 201, 230, 259, 288, 332, 361, 390, 419, 447, 491, 520,
            549, 578, 606, 650, 679, 707, 736, 765, 809, 838, 867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156,
            1185, 1214, 1242};
    public static final int[] yHeights = {270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270,
            270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 270, 259, 235,
            210, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            200, 178, 128, 76, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54,
            54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54};
    /**
     * Matches xPositions except around the two turns, where it reaches farther out, for example
     * 1523 against 1483 and 93 against 52.
     */
    public static final int[] xPositionsAlt = {332, 361, 390, 419, 447, 491, 520, 549, 578, 606, 650, 679, 707, 736, 765, 809, 838,
            867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156, 1185, 1214, 1242, 1286, 1315, 1344, 1373, 1401, 1447,
            1501, 1523, 1501, 1447, 1401, 1373, 1344, 1315, 1286, 1242, 1214, 1185, 1156, 1127, 1083, 1055, 1026, 997,
            968, 924, 896, 867, 838, 809, 765, 736, 707, 679, 650, 606, 578, 549, 520, 491, 447, 419, 390, 361, 332,
            288, 259, 230, 201, 172, 130, 104, 93, 104, 130, 172, 201, 230, 259, 288, 332, 361, 390, 419, 447, 491, 520,
            549, 578, 606, 650, 679, 707, 736, 765, 809, 838, 867, 896, 924, 968, 997, 1026, 1055, 1083, 1127, 1156,
            1185, 1214, 1242};
    public static final int[] widthTable = {308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308,
            308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 308, 286, 235,
            184, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162,
            162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162,
            162, 151, 127, 102, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92,
            92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92};
    public static final int[] xOffsetTable = {261, 288, 315, 343, 370, 416, 444, 471, 498, 525, 569, 583, 587, 583, 569, 528, 500,
            472, 444, 416, 370, 339, 308, 276, 245, 204, 182, 161, 143, 127, 109, 104, 102, 104, 109, 127, 142, 161,
            182, 204, 245, 273, 300, 327, 354, 401, 428, 455, 482, 509, 557, 582, 606, 629, 651, 684, 701, 719, 737,
            755, 788, 806, 824, 842, 861, 899, 928, 959, 991, 1024, 1068, 1096, 1123, 1151, 1178, 1228, 1256, 1283,
            1311, 1338, 1395, 1422, 1448, 1470, 1490, 1513, 1521, 1524, 1522, 1514, 1489, 1470, 1448, 1422, 1394, 1338,
            1306, 1273, 1241, 1209, 1162, 1129, 1097, 1065, 1032, 983, 948, 935, 947, 982, 1031, 1066, 1099, 1132, 1165,
            1212, 1238, 1265, 1291, 1317};
    public static final int[] heightTable = {173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 161, 145, 125, 105, 88, 77, 77,
            77, 77, 77, 77, 77, 77, 77, 77, 79, 86, 96, 110, 126, 158, 177, 197, 216, 235, 267, 284, 298, 308, 314, 317,
            317, 317, 317, 317, 317, 317, 317, 317, 317, 316, 311, 305, 295, 284, 259, 243, 226, 210, 193, 162, 145,
            129, 112, 95, 69, 54, 42, 35, 30, 30, 30, 30, 30, 30, 29, 29, 29, 29, 29, 36, 47, 61, 78, 99, 140, 167, 196,
            225, 253, 297, 319, 336, 350, 360, 368, 368, 367, 367, 367, 367, 367, 367, 367, 367, 352, 317, 270, 224,
            189, 174, 173, 173, 173, 173, 173, 173, 173, 173, 173};
    public static final int[] yOffsetTable = {261, 288, 315, 343, 370, 416, 449, 481, 513, 548, 596, 628, 639, 628, 596, 553, 516,
            482, 449, 416, 369, 337, 305, 273, 241, 189, 158, 130, 106, 85, 61, 53, 50, 53, 61, 85, 106, 130, 158, 187,
            240, 267, 294, 322, 349, 401, 428, 455, 482, 509, 559, 591, 621, 651, 679, 713, 733, 752, 770, 789, 822,
            840, 857, 875, 893, 929, 952, 976, 1002, 1027, 1069, 1097, 1125, 1153, 1181, 1228, 1254, 1280, 1306, 1332,
            1377, 1396, 1414, 1431, 1445, 1464, 1470, 1472, 1470, 1463, 1445, 1431, 1415, 1397, 1377, 1333, 1302, 1271,
            1240, 1209, 1162, 1135, 1108, 1081, 1054, 1007, 992, 987, 992, 1008, 1057, 1084, 1111, 1138, 1165, 1208,
            1235, 1262, 1289, 1316};
    public static final int[] yOffsetAltTable = {222, 222, 222, 222, 222, 222, 222, 222, 222, 221, 203, 169, 124, 80, 46, 29, 28, 28,
            28, 28, 28, 28, 28, 28, 28, 32, 42, 57, 75, 97, 139, 166, 197, 226, 255, 296, 318, 337, 351, 361, 366, 366,
            366, 366, 366, 366, 366, 366, 366, 366, 364, 360, 351, 340, 325, 300, 282, 265, 248, 231, 199, 183, 167,
            150, 135, 108, 97, 88, 82, 79, 78, 78, 78, 78, 78, 78, 78, 78, 78, 78, 83, 89, 98, 110, 125, 157, 177, 198,
            219, 239, 271, 286, 298, 308, 314, 318, 318, 318, 318, 318, 318, 318, 318, 318, 318, 308, 291, 269, 248,
            231, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222};
    public static final int[] angleTable = {362, 390, 417, 445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852,
            880, 908, 936, 978, 1007, 1035, 1063, 1091, 1133, 1161, 1190, 1218, 1246, 1289, 1317, 1345, 1373, 1401,
            1444, 1471, 1500, 1527, 1556, 1596, 1625, 1637, 1625, 1596, 1556, 1527, 1500, 1471, 1444, 1401, 1373, 1345,
            1317, 1289, 1246, 1218, 1190, 1161, 1133, 1091, 1063, 1035, 1007, 978, 936, 908, 880, 852, 824, 781, 753,
            725, 697, 669, 626, 599, 570, 542, 514, 474, 445, 417, 390, 362, 316, 262, 235, 262, 316, 362, 390, 417,
            445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852, 880, 908, 936, 978, 1007, 1035, 1063,
            1091, 1133, 1161, 1190, 1218, 1246};
    public static final int[] radiusTable = {464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464,
            464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464, 464,
            464, 464, 464, 454, 426, 397, 385, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382,
            382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382, 382,
            382, 382, 382, 382, 382, 386, 360, 304, 243, 220, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218,
            218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218, 218};
    /**
     * Matches angleTable except around the two turns, for example 1678 against 1637 and 276
     * against 235.
     */
    public static final int[] angleTableAlt = {362, 390, 417, 445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852,
            880, 908, 936, 978, 1007, 1035, 1063, 1091, 1133, 1161, 1190, 1218, 1246, 1289, 1317, 1345, 1373, 1401,
            1444, 1471, 1500, 1527, 1556, 1596, 1651, 1678, 1651, 1596, 1556, 1527, 1500, 1471, 1444, 1401, 1373, 1345,
            1317, 1289, 1246, 1218, 1190, 1161, 1133, 1091, 1063, 1035, 1007, 978, 936, 908, 880, 852, 824, 781, 753,
            725, 697, 669, 626, 599, 570, 542, 514, 474, 445, 417, 390, 362, 317, 288, 276, 288, 317, 362, 390, 417,
            445, 474, 514, 542, 570, 599, 626, 669, 697, 725, 753, 781, 824, 852, 880, 908, 936, 978, 1007, 1035, 1063,
            1091, 1133, 1161, 1190, 1218, 1246};
    public static final int[] radiusTableAlt = {508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508,
            508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508, 508,
            508, 508, 508, 483, 427, 367, 342, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339,
            339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339, 339,
            339, 339, 339, 339, 339, 342, 332, 305, 275, 263, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262,
            262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262, 262};



    // Paints.
    public static Paint  bitmapPaint;
    public static Paint  textPaint;
    public static int    iconHeight, iconWidth;
    public static Bitmap[] glyphBitmaps;

    public static final int[] leftScores = { 0, 0 };
    public static final int[] meMaxHand  = { 0, 0 };

    public static final int[] leftPegs = { 0, 0 };
    public static final int[] meMaxCrib  = { 0, 0 };

    public static final int[] currentScores  = { 0, 0 };

    public static final int[] p1Tally = { 0, 0 };

    public static final int[] bestScores = { 0, 0 };

    public static int buttonHeight;
    public static int rightSlotTextSize;
    public static int baseCharWidth;
    public static int cardSlotHeight;

    // Bounds for the text drawn by drawTextLine.
    public static Rect  rightSlotRect;

    // Source rectangles on the sprite bitmaps.
    public static Rect[] cardRects;

    public static void drawTable( Canvas canvasA, int xX, int yYY )
    {
       // Drawing errors are printed and skipped, so one failed draw does not abort the frame.
       try{
			canvasA.drawBitmap( tableBitmap, xX, yYY, bitmapPaint );
       }
       catch( Exception ex )
       {
           ex.printStackTrace();
       }
    }

    /**
     * Variant 1 reads resIdsP2 and any other variant reads resIdsO2. An exception, such as an
     * index out of range, falls back to resIdsO2[0][0].
     */
    public static int lookupBoardValue( int positionType, int xIndex, int yIndex) {
        try {
            if (1 == BoardUtils.getBoardVariant(positionType)) {
                return resIdsP2[xIndex][yIndex];
            } else {
                return resIdsO2[xIndex][yIndex];
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return resIdsO2[0][0];
    }

    /**
     * Builds one "-1" per challenge, joined by underscores. For example, 3 challenges give
     * "-1_-1_-1", and 0 or fewer give an empty string. The streak count and the bonus are stored
     * as well.
     */
    public static void resetChallengeScores(int ttlChallengesInt , int bonusScoreInt) {
        String allChallengesWLsStr = "";
        for (int cm = 0;  cm < ttlChallengesInt;  cm++ )
        {
            allChallengesWLsStr = allChallengesWLsStr + "-1";
            if( cm < (ttlChallengesInt - 1) )
                allChallengesWLsStr = allChallengesWLsStr + "_";
        }
        prefsEditor.putString("CHALLENGE_SCORES", allChallengesWLsStr);
        prefsEditor.putInt("NUM_TIMES_IN_A_ROW_CURRENT_CHALLENGE_WON", 0);
        // commit() writes to disk synchronously, so the scores and the streak are saved before the
        // bonus is.
        prefsEditor.commit();
        prefsEditor.putInt("CONSEC_WIN_BONUS", bonusScoreInt);
        prefsEditor.commit();
    }

    public static void drawFelt( Canvas canvasA, int xX, int yYY )
    {
       try{
			canvasA.drawBitmap( feltBitmap, xX, yYY, bitmapPaint );
       }
       catch( Exception ex )
       {
           ex.printStackTrace();
       }
    }

    public static int getScoreDifference()
    {
        return( bgHeight - crib );
    }

    /**
     * Zeroes both entries of every score array and the stored counts for indices 0 and 1. An
     * exception part way through leaves the later steps undone.
     */
    public static void resetRoundState()
    {
        try
        {
            leftScores[ 0 ] = 0;
            leftScores[ 1 ] = 0;
            meMaxHand[ 0 ] = 0;
            meMaxHand[ 1 ] = 0;
            leftPegs[ 0 ] = 0;
            leftPegs[ 1 ] = 0;
            meMaxCrib[ 0 ] = 0;
            meMaxCrib[ 1 ] = 0;
            currentScores[ 0 ] = 0;
            currentScores[ 1 ] = 0;
            p1Tally[ 0 ] = 0;
            p1Tally[ 1 ] = 0;
            bestScores[ 0 ] = 0;
            bestScores[ 1 ] = 0;
            GameUtils.aiGameRound = 0;
            saveCribCount( 0, 0 );
            saveCribCount( 1, 0 );
            saveRegHandCount( 0, 0 );
            saveRegHandCount( 1, 0 );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Null or whitespace-only text draws nothing. Other text is fitted into rightSlotRect.
     */
    public static void drawTextLine( Canvas canvasA, String strA )
    {
		   try
         {
			   if( strA != null &&
                strA.trim().length() != 0 )
            {
				   drawFittedText( canvasA, strA, rightSlotRect, textPaint, rightSlotTextSize );
            }
      }
      catch( Exception ex )
      {
			   ex.printStackTrace();
      }
    }

	/**
	 * Decodes a resource subsampled by a power of two, then scales it to an exact size. The width
	 * comes from vertSclSet and the height from horizSclSet. On any exception the result is null,
	 * so callers must check for it.
	 */
	public static Bitmap loadScaledBitmap( Resources resourcesA,int idA, int maxSdA,
                                           int vertSclSet, int horizSclSet )
   {
		try{
			BitmapFactory.Options optionsA = new BitmapFactory.Options();

			int subSample = 1;
			int imageScale = maxSdA;

			// Halves imageScale while half of it still exceeds the target, doubling the sample
			// size each time. For example, maxSdA 1024 and vertSclSet 200 go 1024 to 512 to 256,
			// which gives inSampleSize 4 and a decode of about a quarter of the size.
			while( (imageScale/2) > vertSclSet )
         {
				imageScale /= 2;
				subSample *= 2;
			}

			optionsA.inJustDecodeBounds = false;
			optionsA.inDither = false;
			optionsA.inSampleSize = subSample;
			// Turning off density scaling keeps the decoded size set only by inSampleSize, so the
			// loop above predicts it. ARGB_8888 keeps the alpha channel.
			optionsA.inScaled = false;
			optionsA.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			Bitmap decodedBitmap = BitmapFactory.decodeResource( resourcesA, idA, optionsA );
			
			int heightActual = horizSclSet;
			int widthActual = vertSclSet;
			// createScaledBitmap rejects a width or height of zero or less, so both are clamped to
			// at least 1.
			if( heightActual < 1 )
				heightActual = 1;
			if( widthActual < 1 )
				widthActual = 1;

			Bitmap resizedBitmapA1 = Bitmap.createScaledBitmap( decodedBitmap, 
                                                            widthActual, 
                                                            heightActual, 
                                                            true );				

			return( resizedBitmapA1 );
		}
		catch( Exception ex )
      {
			ex.printStackTrace();
		}
		return( null );
	}

    /**
     * The unsigned shift clears the sign bit, so the remainder is never negative and the result
     * falls in 0 to intA-1. For example, nextInt() returning -7 shifts to 2147483644, and % 10
     * gives 4. An intA of 0 throws ArithmeticException, which is caught, so the method returns 1.
     */
    public static int nextRandomInt( int intA )
    {
        try{
            int intB0 = random.nextInt();

            // Needs >>> rather than >>. An arithmetic shift keeps the sign, and a negative value %
            // intA would give a negative index.
            intB0 = intB0 >>>1;
            intB0 %= intA;

            return( intB0 );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        return( 1 );
    }

    public static void drawCardSprite( Canvas canvasA, int rectIndex, int xA, int yA )
    {
        // The shadow is drawn first so the card covers it. It is shifted by cardSpacing2 and
        // frameIdx and centred by the half sizes.
        canvasA.drawBitmap( shadowBitmap, (xA + cardSpacing2) - bitmapHalfWidth, (yA + frameIdx) - bitmapHalfHeight, bitmapPaint );

        // Only rectIndex 1 draws selectedCardBitmap. Every other value draws backBitmap2.
        if( 1 == rectIndex )
        {
            canvasA.drawBitmap( selectedCardBitmap, xA, yA, bitmapPaint );
        }
        else
        {
            canvasA.drawBitmap( backBitmap2, xA, yA, bitmapPaint );
        }
    }

    // Draws digits and the symbols + < > = from the glyph sprites, left to right.
    public static void drawDigitString( Canvas canvasA, int xA, int yA, boolean smallDigits, String strA )
    {
        try
        {
            if( strA != null && strA.length() != 0 )
            {
                int length = strA.length();
                for( int charIdx = 0; charIdx < length; charIdx++ )
                {
                    char charA = strA.charAt( charIdx );
                    int advance;
                    if( '+' != charA )
                    {
                        if( '<' == charA )
                        {
                            Rect rectA = new Rect( xA, yA, iconWidth + xA, iconHeight + yA );
                            canvasA.drawBitmap( glyphBitmaps[ 12 ], cardRects[ 49 ], rectA, bitmapPaint );
                            float drawnWidth = iconWidth;
                            advance = (int)( drawnWidth * 0.75F );
                        }
                        else if( '>' == charA )
                        {
                            Rect rectA = new Rect( xA, yA, iconWidth + xA, iconHeight + yA );
                            canvasA.drawBitmap( glyphBitmaps[ 11 ], cardRects[ 50 ], rectA, bitmapPaint );
                            float drawnWidth = iconWidth;
                            advance = (int)( drawnWidth * 0.75F );
                        }
                        else if( '=' == charA )
                        {
                            int glyphWidth = iconWidth;
                            int glyphHeight = iconHeight;
                            try
                            {
                                Rect rectA = new Rect( xA, yA, glyphWidth + xA, glyphHeight + yA );
                                canvasA.drawBitmap( glyphBitmaps[ 10 ], cardRects[ 74 ], rectA, bitmapPaint );
                            }
                            catch( Exception ex )
                            {
                            }
                            // The advance is applied even if drawing the '=' failed, so the
                            // characters after it keep their positions.
                            advance = (int)( iconWidth * 0.75 );
                        }
                        else
                        {
                            int digit = Integer.parseInt( "" + charA );
                            if( digit < 0 || digit > 9 )
                            {
                                continue;
                            }

                            // Digit source rectangles start at index 33.
                            int digitRectIndex = digit + 33;
                            float drawnWidth;
                            if( smallDigits )
                            {
                                int smallWidth = (int)( iconWidth * 0.75 );
                                int smallHeight = (int)( iconHeight * 0.75 );
                                Rect rectA = new Rect( xA, yA, xA + smallWidth, smallHeight + yA );
                                canvasA.drawBitmap( glyphBitmaps[ digit ], cardRects[ digitRectIndex ], rectA, bitmapPaint );
                                drawnWidth = smallWidth;
                            }
                            else
                            {
                                Rect rectA = new Rect( xA, yA, iconWidth + xA, iconHeight + yA );
                                canvasA.drawBitmap( glyphBitmaps[ digit ], cardRects[ digitRectIndex ], rectA, bitmapPaint );
                                drawnWidth = iconWidth;
                            }
                            advance = (int)( drawnWidth * 0.75F );
                        }
                    }
                    else
                    {
                        int glyphWidth = iconWidth;
                        int glyphHeight = iconHeight;
                        try
                        {
                            Rect rectA = new Rect( xA, yA, glyphWidth + xA, glyphHeight + yA );
                            canvasA.drawBitmap( glyphBitmaps[ 13 ], cardRects[ 43 ], rectA, bitmapPaint );
                        }
                        catch( Exception ex )
                        {
                            ex.printStackTrace();
                        }
                        advance = (int)( iconWidth * 0.75 );
                    }
                    xA += advance;
                }
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Types 0, 1 and 2 map to SOL_HIGH_SCORE_1 to _3. Any other type, and a key not yet stored,
     * both give 0.
     */
    public static int getSolHighScore( int solitaireGameType )
    {
        switch( solitaireGameType )
        {
            case 0:
            {
                return( prefs.getInt( "SOL_HIGH_SCORE_1", 0 ) );
            }
            case 1:
            {
                return( prefs.getInt( "SOL_HIGH_SCORE_2", 0 ) );
            }
            case 2:
            {
                return( prefs.getInt( "SOL_HIGH_SCORE_3", 0 ) );
            }
        }
        return( 0 );
    }

    /**
     * Stores rounds under keys ROUND_0, ROUND_1 and so on. NUM_ROUNDS_SAVED is the next free
     * index. cribPile starts out null and must be set before this is called, or the first line
     * throws.
     */
    public static void saveRound( String strA )
    {
        cribPile.countedCardPipCount();

        int intB0 = prefs.getInt( "NUM_ROUNDS_SAVED", 0 );

        prefsEditor.putString( "ROUND_" + intB0, strA );
        // apply() updates the in-memory preferences at once and writes to disk later.
        prefsEditor.apply();

        // This re-read returns the same count as above, because only the ROUND_ key was written in
        // between. The increment therefore advances by exactly one per call.
        intB0 = prefs.getInt( "NUM_ROUNDS_SAVED", 0 );
        intB0++;

        prefsEditor.putInt(    "NUM_ROUNDS_SAVED", intB0 );
        prefsEditor.apply();
    }


} // End GameUtils() class.
