package com.obmevia.cribbageclubfree;

/**
 * Plain field holder with no behavior. References start null and firstTurn starts at 0.
 */
public final class HandSummary {
    public int firstTurn;
    public CardGroup firstCards;
    public CardGroup secondCards;
    public Card cribCards;
    public Card turnCards;
    public Card handCards;
    public Card startCards;
    public Card allCards;
}
