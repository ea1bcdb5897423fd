package com.obmevia.cribbageclubfree;

/**
 * Plain field holder with no behavior. References start null and roundNumber starts at 0.
 */
public final class HandSummary {
    public int roundNumber;
    public CardHand firstCards;
    public CardHand secondCards;
    public Card cribCards;
    public Card turnCards;
    public Card handCards;
    public Card startCards;
    public Card allCards;
}
