/*
 * Holds a cribbage match's state in public fields and converts it to a flat UTF-8 JSON object and
 * back. toBytes writes each scalar under a fixed key, and each array element under a prefix plus
 * its index, with a count key before each variable-length group. fromBytes reads the same keys
 * into a fresh instance and leaves any field whose key is absent at its initializer. writePastPlay
 * and readPastPlay handle one stored past play each, and readPastPlay needs a GameView to build
 * its PegTrack and cards. The key strings are the contract between the two directions, so both
 * methods must change together.
 */
package com.obmevia.cribbageclubfree;

import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * The state of a match, converted to and from a UTF-8 JSON byte array field by field.
 */
public final class TurnData implements Serializable {

	/**
	 * Both stay -1 after decoding when their keys are missing; they are stored under
	 * versionNumberP1 and versionNumberP2, not under their field names.
	 */
	public int versionP1 = -1;
	public int versionP2 = -1;
	
	public int cutCardP1Value = -1;
	public int cutCardP2Value = -1;	
	
	public int turnCounter = 0;	
	public int pickCardWinner = 3;  

	public int state = 0; 
	/**
	 * Stored under the key matchStarterParticipantId and read back with getString.
	 */
	public String matchStarterId = ""; // the player who started the match
	
	public int dealer; 				// dealer
	public int gameMode; 			// game mode	
	public int cutCardValue;
			
	/**
	 * cribCount is the number of valid entries in cribCards. toBytes reads
	 * cribCards[0..cribCount-1], so whenever the count is positive the array must hold at least
	 * that many elements. The same count and array pairing holds for the p1, p2, pegging and
	 * current-play groups below.
	 */
	public int cribCount = 0;
	public int[] cribCards;
	
	public int p1CardCount = 0;
	public int[] p1Cards;
	
	public int p1PeggingCount;
	public int[] p1PeggingCards;
	
	public int p2CardCount = 0;
	public int[] p2Cards;	
	
	public int p2PeggingCount;
	public int[] p2PeggingCards;
	
	public int currentPlayCount;
	/**
	 * currentPlayCards and currentPlayOwners are parallel arrays: owner i belongs to card i, and
	 * both are sized by currentPlayCount.
	 */
	public int[] currentPlayCards;
	public int[] currentPlayOwners;
	
	/**
	 * Raw Vector whose elements writePastPlay casts to PegTrack. Null and empty both encode as
	 * zero past plays, and decoding yields null rather than an empty Vector for zero.
	 */
	public Vector pastCurrentPlays = null;	// a vector of PegTrack
		
	public int p1PegScore = 0;	
	public int p2PegScore = 0;	
	public int p1PegScoreLast = 0;	
	public int p2PegScoreLast = 0;
	
	public int tmpP1PegScore = 0;	
	public int tmpP2PegScore = 0;	
	public int tmpP1PegScoreLast = 0;	
	public int tmpP2PegScoreLast = 0;	
	
	/**
	 * Three entries, stored as peggingPointsAwardedLastTurn0 through
	 * peggingPointsAwardedLastTurn2.
	 */
	public final int[] peggingPointsLastTurn = new int[] { 0, 0, 0 };			// points awarded to the last player who played a card
	
	public boolean p1SentCribPicks = false;
	public boolean p2SentCribPicks = false;
	public boolean p1DidGoThisTurn = false;
	public boolean p2DidGoThisTurn = false;

	/**
	 * The final arrays are filled in place on decode, so their lengths (three here, two for the
	 * stats arrays) fix how many suffixed keys are written and read.
	 */
	public final int[] scoreSequence = new int[] { 4, 4, 4 };
	public final int[] scores = new int[] { 0, 0, 0 };

	/**
	 * Raw list. toBytes puts its elements as plain objects and fromBytes reads them back with
	 * getInt, so the elements must be numeric.
	 */
	public ArrayList cardsJustPlayed = new ArrayList();
	
	public final int[] statsGameHandTotal = new int[] { 0, 0 };		// total and best hand scores of the game
	public final int[] statsGameHandBest = new int[] { 0, 0 };
	public final int[] statsGameCribTotal = new int[] { 0, 0 };		// total and best crib scores of the game
	public final int[] statsGameCribBest = new int[] { 0, 0 };		
	public final int[] statsGamePegSoFarThisHand = new int[] { 0, 0 };	// sum of all of the points pegged for the current hand of this game
	public final int[] statsGamePegTotal = new int[] { 0, 0 };		// total and best peg scores of the game
	public final int[] statsGamePegBest = new int[] { 0, 0 };		
	public int statsGameNumHandsPlayed = 0;							// number of hands played in current game
	public final int[] statsGameNumCribHandsPlayed = new int[] { 0, 0 };
	
	public final int[] statsRoundNumHandsScored = new int[] { 0, 0 };			// number of hands scored in current round
	/**
	 * Round score strings, each defaulting to empty and read back with getString.
	 */
	public final String[] statsRoundHandScores = new String[] { "", "" };
	public final String[] statsRoundCribScores = new String[] { "", "" };		
	public final String[] statsRoundPegScores = new String[] { "", "" };	

	/*
	 * Public methods
	 */
	
	public TurnData() {
	}
	
	/**
	 * Builds one JSONObject holding every field and returns its text as UTF-8 bytes. A
	 * JSONException stops the writes at that point and is logged, and the keys already put are
	 * still returned. The result is a partial object rather than a thrown error. Index errors from
	 * a count larger than its array are not caught here.
	 */
	public final byte[] toBytes() {			
		// for readability...
		final int[] scoreSeq = scoreSequence;
		// These locals refer to the same arrays as the fields; nothing is copied.
		final int[] scores = this.scores;
		final int[] peggingPointsLastTurn = this.peggingPointsLastTurn;
		final int[] statsGameHandTotal = this.statsGameHandTotal;
		final int[] statsGameHandBest = this.statsGameHandBest;
		final int[] statsGameCribTotal = this.statsGameCribTotal;
		final int[] statsGameCribBest = this.statsGameCribBest;
		final int[] statsGamePegSoFarThisHand = this.statsGamePegSoFarThisHand;
		final int[] statsGamePegTotal = this.statsGamePegTotal;
		final int[] statsGamePegBest = this.statsGamePegBest;
		final int[] statsGameNumCribHandsPlayed = this.statsGameNumCribHandsPlayed;
		final int[] statsRoundNumHandsScored = this.statsRoundNumHandsScored;
		final String[] statsRoundPegScores = this.statsRoundPegScores;		
		final String[] statsRoundHandScores = this.statsRoundHandScores;		
		final String[] statsRoundCribScores = this.statsRoundCribScores;
		
		JSONObject jsonObj = new JSONObject();	  
		  
		try { 
		  // Some keys differ from the field names (versionNumberP1, matchStarterParticipantId).
		  // fromBytes looks up these exact strings, so renaming one side alone silently drops the
		  // value on decode.
		  jsonObj.put("versionNumberP1", versionP1);	
		  jsonObj.put("versionNumberP2", versionP2);	
		  jsonObj.put("cutCardP1Value", cutCardP1Value);	
		  jsonObj.put("cutCardP2Value", cutCardP2Value);
		  jsonObj.put("turnCounter", turnCounter);	
		  jsonObj.put("pickCardWinner", pickCardWinner);
		  jsonObj.put("state", state);		  
		  jsonObj.put("matchStarterParticipantId", matchStarterId);
		  jsonObj.put("dealer", dealer);         
		  jsonObj.put("gameMode", gameMode);
		  jsonObj.put("cutCardValue", cutCardValue);		 
		  jsonObj.put("p1PegScore", p1PegScore);
		  jsonObj.put("p2PegScore", p2PegScore);
		  jsonObj.put("p1PegScoreLast", p1PegScoreLast);
		  jsonObj.put("p2PegScoreLast", p2PegScoreLast);
		  jsonObj.put("tmpP1PegScore", tmpP1PegScore);
		  jsonObj.put("tmpP2PegScore", tmpP2PegScore);
		  jsonObj.put("tmpP1PegScoreLast", tmpP1PegScoreLast);
		  jsonObj.put("tmpP2PegScoreLast", tmpP2PegScoreLast);
		  jsonObj.put("p1SentCribPicks", p1SentCribPicks);
		  jsonObj.put("p2SentCribPicks", p2SentCribPicks);
		  jsonObj.put("p1DidGoThisTurn", p1DidGoThisTurn);
		  jsonObj.put("p2DidGoThisTurn", p2DidGoThisTurn);		
		  jsonObj.put("scoreSequence0", scoreSeq[0]);		 
		  jsonObj.put("scoreSequence1", scoreSeq[1]);
		  jsonObj.put("scoreSequence2", scoreSeq[2]);
		  jsonObj.put("scores0", scores[0]);		 
		  jsonObj.put("scores1", scores[1]);
		  jsonObj.put("scores2", scores[2]);
		  
		  // The count goes first, then one key per element. For example, cribCount 2 writes
		  // numCribCards=2, cribValues0 and cribValues1. A zero count writes only the count key,
		  // so cribCards may be null in that case.
		  jsonObj.put("numCribCards", cribCount);
		  if (cribCount > 0) {
			  for (int i = 0; i < cribCount; i++) {
				  jsonObj.put("cribValues"+i, (cribCards[i]));
			  }
		  }	
		  		  
		  jsonObj.put("numP1Cards", p1CardCount);
		  if (p1CardCount > 0) {
			  for (int i = 0; i < p1CardCount; i++) {
				  jsonObj.put("p1CardValues"+i, (p1Cards[i]));
			  }
		  }
		  
		  jsonObj.put("numP1PeggingCards", p1PeggingCount);
		  if (p1PeggingCount > 0) {
			  for (int i = 0; i < p1PeggingCount; i++) {
				  jsonObj.put("p1PeggingCardValues"+i, p1PeggingCards[i]);				  
			  }
		  }							  		   
		  
		  jsonObj.put("numP2Cards", p2CardCount);
		  if (p2CardCount > 0) {
			  for (int i = 0; i < p2CardCount; i++) {
				  jsonObj.put("p2CardValues"+i, (p2Cards[i]));				  
			  }
		  }
		  
		  jsonObj.put("numP2PeggingCards", p2PeggingCount);
		  if (p2PeggingCount > 0) {
			  for (int i = 0; i < p2PeggingCount; i++) {
				  jsonObj.put("p2PeggingCardValues"+i, p2PeggingCards[i]);				  
			  }
		  }

		  // All cards are written before the owners, giving cpCardValues0..n-1 and then
		  // cpOwner0..n-1; fromBytes pairs them back by index.
		  jsonObj.put("numCurrentPlayCards", currentPlayCount);
		  if (currentPlayCount > 0) {
			  for (int i = 0; i < currentPlayCount; i++) {
				  jsonObj.put("cpCardValues"+i, (currentPlayCards[i]));			  
			  }
			  for (int i = 0; i < currentPlayCount; i++) {
				  jsonObj.put("cpOwner"+i, (currentPlayOwners[i]));			  
			  }
		  }		
		  
		  // A null vector is written as zero plays, so numPastCurrentPlays is always present in
		  // the output.
		  int pastPlayCount = 0;
		  if (pastCurrentPlays != null) {
			  pastPlayCount = pastCurrentPlays.size();
		  }
		  jsonObj.put("numPastCurrentPlays", (pastPlayCount));
		  if (pastCurrentPlays != null) {
			  for (int i = 0; i < pastPlayCount; i++) {
				  // Each past play's keys carry an underscore, so play 1, card 0 becomes
				  // cpCardValues1_0. That keeps it apart from the current-play key cpCardValues1.
				  writePastPlay(jsonObj, i);
			  }
		  }
		  
		  for (int i = 0; i < peggingPointsLastTurn.length; i++ ) {
			  jsonObj.put("peggingPointsAwardedLastTurn"+i, peggingPointsLastTurn[i]);
		  }		
		  // Writes the list's size as its count, followed by one key per element in list order.
		  jsonObj.put("numCardsJustPlayed", cardsJustPlayed.size());
		  for (int i =0; i < cardsJustPlayed.size(); i++) {
			  jsonObj.put("cardsJustPlayed"+i, cardsJustPlayed.get(i));
		  }
		  

		  // persist stats
		  
		  for (int i = 0; i < statsGameHandTotal.length; i++) {
			  // The stats arrays are written by their length, so each gets the suffixes 0 and 1.
			  jsonObj.put("statsGameHandTotal"+i, statsGameHandTotal[i]);
		  }
		  for (int i = 0; i < statsGameHandBest.length; i++) {
			  jsonObj.put("statsGameHandBest"+i, statsGameHandBest[i]);
		  }		  
		  for (int i = 0; i < statsGameCribTotal.length; i++) {
			  jsonObj.put("statsGameCribTotal"+i, statsGameCribTotal[i]);
		  }
		  for (int i = 0; i < statsGameCribBest.length; i++) {
			  jsonObj.put("statsGameCribBest"+i, statsGameCribBest[i]);
		  }	
		  for (int i = 0; i < statsGamePegSoFarThisHand.length; i++) {
			  jsonObj.put("statsGamePegSoFarThisHand"+i, statsGamePegSoFarThisHand[i]);
		  }
		  for (int i = 0; i < statsGamePegTotal.length; i++) {
			  jsonObj.put("statsGamePegTotal"+i, statsGamePegTotal[i]);
		  }
		  for (int i = 0; i < statsGamePegBest.length; i++) {
			  jsonObj.put("statsGamePegBest"+i, statsGamePegBest[i]);
		  }
		  jsonObj.put("statsGameNumHandsPlayed", statsGameNumHandsPlayed);
		  for (int i = 0; i < statsGameNumCribHandsPlayed.length; i++) {
			  jsonObj.put("statsGameNumCribHandsPlayed"+i, statsGameNumCribHandsPlayed[i]);
		  }
		  for (int i = 0; i < statsRoundNumHandsScored.length; i++) {
			  jsonObj.put("statsRoundNumHandsScored"+i, statsRoundNumHandsScored[i]);
		  }	
		  for (int i = 0; i < statsRoundPegScores.length; i++) {
			  jsonObj.put("statsRoundPegScores"+i, statsRoundPegScores[i]);
		  }
		  for (int i = 0; i < statsRoundHandScores.length; i++) {
			  jsonObj.put("statsRoundHandScores"+i, statsRoundHandScores[i]);
		  }
		  for (int i = 0; i < statsRoundCribScores.length; i++) {
			  jsonObj.put("statsRoundCribScores"+i, statsRoundCribScores[i]);
		  }
		  
		} catch (JSONException ex) {
			Log.e("MultiData", "There was an issue writing JSON!", ex);			
		}
    
	  final String json = jsonObj.toString();
	  // Logs the whole encoded state at debug level on every call.
	  Log.d("MultiData", "==== PERSISTING\n"+json);
	  
	  // Encoded as UTF-8, matching the charset name that fromBytes decodes with.
	  return json.getBytes(Charset.forName("UTF-8"));
	}    
		  
	/**
	 * Returns a default TurnData for null input and null only if UTF-8 is unsupported. A JSON
	 * error keeps the fields read before it and leaves the rest at their defaults.
	 */
	public static TurnData fromBytes(byte[] bytes, GameView gameView) {
		// Null input yields a default instance rather than null, so callers get usable defaults.
		if (bytes == null) {
			Log.d("MultiData", "Empty array---possible bug.");
			return new TurnData();
		}
				
		String json = null;
		try {
			// android uses UTF-8 encoding (java language natively uses UTF-16)
			json = new String(bytes, "UTF-8");					
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			// This is the only null return, so callers that dereference the result depend on UTF-8
			// being available.
			return null;
		}
		  
		Log.d("MultiData", "====UNPERSIST \n"+json);
		// Starts from the constructor defaults, so every absent key leaves its field at its
		// initializer. For example, versionP1 stays -1 and scoreSequence stays {4, 4, 4}.
		TurnData data = new TurnData();
		JSONObject jObject;
		try {
			// Text that is not a JSON object throws here. The catch below then returns an instance
			// with every field at its default.
			jObject = new JSONObject(json);
			
			if (jObject.has("versionNumberP1")) {
				data.versionP1 = jObject.getInt("versionNumberP1");
			}
			if (jObject.has("versionNumberP2")) {
				data.versionP2 = jObject.getInt("versionNumberP2");
			}
			if (jObject.has("cutCardP1Value")) {
				data.cutCardP1Value = jObject.getInt("cutCardP1Value");
			}
			if (jObject.has("cutCardP2Value")) {
				data.cutCardP2Value = jObject.getInt("cutCardP2Value");
			}
			if (jObject.has("turnCounter")) {
				data.turnCounter = jObject.getInt("turnCounter");
			}
			if (jObject.has("pickCardWinner")) {
				data.pickCardWinner = jObject.getInt("pickCardWinner");
			}
			if (jObject.has("state")) {
				data.state = jObject.getInt("state");
			}
			if (jObject.has("matchStarterParticipantId")) {
				data.matchStarterId = jObject.getString("matchStarterParticipantId");
			}
			if (jObject.has("dealer")) {
				data.dealer = jObject.getInt("dealer");
			}
			if (jObject.has("gameMode")) {
				data.gameMode = jObject.getInt("gameMode");
			}
			if (jObject.has("cutCardValue")) {
				data.cutCardValue = jObject.getInt("cutCardValue");
			}
			if (jObject.has("p1PegScore")) {
				data.p1PegScore = jObject.getInt("p1PegScore");
			}
			if (jObject.has("p2PegScore")) {
				data.p2PegScore = jObject.getInt("p2PegScore");
			}
			if (jObject.has("p1PegScoreLast")) {
				data.p1PegScoreLast = jObject.getInt("p1PegScoreLast");
			}
			if (jObject.has("p2PegScoreLast")) {
				data.p2PegScoreLast = jObject.getInt("p2PegScoreLast");
			}
			if (jObject.has("tmpP1PegScore")) {
				data.tmpP1PegScore = jObject.getInt("tmpP1PegScore");
			}
			if (jObject.has("tmpP2PegScore")) {
				data.tmpP2PegScore = jObject.getInt("tmpP2PegScore");
			}	
			if (jObject.has("tmpP1PegScoreLast")) {
				data.tmpP1PegScoreLast = jObject.getInt("tmpP1PegScoreLast");
			}
			if (jObject.has("tmpP2PegScoreLast")) {
				data.tmpP2PegScoreLast = jObject.getInt("tmpP2PegScoreLast");
			}
			if (jObject.has("p1SentCribPicks")) {
				data.p1SentCribPicks = jObject.getBoolean("p1SentCribPicks");
			}
			if (jObject.has("p2SentCribPicks")) {				
				data.p2SentCribPicks = jObject.getBoolean("p2SentCribPicks");	
			}
			if (jObject.has("p1DidGoThisTurn")) {				
				data.p1DidGoThisTurn = jObject.getBoolean("p1DidGoThisTurn");	
			}
			if (jObject.has("p2DidGoThisTurn")) {				
				data.p2DidGoThisTurn = jObject.getBoolean("p2DidGoThisTurn");	
			}
			if (jObject.has("scoreSequence0")) {
				data.scoreSequence[0] = jObject.getInt("scoreSequence0");
			}
			if (jObject.has("scoreSequence1")) {
				data.scoreSequence[1] = jObject.getInt("scoreSequence1");
			}
			if (jObject.has("scoreSequence2")) {
				data.scoreSequence[2] = jObject.getInt("scoreSequence2");
			}			
			if (jObject.has("scores0")) {
				data.scores[0] = jObject.getInt("scores0");
			}
			if (jObject.has("scores1")) {
				data.scores[1] = jObject.getInt("scores1");
			}
			if (jObject.has("scores2")) {
				data.scores[2] = jObject.getInt("scores2");
			}
			
			// cards in the crib, on players hands, and in play
			if (jObject.has("numCribCards")) {
				// readCount throws when the count exceeds the number of keys in the object. That
				// jumps to the catch and leaves this field and every later field at their
				// defaults. A positive count allocates the array at that size, and a missing
				// element key leaves its slot at 0. A count of zero or less leaves cribCards null.
				data.cribCount = readCount(jObject, "numCribCards");
				if (data.cribCount > 0) {
					data.cribCards = new int[data.cribCount];
					for (int i = 0; i < data.cribCount; i++) {
						if (jObject.has("cribValues"+i)) {
							data.cribCards[i] = (jObject.getInt("cribValues"+i));
						}
					}
				}
			} else {
				// With no count key the crib is empty and cribCards stays null, the same as a zero
				// count.
				data.cribCount = 0;
			}
			if (jObject.has("numP1Cards")) {
				data.p1CardCount = readCount(jObject, "numP1Cards");
				if (data.p1CardCount > 0) {
					data.p1Cards = new int[data.p1CardCount];
					for (int i = 0; i < data.p1CardCount; i++) {
						if (jObject.has("p1CardValues"+i)) {
							data.p1Cards[i] = (jObject.getInt("p1CardValues"+i));
						}
					}
				}
			} else {
				data.p1CardCount = 0;
			}
			
			if (jObject.has("numP1PeggingCards")) {
				data.p1PeggingCount = readCount(jObject, "numP1PeggingCards");
				if (data.p1PeggingCount > 0) {
					data.p1PeggingCards = new int[data.p1PeggingCount];
					for (int i = 0; i < data.p1PeggingCount; i++) {
						if (jObject.has("p1PeggingCardValues"+i)) {
							data.p1PeggingCards[i] = (jObject.getInt("p1PeggingCardValues"+i));
						}
					}
				}
			} else {
				data.p1PeggingCount = 0;
			}
			
			if (jObject.has("numP2Cards")) {
				data.p2CardCount = readCount(jObject, "numP2Cards");
				if (data.p2CardCount > 0) {
					data.p2Cards = new int[data.p2CardCount];
					for (int i = 0; i < data.p2CardCount; i++) {
						if (jObject.has("p2CardValues"+i)) {
							data.p2Cards[i] = (jObject.getInt("p2CardValues"+i));						
						}
					}
				}
			} else {
				data.p2CardCount = 0;
			}
			
			if (jObject.has("numP2PeggingCards")) {
				data.p2PeggingCount = readCount(jObject, "numP2PeggingCards");
				if (data.p2PeggingCount > 0) {
					data.p2PeggingCards = new int[data.p2PeggingCount];
					for (int i = 0; i < data.p2PeggingCount; i++) {
						if (jObject.has("p2PeggingCardValues"+i)) {
							data.p2PeggingCards[i] = (jObject.getInt("p2PeggingCardValues"+i));						
						}
					}
				}
			} else {
				data.p2PeggingCount = 0;
			}
			
			if (jObject.has("numCurrentPlayCards")) {
				data.currentPlayCount = readCount(jObject, "numCurrentPlayCards");
				if (data.currentPlayCount > 0) {				
					data.currentPlayCards = new int[data.currentPlayCount];
					// Both parallel arrays are allocated at the same size before either loop, so
					// an owner slot exists for every card slot even when its key is missing.
					data.currentPlayOwners = new int[data.currentPlayCount];
					for (int i = 0; i < data.currentPlayCount; i++) {
						if (jObject.has("cpCardValues"+i)) {
							data.currentPlayCards[i] = (jObject.getInt("cpCardValues"+i));
						}
					}
					for (int i = 0; i < data.currentPlayCount; i++) {
						if (jObject.has("cpOwner"+i)) {
							data.currentPlayOwners[i] = (jObject.getInt("cpOwner"+i));
						}
					}
				}		
			} else {
				data.currentPlayCount = 0;
			}
			
			// Reset to null and replaced only when at least one play is stored. Readers must treat
			// null as no past plays.
			data.pastCurrentPlays = null;
			int pastPlayCount = 0;
			if (jObject.has("numPastCurrentPlays")) {
				pastPlayCount = readCount(jObject, "numPastCurrentPlays");
			}
			if (pastPlayCount > 0)  {
				data.pastCurrentPlays = new Vector();		
				for (int i = 0; i < pastPlayCount; i++) {
					// readPastPlay dereferences gameView, so a non-null GameView is required
					// whenever the input holds past plays. Its own JSON errors are caught inside
					// it, which gives a shorter or empty PegTrack without stopping this loop.
					PegTrack play = readPastPlay(jObject, i, gameView);
					data.pastCurrentPlays.add(play);
				}			
			}	
			
			for (int i = 0; i < data.peggingPointsLastTurn.length; i++ ) {
				if (jObject.has("peggingPointsAwardedLastTurn"+i)) {
					data.peggingPointsLastTurn[i] = jObject.getInt("peggingPointsAwardedLastTurn"+i);
				}
			}
			// Replaces the default list. Missing element keys are skipped rather than filled, so
			// the list can end up shorter than numCardsJustPlayed.
			data.cardsJustPlayed = new ArrayList();
			int numCardsJustPlayed = 0;
			if (jObject.has("numCardsJustPlayed")) {
				numCardsJustPlayed = readCount(jObject, "numCardsJustPlayed");
			}
			for (int i = 0; i < numCardsJustPlayed; i++) {
				if (jObject.has("cardsJustPlayed"+i)) {
					data.cardsJustPlayed.add(new Integer(jObject.getInt("cardsJustPlayed"+i)));
				}
			}			
			/*
			 *  read stats back
			 */
			for (int i = 0; i < data.statsGameHandTotal.length; i++) {
				// Only the suffixes 0 and 1 are looked up for each two-element stats array, and
				// any other suffixed keys in the input are ignored.
				if (jObject.has("statsGameHandTotal"+i)) {
					data.statsGameHandTotal[i] = jObject.getInt("statsGameHandTotal"+i);
				}	
			}
			for (int i = 0; i < data.statsGameHandBest.length; i++) {
				if (jObject.has("statsGameHandBest"+i)) {
					data.statsGameHandBest[i] = jObject.getInt("statsGameHandBest"+i);
				}	
			}
			for (int i = 0; i < data.statsGameCribTotal.length; i++) {
				if (jObject.has("statsGameCribTotal"+i)) {
					data.statsGameCribTotal[i] = jObject.getInt("statsGameCribTotal"+i);
				}	
			}
			for (int i = 0; i < data.statsGameCribBest.length; i++) {
				if (jObject.has("statsGameCribBest"+i)) {
					data.statsGameCribBest[i] = jObject.getInt("statsGameCribBest"+i);
				}	
			}	
			for (int i = 0; i < data.statsGamePegSoFarThisHand.length; i++) {
				if (jObject.has("statsGamePegSoFarThisHand"+i)) {
					data.statsGamePegSoFarThisHand[i] = jObject.getInt("statsGamePegSoFarThisHand"+i);
				}	
			}
			for (int i = 0; i < data.statsGamePegTotal.length; i++) {
				if (jObject.has("statsGamePegTotal"+i)) {
					data.statsGamePegTotal[i] = jObject.getInt("statsGamePegTotal"+i);
				}	
			}
			for (int i = 0; i < data.statsGamePegBest.length; i++) {
				if (jObject.has("statsGamePegBest"+i)) {
					data.statsGamePegBest[i] = jObject.getInt("statsGamePegBest"+i);
				}	
			}	
			if (jObject.has("statsGameNumHandsPlayed")) {
				data.statsGameNumHandsPlayed = jObject.getInt("statsGameNumHandsPlayed");
			}	
			for (int i = 0; i < data.statsGameNumCribHandsPlayed.length; i++) {
				if (jObject.has("statsGameNumCribHandsPlayed"+i)) {
					data.statsGameNumCribHandsPlayed[i] = jObject.getInt("statsGameNumCribHandsPlayed"+i);
				}	
			}
			jObject.has("statsRoundNumHandsScored0");
			for (int i = 0; i < data.statsRoundNumHandsScored.length; i++) {			
				if (jObject.has("statsRoundNumHandsScored"+i)) {
					data.statsRoundNumHandsScored[i] = jObject.getInt("statsRoundNumHandsScored"+i);
				}	
			}
			for (int i = 0; i < data.statsRoundPegScores.length; i++) {
				if (jObject.has("statsRoundPegScores"+i)) {
					// The round score strings come back through getString, and each absent key
					// leaves its empty-string default.
					data.statsRoundPegScores[i] = jObject.getString("statsRoundPegScores"+i);
				}	
			}
			for (int i = 0; i < data.statsRoundHandScores.length; i++) {
				if (jObject.has("statsRoundHandScores"+i)) {
					data.statsRoundHandScores[i] = jObject.getString("statsRoundHandScores"+i);
				}	
			}
			for (int i = 0; i < data.statsRoundCribScores.length; i++) {
				if (jObject.has("statsRoundCribScores"+i)) {
					data.statsRoundCribScores[i] = jObject.getString("statsRoundCribScores"+i);
				}	
			}
		  
		} catch (JSONException ex) {			  
			Log.e("MultiData", "There was an issue parsing JSON!", ex);			
		}
		
		// Returned even after a parse error, holding whatever was read before it.
		return data;
	}
	
	/**
	 * Rebuilds one stored play as a PegTrack. It reads numPastCurrentPlayCards<index>, then for
	 * each card i reads cpCardValues<index>_<i> and cpOwner<index>_<i>, builds a Card from the
	 * value and adds it with its owner. A JSONException, including an oversized count from
	 * readCount, is printed, and the track built so far is returned. A bad play therefore becomes
	 * a shorter or empty track instead of ending the whole decode.
	 */
	public static PegTrack readPastPlay(JSONObject jObject, int index, GameView gameView) {
		PegTrack pt = new PegTrack(gameView.activity, true);		
		try {
			int numCards = 0;			
			final String keyNumCardsInPegTrack = "numPastCurrentPlayCards"+index;
			if (jObject.has(keyNumCardsInPegTrack)) {
				numCards = readCount(jObject, keyNumCardsInPegTrack);
			}
			if (numCards > 0) {	
				int cardValue = 0;
				int cardOwner = 0;
				for (int i = 0; i < numCards; i++) {							
					String keyCardValue = "cpCardValues"+index+"_"+i;
					if (jObject.has(keyCardValue)) {
						cardValue = jObject.getInt(keyCardValue);
					}			
					String keyCardOwner = "cpOwner"+index+"_"+i;
					if (jObject.has(keyCardOwner)) {
						cardOwner = jObject.getInt(keyCardOwner);
					}			
					// The value passed here is the one writePastPlay took from getIndex on the
					// stored peg, so the Card constructor and getIndex must agree.
					Card c = new Card(cardValue, gameView.activity);
					// Replayed with no game, like the PegTrack copy, so stored plays show no
					// points texts or messages and unlock no achievements.
					pt.addPeg(c, cardOwner, null, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return pt;
	}
	
	/*
	 * Reads an element count; every element is written under its own key, so a count
	 * larger than the number of keys in the object cannot describe stored elements.
	 */
	private static int readCount(JSONObject jObject, String key) throws JSONException {
		final int count = jObject.getInt(key);
		// Example: an object with 30 keys rejects numP1Cards=500. A negative count passes this
		// check, and the callers' greater-than-zero tests then read no elements.
		if (count > jObject.length()) {
			throw new JSONException("Invalid count for " + key + ": " + count);
		}
		return count;
	}
	
	/**
	 * Writes past play number index as numPastCurrentPlayCards<index>, followed by a value key and
	 * an owner key per card, the layout readPastPlay reads back. It reads pastCurrentPlays
	 * directly, so toBytes calls it only when the vector is non-null and with an index below its
	 * size. JSON errors are printed and skipped, which can leave this play partly written while
	 * toBytes goes on to the next one.
	 */
	public final void writePastPlay(final JSONObject jsonObj, final int index) {
		try {
			final PegTrack pastPlay = (PegTrack) pastCurrentPlays.get(index);
			final int numCards = pastPlay.count;
			jsonObj.put("numPastCurrentPlayCards"+index, numCards);
			if (numCards > 0) {
				for (int i = 0; i < numCards; i++) {
					// Stores each peg's getIndex result; readPastPlay turns that number back into
					// a Card.
					jsonObj.put("cpCardValues"+index+"_"+i, (pastPlay.pegs[i].getIndex()));				  
				}
				for (int i = 0; i < numCards; i++) {
					String key = "cpOwner"+index+"_"+i;
					// The owner defaults to -1 when rows holds fewer entries than the card count.
					// For example, a count of 3 with rows of length 2 writes cpOwner<index>_2 =
					// -1. Any exception while reading rows is printed and also leaves -1.
					int val = -1;
					try {
						if (i < pastPlay.rows.length)  {						
							val = (pastPlay.rows[i]);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					jsonObj.put(key, val);				  
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}	
	}
	
}
