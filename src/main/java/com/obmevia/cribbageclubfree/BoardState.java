/*
 * Mutable data holder with no behaviour: source and target cards, start point, progress, counts,
 * an index and history.
 */
package com.obmevia.cribbageclubfree;

import java.util.ArrayList;

public final class BoardState
{    	
	public Card fromPeg;
	public Card toPeg;
	
	public Card[] pegs;
	public int[] values;
	
	public float startX;
	public float startY;
	
	public float progress;
	
	public int fromCount;
	public int toCount;
	
	public int index;
	public MainActivity activity;
	public ArrayList history;
}
